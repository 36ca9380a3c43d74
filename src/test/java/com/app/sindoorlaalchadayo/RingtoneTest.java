/*
 * Robolectric tests for setting a tone as the ringtone, alarm or notification sound from the three
 * buttons of the first page. MediaProvider is registered under MediaStore's authority and records
 * inserted rows and deleted paths, so the tests can inspect what the activity writes. Each test
 * opens the screen through PlaybackTest.open() and taps a button on page 10. assertSet then checks
 * the newest row's role flag and file path, the delete of any older row for that path, the system
 * setting pointing at the new row, the toast, and that the copy under Ringtones holds the raw
 * tone's exact bytes. Other tests cover the permission request path and failures.
 */
package com.app.sindoorlaalchadayo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    /** The device's MediaStore, which Robolectric lacks: it keeps the rows it is given. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so tests read them without a provider reference; onCreate clears them because
         * each setUp builds a new provider.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<String> deleted = new ArrayList<>();
        /**
         * When set, insert throws SecurityException, standing for a store that refuses writes.
         */
        static boolean readOnly;

        @Override
        public boolean onCreate() {
            rows.clear();
            deleted.clear();
            readOnly = false;
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (readOnly) {
                throw new SecurityException("read-only");
            }
            rows.add(values);
            // Ids are one-based row counts: the first insert returns .../1, which query and
            // assertSet rely on.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the first selection argument is recorded; the tests expect it to be the copied
            // file's path.
            deleted.add(args[0]);
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/*";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Id n maps back to rows[n - 1]; projection columns absent from the row come back
            // null.
            ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static final String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ContentActivity activity;
    File copy;

    @Before
    public void setUp() {
        // create(authority) registers the provider so the activity's content resolver reaches it
        // for MediaStore URIs.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        // The simulated player knows every sound, so RingtoneManager can read the current defaults.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        activity = PlaybackTest.open();
        // The copy is expected under the Ringtones folder of external storage, named after the
        // page-10 tone, "Tone One".
        copy = new File(Environment.getExternalStorageDirectory(), "Ringtones/Tone One");
    }

    void tap(int button) {
        // Page 10 is the first page, tone 0, so every tap sets tone1.
        activity.adapter.pageView(10).findViewById(button).performClick();
    }

    String defaultFor(String setting) {
        return Settings.System.getString(activity.getContentResolver(), setting);
    }

    void assertSet(String flag, String setting, String toast) throws Exception {
        ContentValues row = MediaProvider.rows.get(MediaProvider.rows.size() - 1);
        assertTrue(row.getAsBoolean(flag));
        assertEquals(copy.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(MediaProvider.deleted.contains(copy.getPath()));
        // The setting must point at the newest row, whose id equals the row count.
        assertTrue(defaultFor(setting).endsWith("/audio/media/" + MediaProvider.rows.size()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        InputStream in = activity.getResources().openRawResource(R.raw.tone1);
        ByteArrayOutputStream tone = new ByteArrayOutputStream();
        // Reads the raw resource byte by byte so the copy can be compared exactly.
        for (int b; (b = in.read()) != -1; ) {
            tone.write(b);
        }
        assertArrayEquals(tone.toByteArray(), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void eachButtonSetsItsRoleAndMatchingDefaultsFollow() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        tap(R.id.ringtone);
        assertSet(MediaStore.Audio.Media.IS_RINGTONE, Settings.System.RINGTONE, "Ringtone has been set!");
        // The first row carries only the ringtone flag, and the alarm setting stays unset.
        assertFalse(MediaProvider.rows.get(0).containsKey(MediaStore.Audio.Media.IS_ALARM));
        assertNull(defaultFor(Settings.System.ALARM_ALERT));

        tap(R.id.alarm);
        assertSet(MediaStore.Audio.Media.IS_ALARM, Settings.System.ALARM_ALERT, "Alarm Ringtone has been set!");
        tap(R.id.notification);
        assertSet(MediaStore.Audio.Media.IS_NOTIFICATION, Settings.System.NOTIFICATION_SOUND,
                "Notification Ringtone has been set!");
        // The ringtone and alarm defaults already had this title, so they move to the new row too.
        assertTrue(MediaProvider.rows.get(2).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // After the notification tap all three settings name the same newest row.
        assertEquals(defaultFor(Settings.System.NOTIFICATION_SOUND), defaultFor(Settings.System.RINGTONE));
        assertEquals(defaultFor(Settings.System.NOTIFICATION_SOUND), defaultFor(Settings.System.ALARM_ALERT));
    }

    @Test
    public void withoutPermissionItAsksAndGoesOnOnlyOnceGranted() throws Exception {
        tap(R.id.alarm);
        // Without the permission the tap is expected to request it with request code 100 instead
        // of writing.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED: nothing may be inserted or copied.
        activity.onRequestPermissionsResult(100, PERMISSION, new int[]{-1});
        assertTrue(MediaProvider.rows.isEmpty());
        assertFalse(copy.exists());

        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // 0 is PERMISSION_GRANTED: the pending alarm set must finish without another tap.
        activity.onRequestPermissionsResult(100, PERMISSION, new int[]{0});
        assertSet(MediaStore.Audio.Media.IS_ALARM, Settings.System.ALARM_ALERT, "Alarm Ringtone has been set!");
    }

    @Test
    public void failureToastsTryAgain() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // A file where the Ringtones folder should be: the copy fails, so nothing is set.
        assertTrue(copy.getParentFile().createNewFile());
        tap(R.id.ringtone);
        assertEquals("Failed please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(MediaProvider.rows.isEmpty());
        assertNull(defaultFor(Settings.System.RINGTONE));

        assertTrue(copy.getParentFile().delete());
        // Now the copy can succeed, but insert throws; the activity is expected to report failure
        // and leave the setting unset.
        MediaProvider.readOnly = true;
        tap(R.id.ringtone);
        assertEquals("Failed please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(defaultFor(Settings.System.RINGTONE));
    }
}
