/*
 * Builds the pages of a ViewPager from an array of image resource ids, making one ImageView per
 * page on demand and removing it again when the pager lets the page go.
 */
package com.calvenix.yanxun.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * First-run guide pages: one full-size image per page, in the given order.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final Context context;
    private final int[] imageRes;

    public GuidePagerAdapter(Context context, int[] imageRes) {
        this.context = context;
        this.imageRes = imageRes;
    }

    @Override
    public int getCount() {
        // A null array yields zero pages, so instantiateItem is never asked for a position.
        return imageRes == null ? 0 : imageRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so a page matches
        // its view by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position runs from 0 to getCount() - 1, so it always indexes into imageRes.
        imageView.setImageResource(imageRes[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added to the same container.
        container.removeView((View) object);
    }
}
