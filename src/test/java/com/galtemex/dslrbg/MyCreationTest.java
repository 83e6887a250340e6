/*
 * Tests the screen that lists saved images from the DSLRBackground folder. open() writes the given
 * names as PNGs, each later name with a newer modification time, then builds the screen, so the
 * files exist when it first reads the folder. touch() sends a raw down and up to the list at a
 * row's centre, holding one second for a long press, so the screen's own touch handling is
 * exercised instead of performClick. Tests cover newest-first order and tapping into the preview,
 * the empty state, selecting and deleting, sharing the selection, and back.
 */
package com.galtemex.dslrbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * The same folder the editor saves into; every test writes here and reads it back.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "DSLRBackground");

    private ADCBEMyCreation_Activity open(String... names) throws Exception {
        // The folder is made even with no names, so the empty-state test lists an empty folder.
        folder.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Host.png(Photos.figure()));
            }
            // Times are 1,000,000 ms times the index plus one (1,000,000, 2,000,000, 3,000,000),
            // so the last name given is the newest.
            file.setLastModified(1_000_000L * (i + 1));
        }
        return Robolectric.buildActivity(ADCBEMyCreation_Activity.class).setup().get();
    }

    private static RecyclerView list(ADCBEMyCreation_Activity screen) {
        // Idling first lets pending work bind the rows before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.creationrecyclerview);
    }

    /**
     * A finger on the item, lifted at once (a tap) or after a second (a long press).
     */
    private static void touch(ADCBEMyCreation_Activity screen, int position, boolean hold) {
        RecyclerView list = list(screen);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The item's left and top are relative to the list, so its centre is in the list
        // coordinates that dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // Both events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Moving the clock a second on passes the platform long-press timeout while the finger
            // is down, turning the gesture into a long press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click or long-click handlers that the up event posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String selection(ADCBEMyCreation_Activity screen) {
        return ((TextView) screen.findViewById(R.id.selectiontext)).getText().toString();
    }

    @Test
    public void theSavedImagesAreListedNewestFirstAndATapOpensThePreview() throws Exception {
        ADCBEMyCreation_Activity screen = open("old.png", "middle.png", "new.png");
        // Newest first reverses the order the files were written in.
        assertEquals(List.of("new.png", "middle.png", "old.png"), Host.names(list(screen)));
        // Row 1 is middle.png, and a tap opens its preview with the file path and finishes this
        // screen.
        touch(screen, 1, false);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ADCBEPreview_Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(folder, "middle.png").getPath(), preview.getStringExtra("imagepath"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoSavedImagesTheEmptyStateShows() throws Exception {
        ADCBEMyCreation_Activity screen = open();
        // With no files, the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llempty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.creationrecyclerview).getVisibility());
    }

    @Test
    public void aLongPressSelectsSelectAllTakesEveryImageAndYesDeletesThem() throws Exception {
        ADCBEMyCreation_Activity screen = open("a.png", "b.png", "c.png");
        // A long press starts selection with that row; after that a plain tap adds a row instead
        // of opening it.
        touch(screen, 0, true);
        assertEquals("(1) Photo Selected", selection(screen));
        touch(screen, 2, false);
        assertEquals("(2) Photo Selected", selection(screen));
        // The select-all checkbox takes every image, raising the count from 2 to 3.
        screen.findViewById(R.id.checkbox).performClick();
        assertEquals("(3) Photo Selected", selection(screen));
        screen.findViewById(R.id.creationdelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The positive button deletes the selected files; idling runs any posted work before the
        // folder is checked.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, folder.list().length);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llempty).getVisibility());
    }

    @Test
    public void shareSendsTheSelectedImagesInOneChooser() throws Exception {
        Host.forgetFileProviderRoots();
        ADCBEMyCreation_Activity screen = open("a.png", "b.png", "c.png");
        // A long press on row 0 and a tap on row 1 select two images.
        touch(screen, 0, true);
        touch(screen, 1, false);
        screen.findViewById(R.id.creationshare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both selected images go in one ACTION_SEND_MULTIPLE inside one chooser, each as a
        // content uri from the app's provider authority.
        assertEquals(2, streams.size());
        assertEquals("content", streams.get(0).getScheme());
        assertEquals("com.galtemex.dslrbg.Provider", streams.get(0).getAuthority());
        // After sharing, the delete button is hidden and the header shows again.
        assertEquals(View.GONE, screen.findViewById(R.id.creationdelete).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.headertext).getVisibility());
    }

    @Test
    public void backOpensTheHomeScreen() throws Exception {
        ADCBEMyCreation_Activity screen = open("a.png");
        screen.findViewById(R.id.creationback).performClick();
        assertEquals(ADCBEFirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // finish() only marks the activity finishing; Robolectric does not destroy it until its
        // lifecycle is driven there.
        assertFalse(screen.isDestroyed());
    }
}
