/*
 * Static view-animation helpers: a slide-in with a bounce for a logo, a fade-out, and a single
 * rotation that starts after layout. animStartShow and animEndHide add listeners that make a view
 * VISIBLE when its animator starts or GONE when it ends. The other helpers use these so that
 * visibility follows the animation, even across a start delay.
 */
package com.solviza.oiltransaction.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.solviza.oiltransaction.widget.MyRotateAnimation;

public class AnimUtils {

    /**
     * 进入页面，logo的动画
     */
    public static void startPageAnim(View logo, long duration, long startDelay) {
        // The logo starts 900 px below its place and rises to 50 px above it, then settles back to
        // 0; playSequentially runs the two steps one after the other after startDelay.
        ObjectAnimator translate1 = ObjectAnimator.ofFloat(logo, "translationY", 900, -50);
        ObjectAnimator translate2 = ObjectAnimator.ofFloat(logo, "translationY", -50, 0);
        // Makes the logo visible only when the first step starts, so it stays in its current state
        // during startDelay.
        animStartShow(logo, translate1);
        translate1.setDuration(duration * 3 / 4);
        translate2.setDuration(duration * 1 / 4);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1800);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playSequentially(translate1, translate2);
        animatorSet.start();
    }


    public static void alphaAnim(View target, long duration, long startDelay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        alpha.setDuration(duration);
        // After fading from 1 to 0 the view is set GONE, so it no longer takes space in the
        // layout.
        animEndHide(target, alpha);
        alpha.setStartDelay(startDelay);
        alpha.start();
    }

    public static void animStartShow(final View view, ObjectAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public static void animEndHide(final View view, ObjectAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Waits for a layout pass so that getWidth and getHeight are real sizes. The listener removes
     * itself, so each call starts the rotation only once.
     */
    public static void rotateAnim(final View view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rotate(view.getWidth(), view.getHeight(), view);
            }
        });
    }

    private static void rotate(float viewWidth, float viewHeight, View view) {
        // Spins one full turn (0 to 360 degrees) around the view's centre in 600 ms; fillAfter
        // keeps the final state, and a repeat count of 0 means it plays once.
        MyRotateAnimation animation = new MyRotateAnimation(0, 360, viewWidth / 2, viewHeight / 2, 310, false);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatCount(0);
        view.startAnimation(animation);
    }
}
