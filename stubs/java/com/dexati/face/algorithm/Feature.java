package com.dexati.face.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.FaceDetector;

/**
 * Stand-in for the outside face-landmark library com.dexati.face.algorithm.Feature, which can't be
 * had. It hands the work to Android's android.media.FaceDetector and builds, from each face's eye
 * midpoint and eye distance, the points the app reads: OUTLINE_POINTS points around the face,
 * followed by the key points (left eye, right eye).
 */
public class Feature {

    private static final int OUTLINE_POINTS = 20;
    private static final int MAX_FACES = 5;

    /**
     * Faces found in the bitmap, each as its outline points then its key points. The key is the
     * outside library's licence key; the stand-in needs none.
     */
    public static PointF[][] detectFaces(Context context, Bitmap bitmap, String key) {
        // FaceDetector wants an RGB_565 bitmap of even width.
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight();
        if (width == 0 || height == 0) {
            return new PointF[0][];
        }
        Bitmap rgb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(width, height, MAX_FACES).findFaces(rgb, found);
        rgb.recycle();

        PointF[][] faces = new PointF[count][];
        for (int i = 0; i < count; i++) {
            faces[i] = facePoints(found[i]);
        }
        return faces;
    }

    /** The key points of a face detectFaces returned: [0] left eye, [1] right eye. */
    public static PointF[] getKeyPoints(PointF[] face) {
        PointF[] keyPoints = new PointF[face.length - OUTLINE_POINTS];
        System.arraycopy(face, OUTLINE_POINTS, keyPoints, 0, keyPoints.length);
        return keyPoints;
    }

    /**
     * The outline is an ellipse about the eye midpoint: two eye distances wide, from one eye
     * distance above the eyes (forehead) to one and a half below (chin).
     */
    private static PointF[] facePoints(FaceDetector.Face face) {
        PointF mid = new PointF();
        face.getMidPoint(mid);
        float eyes = face.eyesDistance();
        float centerY = mid.y + eyes * 0.25f;
        float radiusX = eyes;
        float radiusY = eyes * 1.25f;
        PointF[] points = new PointF[OUTLINE_POINTS + 2];
        for (int i = 0; i < OUTLINE_POINTS; i++) {
            double angle = 2 * Math.PI * i / OUTLINE_POINTS;
            points[i] = new PointF(mid.x + (float) (radiusX * Math.sin(angle)), centerY - (float) (radiusY * Math.cos(angle)));
        }
        points[OUTLINE_POINTS] = new PointF(mid.x - eyes / 2, mid.y);
        points[OUTLINE_POINTS + 1] = new PointF(mid.x + eyes / 2, mid.y);
        return points;
    }
}
