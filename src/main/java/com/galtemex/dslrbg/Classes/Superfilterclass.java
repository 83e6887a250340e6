/*
 * Maps a numeric filter id to a newly built GPUImage filter and passes the int value only to the
 * filter types whose constructors take one. The result goes into a static field that every caller
 * shares. An id with no case therefore returns whatever the previous call built, or null if
 * nothing has been built yet.
 */
package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

public class Superfilterclass
{
    /**
     * Holds the last filter built; it is replaced on each matched id and returned even when no
     * case matches.
     */
    private static GPUImageFilter filter;
    public static  int count=0;
    public static int   adjustvalue=0;

    public static GPUImageFilter getFilter(int filterid,int value)
    {
        // Ids 1 to 17 each have one case, listed out of order; ids 3, 6, 7, 10, 11, 12, 14, 15, 16
        // and 17 ignore value.
        switch (filterid)
        {
            case 5:
                filter=new GPUSharpnessfilter(value);
                break;
            case 1:
                filter=new Gussianfilter(value);
                break;
            case 8:
                // The int value widens to the float intensity, so 3 becomes 3.0.
                filter=new Embossfilter(value);
                break;
            case 6:
                filter=new GPUImageSwirlFilter();
                break;
            case 10:
                filter=new Halftonefilter();
                break;
            case 7:
                filter=new Zoomblurfilter();
                break;
            case 2:
                filter=new GPUPixlerfilter(value);
                break;
            case 11:
                filter=new Bulgedistortionfilter();
                break;
            case 16:
                filter=new GPUImageSobelEdgeDetection();
                break;
            case 4:
                filter=new ImageKuwaharaFilter(value);
                break;
            case 12:
                filter=new GPUImageGrayscaleFilter();
                break;
            case 9:
                filter=new Posturizedfilter(value);
                break;
            case 3:
                filter=new GPUImageSmoothToonFilter();
                break;
            case 13:
                filter=new BilateralblurFilter(value);
                break;
            case 14:
                filter=new GPUImageColorInvertFilter();
                break;
            case 15:
                filter=new GPUImageCGAColorspaceFilter();
                break;
            case 17:
                filter=new GPUImageSolarizeFilter();
                break;
            default:break;
        }

        return filter;
    }
}
