/*
 * Robolectric tests that drive the photo editor from opening a photo through filtering, overlays
 * and saving. setUp reports OpenGL ES 2, resets the shared background position to 0 and writes a
 * PNG of the test figure to external storage. Each test then opens an editor on that file, or on a
 * file or content uri built from it, and reads results back through its ImageView layers. The
 * background position in ADCBEUtils and ADCBEEditActivity.selectedBitmap are static, so one
 * editor's choices are seen by the next editor opened in the same test.
 */
package com.galtemex.dslrbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtemex.dslrbg.Adapter.ADCBEBgAdapter;
import com.galtemex.dslrbg.Classes.GPUSharpnessfilter;
import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.galtemex.dslrbg.activity.ADCBEEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The figure PNG written fresh by setUp; tests open it by path, or write other files into its
     * folder.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Done before any activity is built, so every editor a test opens runs on a device that
        // reports OpenGL ES 2.
        Host.reportGlEs2(RuntimeEnvironment.getApplication());
        // selectedbgurlpos is static and outlives a test, so without this reset the filter chosen
        // in one test would carry into the next.
        ADCBEUtils.selectedbgurlpos = 0;
        photo = new File(Environment.getExternalStorageDirectory(), "figure.png");
        // The storage folder may not exist yet in a fresh test environment, and FileOutputStream
        // needs it.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Host.png(Photos.figure()));
        }
    }

    /**
     * Runs the editor through its full start-up with one string extra, then waits up to ten
     * seconds (200 rounds of 50 ms) for the cutout layer to get a bitmap, because that layer is
     * only filled after setup() has returned.
     */
    static ADCBEEditActivity open(String extra, String value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADCBEEditActivity.class).putExtra(extra, value);
        ADCBEEditActivity editor = Robolectric.buildActivity(ADCBEEditActivity.class, intent).setup().get();
        assertTrue(Host.idleUntil(() -> layer(editor, R.id.outputimage) != null));
        // taps within a second of the clock's start are taken for double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return editor;
    }

    /**
     * Returns null while the view has no drawable yet, which lets open() poll on it; any drawable
     * that is not a BitmapDrawable would fail the cast.
     */
    static Bitmap layer(ADCBEEditActivity editor, int id) {
        Drawable drawable = ((ImageView) editor.findViewById(id)).getDrawable();
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    static void tapItem(ADCBEEditActivity editor, int list, int position, int view) {
        RecyclerView recyclerView = editor.findViewById(list);
        // A RecyclerView only binds rows after measure and layout, and
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so without
        // this the tap below would throw; the 2000 by 200 strip gives room for the positions the
        // tests tap.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 2000, 200);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
    }

    /**
     * The centre pixel must be exactly the figure colour, and the pixel at (2, 2) near the corner
     * must be fully transparent, which shows the ground around the figure was cut away.
     */
    private static void assertCutout(Bitmap cutout) {
        int x = cutout.getWidth() / 2;
        int y = cutout.getHeight() / 2;
        assertEquals(Photos.FIGURE, cutout.getPixel(x, y));
        assertEquals(0, Color.alpha(cutout.getPixel(2, 2)));
    }

    @Test
    public void aPhotoOpenedByPathShowsItsCutoutOverTheFilteredBackground() throws Exception {
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        assertCutout(layer(editor, R.id.outputimage));
        Bitmap background = layer(editor, R.id.backgroundimage);
        // Equal widths mean the filtered background and the cutout are drawn at the same scale and
        // line up.
        assertEquals(layer(editor, R.id.outputimage).getWidth(), background.getWidth());
    }

    @Test
    public void aPortraitPhotoStoredUpsideDownIsTurnedUprightOnce() throws Exception {
        Bitmap figure = Photos.figure();
        Matrix upsideDown = new Matrix();
        // Rotating by 180 stores the pixels upside down, and the EXIF tag written below tells the
        // reader to turn them back.
        upsideDown.preRotate(180);
        File jpeg = new File(photo.getParentFile(), "upside_down.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // The rotated copy is compressed as a JPEG at quality 100, since the EXIF orientation
            // tag is read from JPEG files.
            Bitmap.createBitmap(figure, 0, 0, figure.getWidth(), figure.getHeight(), upsideDown, true).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        // saveAttributes rewrites the file on disk so the editor sees the ROTATE_180 tag when it
        // opens it.
        exif.saveAttributes();
        open("imagePath", jpeg.getAbsolutePath());
        // selectedBitmap is static and holds the photo the editor loaded, so it can be read here
        // without keeping the activity.
        Bitmap shown = ADCBEEditActivity.selectedBitmap;
        // the figure stands 60 px below the top and 20 px above the bottom
        assertEquals(Color.blue(Photos.GROUND), Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 10)), 16);
        // Turning the photo twice, or not at all, would leave the figure at the top and the ground
        // at the bottom, so both samples would fail; the delta of 16 on the blue channel allows
        // for JPEG loss.
        assertEquals(Color.blue(Photos.FIGURE), Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 9 / 10)), 16);
    }

    @Test
    public void aPhotoOpenedByContentUriShowsItsCutoutAndBackground() throws Exception {
        // The photo goes through the media store, so the editor reads it by content uri, not by
        // file path.
        String uri = Host.addPhoto(RuntimeEnvironment.getApplication(), "DCIM/Camera", "figure.png", Host.png(Photos.figure())).toString();
        ADCBEEditActivity editor = open("imageUri", uri);
        assertCutout(layer(editor, R.id.outputimage));
        // The background layer has the width of the loaded photo, not some fixed size.
        assertEquals(ADCBEEditActivity.selectedBitmap.getWidth(), layer(editor, R.id.backgroundimage).getWidth());
    }

    @Test
    public void aContentUriWithNoFilePathStillOpensAndAnUnreadablePathClosesTheEditor() throws Exception {
        // FileProvider caches its roots statically, and each test has a new storage folder, so the
        // stale roots must be dropped before a uri is built.
        Host.forgetFileProviderRoots();
        // A uri from the app's own FileProvider authority, which the test name marks as giving the
        // editor no file path to look up.
        String uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.galtemex.dslrbg.Provider", photo).toString();
        assertCutout(layer(open("imageUri", uri), R.id.outputimage));
        // The ".gone" suffix names a file that does not exist.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), ADCBEEditActivity.class).putExtra("imagePath", photo.getPath() + ".gone");
        ADCBEEditActivity editor = Robolectric.buildActivity(ADCBEEditActivity.class, missing).setup().get();
        // For a path it cannot read, the editor finishes itself and shows a toast instead of
        // opening.
        assertTrue(Host.idleUntil(editor::isFinishing));
        assertEquals("Could not open the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingAFilterAndItsLevelFiltersTheBackgroundAgain() throws Exception {
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        Bitmap before = layer(editor, R.id.backgroundimage);
        // Position 5 of the background list chooses a filter; the layer is compared by reference,
        // so any new Bitmap object counts as a change.
        tapItem(editor, R.id.bgrecyclerview, 5, R.id.bgimage);
        assertTrue(Host.idleUntil(() -> layer(editor, R.id.backgroundimage) != before));
        Bitmap filtered = layer(editor, R.id.backgroundimage);
        // sfilters is the editor's current filter object, and position 5 maps to the sharpness
        // filter.
        assertEquals(GPUSharpnessfilter.class, editor.sfilters.getClass());
        // Raising the level filters the background again, giving yet another Bitmap, and shows the
        // level panel.
        editor.findViewById(R.id.increse).performClick();
        assertTrue(Host.idleUntil(() -> layer(editor, R.id.backgroundimage) != filtered));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.alphaview11).getVisibility());
    }

    @Test
    public void theFilterChosenInTheEditorIsTheOneTheNextEditorApplies() throws Exception {
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        tapItem(editor, R.id.bgrecyclerview, 5, R.id.bgimage);
        // A second editor opened after the tap applies the same filter class, because the choice
        // is kept in the static field, not in the first editor.
        assertEquals(GPUSharpnessfilter.class, open("imagePath", photo.getAbsolutePath()).sfilters.getClass());
        tapItem(editor, R.id.bgrecyclerview, 0, R.id.bgimage);
        // Tapping position 0 stores -1 in the shared field, not 0.
        assertEquals(-1, ADCBEUtils.selectedbgurlpos);
    }

    @Test
    public void anOverlayGoesOverThePhotoAndItsOpacityButtonsSetItsAlpha() throws Exception {
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        // The overlay tab shows the overlay list that tapItem then lays out.
        editor.findViewById(R.id.overlayclick).performClick();
        tapItem(editor, R.id.overlayrecyclerview, 1, R.id.bgimage);
        ImageView overlay = editor.findViewById(R.id.overlayimage);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay bitmap is given the cutout's width, so it covers the photo exactly.
        assertEquals(layer(editor, R.id.outputimage).getWidth(), ((BitmapDrawable) overlay.getDrawable()).getBitmap().getWidth());
        editor.findViewById(R.id.increseoverlay).performClick();
        // After one increase the alpha is 1, and one decrease brings it to 0.99, a step of 0.01.
        assertEquals(1f, overlay.getAlpha(), 0.001f);
        editor.findViewById(R.id.decreseoverlay).performClick();
        assertEquals(0.99f, overlay.getAlpha(), 0.001f);
        ((android.widget.SeekBar) editor.findViewById(R.id.alphaseekbar)).setProgress(0);
        // Seek bar progress 0 gives alpha 0.25, and the label shows the same value as the
        // percentage "25".
        assertEquals(0.25f, overlay.getAlpha(), 0.001f);
        assertEquals("25", ((TextView) editor.findViewById(R.id.alphatext)).getText().toString());
    }

    @Test
    public void savingWithNoEffectAsksForOne() throws Exception {
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        // Position 0 sets the shared field to -1, which leaves no effect to save.
        tapItem(editor, R.id.bgrecyclerview, 0, R.id.bgimage);
        editor.findViewById(R.id.saveclick).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Apply any effect to save!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void backAsksAndDiscardGoesHome() throws Exception {
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        // Back does not leave at once; it asks first in a dialog.
        editor.findViewById(R.id.editback).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button's handler starts the home screen; idling lets any work it posts run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADCBEFirstActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theFirstSaveOnANewPhoneWritesThePngThatThePreviewShows() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DSLRBackground");
        // Each test starts with new external storage, so the save folder does not exist before
        // this save.
        assertFalse(folder.exists());
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        // Without the position 0 tap that savingWithNoEffectAsksForOne makes, the save goes ahead
        // and must create the folder itself.
        editor.findViewById(R.id.saveclick).performClick();
        assertTrue(Host.idleUntil(editor::isFinishing));
        // The save ends by finishing the editor and starting the preview, which gets the saved
        // file's path in the "imagepath" extra.
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(ADCBEPreview_Activity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("imagepath"));
        assertEquals(folder, saved.getParentFile());
        // A non-empty .png file shows the image was written, not only named.
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
    }

    @Test
    public void aSaveThatCannotBeWrittenKeepsTheEditorOpen() throws Exception {
        // a file stands where the folder should be
        new File(Environment.getExternalStorageDirectory(), "DSLRBackground").createNewFile();
        // With a file holding the folder's name, the folder cannot be created and the write fails.
        ADCBEEditActivity editor = open("imagePath", photo.getAbsolutePath());
        editor.findViewById(R.id.saveclick).performClick();
        assertTrue(Host.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // After a failed save the editor stays open and starts nothing, so the user can try again.
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aDrawableWithoutABitmapFillsTheBitmapItIsDrawnInto() {
        // A ColorDrawable has no bitmap to unwrap, so the result must come from drawing it; a red
        // first pixel shows the fill reached the new bitmap.
        assertEquals(Color.RED, ADCBEBgAdapter.drawableToBitmap(new ColorDrawable(Color.RED)).getPixel(0, 0));
    }
}
