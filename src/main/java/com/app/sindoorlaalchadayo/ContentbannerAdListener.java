/*
 * Shows or hides ContentActivity's banner as its ad loads, opens or fails, reaching the view
 * through ContentActivity's static fields; on failure it can add a StartApp banner to adview_rel.
 */
package com.app.sindoorlaalchadayo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class ContentbannerAdListener extends AdListener {

    private Context mContext;
    private View fallback;


    public ContentbannerAdListener(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAdLoaded() {

        ContentActivity.mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int i) {


        // Every error code takes the default branch.
        switch (i) {
            default:
                ContentActivity.mAdView.setVisibility(View.GONE);

                // The StartApp banner is a fallback added to adview_rel once, only when StartApp is
                // enabled.
                if(ConfigApp.isStartappEnable && fallback == null) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.startapp_banner, null, false);
                    fallback = v;
                    ContentActivity.adview_rel.addView(v);
                }
                break;


        }
    }

    @Override
    public void onAdOpened() {
        ContentActivity.mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

}
