package eiij.spelling.namespace.gr.ui;

import state.AppFlags;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.sound.ApplicationInitTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the application context, the shared writable database and a shared fixed-size thread pool.
 */
public class EiIjApplication extends Application {

    private static Context appContext;
    public static SQLiteDatabase database;
    
    private ApplicationInitTask initializer;
    
    private final BlockingQueue taskQueue = new LinkedBlockingQueue();

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
    
    private static void openDatabase() {
        // Needs appContext, so it only works after onCreate.
        database = AppFlags.getHelper(appContext).getWritableDatabase();
    }
    
    /**
     * Replaces the static handle. The previous handle is not closed here.
     */
    public static void reopenDatabase() {
        openDatabase();
    }

    /*
     /************************************************
     |
     | Instellingen voor thradpool
     |
     \************************************************
     */
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The minimum number of worker threads to keep available for reuse.
     */
    private static final int CORE_POOL_SIZE = cpuCount;  
    /**
     * The maximum number of worker threads the pool should create.
     */
    private static final int MAX_POOL_SIZE = cpuCount;  
    /**
     * Sets the duration unit for the worker thread keep-alive setting.
     * When the number of worker threads is greater than the core thread pool size,
     * and a worker thread cannot find a new task after this duration,
     * the worker thread is terminated.
     */
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    /**
     * The duration for worker thread keep-alive setting. See KEEP_ALIVE_UNIT
     */
    private static final long KEEP_ALIVE_TIME = 1L;  
    /** 
     * The shared threadpool.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, // initial pool size
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_UNIT,
                new LinkedBlockingQueue<Runnable>()
    );
    
    
    
    @Override
        public void onCreate() {
            // laad de AsyncTask-klasse vooraf op de hoofdthread
            try {
                // Loads the class on the main thread before any worker can touch it first. Any
                // failure is ignored so startup goes on.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignored) {
            }
            super.onCreate();
            // The context is stored before the init task starts, because getAppContext and
            // openDatabase depend on it.
            AppFlags.setContext(appContext = getApplicationContext());

            initializer = new ApplicationInitTask();
            initializer.start();

        }
}
