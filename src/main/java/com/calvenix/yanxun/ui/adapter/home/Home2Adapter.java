/*
 * Feeds a RecyclerView home screen. Position 0 is a header built from a HomeInfo, holding an
 * auto-scrolling banner pager with its dots, the first announcement and two nested lists, and each
 * later position shows one MessageBean. Data arrives through setHomeInfo, setMessages or
 * addMessages, and RecyclerView then calls onCreateViewHolder and onBindViewHolder, which route by
 * view type to createHolder and bindViewHolder. The header holder's constructor copies its pager,
 * dot row and guide layer into adapter fields and queues the first scroll message.
 * autoScrollHandler and PageChangeListener then work on those shared fields, and currentPoint
 * tracks which dot is lit.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.DeviceUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.HomeInfo;
import com.calvenix.yanxun.model.bean.MessageBean;
import com.calvenix.yanxun.ui.activity.home.InformationActivity;
import com.calvenix.yanxun.ui.activity.message.MessageNoticeActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Home2Adapter extends RecyclerView.Adapter {
    /**
     * Set by setHomeInfo. While it is null, getItemCount counts no header row.
     */
    HomeInfo info;
    /**
     * 滚动图片资源
     */
    private ArrayList<ImageView> bannerViews;
    /**
     * 轮播图片
     */
    ViewPager bannerPager;
    /**
     * 滚动图片下的位置
     */
    LinearLayout pointsLayout;
    /**
     * 页数足够大，使轮播可以循环滚动
     */
    private int bannerCount = 0;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Copied from the header holder's injected guideLayer in its constructor. bind hides that view
     * when there are no classes.
     */
    public LinearLayout guideLayer;
    /**
     * Message rows, where row i (i ≥ 1) shows messages.get(i - 1). Null counts as zero rows.
     */
    private List<MessageBean> messages;

    // 每3秒自动切换到下一页
    public Handler autoScrollHandler = new Handler() {
        // Advances the banner one page and queues another empty message 3000 ms later, so once
        // started the loop keeps running. It reads bannerPager, which the header holder's
        // constructor assigns before it queues the first message.
        public void handleMessage(android.os.Message msg) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            autoScrollHandler.sendMessageDelayed(
                    android.os.Message.obtain(), 3000);
        }
    };

    /**
     * Delegates to bindViewHolder. Every holder made by createHolder is a BaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void setHomeInfo(HomeInfo info) {
        this.info = info;
        // Also replaces the message list with the one inside info, which triggers a full refresh.
        // info must not be null here, because getMessage is called on it.
        setMessages(this.info.getMessage());
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored. With a non-empty current list, items are appended and the
     * new rows are announced after the header; for example, 10 held plus 5 added gives 5 rows
     * from 11. Otherwise the new list replaces the current one.
     */
    public void addMessages(List<MessageBean> messages) {
        if (messages != null && !messages.isEmpty()) {
            if (this.messages != null && !this.messages.isEmpty()) {
                this.messages.addAll(messages);
                notifyItemRangeInserted(this.messages.size() - messages.size() + 1, messages.size());
            } else {
                setMessages(messages);
            }
        }
    }

    /**
     * viewType 0 inflates the header layout, and any other value (3 from getItemViewType) inflates
     * a message row. Passing false keeps the view unattached, since RecyclerView adds it itself.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_2_head, parent, false);
            return new headHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.homefragment_item3_tab, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The header binds the whole HomeInfo. Other rows subtract one for the header, so position
        // 1 shows messages.get(0).
        if (holder instanceof headHolder) {
            ((headHolder) holder).bind(info);
        } else {
            ((ViewHolder) holder).bind(messages.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 messages with info set gives 11 rows, while with info null only the 10
        // messages count.
        return (messages == null ? 0 : messages.size()) + (info == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and every other position uses type 3.
        if (position == 0) {
            return 0;
        }
        return 3;
    }

    /**
     * Header row holding the banner carousel with dots, the first announcement title, and nested
     * lists for answers and classes. Its constructor wires shared adapter state and starts the
     * auto-scroll.
     */
    class headHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.homefragment_rv_item1)
        RecyclerView homefragmentRvItem1;
        @InjectView(R.id.homefragment_tv_title1)
        TextView homefragmentTvTitle1;
        @InjectView(R.id.homefragment_rv_item2)
        RecyclerView homefragmentRvItem2;
        @InjectView(R.id.homefragment_tv_title2)
        TextView homefragmentTvTitle2;
        @InjectView(R.id.banner_tv_desc)
        TextView bannerTvDesc;
        @InjectView(R.id.banner_tv_details)
        TextView bannerTvDetails;
        @InjectView(R.id.ll)
        LinearLayout ll;
        @InjectView(R.id.banners_vp)
        ViewPager bannersVp;
        @InjectView(R.id.points)
        LinearLayout points;
        /**
         * The nested adapters live as long as the holder, and bind only swaps their item lists.
         */
        HomeRvItem1Adapter rvItem1Adapter = new HomeRvItem1Adapter();
        HomeRvItem2Adapter rvItem2Adapter = new HomeRvItem2Adapter();

        private HomeInfo homeInfo;
        /**
         * Plain findViewById lookups for the dividers of the answers and classes sections. bind
         * hides or shows each one together with its title.
         */
        private final View answersDivider;
        private final View classesDivider;
        @InjectView(R.id.guide_layer)
        LinearLayout guideLayer;

        headHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // autoScrollHandler and PageChangeListener read these adapter fields, so they are set
            // before the page listener is added and the first scroll message is sent.
            bannerPager = bannersVp;
            pointsLayout = points;
            Home2Adapter.this.guideLayer = guideLayer;
            answersDivider = itemView.findViewById(R.id.view);
            classesDivider = itemView.findViewById(R.id.view1);
            ll.setOnClickListener(this);
            //轮播图
            initBanners();
            // initBanners must run first, because the page count depends on bannerViews. With six
            // images the count is 500000 × 6 × 2 = 6,000,000 pages.
            bannerCount = 500000 * bannerViews.size() * 2;
            bannerAdapter = new BannerPagerAdapter(bannerCount);
            bannersVp.setAdapter(bannerAdapter);
            // Lights dot 0 to match currentPoint's starting value of 0.
            points.getChildAt(0).setBackgroundResource(R.mipmap.white);
            bannersVp.addOnPageChangeListener(new PageChangeListener());
            // Starts in the middle at 6,000,000 / 2 = 3,000,000. Since 3,000,000 % 3 = 0, the
            // first page lines up with the dot lit above.
            bannersVp.setCurrentItem(bannerCount / 2);
            autoScrollHandler.sendMessageDelayed(
                    android.os.Message.obtain(), 3000);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RmyhApplication.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            homefragmentRvItem1.setLayoutManager(linearLayoutManager);
            homefragmentRvItem1.setFocusable(false);
            homefragmentRvItem1.setAdapter(rvItem1Adapter);
            // Tablets get three columns in the classes grid, and other devices get two.
            if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
                homefragmentRvItem2.setLayoutManager(new GridLayoutManager(RmyhApplication.getContext(), 3));
            } else {
                homefragmentRvItem2.setLayoutManager(new GridLayoutManager(RmyhApplication.getContext(), 2));
            }
            homefragmentRvItem2.setFocusable(false);
            homefragmentRvItem2.setAdapter(rvItem2Adapter);
        }

        /**
         * Builds one ImageView per entry of imageRes, which repeats three pictures twice, so
         * bannerViews ends up with six views.
         */
        private void initBanners() {
            bannerViews = new ArrayList<>();
            bannerViews.clear();
            int[] imageRes = {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3, R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3};
            for (int imageResId : imageRes) {
                ImageView imageView = new ImageView(RmyhApplication.getContext());
                imageView.setBackgroundResource(imageResId);
                bannerViews.add(imageView);

                //静态显示下方的点
                ImageView point = new ImageView(RmyhApplication.getContext());
                point.setBackgroundResource(R.mipmap.black);

                // Adds dots only while fewer than three exist, which matches the position % 3 used
                // by PageChangeListener. Each added dot gets a 16-pixel left margin through the
                // LayoutParams that addView gave it.
                if (points.getChildCount() < 3) {
                    points.addView(point);//在头部添加下脚标位置的点
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) point.getLayoutParams();
                    layoutParams.leftMargin = 16;
                    point.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Null info leaves the header unchanged. The announce, answers and classes lists are each
         * read with size(), so none of them may be null.
         */
        public void bind(HomeInfo homeInfo) {
            if (homeInfo != null) {
                this.homeInfo = homeInfo;
                // Only the first announcement's title is shown. With no announcements, the whole
                // ll row is hidden.
                if (homeInfo.getAnnounce().size() != 0) {
                    bannerTvDesc.setText(homeInfo.getAnnounce().get(0).getTitle());
                } else {
                    ll.setVisibility(View.GONE);
                }

                if (homeInfo.getAnswers().size() == 0) {
                    homefragmentTvTitle1.setVisibility(View.GONE);
                    answersDivider.setVisibility(View.GONE);
                } else {
                    homefragmentTvTitle1.setVisibility(View.VISIBLE);
                    answersDivider.setVisibility(View.VISIBLE);
                }


                // An empty classes list hides the guide layer as well as the title and divider.
                if (homeInfo.getClasses().size() == 0) {
                    guideLayer.setVisibility(View.GONE);
                    homefragmentTvTitle2.setVisibility(View.GONE);
                    classesDivider.setVisibility(View.GONE);
                } else {
                    guideLayer.setVisibility(View.VISIBLE);
                    homefragmentTvTitle2.setVisibility(View.VISIBLE);
                    classesDivider.setVisibility(View.VISIBLE);
                }
                // The lists go to the nested adapters even when they are empty.
                rvItem1Adapter.setItems(homeInfo.getAnswers());
                rvItem2Adapter.setItems(homeInfo.getClasses());
            }
        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), MessageNoticeActivity.class);
            // Sends the first announcement, the same one shown in bannerTvDesc, under the key
            // messageInfo. homeInfo is set only by a bind with non-null info.
            intent.putExtra("messageInfo", homeInfo.getAnnounce().get(0));
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Message row that shows the photo, title and formatted date of one MessageBean, and opens its
     * url when tapped.
     */
    static class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.homefragment_item3_icon)
        SimpleDraweeView homefragmentItem3Icon;
        @InjectView(R.id.homefragment_item3_tab_desc)
        TextView homefragmentItem3TabDesc;
        @InjectView(R.id.homefragment_item3_tab_time)
        TextView homefragmentItem3TabTime;
        private MessageBean message;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(MessageBean message) {
            this.message = message;
            homefragmentItem3Icon.setImageURI(message.getPhoto());
            homefragmentItem3TabDesc.setText(message.getTitle());
            // The date string must hold a decimal number, which is parsed to a long for
            // DateUtils.formatDate. Anything else makes Long.parseLong throw
            // NumberFormatException.
            homefragmentItem3TabTime.setText(DateUtils.formatDate(Long.parseLong(message.getDate())));
        }


        @Override
        public void onClick(View v) {
            // Opens the message's url and title in InformationActivity only when a network is
            // available. Otherwise only a toast is shown.
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                Intent intent = new Intent(v.getContext(), InformationActivity.class);
                intent.putExtra("url", message.getUrl());
                intent.putExtra("title", message.getTitle());
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }
    }


    /**
     * Index, 0 to 2, of the dot currently drawn white. It starts at 0 to match the dot the header
     * constructor lights.
     */
    int currentPoint=0;
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Turns the old dot black and the new one white. For example, page 3,000,004 gives
            // 3,000,004 % 3 = 1, so dot 1 lights up. pointsLayout needs at least three children
            // for these indexes.
            pointsLayout.getChildAt(currentPoint).setBackgroundResource(R.mipmap.black);
            pointsLayout.getChildAt(position %3).setBackgroundResource(R.mipmap.white);
            currentPoint=position %3;
        }
    }


}
