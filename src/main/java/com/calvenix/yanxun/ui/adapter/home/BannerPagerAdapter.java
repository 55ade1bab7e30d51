/*
 * Feeds a ViewPager with banner images. The page count is fixed at construction, while setBanners
 * supplies the list; each page index wraps into that list with a modulo, so a count larger than
 * the list repeats banners. instantiateItem adds a single SimpleDraweeView to the pager and
 * returns that view as the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes the same view. Replacing the banners calls notifyDataSetChanged, which arms
 * a countdown so that getItemPosition makes the pager rebuild its existing pages with the new
 * images.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.BannersInfo;
import com.calvenix.yanxun.ui.activity.home.BannersActivity;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.List;

/**
 * 轮播图的适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    private int count = 0;
    private List<BannersInfo> banners;
    /**
     * Number of upcoming getItemPosition calls that must still answer POSITION_NONE; it is reset
     * to the page count on every data change.
     */
    private int pendingRefresh = 0;


    public BannerPagerAdapter(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View item = LayoutInflater.from(container.getContext()).inflate(R.layout.viewpager_item, container, false);
        SimpleDraweeView view = (SimpleDraweeView) item.findViewById(R.id.viewpager_tiem);
        // The drawee is detached from the inflated layout so that it alone can be added to the
        // pager, because a view that still has a parent cannot be added to another one.
        ViewGroup vGroup = (ViewGroup) view.getParent();
        if (vGroup != null) {
            vGroup.removeView(view);
        }
        // The index wraps, so with 5 banners page 7 shows banner 2; the banners must be set and
        // non-empty before the pager asks for pages.
        view.setImageURI(banners.get(position % banners.size()).getPhoto() + "?imageView2/2/w/750/h/440/q/100");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner's page opens only when the network is up; otherwise a toast is shown
                // and nothing is started.
                if (NetworkUtils.isNetworkAvailable(RmyhApplication.getInstance())) {
                    Intent intent = new Intent(container.getContext(), BannersActivity.class);
                    intent.putExtra("title", banners.get(position % banners.size()).getTitle());
                    intent.putExtra("url", banners.get(position % banners.size()).getUrl());
                    container.getContext().startActivity(intent);
                } else {
                    ToastUtils.showToast("网络不可用，请检查网络！");
                }
            }
        });
        container.addView(view);  //view is simpleDrawView
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);  //remove simpleDrawView
    }


    public void setBanners(List<BannersInfo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }

    //数据刷新后让已有的页面重新创建
    @Override
    public int getItemPosition(Object object) {
        // With a count of 3, the first three calls return POSITION_NONE, so the pager drops those
        // pages and instantiates them again; later calls fall back to the default answer.
        if (pendingRefresh > 0) {
            pendingRefresh--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
