/*
 * STAND-IN for the host's MediaStore.Images.Media.getBitmap: Robolectric's own shadow of it hands
 * back a blank 100 x 100 bitmap for any uri. This Robolectric shadow does what a phone does: it
 * opens the uri with the content resolver and decodes the stream, null where it doesn't decode.
 * robolectric.properties registers it for every test and for the start.
 */
package android.provider;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
