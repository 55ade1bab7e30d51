/*
 * Feeds the home screen's list: row 0 is a header built from HomeTwoInfo and every later row shows
 * one MessageBean, taken at position minus one. The header holder hands its banner pager, dot
 * strip and guide layer to adapter fields, where a Handler loop and a page listener drive the
 * endless banner and its dots. Two nested adapters, kept by this adapter rather than by the
 * holder, list the header's classes and area categories. setHomeInfo must run before the header
 * can appear, since getItemCount counts it only once homeInfo is set.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.HomeCategoryInfo;
import com.calvenix.yanxun.model.bean.HomeTwoInfo;
import com.calvenix.yanxun.model.bean.MessageBean;
import com.calvenix.yanxun.ui.activity.home.InformationActivity;
import com.calvenix.yanxun.ui.activity.kinds.KindsActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.ui.fragment.HomeFragment;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomePhoneAdapter extends RecyclerView.Adapter {

    /**
     * Host fragment; its context loads row images, and its loadCategories is called from the
     * header's change-class row.
     */
    private HomeFragment fragment;

    public HomePhoneAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Set by the header holder's constructor and used by the auto-scroll handler and page
     * listener, so they are null until a header row has been created.
     */
    ViewPager bannerPager;
    LinearLayout pointsLayout;
    public LinearLayout guideLayout;

    /**
     * Replaces the area list and pushes it straight into the nested area adapter, so that list
     * refreshes without rebinding the header.
     */
    public void setCategories(List<HomeCategoryInfo> categories) {
        this.categories = categories;
        areaAdapter.setItems(categories);
    }

    private List<HomeCategoryInfo> categories;

    /**
     * Takes the area list from the new info but hands it to the area adapter only when the header
     * binds; setMessages then redraws every row.
     */
    public void setHomeInfo(HomeTwoInfo homeInfo) {
        this.homeInfo = homeInfo;
        this.categories = homeInfo.getArea();
        setMessages(homeInfo.getMessage());
    }

    HomeTwoInfo homeInfo;

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored. With no current messages the appended list becomes the list
     * itself and all rows refresh; otherwise it is added in place to the list last passed to
     * setMessages.
     */
    public void appendMessages(List<MessageBean> appends) {
        if (appends == null || appends.isEmpty()) {
            return;
        }
        if (messages == null || messages.isEmpty()) {
            setMessages(appends);
        } else {
            messages.addAll(appends);
            // The new rows follow the header row and the old messages, e.g. 5 rows from 11 after
            // appending five messages to ten.
            notifyItemRangeInserted(messages.size() - appends.size() + 1, appends.size());// 进刷新增加的
        }
    }

    private List<MessageBean> messages;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Page count of the banner adapter, recomputed on each header bind.
     */
    private int virtualCount = 0;

    /**
     * Each message moves the banner one page forward and posts the next message 3000 ms later, so
     * one message keeps the loop running until its callbacks are removed.
     */
    public Handler autoScrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            autoScrollHandler.sendMessageDelayed(Message.obtain(), 3000);
        }

    };

    /**
     * Index of the lit dot, from 0 to banner count minus 1; the page listener darkens this dot
     * before lighting the next.
     */
    int currentDot = 0;

    /**
     * Held by the adapter so setCategories can reach the area list and each new header holder
     * attaches the same instances.
     */
    private HomeRvItem1Adapter classesAdapter = new HomeRvItem1Adapter();
    private HomeRvItem2Adapter areaAdapter = new HomeRvItem2Adapter();

    /**
     * Position 0 is always the header type; every other position is the message type 3, which
     * createHolder treats like any non-zero type.
     */
    @Override
    public int getItemViewType(int positon) {
        return positon == 0 ? 0 : 3;
    }

    public BaseViewHolder createHolder(final ViewGroup parent, int type) {
        return type == 0 ? new headHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.home_2_head, parent,
                false)) : new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homefragment_item4_tab, parent, false));
    }

    /**
     * A message row at adapter position p shows messages.get(p - 1), since the header takes
     * position 0.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof HomePhoneAdapter.headHolder) {
            ((HomePhoneAdapter.headHolder) holder).bindInfo(homeInfo);
        } else {
            ((HomePhoneAdapter.ViewHolder) holder).bindMessage(messages.get(position - 1));
        }
    }

    /**
     * One header row once homeInfo is set, plus one row per message; info with 10 messages gives
     * 11 rows.
     */
    @Override
    public int getItemCount() {
        return (this.messages == null ? 0 : this.messages.size())
                + (this.homeInfo != null ? (1) : 0);
    }

    class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            /**
             * state取值： 0 - 代表滑动结束 ,  1 - 滑动开始 ， 2 - 滑动中
             */
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Maps the virtual page to a dot by remainder: with 3 banners, page 1,500,001 lights dot 1
         * after the previous dot is darkened.
         */
        @Override
        public void onPageSelected(int position) {
            if (homeInfo != null) {
                pointsLayout.getChildAt(currentDot).setBackgroundResource(R.mipmap.pic_circle_empty);
                pointsLayout.getChildAt(position % homeInfo.getBanner().size()).setBackgroundResource(R.mipmap.pic_circle_white);
                currentDot = position % homeInfo.getBanner().size();
            }
        }

    }

    class headHolder extends BaseViewHolder implements View.OnClickListener {

        private HomeTwoInfo headInfo;
        @InjectView(R.id.banners_vp)
        ViewPager bannersVp;
        @InjectView(R.id.points)
        LinearLayout points;
        @InjectView(R.id.homefragment_tv_title1)
        TextView homefragmentTvTitle1;
        @InjectView(R.id.homefragment_tv_title2)
        TextView homefragmentTvTitle2;
        @InjectView(R.id.guide_layer)
        LinearLayout guideLayer;
        @InjectView(R.id.homefragment_rv_item1)
        RecyclerView homefragmentRvItem1;
        @InjectView(R.id.homefragment_rv_item2)
        RecyclerView homefragmentRvItem2;
        @InjectView(R.id.homefragment_tv_checkmore)
        RelativeLayout homefragment_tv_checkmore;
        @InjectView(R.id.homefragment_tv_changeClass)
        RelativeLayout homefragment_tv_changeClass;
        private final View classesDivider;
        private final View areaDivider;

        headHolder(View header) {
            super(header);
            ButterKnife.inject(this, header);
            // Publishing these views lets the adapter-level handler and page listener reach the
            // current header's views.
            bannerPager = bannersVp;
            pointsLayout = points;
            guideLayout = guideLayer;
            classesDivider = header.findViewById(R.id.view);
            areaDivider = header.findViewById(R.id.view1);

            // Both nested lists reuse the adapter's own nested adapters, so the data they hold
            // outlives this holder.
            homefragmentRvItem1.setLayoutManager(new LinearLayoutManager(RmyhApplication.getContext()));
            homefragmentRvItem1.setFocusable(false);
            homefragmentRvItem1.setAdapter(classesAdapter);

            homefragmentRvItem2.setLayoutManager(new LinearLayoutManager(RmyhApplication.getContext()));
            homefragmentRvItem2.setFocusable(false);
            homefragmentRvItem2.setAdapter(areaAdapter);


            header.setOnClickListener(this);
            homefragment_tv_checkmore.setOnClickListener(this);
            homefragment_tv_changeClass.setOnClickListener(this);
        }

        /**
         * Rebuilds the banner on each bind: new dots, a new pager adapter, dot 0 lit, and the page
         * set to the middle of the virtual range.
         */
        public void bindInfo(HomeTwoInfo homeInfo) {
            if (homeInfo != null) {
                headInfo = homeInfo;
                addDots(homeInfo.getBanner().size());
                // large virtual page count so the banner can loop in both directions
                virtualCount = 500000 * homeInfo.getBanner().size() * 2;

                bannerAdapter = new BannerPagerAdapter(virtualCount);
                bannersVp.setAdapter(bannerAdapter);
                points.getChildAt(0).setBackgroundResource(R.mipmap.pic_circle_white);
                currentDot = 0;

                bannersVp.addOnPageChangeListener(new BannerPageChangeListener());
                // The midpoint is a multiple of the banner count, so it lands on banner 0 and
                // matches the lit dot; with 3 banners there are 3,000,000 pages and the start is
                // 1,500,000. The product fits in an int for up to 2147 banners.
                bannersVp.setCurrentItem(virtualCount / 2);
                // Dropping pending messages first keeps a single scroll loop when the header binds
                // again.
                autoScrollHandler.removeCallbacksAndMessages(null);
                autoScrollHandler.sendMessageDelayed(Message.obtain(), 3000);

                bannerAdapter.setBanners(homeInfo.getBanner());

                // An empty classes list hides its title and divider; an empty area list hides the
                // guide layer, its title and its divider.
                if (homeInfo.getClasses().size() == 0) {
                    homefragmentTvTitle1.setVisibility(View.GONE);
                    classesDivider.setVisibility(View.GONE);
                } else {
                    homefragmentTvTitle1.setVisibility(View.VISIBLE);
                    classesDivider.setVisibility(View.VISIBLE);
                }


                if (homeInfo.getArea().size() == 0) {
                    guideLayer.setVisibility(View.GONE);
                    homefragmentTvTitle2.setVisibility(View.GONE);
                    areaDivider.setVisibility(View.GONE);
                } else {
                    guideLayer.setVisibility(View.VISIBLE);
                    homefragmentTvTitle2.setVisibility(View.VISIBLE);
                    areaDivider.setVisibility(View.VISIBLE);
                }

                classesAdapter.setItems(homeInfo.getClasses());
                // Fills the area list from the categories field, last set by setHomeInfo or
                // setCategories, not from this bind's info.
                areaAdapter.setItems(categories);


            }
        }

        @Override
        public void onClick(View v) {
            // The more-kinds row opens KindsActivity with extra where=1; the change-class row asks
            // the fragment to load categories. Clicks on other views, such as the header root,
            // match no case and do nothing.
            switch (v.getId()) {
                case R.id.homefragment_tv_checkmore:
                    Intent intent = new Intent(v.getContext(), KindsActivity.class);
                    intent.putExtra("where", 1);
                    v.getContext().startActivity(intent);
                    break;
                case R.id.homefragment_tv_changeClass:
                    fragment.loadCategories();
                    break;
            }
        }

        /**
         * Removes old dots first so a rebind does not stack them, then adds one empty dot per
         * banner.
         */
        private void addDots(int size) {
            points.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView dot_iv = new ImageView(RmyhApplication.getContext());
                dot_iv.setBackgroundResource(R.mipmap.pic_circle_empty);
                points.addView(dot_iv);
                // Layout params are read after addView because the LinearLayout supplies them
                // there; the margin of 16 is in pixels.
                LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) dot_iv.getLayoutParams();
                ivParams.leftMargin = 16;
                dot_iv.setLayoutParams(ivParams);
            }
        }

    }

    /**
     * Message row; keeps the bound message so a click can open it.
     */
    class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        @InjectView(R.id.homefragment_item3_icon)
        SimpleDraweeView homefragmentItem3Icon;
        @InjectView(R.id.homefragment_item3_tab_desc)
        TextView homefragmentItem3TabDesc;
        @InjectView(R.id.homefragment_item3_tab_author)
        TextView homefragmentItem3TabAuthor;
        @InjectView(R.id.homefragment_item3_tab_time)
        TextView homefragmentItem3TabTime;

        private MessageBean currentMessage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindMessage(MessageBean message) {
            currentMessage = message;
            // Picasso loads the photo asynchronously into the drawee view using the fragment's
            // context.
            Picasso.with(fragment.getContext()).load(message.getPhoto())
                    .into(homefragmentItem3Icon);
            homefragmentItem3TabDesc.setText(message.getTitle());
            homefragmentItem3TabAuthor.setText(message.getAuthor());
            homefragmentItem3TabTime.setText(message.getShowTime());
        }

        @Override
        public void onClick(View v) {
            // Opens InformationActivity with the message's url, title, photo and time only when
            // the network is available; otherwise only a toast appears.
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                Intent intent = new Intent(v.getContext(), InformationActivity.class);
                intent.putExtra("url", currentMessage.getUrl());
                intent.putExtra("title", currentMessage.getTitle());
                intent.putExtra("image", currentMessage.getPhoto());
                intent.putExtra("time", currentMessage.getShowTime());
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }
    }
}
