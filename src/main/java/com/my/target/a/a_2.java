/*
 * Base for fullscreen ads. It starts a load through fb using the inherited e_3, then hands the
 * resulting ah and message to the subclass's a(ah, String). Whatever the subclass stores in b is
 * later shown with a Context and released by c(). Show falls back to the Context given at
 * construction, and it logs and does nothing when nothing has been loaded.
 */
package com.my.target.a;

import android.content.Context;

import com.my.target.ag;
import com.my.target.ah;
import com.my.target.d_2;
import com.my.target.fb;

public abstract class a_2 extends com.my.target.common.a_2 {

    final Context a;

    boolean c = true;
    d_2 b;

    protected a_2(int slotId, String format, Context context) {
        super(slotId, format);
        this.a = context;
    }

    /**
     * Начало загрузки данных баннера
     */
    public final void a() {
        fb factory = fb.a(e_3);
        factory.a(new fb.b_2() {
            @Override
            public void a(ag ad2, String message) {
                a_2.this.a((ah) ad2, message);
            }
        }).a(a);
    }

    /**
     * The payload is written into e_3 before a() runs, so the load that follows uses it.
     */
    public void a(String payload) {
        e_3.a(payload);
        a();
    }

    public void a(boolean cacheEnabled) {
        e_3.c(cacheEnabled);
    }
    
    public void b() {
    	a((Context) null);
    }
    
    /**
     * If no ad is held, this only logs. A null context is replaced by the one passed to the
     * constructor, so b() shows with that stored context.
     */
    public void a(Context context) {
        if (b == null) {
            com.my.target.b_2.c("InterstitialAd.show: No ad");
            return;
        }
        
        if (context == null) {
            context = this.a;
        }
        b.a(context);
    }

    /**
     * Unlike a(), this builds fb from an existing result together with e_3. It still routes the
     * outcome into the same abstract handler.
     */
    public final void a(ah result) {
        fb factory = fb.a(result, e_3);
        factory.a(new fb.b_2() {
            @Override
            public void a(ag ad, String message) {
                a_2.this.a((ah) ad, message);
            }
        }).a(a);
    }
    
    /**
     * b.a() runs before b is cleared, so any later show call finds no ad and just logs.
     */
    public void c() {
        if (b != null) {
            b.a();
            b = null;
        }
    }

    abstract void a(ah result, String message);
}
