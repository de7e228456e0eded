/*
 * Turns a list of image sources into ViewPager pages and turns them automatically with a Runnable
 * that reposts itself on the view's queue. Callers set the loader, images, delay and click
 * listener, then call start. start builds one ImageView per image, installs a fresh adapter, and
 * cancels and reschedules the paging task. The task advances one page, wraps to zero at the end
 * and posts itself again, so paging continues until the next start cancels it.
 */
package com.solviza.oiltransaction.widget.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solviza.oiltransaction.widget.banner.listener.OnBannerListener;
import com.solviza.oiltransaction.widget.banner.loader.BannerImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image pager that turns to the next image every delay time once started, and from the last
 * image back to the first. Each image gets its view from the loader.
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private BannerImgLoader imageLoader;
    private OnBannerListener onBannerListener;
    private List<?> images;
    /**
     * This is in milliseconds. If it is never set it stays 0, and the task reposts with no pause.
     */
    private int delayTime;

    private final Runnable pageTask = new Runnable() {
        @Override
        public void run() {
            // For example, with 3 pages the index goes from 2 to (2 + 1) % 3 = 0, back to the
            // first page.
            int next = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
            // The jump back to the first image does not slide across all the others.
            viewPager.setCurrentItem(next, next != 0);
            // Reposting from inside run keeps the cycle going. removeCallbacks in start is the
            // only place shown that stops it.
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(BannerImgLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Takes effect at the next start.
     */
    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerListener(OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    /**
     * Rebuilds the pages from the current images, shows the first one and starts paging when
     * there is more than one.
     */
    public void start() {
        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // The index is captured per page so each click reports its own 0-based position,
            // matching the images list.
            final int position = i;
            ImageView imageView = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerListener.OnBannerClick(position);
                }
            });
            imageViews.add(imageView);
        }
        viewPager.setAdapter(new BannerAdapter(imageViews));
        // This cancels a task left from an earlier start before a new one is posted, so repeated
        // starts never run two cycles at once.
        removeCallbacks(pageTask);
        // With one page there is nothing to turn to. With zero pages the task's getCount would be
        // 0 and the % would divide by zero, so the task is not posted in either case.
        if (imageViews.size() > 1) {
            postDelayed(pageTask, delayTime);
        }
    }

    private static class BannerAdapter extends PagerAdapter {
        private final List<ImageView> imageViews;

        BannerAdapter(List<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object is the ImageView itself, as returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            // A view is added only while its page is instantiated, and destroyItem removes it, so
            // no view is in the container twice.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
