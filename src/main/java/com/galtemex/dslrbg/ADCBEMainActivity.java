/*
 * Replaces a portrait's background on screen using on-device people segmentation. A photo comes
 * from bundled assets at start, then from the gallery picker or the camera, and each new photo is
 * stored in selectedbitmap and run through the shared predictor right away. The result is kept in
 * segmentResult for the auto button to use later. A tap on auto cuts the person out of
 * selectedbitmap with that mask, shows the cutout, and replaces selectedbitmap with a blurred
 * copy. It also shows the background asset stretched to the photo's size.
 */
package com.galtemex.dslrbg;

import ai.fritz.core.Fritz;
import ai.fritz.fritzvisionpeoplesegmentationmedium.PeopleSegmentMediumOnDeviceModel;
import ai.fritz.vision.FritzVision;
import ai.fritz.vision.FritzVisionImage;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictor;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictorOptions;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentResult;
import ai.fritz.vision.imagesegmentation.SegmentOnDeviceModel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.galtemex.dslrbg.activity.ADCBEEditActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ADCBEMainActivity extends AppCompatActivity {

    /**
     * getName gives the fully qualified class name, so log lines carry the package as well.
     */
    private final String TAG = this.getClass().getName();
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public static final int PICK_IMAGE = 1;
    private static final int REQUEST_CAMERA_IMAGE = 10;
    @SuppressWarnings("FieldCanBeLocal")
    private final int REQUEST_FROM_GALLERY = 3000;
    ImageView image;
    Button auto;
    Button gallery;
    Button camera;
    ImageView output;
    ImageView assets;
    Bitmap outputbitmap;
    /**
     * Holds the photo that the latest segmentResult was computed from; each new image replaces
     * both together.
     */
    Bitmap selectedbitmap;
    Bitmap assetsimage;
    private FritzVisionSegmentPredictor predictor;
    private FritzVisionSegmentResult segmentResult;
    private FritzVisionImage visionImage;
    private SegmentOnDeviceModel peopleSegmentOnDeviceModel;
    // The one fixed capture file, known even when the screen is made anew while the camera is in
    // front.
    private File Cameraimagepath = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fritz.configure(this, "<Your API key>");
        image = findViewById(R.id.image);
        auto = findViewById(R.id.auto);
        gallery = findViewById(R.id.gallery);
        camera = findViewById(R.id.camera);
        output = findViewById(R.id.output);
        assets = findViewById(R.id.assets);
        // The screen starts on bundled art: the first background and a placeholder photo.
        assetsimage = ADCBEEditActivity.getBitmapFromAsset(this, "Bgimages/01_gaussian_blur.png");
        selectedbitmap = ADCBEEditActivity.getBitmapFromAsset(this, "sample_photo.png");
        // Fits the background to a 768-pixel width before it is stretched again, in auto, to the
        // photo's exact size.
        assetsimage = resize(assetsimage, 768, 768);



        image.setImageBitmap(selectedbitmap);
        PeopleSegmentMediumOnDeviceModel peopleSegmentMediumOnDeviceModel = new PeopleSegmentMediumOnDeviceModel();
        FritzVisionSegmentPredictorOptions segmentPredictorOptions = new FritzVisionSegmentPredictorOptions.Builder()
                .targetConfidenceThreshold(.4f)
                .build();
        // Pixels below 0.4 confidence are left out of the mask; this one predictor is reused for
        // every image.
        predictor = FritzVision.ImageSegmentation.getPredictor(peopleSegmentMediumOnDeviceModel, segmentPredictorOptions);
        visionImage = FritzVisionImage.fromBitmap(selectedbitmap);
        // Predicting here means auto always has a mask, even before the user picks a photo.
        segmentResult = predictor.predict(visionImage);

        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The mask comes out at the model's resolution, so it is stretched to the photo's
                 // exact size to line up pixel for pixel at (0,0); filter=false keeps the edges
                 // hard.
                 outputbitmap = segmentResult.createMaskOverlayBitmap(255);
                outputbitmap=Bitmap.createScaledBitmap(outputbitmap,selectedbitmap.getWidth(),selectedbitmap.getHeight(),false);
                // Stretching ignores aspect ratio, so a 768x768 asset shown with a 1000x500 photo
                // becomes 1000x500 and looks squashed.
                assetsimage=Bitmap.createScaledBitmap(assetsimage,selectedbitmap.getWidth(),selectedbitmap.getHeight(),false);
                Log.e("Mainactivity:","Orignal size W:"+selectedbitmap.getWidth()+" H:"+selectedbitmap.getHeight());
                Log.e("Mainactivity:","Orignal size W:"+outputbitmap.getWidth()+" H:"+outputbitmap.getHeight());
                Bitmap combined = Bitmap.createBitmap(outputbitmap.getWidth(),outputbitmap.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas=new Canvas(combined);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps only the parts of the selected image covered by the mask
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                // The photo is drawn first as the destination; drawing the mask second with DST_IN
                // multiplies its alpha in. A mask pixel with alpha 0 leaves a transparent pixel,
                // and one with alpha 255 keeps the photo pixel.
                canvas.drawBitmap(selectedbitmap, 0, 0, null);
                canvas.drawBitmap(outputbitmap, 0, 0, paint);
                paint.setXfermode(null);

                output.setImageBitmap(combined);
                // The cutout above was already drawn from the unblurred photo; only the image view
                // and later taps see this blurred copy.
                selectedbitmap = ADCBEBlurBuilder.blur(getApplicationContext(), selectedbitmap.copy(Bitmap.Config.ARGB_8888,false)).copy(Bitmap.Config.ARGB_8888,false);
                image.setImageBitmap(selectedbitmap);
                assets.setImageBitmap(assetsimage);




            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                // The request code PICK_IMAGE is what routes the returned image to the matching
                // branch of onActivityResult.
                startActivityForResult(photoPickerIntent, PICK_IMAGE);
                Log.d("alfafa","RESULT_FROM_GALLERY");

            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no app able to take pictures, the tap does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    Cameraimagepath = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    if (Cameraimagepath != null) {
                        // The authority must match the FileProvider declared for this package.
                        // EXTRA_OUTPUT makes the camera write the full-size picture to
                        // Cameraimagepath, not return a thumbnail.
                        Uri photoURI = FileProvider.getUriForFile(ADCBEMainActivity.this, getApplicationContext().getPackageName() + ".Provider", Cameraimagepath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
                    }
                }
            }
        });
    }
    private Bitmap resize(Bitmap assetsimage, int width, int height) {
        Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One ratio from the widths scales both axes. A 1536x1024 source gives 0.5 and is drawn as
        // 768x512, so the bottom 256 rows of a 768x768 target stay transparent.
        float ratio = (float) width / assetsimage.getWidth();
        Canvas canvas = new Canvas(resizedBitmap);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.preScale(ratio, ratio);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(assetsimage, scaleMatrix, paint);
        return resizedBitmap;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled or failed picker or camera leaves the current photo and mask untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE) {
                Uri data = imageReturnedIntent.getData();
                Log.e("ADCBEMainActivity", "inside result path:" + new File(data.getPath()).getAbsolutePath());

                // realPath is only logged; the bitmap itself is read from the content URI.
                String realPath;
                // SDK < API11
                if (Build.VERSION.SDK_INT < 11)
                    realPath = ADCBERealPathUtils.getRealPathFromURI_BelowAPI11(this, data);

                    // SDK >= 11 && SDK < 19
                else if (Build.VERSION.SDK_INT < 19)
                    realPath = ADCBERealPathUtils.getRealPathFromURI_API11to18(this, data);
                    // SDK >= 19 (Android 4.4)
                else
                    realPath = ADCBERealPathUtils.getRealPathFromURI_API19(this, data);
                Log.d("ADCBEMainActivity", "File Path: " + realPath);
                Log.e("ADCBEMainActivity", "inside result path:" + new File(realPath).getAbsolutePath());
                try {

                    selectedbitmap =
                            MediaStore.Images.Media.getBitmap(this.getContentResolver(), data);

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("ADCBEMainActivity", "exception message:" + e.getMessage());
                }

                image.setImageBitmap(selectedbitmap);
                visionImage=FritzVisionImage.fromBitmap(selectedbitmap);
                segmentResult=predictor.predict(visionImage);

            }
            if (requestCode == REQUEST_CAMERA_IMAGE){

                // Reads back the fixed file the camera was told to write to in the camera click
                // handler.
                selectedbitmap = getBitmap(Cameraimagepath.getAbsolutePath());
                image.setImageBitmap(selectedbitmap);
                visionImage=FritzVisionImage.fromBitmap(selectedbitmap);
                segmentResult=predictor.predict(visionImage);
            }


            // Forwards a "Path" extra to the edit screen under the key "SelectedUri"; a result
            // without that extra starts nothing.
            if (requestCode == REQUEST_FROM_GALLERY) {
                Intent intent;
                String path = imageReturnedIntent.getStringExtra("Path");

                if (path != null) {

                    intent = new Intent(this, ADCBEEditActivity.class);
                    intent.putExtra("SelectedUri", path);
                    startActivity(intent);
                    ADCBEUtils.log(TAG, "actual path:" + path);
                }
            }
        }
        else
            Log.e("MainActivty", "inside of result cancel");
    }

    /**
     * Decodes the file into ARGB_8888. A missing or unreadable file prints the stack trace and
     * returns null, and so does any other exception.
     */
    public Bitmap getBitmap(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
