package com.fennovia.rosters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fennovia.R;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;

/**
 * Crop screen for the shared image in Constants.INSTANCE.IMAGE. The crop is the largest centred
 * rectangle of the requested aspect ratio ("aspectX" : "aspectY"); it is shown with a save and a
 * cancel control. Save puts the cropped bitmap in Constants.INSTANCE.IMAGE_CROPED and returns
 * RESULT_OK with the int[] extra "crop-info", in pixels of the shared image:
 * {width, height, top, distance of the right edge from the image's right side,
 * distance of the bottom edge from the image's bottom, left}.
 */
public class CropImage extends Activity {
    private static final String TAG = "CropImage";

    private int[] cropInfo;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        Intent intent = getIntent();
        // An empty "image-path" means the image is already in Constants.
        String imagePath = intent.getStringExtra("image-path");
        if (Constants.INSTANCE.IMAGE == null && imagePath != null && imagePath.length() > 0) {
            Constants.INSTANCE.IMAGE = BitmapFactory.decodeFile(imagePath);
        }
        Bitmap image = Constants.INSTANCE.IMAGE;
        if (image == null) {
            LogUtils.LOGE(TAG, "No image to crop");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int width;
        int height;
        // For example a 1200x1600 image at 13:8 gives 1200x738, starting 431 pixels from the top.
        if ((long) imageWidth * aspectY > (long) imageHeight * aspectX) {
            height = imageHeight;
            width = (int) Math.max(1, (long) imageHeight * aspectX / aspectY);
        } else {
            width = imageWidth;
            height = (int) Math.max(1, (long) imageWidth * aspectY / aspectX);
        }
        int left = (imageWidth - width) / 2;
        int top = (imageHeight - height) / 2;
        cropInfo = new int[]{width, height, top, imageWidth - (left + width), imageHeight - (top + height), left};
        cropped = Bitmap.createBitmap(image, left, top, width, height);

        ((ImageView) findViewById(R.id.imageViewCrop)).setImageBitmap(cropped);

        findViewById(R.id.buttonCropSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.INSTANCE.IMAGE_CROPED = cropped;
                Intent result = new Intent();
                result.putExtra("crop-info", cropInfo);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        findViewById(R.id.buttonCropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
