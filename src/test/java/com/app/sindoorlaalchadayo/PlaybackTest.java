/*
 * Robolectric tests of the playback controls on ContentActivity. open() registers both raw tones
 * with ShadowMediaPlayer as 2000 ms media, resets the shared ad counter and brings the screen to
 * resumed at Pos 0; RingtoneTest, ScreenTest and StartTest reuse it. The tests press the play,
 * next and previous views, tap page pictures and drive the main looper's clock. They then check
 * the player's data source and state, the drawable on the play button, the pager position and
 * title, and the seek bar. Call-state changes on the shadow TelephonyManager check that ringing or
 * an active call pauses playback and that idle resumes only a tone the call paused.
 */
package com.app.sindoorlaalchadayo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Static so open(), called from other test classes, leaves the controller here; the last test
     * drives the lifecycle through it.
     */
    static ActivityController<ContentActivity> screen;
    ContentActivity activity;
    ImageView play;

    /**
     * assertPlaying compares the player's source with this URI, so the activity is expected to
     * load tones as android.resource URIs of their raw ids.
     */
    static DataSource tone(int raw) {
        return DataSource.toDataSource("android.resource://com.app.sindoorlaalchadayo/" + raw);
    }

    /** The simulated device knows both tones as 2-second media; the screen opens at Pos 0. */
    static ContentActivity open() {
        for (int raw : ConfigApp.ringtoneArray) {
            // MediaInfo(2000, 0) gives a 2000 ms duration and no preparation delay, so prepare
            // completes at once.
            ShadowMediaPlayer.addMediaInfo(tone(raw), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // showad is static and outlives each test, so it is reset for the counts the tests expect.
        ConfigApp.showad = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("Pos", 0);
        // setup() runs create, start, post-create, resume and makes the window visible.
        screen = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        return screen.get();
    }

    @Before
    public void setUp() {
        activity = open();
        play = activity.findViewById(R.id.imageView_play);
    }

    void assertPlaying(int raw) {
        assertEquals(tone(raw), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    int shownImage() {
        // The resource id the drawable was created from tells which icon the play button shows.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playButtonPlaysPausesAndResumes() {
        // Three taps: start, pause, resume; the icon shows pause only while playing.
        play.performClick();
        assertPlaying(R.raw.tone1);
        assertEquals(R.drawable.pause, shownImage());
        play.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shownImage());
        play.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, shownImage());
    }

    @Test
    public void nextAndPreviousMovePagerAndPlayThatTone() {
        ViewPager pager = activity.findViewById(R.id.myviewpager);
        activity.findViewById(R.id.imageView_fwd).performClick();
        // FIRST_PAGE is 10, so one step forward gives 11, and 11 % 2 = 1 selects the second title
        // and tone.
        assertEquals(11, pager.getCurrentItem());
        assertEquals("Tone Two", activity.getSupportActionBar().getTitle());
        assertPlaying(R.raw.tone2);
        activity.findViewById(R.id.imageView_prev).performClick();
        assertEquals(10, pager.getCurrentItem());
        assertPlaying(R.raw.tone1);
        // The second move tries the StartApp ad; it is never ready, so showad stays for the next try.
        assertEquals(1, ConfigApp.showad);
    }

    @Test
    public void nextAndPreviousStopAtBothEnds() {
        ViewPager pager = activity.findViewById(R.id.myviewpager);
        // totalPage presses reach either end from any page; the extra presses at the end must not
        // move past 0 or totalPage - 1.
        for (int i = 0; i < ContentActivity.totalPage; i++) {
            activity.findViewById(R.id.imageView_prev).performClick();
        }
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < ContentActivity.totalPage; i++) {
            activity.findViewById(R.id.imageView_fwd).performClick();
        }
        assertEquals(ContentActivity.totalPage - 1, pager.getCurrentItem());
        assertEquals(ContentActivity.totalPage - 1, ContentActivity.currentPos);
    }

    @Test
    public void seekBarFollowsPlaybackAndSeeksOnTouch() {
        SeekBar bar = activity.findViewById(R.id.seekBar1);
        play.performClick();
        // After 1000 ms of a 2000 ms tone the bar is expected to read 50, that is, progress as a
        // percentage of the duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(50, bar.getProgress());

        bar.setProgress(25);
        long now = SystemClock.uptimeMillis();
        // A touch-down at progress 25 is expected to seek to 25% of 2000 ms, that is, 500 ms;
        // idle() runs the work this posts.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void finishedToneLoopsOnCurrentPage() {
        play.performClick();
        Object first = activity.mediaPlayer;
        // 2100 ms passes the 2000 ms end, so completion fires; a new player is expected for the
        // same page's tone, page 10 giving tone1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotSame(first, activity.mediaPlayer);
        assertPlaying(R.raw.tone1);
        assertEquals(R.drawable.pause, shownImage());
    }

    @Test
    public void tapOnPagePicturePlaysItsTone() {
        // Page 11 already has a view because the pager keeps the neighbour of page 10, and tapping
        // its picture plays its tone without a page change.
        activity.adapter.pageView(11).findViewById(R.id.picture).performClick();
        assertPlaying(R.raw.tone2);
        assertEquals(R.drawable.pause, shownImage());
    }

    @Test
    public void callPausesAndIdleResumesOnlyCallPausedTone() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        play.performClick();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(activity.mediaPlayer.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(activity.mediaPlayer.isPlaying());

        // Off-hook pauses like ringing; the idle that follows resumes, then the user pauses by
        // hand.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(activity.mediaPlayer.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        play.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        // A later call and idle must leave the user's pause in place, since the call did not cause
        // it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void closedScreenNoLongerListensForCalls() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        screen.pause().stop().destroy();
        // getListenersForFlags is called by reflection on the shadow; after destroy no call-state
        // listener may remain.
        Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(shadowOf(tm), "getListenersForFlags",
                ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        assertFalse(listeners.iterator().hasNext());
    }
}
