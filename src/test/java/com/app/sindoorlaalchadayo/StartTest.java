/*
 * Robolectric tests of app start-up. The first test follows the launcher's Intent into
 * ContentActivity and checks the opening state: pager at FIRST_PAGE, static currentPos matching
 * it, first tone's title, up navigation on, a negative page margin, and page 10 large with page 11
 * small. The second opens the screen, finishes it and opens it again at xhdpi density, then checks
 * the picture size on page 10, so the static width and height from the first open must not change
 * the second.
 */
package com.app.sindoorlaalchadayo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensContentScreenAtFirstPage() {
        // setupActivity runs MainActivity through create, start and resume, and it starts
        // ContentActivity during create.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Pos", -1));

        // Built from the captured Intent, so the screen starts exactly as the launcher asked.
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, next).setup().get();
        ViewPager pager = activity.findViewById(R.id.myviewpager);
        assertEquals(ContentActivity.FIRST_PAGE, pager.getCurrentItem());
        assertEquals(ContentActivity.FIRST_PAGE, ContentActivity.currentPos);
        assertEquals("Tone One", activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // A negative margin makes neighbouring pages overlap the current one.
        assertTrue(pager.getPageMargin() < 0);
        assertEquals(ContentActivity.BIG_SCALE, activity.adapter.pageView(10).getScaleX(), 0f);
        assertEquals(ContentActivity.SMALL_SCALE, activity.adapter.pageView(11).getScaleX(), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_play).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void picturesKeepTheirSizeWhenTheScreenOpensAgain() {
        PlaybackTest.open().finish();
        ContentActivity activity = PlaybackTest.open();
        View picture = activity.adapter.pageView(10).findViewById(R.id.picture);
        // These sizes are what a first open at this density gives; the reopened screen must match
        // them.
        assertEquals(424, picture.getLayoutParams().width);
        assertEquals(636, picture.getLayoutParams().height);
    }
}
