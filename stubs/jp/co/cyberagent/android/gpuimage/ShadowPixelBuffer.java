/*
 * STAND-IN for the renderer: OpenGL ES does not exist under Robolectric, so this Robolectric
 * shadow of GPUImage's PixelBuffer sets up no EGL surface. GPUImage, its renderer and the filters
 * run for real against Robolectric's GLES20, and the pixels read back are a blank bitmap of the
 * image's size. robolectric.properties registers it for every test and for the start.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;

@Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
public class ShadowPixelBuffer {
    @RealObject
    private Object realPixelBuffer;

    @Implementation
    protected void __constructor__(int width, int height) {
        set("mWidth", width);
        set("mHeight", height);
        set("mThreadOwner", Thread.currentThread().getName());
    }

    @Implementation
    protected void convertToBitmap() {
        set("mBitmap", Bitmap.createBitmap((Integer) get("mWidth"), (Integer) get("mHeight"), Bitmap.Config.ARGB_8888));
    }

    @Implementation
    protected void destroy() {
    }

    private Field field(String name) throws NoSuchFieldException {
        Field field = realPixelBuffer.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void set(String name, Object value) {
        try {
            field(name).set(realPixelBuffer, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object get(String name) {
        try {
            return field(name).get(realPixelBuffer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
