/*
 * Carries one object's centre, scale and angle between the touch handler and the object, plus
 * three flags that say which changes apply. The handler fills it with set. The receiver reads the
 * flags to choose: uniform scale uses scale, separate scale uses scaleX and scaleY, and the angle
 * counts only when rotate is on.
 */
package com.km.passportphoto.views;

/**
 * Position, scale and angle (radians) of one object on the canvas, with flags that tell which of
 * uniform scale, separate x/y scale and rotation a gesture may change.
 */
public class ObjectTransform {
    private float centerX, centerY;
    private boolean uniformScale;
    private float scale;
    private boolean separateScale;
    private float scaleX, scaleY;
    private boolean rotate;
    private float angle;

    public void set(float centerX, float centerY, boolean uniformScale, float scale, boolean separateScale,
                    float scaleX, float scaleY, boolean rotate, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.uniformScale = uniformScale;
        // A zero scale is stored as 1, so a zero never reaches a drawing matrix, where it would
        // hide the object and make its inverse fail. For example, set(..., 0, ...) leaves
        // getScale() at 1. scaleX and scaleY below follow the same rule.
        this.scale = scale == 0 ? 1 : scale;
        this.separateScale = separateScale;
        this.scaleX = scaleX == 0 ? 1 : scaleX;
        this.scaleY = scaleY == 0 ? 1 : scaleY;
        this.rotate = rotate;
        this.angle = angle;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public boolean isUniformScale() {
        return uniformScale;
    }

    public float getScale() {
        return scale;
    }

    public boolean isSeparateScale() {
        return separateScale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean isRotate() {
        return rotate;
    }

    public float getAngle() {
        return angle;
    }
}
