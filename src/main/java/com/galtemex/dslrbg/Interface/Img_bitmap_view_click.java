/*
 * Callback passing a clicked bitmap with its position and type.
 */
package com.galtemex.dslrbg.Interface;

import android.graphics.Bitmap;

public interface Img_bitmap_view_click
{
    void onbgClick_bitmapimg(Bitmap bitmap,int position,int type);
}
