/*
 * Shows a country's passport photo requirements. onCreate looks up the spec for the "CountryName"
 * extra, decodes a guide photo and finds the text views. Once the custom view is laid out,
 * updateDescription sizes an overlay over the guide photo and fills in the requirement texts. The
 * overlay's aspect ratio comes from the spec's millimetre size converted to pixels using the
 * display's dpi. Ads may be shown on entry and on back.
 */
package com.km.passportphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.sdk.core.AdManager;

import com.km.passportphoto.database.CountryStore;
import com.km.passportphoto.model.CountryDimension;
import com.km.passportphoto.passportphotodescription.CustomView;
import com.km.passportphoto.passportphotodescription.DescriptionPhotoOverlayView;
import com.km.passportphoto.passportphotodescription.MatrixUtils;

public class PassportPhotoDescriptionActivity extends AppCompatActivity {

    /**
     * Four x,y pairs for the guide bitmap's corners, in the order top-left, top-right,
     * bottom-right, bottom-left, after mapping through matrix; MatrixUtils measures their mapped
     * width and height.
     */
    private final float[] corners = new float[8];
    private final Matrix matrix = new Matrix();
    private CountryDimension spec;
    private String countryName;
    Bitmap guideBitmap;
    private TextView formatText;
    private TextView backgroundText;
    private TextView expressionText;
    private TextView headPositionText;
    private TextView qualityText;
    private TextView lightingText;
    DescriptionPhotoOverlayView overlayView;
    CustomView customView;

    private int widthValue;
    private int heightValue;
    private String unit;

    /**
     * Reads customView.cropRect, so it needs customView to be laid out; onCreate therefore calls
     * it from a one-shot layout listener. Returns without touching the views when no spec or no
     * country name was found.
     */
    private void updateDescription() {
        if (spec == null || spec.getCountryName() == null)
            return;

        int width = spec.getWidth();
        int height = spec.getHeight();
        String mUnit = spec.getUnitType();
        String dimensionOfHeadToChin = spec.getDimensionsOfHeadToChin();
        // Width and height are treated as millimetres. For any unit other than mm, the labels show
        // whole inches, rounded from mm times 0.0394, e.g. 35 mm gives 1.379, shown as 1, and 51
        // mm gives 2.0094, shown as 2.
        if (mUnit.equalsIgnoreCase("mm")) {
            unit = "mm";
            widthValue = width;
            heightValue = height;
        } else {
            unit = "inches";
            widthValue = (int) Math.round(width * .0394);
            heightValue = (int) Math.round(height * .0394);
        }
        Log.e("DevTag", "Data" + width + "  " + height);
        float cropScaleX = 1;
        float cropScaleY = 1;
        float scaleX;
        float scaleY;

        // Ratio of the bitmap's size to its mapped size, e.g. 1 when the mapped corners span
        // exactly the bitmap.
        scaleX = guideBitmap.getWidth() * cropScaleX/ MatrixUtils.getMappedWidth(corners);
        scaleY = guideBitmap.getHeight() * cropScaleY/ MatrixUtils.getMappedHeight(corners);
        overlayView.setScale(customView.cropRect.width(), customView.cropRect.height(), scaleX, scaleY);
        RectF rect = new RectF(customView.cropRect);
        overlayView.setCropWindowRect(rect);
        //Set the overlay aspect ratio from the size in millimetres.
        //To display the exact inch or mm in the screen, we set the dpi
        DisplayMetrics dm = getResources().getDisplayMetrics();

        float defaultDPI = dm.xdpi;
        // Converts millimetres to pixels as mm × dpi × 0.03937008 inches per mm, truncated; e.g.
        // 35 mm at an xdpi of 420 gives 578 px.
        int finalWidth = (int) (width*defaultDPI*0.03937008f);
        float defaultDPIForHeight = dm.ydpi;
        int finalHeight = (int) (height*defaultDPIForHeight*0.03937008f);

        overlayView.setAspectRatioX(finalWidth);
        overlayView.setAspectRatioY(finalHeight);
        overlayView.setDimensionLabels(Integer.toString(widthValue)+ " "+unit, Integer.toString(heightValue)+ " "+unit);
        overlayView.setDimensionOfHeadToChin(dimensionOfHeadToChin);
        overlayView.invalidate();
        formatText.setText(Html.fromHtml("<font color=\"#0d47a1\"><b>Format Dimensions : </b></font> </t>"+spec.getNumberOfPhotos()+" photographs must be submitted,  Photo size should be "+spec.getFormatSizeDimensions() + " in Width and Height."));
        lightingText.setText(Html.fromHtml("<font color=\"#0d47a1\"><b>Back of photo : </b></font> </t>On Back side of photo must have signature with pencil."));
        qualityText.setText(Html.fromHtml("<font color=\"#0d47a1\"><b>Photo Quality : </b></font> </t>The photo should be printed on high-quality paper."));
        expressionText.setText(Html.fromHtml("<font color=\"#0d47a1\"><b>Expression : </b></font> </t>Expression should be natural not laughing and both eyes are open, do not show your teeth."));
        backgroundText.setText(Html.fromHtml("<font color=\"#0d47a1\"><b>Background : </b></font> </t>Applicant person only display in the photo and background should be white."));
        headPositionText.setText(Html.fromHtml("<font color=\"#0d47a1\"><b>Head Position : </b></font> </t>Your face can not be tilted. Your face and eyes must be look forward to camera so we can see your proper face."));
    }

    /**
     * Shows an interstitial when one is ready, then finishes as usual in either case.
     */
    @Override
    public void onBackPressed() {
        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_passport_photo_description);
        //Intent receiving
        Intent intent = getIntent();
        // spec has no country name when no stored country matches this extra.
        countryName = intent.getStringExtra("CountryName");
        spec = CountryStore.getInstance(this).getCountryDetails(countryName);
        guideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.passport_guide_photo);
        formatText = (TextView) findViewById(R.id.txtViewFormatSizeDimension);
        backgroundText = (TextView) findViewById(R.id.txtViewBackground);
        expressionText = (TextView) findViewById(R.id.txtViewExpression);
        headPositionText = (TextView) findViewById(R.id.txtViewHeadPosition);
        qualityText = (TextView) findViewById(R.id.txtViewPhotoQuality);
        lightingText = (TextView) findViewById(R.id.txtViewLighting);

        corners[0] = 0;
        corners[1] = 0;
        corners[2] = guideBitmap.getWidth();
        corners[3] = 0;
        corners[4] = guideBitmap.getWidth();
        corners[5] = guideBitmap.getHeight();
        corners[6] = 0;
        corners[7] = guideBitmap.getHeight();

        // Maps the corners in place, so corners already holds mapped coordinates when
        // updateDescription reads them.
        matrix.mapPoints(corners);
        overlayView = (DescriptionPhotoOverlayView) findViewById(R.id.overlayView);

        customView = (CustomView) findViewById(R.id.customView);
        customView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the listener runs only once, on the first layout pass.
                customView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if(guideBitmap != null) {
                    customView.setBitmap(guideBitmap);
                    customView.invalidate();
                    updateDescription();
                }
            }
        });

        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
    }

    public enum ScaleType {
        FIT_CENTER,
        CENTER,
        CENTER_CROP,
        CENTER_INSIDE
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
