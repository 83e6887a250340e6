package com.galtemex.dslrbg.Interface;

public interface ADCBEBgitemClick
{
    /**
     * Reports a tapped background by name, list type and list position.
     */
    void onbgClick(String bgName,int type,int position);
}
