/*
 * Callback that passes the index of a clicked folder.
 */
package com.galtemex.dslrbg.Interface;

public interface ADCBEFolderClickListener {
    void onFolderClick(int index);
}
