package com.app.sindoorlaalchadayo;

import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class ConfigApp {

    public static boolean isStartappEnable = true;
    public static StartAppAd startAppAdInner;
    // One tone for each of ContentActivity.PAGES pages.
    public static int[] ringtoneArray = {R.raw.tone1, R.raw.tone2};
    // Counts page moves; the StartApp interstitial is tried when showad % 4 == 1.
    public static int showad = 0;
    public static InterstitialAd interstitialAd;
}
