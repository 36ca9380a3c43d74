/*
 * Runs a ringtone preview screen. It combines a ViewPager of looped pages, a MediaPlayer that
 * plays the raw audio resource for the current page, a SeekBar kept in step by a one-second
 * Handler loop, and a settings list with more-apps, rate and share actions. The forward and
 * previous buttons move the static currentPos, restart playback with
 * ConfigApp.ringtoneArray[currentPos % PAGES] and count towards a StartApp interstitial.
 * setRingTone copies a raw resource to external storage, registers it with MediaStore and makes it
 * a system default, asking for storage permission first and resuming from
 * onRequestPermissionsResult.
 */
package com.app.sindoorlaalchadayo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Implements OnTouchListener so touching the SeekBar seeks the player, and
 * OnBufferingUpdateListener so buffering is drawn as secondary progress.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class ContentActivity extends AppCompatActivity implements View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * The buttons keep currentPos within 0..totalPage-1, which is 0..19 with PAGES 2 and LOOPS 10;
     * onCreate does not reset it.
     */
    public static int currentPos = ContentActivity.FIRST_PAGE, totalPage = ContentActivity.PAGES * ContentActivity.LOOPS;
    InterstitialAd interstitialAd;
    FirebaseAnalytics mFirebaseAnalytics;
    public static int pos = 1;
    MediaPlayer mediaPlayer;
    ImageView imageView_play;
    /**
     * A page index modulo PAGES picks the entry of ConfigApp.ringtoneArray, e.g. page 13 gives 13
     * % 2 = 1; FIRST_PAGE offsets the start into the middle of the 20 pages.
     */
    public static final int PAGES = 2, LOOPS = 10, FIRST_PAGE = 10;
    /**
     * SMALL_SCALE works out to 0.5 and DIFF_SCALE to 0.5.
     */
    public static final float BIG_SCALE = 1.0f, SMALL_SCALE = BIG_SCALE * 0.5f, DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    String[] contentArray, ringtone_name_array;
    ListView list;
    /**
     * Static so ContentbannerAdListener can change its visibility; it holds the view of the most
     * recently created instance.
     */
    static AdView mAdView;
    /**
     * Set only when a ringing or off-hook call paused playback, so the return to idle resumes only
     * what the call paused.
     */
    Boolean isCall = false;
    boolean isPlay;
    public static RelativeLayout adview_rel;
    /**
     * Mirrors whether the settings list is visible; openSetting and onBackPressed keep the two in
     * step.
     */
    boolean isSettingOpen;
    PhoneStateListener phoneStateListener;

    /**
     * Start as density-independent sizes and are replaced in onCreate by pixels, e.g. 212 x 318 at
     * density 2.0 becomes 424 x 636.
     */
    static int width = 212, height = 318;

    public ViewPager pager;
    public MyPagerAdapter adapter;
    /**
     * Row icons indexed by list position in getView; with three entries, name_array may hold at
     * most three items.
     */
    int[] imgArray = {R.drawable.moreapp, R.drawable.rate_popup, R.drawable.share_popup};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        isSettingOpen=false;

        float ppiDensity = getPPI(ContentActivity.this);
        // The cast truncates, e.g. 212 * 1.33 = 281.96 becomes 281.
        width = (int) (212 * ppiDensity);
        height = (int) (318 * ppiDensity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Creates the shared StartApp ad only when none exists yet; the forward and previous
        // handlers call it whenever isStartappEnable is set.
        if(ConfigApp.isStartappEnable&& ConfigApp.startAppAdInner==null)
            ConfigApp.startAppAdInner = new StartAppAd(ContentActivity.this);
        adview_rel = findViewById(R.id.adview_rel);

        mAdView = findViewById(R.id.adview);
        mAdView.setAdListener(new ContentbannerAdListener(ContentActivity.this));
        mAdView.loadAd(new AdRequest.Builder().build());

        // Must run before the interstitial listener is attached at the end of onCreate, because
        // loadInterstitial is what creates interstitialAd.
        loadInterstitial(ContentActivity.this);

        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateChangeListener();
        // Lets playback pause during calls; the listener is removed again in onDestroy.
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        Bundle b = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so the launching code must
        // supply them; Pos is later offset by FIRST_PAGE.
        int page = b.getInt("Pos", 0);
        ringtone_name_array = getResources().getStringArray(R.array.ringtone_array);
        contentArray = getResources().getStringArray(R.array.name_array);
        imageView_play = findViewById(R.id.imageView_play);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF1948")));
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        songProgressBar = findViewById(R.id.seekBar1);
        songProgressBar.setOnTouchListener(this);

        pager = findViewById(R.id.myviewpager);

        adapter = new MyPagerAdapter(ContentActivity.this,
                getSupportFragmentManager(), actionBar);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(adapter);
        // Starts the pager in the middle loop, e.g. Pos 1 gives item 11.
        pager.setCurrentItem(page + FIRST_PAGE);

        // Keeps up to three pages on each side built, so the overlapping neighbours stay drawn.
        pager.setOffscreenPageLimit(3);

        // A negative margin of 140 dp in pixels pulls the neighbouring pages in so they overlap
        // the current one.
        pager.setPageMargin(-((int) (140 * ppiDensity)));
        // Swiping is disabled; pages change only through the buttons
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        imageView_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no player yet this starts the current page's ringtone; otherwise it toggles
                // pause and resume on the existing player and swaps the icon to match.
                if (mediaPlayer == null) {
                    play(ConfigApp.ringtoneArray[currentPos % PAGES]);
                    imageView_play.setImageResource(R.drawable.pause);
                } else if (mediaPlayer.isPlaying()) {
                    imageView_play.setImageResource(R.drawable.play);
                    mediaPlayer.pause();
                } else {
                    imageView_play.setImageResource(R.drawable.pause);
                    mediaPlayer.start();
                }

            }
        });

        ImageView imageViewFwd = findViewById(R.id.imageView_fwd);
        ImageView imageViewPrev = findViewById(R.id.imageView_prev);

        imageViewFwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page, totalPage - 1; a click there does nothing.
                if (currentPos < (totalPage - 1)) {
                    currentPos = currentPos + 1;
                    pager.setCurrentItem(currentPos);
                    // play() calls updateSeekProgress, which posts r again, so the pending post is
                    // removed first to keep a single progress loop.
                    handler.removeCallbacks(r);
                    play(ConfigApp.ringtoneArray[currentPos % PAGES]);

                    // The ad fires when showad % 4 == 1, e.g. counts 1, 5 and 9; if it is not
                    // ready, the decrement cancels the increment below, so the next click tries
                    // again.
                    if (ConfigApp.isStartappEnable& ConfigApp.showad % 4 == 1) {
                            if (ConfigApp.startAppAdInner.isReady()) {
                                ConfigApp.startAppAdInner.showAd();
                                ConfigApp.startAppAdInner.loadAd();
                            } else
                                ConfigApp.showad--;

                    }
                    ConfigApp.showad++;
                }
            }
        });

        imageViewPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the forward button: it stops at page 0 and shares the same showad
                // counter.
                if (currentPos > 0) {
                    currentPos = currentPos - 1;
                    pager.setCurrentItem(currentPos);
                    handler.removeCallbacks(r);
                    play(ConfigApp.ringtoneArray[currentPos % PAGES]);

                        if (ConfigApp.isStartappEnable& ConfigApp.showad % 4 == 1) {
                            if (ConfigApp.startAppAdInner.isReady()) {
                                ConfigApp.startAppAdInner.showAd();
                                ConfigApp.startAppAdInner.loadAd();
                            } else
                                ConfigApp.showad--;
                        }
                    ConfigApp.showad++;
                }
            }
        });

        list = findViewById(R.id.listView1);
        EfficientAdapter adapterSetting = new EfficientAdapter(ContentActivity.this);
        list.setAdapter(adapterSetting);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                Bundle bundle = new Bundle();

                // Positions follow the row order of contentArray: 0 opens a store search, 1 this
                // app's store page and 2 a share chooser; any other position logs an empty bundle.
                switch (pos) {
                    case 0:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/search?q=pub%3AFundoo")));

                        bundle.putString("More_App", "Open");
                        break;

                    case 1:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                        // Stores dontshowagain in the apprater preferences; commit writes it
                        // synchronously before the case ends.
                        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("dontshowagain", true);

                        bundle.putString("Rate_App", "Open");
                        edit.commit();
                        break;
                    case 2:

                        Intent sharingIntent = new Intent(
                                Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_hindi));
                        // The shared text is share1, then the store link for this package, then
                        // share2.
                        String shareBody = getResources().getString(R.string.share1) + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                        sharingIntent
                                .putExtra(
                                        Intent.EXTRA_TEXT,
                                        shareBody + getResources().getString(R.string.share2));
                        startActivity(Intent.createChooser(
                                sharingIntent, "choose one"));

                        bundle.putString("Share_App", "Open");

                        break;
                }

                // Logs ClickEvent with whichever key the chosen case put in the bundle.
                mFirebaseAnalytics.logEvent("ClickEvent", bundle);


            }
        });

        // The settings action reaches openSetting both when this ad was shown and closed and when
        // it was not loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                openSetting();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the player is already released and nulled on back
        // press.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(r);
        }
        ConfigApp.interstitialAd=null;
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Toggles the settings list between visible and gone and records the new state.
     */
    private void openSetting() {
        if (!isSettingOpen) {
            isSettingOpen=true;
            list.setVisibility(View.VISIBLE);
        } else {
            isSettingOpen=false;
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.msg_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_setting) {

            // When the ad is loaded, the list opens from its onAdClosed listener instead of here.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openSetting();
            }

        } else if (id == android.R.id.home) {
            // The home arrow behaves like back, so it closes an open settings list first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private final Handler handler = new Handler();
    /**
     * Duration in milliseconds of the current clip, read in play(); it converts between seek-bar
     * percent and player position.
     */
    private int lengthOfAudio;
    private SeekBar songProgressBar;

    /**
     * Each run updates the bar and posts itself again after 1000 ms, so any extra post starts a
     * second loop; callers remove it before calling play().
     */
    private final Runnable r = new Runnable() {

        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    /**
     * Progress is the position as a percent of the duration, e.g. 4500 of 30000 ms gives 15 on the
     * bar's 0-100 scale. When paused or without a player, the bar is left alone but the task is
     * still reposted.
     */
    private void updateSeekProgress() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            songProgressBar
                    .setProgress((int) (((float) mediaPlayer.getCurrentPosition() / lengthOfAudio) * 100));
            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }
        handler.postDelayed(r, 1000);

    }

    /**
     * Returns the default display width in pixels: getSize above HONEYCOMB, the older getWidth
     * otherwise.
     */
    public static int getWidth(Context mContext) {
        int width = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;

        } else {
            width = display.getWidth();  // Deprecated
        }
        return width;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings list; only with the list closed does it stop playback
        // and leave.
        if (isSettingOpen) {
            list.setVisibility(View.GONE);
            isSettingOpen = false;
        } else {

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                handler.removeCallbacks(r);
            }

            super.onBackPressed();
            // Called after super.onBackPressed so that finishing uses the left_in and right_out
            // animations.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * Cached in each row's tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView name;
        ImageView iconImageview;
    }

    /**
     * Settings rows: the count comes from contentArray, and each row's text and icon are taken at
     * the same position from contentArray and imgArray.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return contentArray.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row only if it carries a holder tag; otherwise it inflates
            // content_row without a parent and tags it.
            if ((convertview != null) && (convertview.getTag() != null)) {
                holder = (ViewHolder) convertview.getTag();
            } else {

                convertview = mInflater.inflate(
                        R.layout.content_row, null);
                holder = new ViewHolder();
                holder.name = convertview.findViewById(R.id.name);

                holder.iconImageview = convertview.findViewById(R.id.icon);

                convertview.setTag(holder);
            }

            String name = contentArray[position];
            holder.name.setText(name);

            int imgId = imgArray[position];
            holder.iconImageview.setImageResource(imgId);
            return convertview;
        }
    }

    /**
     * Returns the display density scale, e.g. 2.0 on an xhdpi screen; callers multiply dp sizes by
     * it.
     */
    public static float getPPI(Activity con) {
        return con.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // This class only requests with code 100, so requestCode isn't checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Replays the setRingTone call deferred while permission was requested, using the
            // saved arguments.
            setRingTone(filenameCons, ringtonenameCons, idCons);
        }
    }

    /**
     * Hold the arguments of a setRingTone call that waited for permission.
     */
    int filenameCons, idCons;
    String ringtonenameCons;

    /**
     * id 0 targets the ringtone, 1 the alarm and 2 the notification sound. The resource is copied
     * to disk, then registered with MediaStore, then set as default, and a toast reports the
     * result.
     */
    public void setRingTone(int filenameId, String ringtone_name, int id) {

        // On Android 6.0 and later without write permission, this saves the arguments and asks
        // with request code 100; the work resumes once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ContentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            filenameCons = filenameId;
            ringtonenameCons = ringtone_name;
            idCons = id;
            return;
        }

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free bytes are free blocks times block size; the figure is only logged.
        double sdAvailSize = (double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize();
        double megAvailable = sdAvailSize / 1.0485783E07;
        Log.d("MB", megAvailable + "");


        //Creating file
        try {

            // Creates the Ringtones folder under external storage when absent; mkdir's result is
            // unchecked, so a failure surfaces as an exception from the stream below.
            File file = new File(Environment.getExternalStorageDirectory() + "/Ringtones");
            if (!file.exists() || !file.isDirectory()) {
                file.mkdir();
            }
            Log.d("CURRENT PATH", file.getPath());

            // ringtone_name is used as the file name as it stands, and an existing file of that
            // name is overwritten.
            FileOutputStream out = new FileOutputStream(new File(
                    file.getPath(), ringtone_name));

            InputStream in = getResources().openRawResource(filenameId);

            byte[] buff = new byte[1024];
            int read = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the resource.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            out.close();
            in.close();

        } catch (Exception e) {
            // Any failure in the copy step returns before MediaStore is touched.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed please try again.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {

            String MEDIA_PATH = Environment.getExternalStorageDirectory()
                    + "/Ringtones/" + ringtone_name;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, MEDIA_PATH);
            values.put(MediaStore.MediaColumns.TITLE, ringtone_name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, 2030);

            // Titles of the current default ringtone, notification and alarm sounds
            String RingtoneName = "<Unknown>";

            // Takes the current default's title and keeps only the text inside parentheses when
            // "(" is past the first character, e.g. "Default (Chime)" becomes "Chime". The file
            // name is then compared against it.
            Ringtone currentRingtone = RingtoneManager.getRingtone(ContentActivity.this, Settings.System.DEFAULT_RINGTONE_URI);
            if (currentRingtone != null) {
                RingtoneName = currentRingtone.getTitle(ContentActivity.this);
                int start = RingtoneName.indexOf("(");
                int end = RingtoneName.indexOf(")");
                if (start > 0 && end > 0) {
                    RingtoneName = RingtoneName.substring(start + 1, end);
                }
            }


            String NotificationName = "<Unknown>";


            // Same title extraction for the current notification sound.
            Ringtone currentRingtone1 = RingtoneManager.getRingtone(ContentActivity.this, Settings.System.DEFAULT_NOTIFICATION_URI);
            if (currentRingtone1 != null) {
                NotificationName = currentRingtone1.getTitle(ContentActivity.this);
                int start = NotificationName.indexOf("(");
                int end = NotificationName.indexOf(")");
                if (start > 0 && end > 0) {
                    NotificationName = NotificationName.substring(start + 1, end);
                }
            }

            String AlarmName = "<Unknown>";


            // Same title extraction for the current alarm sound.
            Ringtone currentRingtone2 = RingtoneManager.getRingtone(ContentActivity.this, Settings.System.DEFAULT_ALARM_ALERT_URI);
            if (currentRingtone2 != null) {
                AlarmName = currentRingtone2.getTitle(ContentActivity.this);
                int start = AlarmName.indexOf("(");
                int end = AlarmName.indexOf(")");
                if (start > 0 && end > 0) {
                    AlarmName = AlarmName.substring(start + 1, end);
                }
            }

            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //Logic for our Ringtone,notification and alarm
            if (id == 0) {

                // Also flags the entry as notification or alarm when the current default of that
                // kind has the same name, so those roles are kept after the row is re-inserted.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                if (NotificationName.equals(ringtone_name))
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                if (AlarmName.equals(ringtone_name))
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);

            } else if (id == 2) {

                // Notification target, with the same carry-over of ringtone and alarm flags when
                // the names match.
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

                if (RingtoneName.equals(ringtone_name))
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                if (AlarmName.equals(ringtone_name))
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);

            } else {
                // Every id other than 0 and 2 lands here and is flagged as alarm.
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                if (NotificationName.equals(ringtone_name))
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                if (RingtoneName.equals(ringtone_name))
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            }


            Uri uri = MediaStore.Audio.Media.getContentUriForPath(MEDIA_PATH);
            // Removes any earlier row for this path before inserting, so repeated sets leave a
            // single entry; the insert returns the URI used as the new default.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{MEDIA_PATH});
            Uri newUri = getContentResolver().insert(uri, values);

            // Each default is set when id asks for it or when the current default of that type has
            // this file's name, pointing it at the fresh row.
            if (RingtoneName.equals(ringtone_name) || id == 0)
                RingtoneManager.setActualDefaultRingtoneUri(ContentActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);

            if (NotificationName.equals(ringtone_name) || id == 2)
                RingtoneManager.setActualDefaultRingtoneUri(ContentActivity.this, RingtoneManager.TYPE_NOTIFICATION, newUri);

            if (AlarmName.equals(ringtone_name) || id == 1)
                RingtoneManager.setActualDefaultRingtoneUri(ContentActivity.this, RingtoneManager.TYPE_ALARM, newUri);


            // Only ids 0, 1 and 2 show a confirmation.
            switch (id) {
                case 0:
                    Toast.makeText(getApplicationContext(), "Ringtone has been set!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "Alarm Ringtone has been set!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "Notification Ringtone has been set!",
                            Toast.LENGTH_SHORT).show();
                    break;
            }

        } catch (Throwable e) {
            // Catches anything thrown in the MediaStore and RingtoneManager steps; the copied file
            // stays on disk.
            Toast.makeText(getApplicationContext(), "Failed please try again.",
                    Toast.LENGTH_SHORT).show();
            Log.d("Exception", "catch exception" + e);
        }

    }

    /**
     * pos is 1-based, e.g. pos 1 plays ringtoneArray[0], so it must be at least 1.
     */
    public void playSong(int pos) {
        handler.removeCallbacks(r);
        play(ConfigApp.ringtoneArray[pos - 1]);

        imageView_play.setImageResource(R.drawable.pause);
    }

    /**
     * Logs the resource id and frees any old player, then creates and starts a new one for that
     * raw resource and records its length. Callers remove r first, because this reposts it.
     */
    public void play(int id) {

        Bundle b = new Bundle();
        b.putString("Play", id+"");
        mFirebaseAnalytics.logEvent("ClickEvent", b);
        if (mediaPlayer != null) {
            // The old player is reset before release so that it stops before its resources are
            // freed.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Runs while mediaPlayer is null, so it only schedules the next tick.
        updateSeekProgress();
        mediaPlayer = MediaPlayer.create(ContentActivity.this, id);
        mediaPlayer.start();
        mediaPlayer.setOnBufferingUpdateListener(this);

        lengthOfAudio = mediaPlayer.getDuration();

        // On completion the current page's ringtone is started again, so playback loops until
        // paused or the page changes.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // Removes the pending tick because play() below posts a new one.
                handler.removeCallbacks(r);
                imageView_play.setImageResource(R.drawable.play);
                songProgressBar.setProgress(0);
                // Keeps the bar on the 0-100 percent scale that the progress maths assumes.
                songProgressBar.setMax(100);

                play(ConfigApp.ringtoneArray[currentPos % PAGES]);
                imageView_play.setImageResource(R.drawable.pause);



            }
        });

    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // percent is 0-100, matching the bar's max of 100.
        songProgressBar.setSecondaryProgress(percent);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            // Integer division truncates first, e.g. 30050 ms / 100 = 300, and progress 40 gives
            // 12000 ms. Only a playing clip is seeked.
            int playPositionInMillisecconds = (lengthOfAudio / 100)
                    * sb.getProgress();
            mediaPlayer.seekTo(playPositionInMillisecconds);
        }

        // Returning false lets the SeekBar still handle the touch itself.
        return false;
    }

    public void loadInterstitial(Context context) {

        // Creates and loads the ad only once per instance; later calls do nothing while it exists.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_EXIT));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Pauses playback when a call rings or is answered, and resumes on idle only if isCall was
     * set, so a clip paused by the user stays paused.
     */
    private class PhoneStateChangeListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isCall = true;
                    mediaPlayer.pause();

                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {

                if (mediaPlayer != null && !mediaPlayer.isPlaying() && isCall) {

                    mediaPlayer.start();
                    isCall = false;
                }

            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isCall = true;
                    mediaPlayer.pause();

                }
            }
        }
    }
}
