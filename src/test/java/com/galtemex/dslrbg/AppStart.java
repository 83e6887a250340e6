/*
 * Brings up a launcher activity under Robolectric as a manual preview. It first calls
 * Host.reportGlEs2 and copies image files from an optional folder in through Host.addPhoto. Then
 * it builds the activity, calls Host.settle, draws the decor view into target/screen.png, and
 * prints the visible texts.
 */
package com.galtemex.dslrbg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The app's start in its host: mvn -B test -Dtest=AppStart [-Dphotos=FOLDER] [-Dlauncher=NAME].
 * It fills the media store from the folder, opens a launcher entry, writes target/screen.png and
 * prints the texts on the screen. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.reportGlEs2(context);
        String photos = System.getProperty("photos", "");
        // Without -Dphotos the array is empty and nothing is added.
        File[] files = photos.isEmpty() ? new File[0] : new File(photos).listFiles();
        for (File file : files) {
            // Only .jpg, .jpeg and .png files are copied, matched case-insensitively. Each goes
            // under Pictures/ plus the source folder's name, so -Dphotos=/tmp/beach gives
            // Pictures/beach.
            if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                Host.addPhoto(context, "Pictures/" + new File(photos).getName(), file.getName(), Files.readAllBytes(file.toPath()));
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String launcher = System.getProperty("launcher", "");
        // The launcher property is matched as a class-name suffix among the package's launcher
        // activities. If several match, the last one wins; if none match, the default launch
        // intent stays.
        if (!launcher.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
                if (info.activityInfo.name.endsWith(launcher)) {
                    // setClassName changes main itself and returns it, so launch and main become
                    // the same intent.
                    launch = main.setClassName(context, info.activityInfo.name);
                }
            }
        }
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible before get()
        // returns it.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        Host.settle();
        View root = activity.getWindow().getDecorView();
        // This draws after settle(), when the decor view has been laid out. A width or height of
        // zero would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which under Maven is the module folder.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getName() + " written to " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * A depth-first walk that prints each shown, non-empty TextView, including subclasses such as
     * buttons, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
