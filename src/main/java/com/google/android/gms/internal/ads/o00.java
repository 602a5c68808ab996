/*
 * Reads incoming Parcel calls for the interface descriptor given to the superclass. Codes 3 and 7
 * return an interface written through kj.f. Codes 4, 5 and 6 call f, N4 and zze with arguments
 * read from data, and any other code returns false.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class o00 extends jj implements p00 {
    public o00() {
        super("com.google.android.gms.ads.internal.instream.client.IInstreamAd");
    }

    @Override
    protected final boolean S5(int code, Parcel data, Parcel reply, int flags) {
        if (code == 3) {
            IInterface result = zzb();
            reply.writeNoException();
            kj.f(reply, result);
            return true;
        }
        if (code == 4) {
            f();
            reply.writeNoException();
            return true;
        }
        if (code == 5) {
            binding.ObjectWrapper wrapper = binding.ObjectWrapper.Stub.asInterface(data.readStrongBinder());
            IBinder callbackBinder = data.readStrongBinder();
            s00 callback;
            // A null binder leaves the callback null, a local s00 is used directly, and any other
            // binder is wrapped in a new q00.
            if (callbackBinder == null) {
                callback = null;
            } else {
                IInterface callbackLocal = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
                callback = callbackLocal instanceof s00 ? (s00) callbackLocal : new q00(callbackBinder);
            }
            kj.c(data);
            N4(wrapper, callback);
            reply.writeNoException();
            return true;
        }
        // Code 6 falls past this block because the outer test is false, so it reaches the zze
        // branch below. Code 7 returns zzc, and for example code 8 returns false.
        if (code != 6) {
            if (code != 7) {
                return false;
            }
            IInterface result = zzc();
            reply.writeNoException();
            kj.f(reply, result);
            return true;
        }
        binding.ObjectWrapper wrapper = binding.ObjectWrapper.Stub.asInterface(data.readStrongBinder());
        kj.c(data);
        zze(wrapper);
        reply.writeNoException();
        return true;
    }
}
