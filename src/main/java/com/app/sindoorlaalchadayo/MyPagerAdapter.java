/*
 * Supplies the content screen's ViewPager with one PageFragment per position and reacts to page
 * moves. Each position maps to a tone by position % ContentActivity.PAGES, so many positions reuse
 * the same picture and sound. While the user swipes, onPageScrolled scales the outgoing and
 * incoming page views, which it finds by the tag FragmentPagerAdapter gives its fragments.
 * onPageSelected writes the shared static ContentActivity.currentPos and retitles the action bar.
 * Each fragment reads currentPos when its view is built, and its taps call back into the activity
 * to play or set its tone.
 */
package com.app.sindoorlaalchadayo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final ContentActivity context;
    private final FragmentManager fm;
    private final ActionBar actionBar;

    /**
     * fm must be the manager passed to super, because pageView looks fragments up in it by the
     * tags FragmentPagerAdapter assigns.
     */
    public MyPagerAdapter(ContentActivity context, FragmentManager fm, ActionBar actionBar) {
        super(fm);
        this.context = context;
        this.fm = fm;
        this.actionBar = actionBar;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putInt("pos", position);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getCount() {
        return ContentActivity.totalPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page being left shrinks while the one coming in grows.
        scale(position, ContentActivity.BIG_SCALE - ContentActivity.DIFF_SCALE * positionOffset);
        // At offset 0 the left page sits at BIG_SCALE and the right at SMALL_SCALE; as the offset
        // grows toward 1 each moves by DIFF_SCALE times the offset.
        scale(position + 1, ContentActivity.SMALL_SCALE + ContentActivity.DIFF_SCALE * positionOffset);
    }

    private void scale(int position, float scale) {
        // Null for pages not yet created or already destroyed, and for position + 1 past the last
        // page.
        View page = pageView(position);
        if (page != null) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    /** The view of the page at this position, or null while the pager holds no fragment for it. */
    View pageView(int position) {
        // The tag uses the position because getItemId is not overridden, so the item id
        // FragmentPagerAdapter puts in its tag is the position itself.
        Fragment f = fm.findFragmentByTag("android:switcher:" + context.pager.getId() + ":" + position);
        return f == null ? null : f.getView();
    }

    @Override
    public void onPageSelected(int position) {
        // Static, so PageFragment and the tests read the selected page without a reference to the
        // pager.
        ContentActivity.currentPos = position;
        // Example: position 11 with two tones gives 11 % 2 = 1, the second name.
        actionBar.setTitle(context.ringtone_name_array[position % ContentActivity.PAGES]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Static nested class, so the framework can re-create it with its no-argument constructor.
     */
    public static class PageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final int position = getArguments().getInt("pos");
            final int tone = position % ContentActivity.PAGES;
            final ContentActivity activity = (ContentActivity) getActivity();
            View view = inflater.inflate(R.layout.page, container, false);
            // Only the selected page starts large; neighbours built ahead of time start small so
            // onPageScrolled can grow them from there.
            float scale = position == ContentActivity.currentPos ? ContentActivity.BIG_SCALE : ContentActivity.SMALL_SCALE;
            view.setScaleX(scale);
            view.setScaleY(scale);

            ImageView picture = view.findViewById(R.id.picture);
            // Tone 0 shows picture1; any other tone shows picture2.
            picture.setImageResource(tone == 0 ? R.drawable.picture1 : R.drawable.picture2);
            // The sizes are set before the view is returned, so its first layout already uses
            // them.
            picture.getLayoutParams().width = ContentActivity.width;
            picture.getLayoutParams().height = ContentActivity.height;
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // playSong takes a one-based number, so tone 0 plays as 1.
                    activity.playSong(tone + 1);
                }
            });

            // The index of each button in this array, 0 to 2, is what setRingTone receives as the
            // role.
            int[] buttons = {R.id.ringtone, R.id.alarm, R.id.notification};
            for (int i = 0; i < buttons.length; i++) {
                // A final copy of i is needed for the anonymous listener to capture.
                final int id = i;
                view.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.setRingTone(ConfigApp.ringtoneArray[tone], activity.ringtone_name_array[tone], id);
                    }
                });
            }
            return view;
        }
    }
}
