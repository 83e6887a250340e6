/*
 * Robolectric tests drive the app's screens through their real activities and check what they show
 * or start. launch finds a screen among this package's launcher entries and brings it to the
 * resumed state, and shown reads the bitmap an ImageView holds. The tests cover the home screen's
 * taps, the preview of a saved file, the bundled privacy page and the auto screen's cutouts.
 * Photos supplies the known image that gallery, camera and preview inputs are made from, so single
 * pixels can be checked afterwards.
 */
package com.galtemex.dslrbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.galtemex.dslrbg.activity.ADCBECustomeGallery_Activity;
import com.galtemex.dslrbg.activity.ADCBEPrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One application context shared by every helper and test, used for package queries, the cache
     * dir and explicit intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails with a cast error if the view is not an ImageView or its drawable is not a
     * BitmapDrawable, and with a null error if nothing has been shown yet.
     */
    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Takes a class-name suffix and returns the first launcher activity of this package whose name
     * ends with it. The started screen gets the same MAIN/LAUNCHER intent a home screen would
     * send.
     */
    private Activity launch(String name) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
            // The callers pass the suffix with its leading dot, so it must match a whole simple
            // class name and not just its tail.
            if (info.activityInfo.name.endsWith(name)) {
                Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                return Robolectric.buildActivity(screen, main.setClassName(context, info.activityInfo.name)).setup().get();
            }
        }
        // A screen with no launcher entry fails the test here instead of being built directly.
        throw new AssertionError(name + " has no launcher entry");
    }

    @Test
    public void aFilterTapOnTheHomeScreenIsRememberedAndOpensTheGallery() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package's launch intent must resolve to the home screen before that screen is
        // driven.
        assertEquals(ADCBEFirstActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = launch(".ADCBEFirstActivity");
        RecyclerView filters = home.findViewById(R.id.filterrecyclerview);
        // The holder at position 3 exists only if setup bound at least four filter items.
        // Otherwise the call returns null and the test fails here.
        filters.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.bgimage).performClick();
        assertEquals(3, ADCBEUtils.selectedbgurlpos);
        // getNextStartedActivity removes the intent it returns, so each following tap is checked
        // against the intent that tap started.
        assertEquals(ADCBECustomeGallery_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.mycreation).performClick();
        assertEquals(ADCBEMyCreation_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.privacypolicy).performClick();
        assertEquals(ADCBEPrivacyPolicy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePreviewShowsTheFileItIsGiven() throws Exception {
        File file = new File(context.getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Host.png(Photos.figure()));
        }
        // The preview gets only the path in the "imagepath" extra. It must read and decode the
        // file itself.
        Intent intent = new Intent(context, ADCBEPreview_Activity.class).putExtra("imagepath", file.getAbsolutePath());
        Activity preview = Robolectric.buildActivity(ADCBEPreview_Activity.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.previewimage);
        // Waits until the preview has set a drawable, so the test holds even if loading finishes
        // after setup.
        assertTrue(Host.idleUntil(() -> image.getDrawable() != null));
        // Draws the drawable at its own size into a fresh bitmap, so pixels can be read whatever
        // Drawable type the preview sets.
        Bitmap shown = Bitmap.createBitmap(image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        image.getDrawable().setBounds(0, 0, shown.getWidth(), shown.getHeight());
        image.getDrawable().draw(new android.graphics.Canvas(shown));
        // The centre and a near-corner point tell figure from ground, even if the image was
        // scaled.
        assertEquals(Photos.FIGURE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(Photos.GROUND, shown.getPixel(2, 2));
    }

    @Test
    public void thePrivacyPolicyLoadsTheBundledPageAndItsBackCloses() {
        Activity policy = Robolectric.buildActivity(ADCBEPrivacyPolicy.class).setup().get();
        assertEquals("file:///android_asset/apppolicy.html", shadowOf((WebView) policy.findViewById(R.id.privacypolicyweb)).getLastLoadedUrl());
        policy.findViewById(R.id.privacy_policyback).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void theAutoScreenOpensFromItsLauncherEntryAndAutoShowsTheCutout() throws Exception {
        Activity auto = launch(".ADCBEMainActivity");
        Bitmap photo = shown(auto, R.id.image);
        auto.findViewById(R.id.auto).performClick();
        Bitmap cutout = shown(auto, R.id.output);
        assertEquals(photo.getWidth(), cutout.getWidth());
        // The cutout keeps the photo's width, the figure's colour where the figure is and full
        // transparency where the ground was.
        assertEquals(Color.rgb(198, 40, 40), cutout.getPixel(200, 400));
        assertEquals(Color.TRANSPARENT, cutout.getPixel(20, 20));
        // After the auto tap the photo view holds a different bitmap object from the one shown
        // before.
        assertNotSame(photo, shown(auto, R.id.image));
        assertEquals(photo.getWidth(), shown(auto, R.id.assets).getWidth());
    }

    @Test
    public void theAutoScreenTakesAPhotoFromTheGalleryAndTheCamera() throws Exception {
        Host.forgetFileProviderRoots();
        Activity auto = launch(".ADCBEMainActivity");
        auto.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(auto).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Host.addPhoto(context, "DCIM/Camera", "picked.png", Host.png(Photos.figure()));
        // The picked photo comes back only as the result's data uri.
        shadowOf(auto).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap photo = shown(auto, R.id.image);
        // The shown photo keeps the picked file's 200 x 300 size, with its centre on the figure.
        assertEquals(200, photo.getWidth());
        assertEquals(300, photo.getHeight());
        assertEquals(Photos.FIGURE, photo.getPixel(100, 150));
        auto.findViewById(R.id.auto).performClick();
        assertEquals(Photos.FIGURE, shown(auto, R.id.output).getPixel(100, 150));
        assertEquals(Color.TRANSPARENT, shown(auto, R.id.output).getPixel(20, 20));

        Host.installCamera(RuntimeEnvironment.getApplication());
        auto.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(auto).getNextStartedActivity();
        // PNG bytes go into temp.jpg at the external storage root before the capture result is
        // delivered.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            out.write(Host.png(Photos.figure()));
        }
        // the system may end the app while the camera is in front and start the screen anew
        auto = launch(".ADCBEMainActivity");
        // The result carries no data, and it reaches a new instance of the screen. The photo must
        // therefore come from the fixed temp.jpg path, not from the intent or the earlier
        // instance's fields.
        shadowOf(auto).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Photos.FIGURE, shown(auto, R.id.image).getPixel(100, 150));
        auto.findViewById(R.id.auto).performClick();
        assertEquals(Photos.FIGURE, shown(auto, R.id.output).getPixel(100, 150));
    }
}
