// Stand-in for Google Mobile Ads (ads service, not rebuilt here): no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
