/*
 * Checks ADCBEBlurBuilder.blur on a bitmap with a sharp black-to-white edge. It also drives
 * ADCBEPermissionFragment in a bare activity, answering its system permission request by hand and
 * recording the onSuccess and onFail calls in results.
 */
package com.galtemex.dslrbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.galtemex.dslrbg.Permissions.ADCBEPermissionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlurAndPermissionTest {
    @Test
    public void theBlurTurnsASharpEdgeIntoAGradientAtASmallerSize() {
        Bitmap photo = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 10; y++) {
                photo.setPixel(x, y, x < 50 ? Color.BLACK : Color.WHITE);
            }
        }
        // The context passed is null; the test expects the output to come back smaller than
        // 100x10.
        Bitmap blurred = ADCBEBlurBuilder.blur(null, photo);
        assertTrue(blurred.getWidth() < 100 && blurred.getHeight() < 10);
        int y = blurred.getHeight() / 2;
        int previous = -1;
        int between = 0;
        // Across the middle row the red channel must never decrease. It must start at 0, end at
        // 255, and pass through more than two in-between shades, which rules out a plain step.
        for (int x = 0; x < blurred.getWidth(); x++) {
            int red = Color.red(blurred.getPixel(x, y));
            assertTrue(red >= previous);
            between += red > 0 && red < 255 ? 1 : 0;
            previous = red;
        }
        assertEquals(0, Color.red(blurred.getPixel(0, y)));
        assertEquals(255, Color.red(blurred.getPixel(blurred.getWidth() - 1, y)));
        assertTrue(between > 2);
    }

    /**
     * JUnit creates a new instance for each test, so results starts empty every time.
     */
    private final List<String> results = new ArrayList<>();
    private final String[] permissions = {Manifest.permission.CAMERA};

    private Activity ask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The returned fragment is shown through the framework FragmentManager under
        // "dialogfragment", which answer() uses to find it. Idling the main looper lets it attach
        // and issue its request.
        new ADCBEPermissionFragment().CheckForPermission(permissions, "Please grant", "In settings",
                new ADCBEPermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        results.add("success");
                    }

                    @Override
                    public void onFail() {
                        results.add("fail");
                    }
                }).show(activity.getFragmentManager(), "dialogfragment");
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A fragment asks through the system's permission screen; this answers as it would.
     */
    private void answer(Activity activity, int result) {
        // Robolectric records a permission request as a started activity. Reading it removes it,
        // so each later answer needs a fresh request. The test passes request code 1 with the
        // result.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.getFragmentManager().findFragmentByTag("dialogfragment")
                .onRequestPermissionsResult(1, permissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDenialShowsTheMessageWhoseButtonsAskAgainOrFail() {
        Activity activity = ask();
        // The rationale flag is set before the denial is delivered, and in that case the test
        // expects the message dialog to appear.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        Dialog message = ShadowDialog.getLatestDialog();
        // The dialog shows the first string passed to CheckForPermission.
        assertEquals("Please grant", ((TextView) message.findViewById(R.id.permissionmessage)).getText().toString());
        // Allow asks again, which answer() confirms by reading a new request. Cancel after the
        // second denial must record "fail" exactly once, and never "success".
        message.findViewById(R.id.permissionallow).performClick();
        answer(activity, PackageManager.PERMISSION_DENIED);
        ShadowDialog.getLatestDialog().findViewById(R.id.permissioncancel).performClick();
        assertEquals(List.of("fail"), results);
    }

    @Test
    public void anInterruptedRequestIsNotTakenForAGrant() {
        Activity activity = ask();
        // Empty arrays are what an interrupted request delivers, and they must not count as a
        // grant.
        activity.getFragmentManager().findFragmentByTag("dialogfragment").onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(results.contains("success"));
    }
}
