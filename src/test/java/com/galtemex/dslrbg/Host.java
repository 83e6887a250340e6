package com.galtemex.dslrbg;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the host does for the app under Robolectric: it reports OpenGL ES 2, keeps photos in its
 * media store as a phone's media scanner would, and runs the app's threads.
 */
public class Host {
    public static void reportGlEs2(Context context) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /**
     * Stores a photo in a folder under external storage and returns its content uri. The host
     * adds a number to the file's name and takes the top folder for the bucket.
     */
    public static Uri addPhoto(Context context, String folder, String name, byte[] data) throws Exception {
        return addPhoto(context, folder, name, data, System.currentTimeMillis() / 1000);
    }

    public static Uri addPhoto(Context context, String folder, String name, byte[] data, long modifiedSeconds) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modifiedSeconds);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(data);
        }
        return uri;
    }

    /**
     * A camera app, so that capture intents resolve.
     */
    public static void installCamera(Context context) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * FileProvider keeps the roots it first found in a static cache, while the host gives each
     * test a new external storage folder.
     */
    public static void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * The names a list's items show, in order, without the number the host adds to file names.
     */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imagename);
            names.add(name.getText().toString().replaceAll("-+\\d+\\.png$", ".png"));
        }
        return names;
    }

    public static byte[] png(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs the main looper and the app's background threads until the condition holds, ten
     * seconds at most.
     */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return idle(200, condition);
    }

    /**
     * Lets the main looper and the background threads run for about a second.
     */
    public static void settle() throws InterruptedException {
        idle(20, () -> false);
    }

    private static boolean idle(int rounds, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
