// Stand-in for StartApp's interstitial ad: with no ad network reachable, it is never ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void loadAd() {
    }
}
