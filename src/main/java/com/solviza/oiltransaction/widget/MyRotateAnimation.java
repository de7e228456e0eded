/*
 * Builds a per-frame 3D turn: a graphics Camera produces a matrix from a rotation and a depth, and
 * that matrix is then shifted so the turn happens about a chosen centre.
 */
package com.solviza.oiltransaction.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D about the vertical axis through (centerX, centerY), from fromDegrees to
 * toDegrees, while moving it along the depth axis: the view comes forward from depthZ to its
 * place, or with reverse moves from its place back to depthZ.
 */
public class MyRotateAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    /**
     * One Camera serves the whole animation and is reused every frame. save and restore stop its
     * state from carrying over between frames.
     */
    private final Camera camera = new Camera();

    /**
     * @param depthZ  the farthest distance from the screen, in px
     * @param reverse false to end at the screen (come forward), true to start there (move away)
     */
    public MyRotateAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is linear in the interpolated time. For example, from 0 to 180 at time 0.5
        // gives 90.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // With depthZ 300, reverse false gives z = 300 at the start and 0 at the end, while
        // reverse true runs from 0 to 300.
        float z = reverse ? depthZ * interpolatedTime : depthZ * (1f - interpolatedTime);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, z);
        camera.rotateY(degrees);
        // This copies the camera's projection into the Transformation's matrix, which the view is
        // then drawn with.
        camera.getMatrix(matrix);
        camera.restore();
        // The camera turns about the origin; move the centre there and back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
