// Stand-in for Google Mobile Ads (ads service, not rebuilt here): no ad ever loads.
package com.google.android.gms.ads;

public class AdView {

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
