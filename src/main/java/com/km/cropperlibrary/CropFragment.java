package com.km.cropperlibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dexati.face.algorithm.Feature;
import com.km.cropperlibrary.cropper.CropImage;
import com.km.cropperlibrary.cropper.CropImageView;

import java.io.IOException;

/**
 * Fragment that displays CropImageView.
 */
public final class CropFragment extends Fragment implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnGetCroppedImageCompleteListener {


    /**
     * Last cropped image, scaled to the required width and height.
     */
    public static Bitmap scaledBitmap;

    /**
     * The crop image view library widget used in the demo.
     */
    private CropImageView cropImageView;

    /**
     * URI of the image to crop.
     */
    private Uri sourceUri;

    /**
     * The crop preset selected in the demo options.
     */
    private CropPreset preset;

    /**
     * Listener to get the callback of crop
     */
    CropListener listener;

    /**
     * Runs face detection off the main thread on the loaded bitmap, then sets or clears the face
     * rect on the crop view from the UI thread.
     */
    private void detectFace(Bitmap bitmap) {
        // Detect Faces
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progressDialog;

            private PointF[][] faces;
            PointF[] firstFaceLandmarks;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(getActivity());
                // Not cancelable, so the user cannot interact with the cropper until detection
                // finishes and onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getString(StringResources.please_wait));
                progressDialog.setMessage(getString(StringResources.detecting_face));
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Only the first face is used; firstFaceLandmarks stays null when no face is
                // returned.
                faces = Feature.detectFaces(getActivity(), bitmap, "");
                //here [0] for first face
                if (faces.length > 0)
                    firstFaceLandmarks = faces[0];
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The face rect is applied only when first-face landmarks were captured; otherwise
                // it is cleared with null.
                if (faces.length >= 0 && firstFaceLandmarks != null) {
                    RectF faceRect = computeFaceRect(firstFaceLandmarks);
                    cropImageView.setFaceRect(faceRect);
                } else {
                    cropImageView.setFaceRect(null);
                }
            }
        }.execute();
    }

    /**
     * Precondition: landmarks holds at least 20 points (indices 0 to 19), or this throws
     * ArrayIndexOutOfBoundsException. Only those 20 points shape the rect. Example: points
     * spanning x 10 to 50 and y 20 to 80 give left 10, top 20, right 50, bottom 80.
     */
    private RectF computeFaceRect(PointF[] landmarks) {
        Path path = new Path();
        path.moveTo(landmarks[0].x, landmarks[0].y);
        for (int i = 1; i <= 19; i++) {
            path.lineTo(landmarks[i].x, landmarks[i].y);
        }
        path.close();
        RectF bounds = new RectF();
        // The exact flag measures the polygon's points rather than a faster, looser estimate.
        // Closing the path does not change the bounds.
        path.computeBounds(bounds, true);
        return bounds;
    }

    /**
     * Handle result of crop image made by the user.<br>
     * On crop success scale the cropped image and notify the listener.
     */
    private void handleCropResult(Uri saveUri, Bitmap bitmap, Exception error) {
        // A crop screen's result carries the cropped image's Uri, not the bitmap.
        if (error == null && bitmap == null && saveUri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), saveUri);
            } catch (IOException e) {
                error = e;
            }
        }
        if (error == null && bitmap != null) {
            cropImageView.getCropShape();
            // The static field is shared by every instance and keeps only the latest result,
            // overwritten on each crop.
            scaledBitmap = bitmap;

            //Resizing final image to required width and height
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, cropImageView.getRequiredWidth(),
                    cropImageView.getRequiredHeight(), true);

            //Notify the listener
            if (listener != null) {
                // Called after scaledBitmap is assigned, so the listener can read
                // CropFragment.scaledBitmap.
                listener.onCropRequested();
            }

        } else {
            Toast.makeText(getActivity(), StringResources.crop_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Create a new instance of CropFragment, providing the preset type as an argument.
     */
    public static CropFragment newInstance(CropPreset preset) {
        CropFragment f = new CropFragment();
        Bundle args = new Bundle();
        // The key and enum name must match what onAttach reads back with valueOf. Renaming a
        // CropPreset constant breaks fragments restored with the old name.
        args.putString("DEMO_PRESET", preset.name());
        f.setArguments(args);
        return f;
    }

    /**
     * Start the crop operation
     */
    public void cropImage() {
        // Asynchronous; the result arrives in onGetCroppedImageComplete.
        cropImageView.getCroppedImageAsync();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initialize crop image library widget
        cropImageView = (CropImageView) view.findViewById(IdResources.cropImageView);
        // Listeners are registered before the async load starts, so its completion callback cannot
        // be missed. setSourceUri must be called before the view is created.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnGetCroppedImageCompleteListener(this);

        // set the crop image view bitmap to the source URI
        cropImageView.setImageUriAsync(sourceUri);
        // The host activity must be a CropperLibMainActivity, or the cast in pushOptions throws
        // ClassCastException.
        pushOptions();
    }


    /**
     * Apply the settings found in CropConfig
     */
    public void applyOptions(CropConfig config) {
        // Requires the view to exist (after onViewCreated). The required size set here is what
        // handleCropResult scales to.
        cropImageView.setScaleType(config.scaleType);
        cropImageView.setCropShape(config.cropShape);
        cropImageView.setGuidelines(config.touchMode);
        cropImageView.setAspectRatio(config.sizePx.first, config.sizePx.second);
        cropImageView.setDimensionLabels(config.sizeLabels.first, config.sizeLabels.second);
        cropImageView.setFixedAspectRatio(config.fixAspectRatio);
        cropImageView.setShowCropOverlay(config.showCropOverlay);
        cropImageView.setShowProgressBar(config.showProgressBar);
        cropImageView.setAutoZoomEnabled(config.autoZoomEnabled);
        cropImageView.setMaxZoom(config.maxZoom);
        //Final Image Required Height and Width
        cropImageView.setRequiredHeight(config.heightPx);
        cropImageView.setRequiredWidth(config.widthPx);

    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    /**
     * Extract settings from the cropper view, and push them back up to the parent Activity.  This is called after the
     * crop view has been initialized.
     */
    public void pushOptions() {
        CropConfig config = new CropConfig();
        config.scaleType = cropImageView.getScaleType();
        config.cropShape = cropImageView.getCropShape();
        config.touchMode = cropImageView.getGuidelines();
        config.sizePx = cropImageView.getAspectRatio();
        config.fixAspectRatio = cropImageView.isFixAspectRatio();
        config.showCropOverlay = cropImageView.isShowCropOverlay();
        config.showProgressBar = cropImageView.isShowProgressBar();
        config.autoZoomEnabled = cropImageView.isAutoZoomEnabled();
        config.maxZoom = cropImageView.getMaxZoom();
        ((CropperLibMainActivity) getActivity()).applyCropConfig(config);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error, Bitmap bitmap) {
        if (error != null) {
            Toast.makeText(getActivity(), StringResources.crop_error, Toast.LENGTH_LONG).show();
        } else {
            detectFace(bitmap);
        }
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        handleCropResult(null, bitmap, error);
    }

    /**
     * Handle crop image user selection
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            handleCropResult(result.getUri(), null, result.getError());
        }
    }

    /**
     * Get the parameters for this session
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Parsed here so it is ready before onCreateView switches on it. Arguments must come from
        // newInstance.
        preset = CropPreset.valueOf(getArguments().getString("DEMO_PRESET"));
        ((CropperLibMainActivity) activity).attachFragment(this);
    }

    /**
     * Depending on the selected preset, inflate the corresponding fragment with the appropriately configured
     * CropImageView widget.
     *
     * @return a new crop preset fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        switch (preset) {
            case RECT:
            case CUSTOM:
                // RECT and CUSTOM share one layout. Every layout here must contain
                // IdResources.cropImageView, which onViewCreated casts to CropImageView.
                v = inflater.inflate(LayoutResources.fragment_main_rect, container, false);
                break;
            case CIRCULAR:
                v = inflater.inflate(LayoutResources.fragment_main_oval, container, false);
                break;
            case CUSTOMIZED_OVERLAY:
                v = inflater.inflate(LayoutResources.fragment_main_customized, container, false);
                break;
            case MIN_MAX_OVERRIDE:
                v = inflater.inflate(LayoutResources.fragment_main_min_max, container, false);
                break;
            case SCALE_CENTER_INSIDE:
                v = inflater.inflate(LayoutResources.fragment_main_scale_center, container, false);
                break;
            default:
                throw new IllegalStateException("Unknown preset: " + preset);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listeners stops image loads or crops that finish after the view is
        // destroyed from calling back into this fragment.
        if (cropImageView != null) {
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnGetCroppedImageCompleteListener(null);
        }
    }
}
