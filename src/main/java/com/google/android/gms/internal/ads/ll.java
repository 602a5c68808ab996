/*
 * Reads incoming Parcel calls for the interface descriptor given to the superclass and routes
 * codes 2 to 7 to abstract methods. Arguments are read from data in their written order before
 * kj.c(data) runs. Each handled code replies with writeNoException and returns true, and codes 2
 * and 5 add the returned interface through kj.f.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class ll extends jj implements ml {
    public ll() {
        super("com.google.android.gms.ads.internal.appopen.client.IAppOpenAd");
    }

    @Override
    protected final boolean S5(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 2:
                IInterface adResult = a();
                // writeNoException comes before the result so the reply begins with the status
                // header that the reading side expects first.
                reply.writeNoException();
                kj.f(reply, adResult);
                return true;
            case 3:
                // The presentation callback is looked up but not used.
                IBinder presentationBinder = data.readStrongBinder();
                // A null binder skips the lookup, and only a local object of type ql is cast.
                if (presentationBinder != null) {
                    IInterface presentationLocal = presentationBinder.queryLocalInterface("com.google.android.gms.ads.internal.appopen.client.IAppOpenAdPresentationCallback");
                    if (presentationLocal instanceof ql) {
                        ql presentationCallback = (ql) presentationLocal;
                    }
                }
                kj.c(data);
                reply.writeNoException();
                return true;
            case 4:
                binding.ObjectWrapper wrapper = binding.ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                IBinder callbackBinder = data.readStrongBinder();
                tl callback;
                // There are three outcomes: no binder gives a null callback, a local tl object is
                // used directly, and any other binder is wrapped in a new rl.
                if (callbackBinder == null) {
                    callback = null;
                } else {
                    IInterface callbackLocal = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.appopen.client.IAppOpenFullScreenContentCallback");
                    callback = callbackLocal instanceof tl ? (tl) callbackLocal : new rl(callbackBinder);
                }
                kj.c(data);
                // k3 receives the wrapper and a callback, which is null when the sender passed no
                // binder.
                k3(wrapper, callback);
                reply.writeNoException();
                return true;
            case 5:
                IInterface infoResult = b();
                reply.writeNoException();
                kj.f(reply, infoResult);
                return true;
            case 6:
                // The flag is read before kj.c runs on data, which keeps the read order of the
                // incoming arguments.
                boolean flag = kj.g(data);
                kj.c(data);
                m5(flag);
                reply.writeNoException();
                return true;
            case 7:
                listeners.RemoteListener listener = listeners.RemoteListenerStub.asInterface(data.readStrongBinder());
                kj.c(data);
                C3(listener);
                reply.writeNoException();
                return true;
            // Codes outside 2 to 7 return false and write nothing to reply.
            default:
                return false;
        }
    }
}
