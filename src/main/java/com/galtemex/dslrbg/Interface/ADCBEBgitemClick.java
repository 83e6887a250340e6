package com.galtemex.dslrbg.Interface;

public interface ADCBEBgitemClick
{
    /**
     * Reports a tapped background by name, list position and filter type.
     */
    void onbgClick(String bgName,int position,int filtertype);
}
