/*
 * Tests the photo picker's three tabs (photos, albums and a device file browser), its sort popup
 * and its camera button. setUp puts three PNGs in the media store under two top folders, with
 * modification seconds chosen so name order and time order differ, then builds the picker. list()
 * switches the ViewPager to a tab, finds that tab's fragment by class name and lays out its
 * RecyclerView so rows exist to read or tap. Each path ends at editorPath(), which waits for the
 * editor to be started and returns its "imagePath" extra.
 */
package com.galtemex.dslrbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtemex.dslrbg.activity.ADCBECustomeGallery_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Kept so the camera test can recreate the activity as a real device would.
     */
    private ActivityController<ADCBECustomeGallery_Activity> controller;
    private ADCBECustomeGallery_Activity gallery;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] photo = Host.png(Photos.figure());
        // Times 3000, 1000 and 2000 give time order b, c, a, against name order a, b, c, so each
        // sort is visible.
        Host.addPhoto(context, "Pictures/Holiday", "a.png", photo, 3000);
        Host.addPhoto(context, "Pictures/Holiday", "b.png", photo, 1000);
        Host.addPhoto(context, "DCIM/Camera", "c.png", photo, 2000);
        controller = Robolectric.buildActivity(ADCBECustomeGallery_Activity.class).setup();
        gallery = controller.get();
        // Moves the main clock two seconds on, so work posted during start-up, including delayed
        // work, has run before a test reads a list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private RecyclerView list(int tab) {
        ((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // Idling lets the pager attach and bind the chosen tab's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are matched by simple class name, in tab order: 0 photos, 1 albums, 2 device
        // files; get() throws if the tab's fragment is not there.
        Fragment fragment = gallery.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals(new String[]{"ADCBEOnlyImageFragment",
                        "ADCBEFolderGalleryFragment", "ADCBEDefaultFileManagerFragment"}[tab]))
                .findFirst().get();
        RecyclerView list = fragment.getView().findViewById(R.id.galleryrecyclerview);
        // A tall 900 by 3000 layout binds every row, since Host.names reads each row's holder and
        // would get null for an unbound one.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 3000);
        return list;
    }

    private void sortBy(int entry) {
        gallery.findViewById(R.id.sorting).performClick();
        // The sort button opens a PopupWindow, and the latest one the shadow application saw holds
        // the entries to click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    private void tap(RecyclerView list, int position, int view) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? item : item.findViewById(view)).performClick();
    }

    private String editorPath() throws Exception {
        // peek leaves the intent queued so the condition can be polled; get below takes it, so the
        // next call waits for the next editor.
        assertTrue(Host.idleUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null));
        return shadowOf(gallery).getNextStartedActivity().getStringExtra("imagePath");
    }

    @Test
    public void photosAreListedInEachOrderThePopupOffersAndATapOpensTheEditor() throws Exception {
        assertEquals(List.of("a.png", "b.png", "c.png"), Host.names(list(0)));
        sortBy(R.id.namedescending);
        assertEquals(List.of("c.png", "b.png", "a.png"), Host.names(list(0)));
        sortBy(R.id.timeascending);
        // Time ascending by modification seconds: b at 1000, c at 2000, a at 3000.
        assertEquals(List.of("b.png", "c.png", "a.png"), Host.names(list(0)));
        sortBy(R.id.timedescending);
        assertEquals(List.of("a.png", "c.png", "b.png"), Host.names(list(0)));
        // Name order is restored so position 1 is b.png again.
        sortBy(R.id.nameascending);
        RecyclerView photos = list(0);
        tap(photos, 1, R.id.bgimage_item);
        // The host adds dashes and a number to a stored file's name, so the path is matched with a
        // pattern instead of compared exactly.
        assertTrue(editorPath().matches(".*/Pictures/Holiday/b-+\\d+\\.png"));
    }

    @Test
    public void albumsListTheFoldersAndOpenOneUntilBack() throws Exception {
        // Albums are named by the top folder, so Pictures/Holiday and DCIM/Camera list as Pictures
        // and DCIM.
        assertEquals(List.of("DCIM", "Pictures"), Host.names(list(1)));
        sortBy(R.id.namedescending);
        assertEquals(List.of("Pictures", "DCIM"), Host.names(list(1)));
        // After the descending sort, row 0 is Pictures, and opening it lists its two photos in the
        // same tab.
        tap(list(1), 0, 0);
        assertEquals(List.of("a.png", "b.png"), Host.names(list(1)));
        // The first back leaves the album; only the second finishes the picker.
        gallery.onBackPressed();
        assertEquals(List.of("Pictures", "DCIM"), Host.names(list(1)));
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theDeviceTabBrowsesFoldersAndHandsOnAnImage() throws Exception {
        // The storage root may hold more entries than the test made, so DCIM is found by name, not
        // by position.
        List<String> root = Host.names(list(2));
        tap(list(2), root.indexOf("DCIM"), 0);
        // Inside a folder, row 0 is ".." for going up, so children start at row 1.
        assertEquals(List.of("..", "Camera"), Host.names(list(2)));
        tap(list(2), 1, 0);
        assertEquals(List.of("..", "c.png"), Host.names(list(2)));
        // Tapping ".." in Camera goes back to DCIM.
        tap(list(2), 0, 0);
        assertEquals(List.of("..", "Camera"), Host.names(list(2)));
        tap(list(2), 1, 0);
        // Two taps on row 1 enter Camera and then pick c.png, which hands it to the editor.
        tap(list(2), 1, 0);
        assertTrue(editorPath().matches(".*/DCIM/Camera/c-+\\d+\\.png"));
    }

    @Test
    public void theCameraButtonAsksForThePermissionsThenItsPhotoOpensTheEditor() throws Exception {
        // The capture output uri comes from FileProvider, so its cached roots from earlier tests
        // must be dropped.
        Host.forgetFileProviderRoots();
        // With every permission already granted, the button goes straight to the camera without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Without an app that resolves ACTION_IMAGE_CAPTURE, the capture intent could not be
        // started.
        Host.installCamera(RuntimeEnvironment.getApplication());
        gallery.findViewById(R.id.cameraclick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is given a content uri to write to, not a file uri.
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // the screen is made anew while the camera is in front, as on a turn or a low-memory kill
        gallery = controller.recreate().get();
        // The result reaches the new activity, not the one that started the camera.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        // The editor is sent temp.jpg at the storage root, so the capture target survives the
        // activity being recreated.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "temp.jpg").getAbsolutePath(), editorPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the capture, the recreated picker's photo list still opens the editor.
        tap(list(0), 1, R.id.bgimage_item);
        assertTrue(editorPath().matches(".*/Pictures/Holiday/b-+\\d+\\.png"));
    }
}
