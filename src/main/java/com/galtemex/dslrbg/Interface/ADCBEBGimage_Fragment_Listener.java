/*
 * Callback through which a fragment reports a chosen image's path.
 */
package com.galtemex.dslrbg.Interface;

public interface ADCBEBGimage_Fragment_Listener {
    void onImageSelect(String img_path);
}
