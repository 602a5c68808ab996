/*
 * Each zzb call builds a new tm from five providers. Three config fields fill a wp from wp.M(),
 * and that message goes with the settings, token and id into a kl1 handed to result.b.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ll1 implements r14 {
    private final f24 a;
    private final f24 b;
    private final f24 c;
    private final f24 d;
    private final f24 e;

    public ll1(f24 contextProvider, f24 tokenProvider, f24 configProvider, f24 settingsProvider, f24 idProvider) {
        this.a = contextProvider;
        this.b = tokenProvider;
        this.c = configProvider;
        this.d = settingsProvider;
        this.e = idProvider;
    }

    @Override
    public final Object zzb() {
        Context context = ((dn0) this.a).a();
        String token = ((cs1) this.b).zzb();
        pf0 config = ((on0) this.c).a();
        en settings = (en) this.d.zzb();
        String id = (String) this.e.zzb();
        tm result = new tm(new an(context));
        vp builder = wp.M();
        builder.n(config.f);
        builder.p(config.g);
        // Maps config.h to 0 when it is true and 2 when it is false, so h=false writes 2.
        builder.o(true != config.h ? 2 : 0);
        wp message = (wp) builder.j();
        result.b(new kl1(settings, token, message, id));
        return result;
    }
}
