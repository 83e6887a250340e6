/*
 * Checks Superfilterclass.getFilter for filter ids 1 to 17, each with level 7. For each id the
 * returned class must match row id - 1 of FILTERS; where that row names a field, the field is read
 * by reflection and must hold 7. Each filter is then run on the figure photo through one GPUImage,
 * and the output must keep the photo's width.
 */
package com.galtemex.dslrbg;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.galtemex.dslrbg.Classes.BilateralblurFilter;
import com.galtemex.dslrbg.Classes.Bulgedistortionfilter;
import com.galtemex.dslrbg.Classes.Embossfilter;
import com.galtemex.dslrbg.Classes.GPUImageSolarizeFilter;
import com.galtemex.dslrbg.Classes.GPUPixlerfilter;
import com.galtemex.dslrbg.Classes.GPUSharpnessfilter;
import com.galtemex.dslrbg.Classes.Gussianfilter;
import com.galtemex.dslrbg.Classes.Halftonefilter;
import com.galtemex.dslrbg.Classes.ImageKuwaharaFilter;
import com.galtemex.dslrbg.Classes.Posturizedfilter;
import com.galtemex.dslrbg.Classes.Superfilterclass;
import com.galtemex.dslrbg.Classes.Zoomblurfilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * Filter id - 1: the class, and the field the level reaches (null where there is none).
     */
    private static final Object[][] FILTERS = {
            {Gussianfilter.class, "mBlurSize"}, {GPUPixlerfilter.class, "mPixel"},
            {GPUImageSmoothToonFilter.class, null}, {ImageKuwaharaFilter.class, "mRadius"},
            {GPUSharpnessfilter.class, "mSharpness"}, {GPUImageSwirlFilter.class, null},
            {Zoomblurfilter.class, null}, {Embossfilter.class, "mIntensity"},
            {Posturizedfilter.class, "mColorLevels"}, {Halftonefilter.class, null},
            {Bulgedistortionfilter.class, null}, {GPUImageGrayscaleFilter.class, null},
            {BilateralblurFilter.class, "mDistanceNormalizationFactor"}, {GPUImageColorInvertFilter.class, null},
            {GPUImageCGAColorspaceFilter.class, null}, {GPUImageSobelEdgeDetection.class, null},
            {GPUImageSolarizeFilter.class, null}};

    @Test
    public void eachIdGivesItsFilterWithTheLevelAndItRunsThroughGpuImage() {
        // Reported before GPUImage is built, so the Robolectric device claims OpenGL ES 2 support.
        Host.reportGlEs2(RuntimeEnvironment.getApplication());
        GPUImage gpuImage = new GPUImage(RuntimeEnvironment.getApplication());
        Bitmap photo = Photos.figure();
        // The loop bound matches the 17 rows of FILTERS; an id past them would index out of the
        // table.
        for (int id = 1; id <= 17; id++) {
            GPUImageFilter filter = Superfilterclass.getFilter(id, 7);
            assertEquals("id " + id, FILTERS[id - 1][0], filter.getClass());
            if (FILTERS[id - 1][1] != null) {
                // The level fields are private and may be int or float, so they are read by name
                // as a Number and compared as a float with no tolerance.
                Number level = ReflectionHelpers.getField(filter, (String) FILTERS[id - 1][1]);
                assertEquals("id " + id, 7f, level.floatValue(), 0f);
            }
            gpuImage.setImage(photo);
            // Image and filter are set anew on each pass, so each result comes from this id's
            // filter alone.
            gpuImage.setFilter(filter);
            // Getting a bitmap of the same width shows the filter ran through GPUImage without
            // failing or resizing the photo.
            assertEquals(photo.getWidth(), gpuImage.getBitmapWithFilterApplied().getWidth());
        }
    }
}
