/*
 * Robolectric tests of the content screen's menu, settings list, back handling and banner. Each
 * test opens the screen through PlaybackTest.open() and finds the settings ListView, which starts
 * hidden. Menu items are delivered straight to onOptionsItemSelected as RoboMenuItems, and list
 * rows are clicked through performItemClick, with the started Intent read back from the shadow
 * activity. The tests check that the settings action and a closed interstitial toggle the list.
 * Its three rows are expected to open a store search, a rating page and a share chooser. Back must
 * hide the list before leaving, and a failed banner is replaced by a StartApp banner.
 */
package com.app.sindoorlaalchadayo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    ContentActivity activity;
    ListView list;

    @Before
    public void setUp() {
        activity = PlaybackTest.open();
        list = activity.findViewById(R.id.listView1);
    }

    void select(int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call sees only the Intent from
     * this click.
     */
    Intent clickRow(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsActionTogglesListAndClosedInterstitialOpensIt() {
        assertEquals(View.GONE, list.getVisibility());
        select(R.id.action_setting);
        assertEquals(View.VISIBLE, list.getVisibility());
        select(R.id.action_setting);
        assertEquals(View.GONE, list.getVisibility());
        // Calls the listener the activity registered, as if the interstitial had just been
        // dismissed, which must show the list.
        activity.interstitialAd.getAdListener().onAdClosed();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void settingsRowsOpenStoreRateAndShare() {
        assertEquals(3, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(2, null, list).findViewById(R.id.name);
        assertEquals("Share", name.getText().toString());

        Intent more = clickRow(0);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/search"));

        Intent rate = clickRow(1);
        assertEquals("market://details?id=com.app.sindoorlaalchadayo", rate.getDataString());
        // Rating also sets dontshowagain in the apprater preferences.
        assertTrue(activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));

        // The share Intent is wrapped in a chooser, so the ACTION_SEND Intent is read from
        // EXTRA_INTENT.
        Intent share = clickRow(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name_hindi), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share1)
                        + "https://play.google.com/store/apps/details?id=com.app.sindoorlaalchadayo"
                        + activity.getString(R.string.share2),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesListFirstThenStopsToneAndLeaves() {
        activity.findViewById(R.id.imageView_play).performClick();
        select(R.id.action_setting);
        // With the list open, the first back only hides it and the screen stays.
        activity.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(activity.isFinishing());

        // The second back finishes, releases the player so the field is null, and sets the
        // left_in/right_out transition.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(activity.mediaPlayer);
        assertEquals(R.anim.left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void upLeavesLikeBack() {
        select(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedBannerHidesAndStartAppBannerTakesItsPlace() {
        // The banner's failure is posted to the main looper, so idle() delivers it before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout rel = activity.findViewById(R.id.adview_rel);
        assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
        // The StartApp banner is expected as the last child of the ad container.
        assertTrue(rel.getChildAt(rel.getChildCount() - 1) instanceof Banner);

        // A new listener on the same activity shows the banner again once an ad loads.
        new ContentbannerAdListener(activity).onAdLoaded();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adview).getVisibility());
    }
}
