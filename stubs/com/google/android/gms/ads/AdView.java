// Stand-in for Google Mobile Ads (ads service, not rebuilt here): no ad ever loads.
package com.google.android.gms.ads;

public class AdView {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
