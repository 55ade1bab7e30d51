/*
 * Drives the home screen list: row 0 is a head holding an endless banner pager with dots and two
 * nested lists, and every later row shows two messages side by side. setHomeInfo, setMessages and
 * appendMessages feed the data; messages are kept at an even count by padding with a blank
 * MessageBean so each row always has a left and a right entry. The head holder copies its pager
 * and dot strip into adapter fields, which autoScrollHandler and PageChangeListener then use. The
 * two nested adapters are created once and shared by every head holder.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.calvenix.yanxun.util.DeviceUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**========================Root列表=========================*/
    private static final int TYPE_HEAD = 0;
    /**
     * Only compared against TYPE_HEAD; any view type other than 0 builds a message row.
     */
    private static final int TYPE_ITEM = 3;

    /**轮播传递信息*/
    HomeTwoInfo homeInfo;
    /**
     * Source for areaAdapter; replaced both by setCategories and by setHomeInfo, which takes the
     * area list from the home info.
     */
    private List<HomeCategoryInfo> categories;
    /**
     * Flat list read two at a time per row; the setters keep its size even.
     */
    private List<MessageBean> messages;

    /*定义最后在自定义视图中需要用到的变量*/
    ViewPager bannerPager;//轮播条
    /**
     * pointsLayout and bannerPager are assigned in the headHolder constructor and stay null until
     * a head holder exists; the handler and page listener read them from here.
     */
    LinearLayout pointsLayout;//轮播点
    public LinearLayout guideLayout;

    private BannerPagerAdapter bannerAdapter;//轮播适配器
    /**
     * Virtual page count given to the banner adapter, recomputed on each head bind.
     */
    private int totalCount = 0;//轮播界面总数
    //轮播自动播放
    public Handler autoScrollHandler = new Handler() {

        // Moves the pager one page forward, then posts a new empty message 5000 ms later, so the
        // cycle repeats until removeCallbacksAndMessages clears the queue; bannerPager must
        // already be set when the first message arrives.
        @Override
        public void handleMessage(Message msg) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            autoScrollHandler.sendMessageDelayed(Message.obtain(), 5000);
        }
    };

    /**
     * Index of the dot currently shown white, kept in 0 to banner count minus 1 by the modulo in
     * onPageSelected.
     */
    int currentPosition = 0;
    /**
     * Created once and handed to whichever head holder is built, so setItems calls reach the list
     * on screen no matter when they happen.
     */
    private HomeRvItem1Adapter classesAdapter = new HomeRvItem1Adapter();
    private HomeRvItem2Adapter areaAdapter = new HomeRvItem2Adapter();
    //定义fragmenet
    private HomeFragment fragment;

    /**
     * The fragment is kept only so the change-class click can call loadCategories on it.
     */
    public HomeAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Hands the list to areaAdapter and keeps it for the head holder, which refills areaAdapter
     * from categories on each bind.
     */
    public void setCategories(List<HomeCategoryInfo> categories) {
        this.categories = categories;
        //寻找模块的适配器开始修改资料
        areaAdapter.setItems(this.categories);

    }

    /**
     * 设置首页轮播模块的信息
     */
    public void setHomeInfo(HomeTwoInfo homeInfo) {
        // Replaces categories with the info's area list before refreshing; setMessages calls size
        // on the message list, so getMessage must not return null here.
        this.homeInfo = homeInfo;
        this.categories = homeInfo.getArea();
        setMessages(homeInfo.getMessage());
    }


    /**
     * Keeps the caller's list itself rather than a copy, so the padding below also changes the
     * caller's list; example: 5 messages gain one blank entry, giving 6 and 3 message rows, then
     * notifyDataSetChanged redraws everything.
     */
    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;

        //判断一下消息集合的个数是否为偶数个
        if (messages.size() % 2 != 0) {
            messages.add(new MessageBean("", "", "", "", "", ""));
        }

        //刷新数据
        notifyDataSetChanged();
    }

    //分页请求资料,添加数据
    public void appendMessages(List<MessageBean> messages) {
        // A null or empty page changes nothing and sends no notification.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // With no messages loaded yet there are no old rows to append to, so this falls back to a
        // full set and refresh.
        if (this.messages == null || this.messages.isEmpty()) {
            setMessages(messages);
        } else {
            //判断一下消息集合的个数是否为偶数个
            if (messages.size() % 2 != 0) {
                // The new chunk is padded before it is appended, so the combined list stays even
                // and old rows keep their pairs.
                messages.add(new MessageBean("", "", "", "", "", ""));
            }
            this.messages.addAll(messages);
            // The new rows follow the head row and the old rows of two. Example: 6 existing
            // messages plus 3 new ones padded to 4 give 2 rows from row 4.
            notifyItemRangeInserted((this.messages.size() - messages.size()) / 2 + 1, messages.size() / 2);
        }
    }

    /**
     * 创建ViewHolder
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the head layout; every other type inflates the two-message row.
        BaseViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            holder = new headHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_2_head, parent, false));
        } else {
            holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_item3_tab, parent, false));
        }
        return holder;
    }

    /**
     * 绑定ViewHolder
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; the head binds the whole
        // home info, while a message row needs only its position to find its pair.
        if (holder instanceof headHolder) {
            headHolder viewHolder = (headHolder) holder;
            viewHolder.bindData(homeInfo);

        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindData(position);
        }
    }

    /**
     * 统计条目
     */
    @Override
    public int getItemCount() {
        // One row per pair of messages, plus one head row when home info is set; example: home
        // info set and 6 messages give 1 + 3 = 4 rows.
        return (messages == null ? 0 : messages.size() / 2) + (homeInfo == null ? 0 : 1);
    }

    /**
     * 切换条目
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Position 0 is reported as the head whether or not homeInfo is set.
        if (position == 0) {
            type = TYPE_HEAD;
        }
        return type;
    }


    /**
     * 设置代理
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    /**
     * 设置代理
     * 生成ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);//返回Holder
    }

    //自定义ViewHolder
    class headHolder extends BaseViewHolder implements View.OnClickListener{

        /**
         * Last non-null info bound to this head; bindData leaves it unchanged when given null.
         */
        private HomeTwoInfo info;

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

        /**
         * Looked up with plain findViewById; these are hidden and shown together with the section
         * titles.
         */
        private final View classesDivider;
        private final View areaDivider;

        headHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);

            // Exposes the injected views to the adapter so the auto-scroll handler and page
            // listener can reach the newest head's pager and dots.
            bannerPager = bannersVp;
            pointsLayout = points;
            guideLayout = guideLayer;

            classesDivider = v.findViewById(R.id.view);
            areaDivider = v.findViewById(R.id.view1);

            // Nested lists are not focusable, so they don't take focus inside the outer list.
            homefragmentRvItem1.setLayoutManager(new LinearLayoutManager(RmyhApplication.getAppContext()));
            homefragmentRvItem1.setFocusable(false);
            homefragmentRvItem1.setAdapter(classesAdapter);
            // Tablets lay the area list out as a 3-column grid; other devices use a single-column
            // list. Both paths attach the same shared areaAdapter.
            if(DeviceUtil.isTablet(RmyhApplication.getAppContext())){
                homefragmentRvItem2.setLayoutManager(new GridLayoutManager(RmyhApplication.getAppContext(),3));
                homefragmentRvItem2.setFocusable(false);
                homefragmentRvItem2.setAdapter(areaAdapter);
            }else {
                homefragmentRvItem2.setLayoutManager(new LinearLayoutManager(RmyhApplication.getAppContext()));
                homefragmentRvItem2.setFocusable(false);
                homefragmentRvItem2.setAdapter(areaAdapter);
            }

            // The root view and both layouts share this listener; only the two ids handled in
            // onClick do anything.
            v.setOnClickListener(this);
            homefragment_tv_checkmore.setOnClickListener(this);
            homefragment_tv_changeClass.setOnClickListener(this);
        }

        /**
         * Null info binds nothing. Otherwise it rebuilds the dots, gives the pager a new adapter
         * with totalCount pages and starts in the middle; example: 3 banners give 500000 * 3 * 2 =
         * 3,000,000 pages, the start page 1,500,000 is a multiple of 3, so it shows banner 0 and
         * matches dot 0 lit here. Each section title and divider is hidden when its list is empty.
         */
        public void bindData(HomeTwoInfo info) {

            //注意info为null的问题
            if(info != null){

                this.info = info;
                //1.动态添加小圆点
                buildPoints(info.getBanner().size());
                //2.默认状态下是第一个点
                //3.创建ViewPager适配器
                totalCount = 500000 * info.getBanner().size() * 2;//以最大值为基础重新计算
                bannerAdapter = new BannerPagerAdapter(totalCount);
                bannersVp.setAdapter(bannerAdapter);
                //4.让指示器跟ViewPager绑定到一起
                points.getChildAt(0).setBackgroundResource(R.mipmap.pic_circle_white);
                currentPosition = 0;

                //5.ViewPager监听事件
                bannersVp.addOnPageChangeListener(new PageChangeListener());
                //6.跳到A处
                bannersVp.setCurrentItem(totalCount / 2);//一开始来到B处并且在中间的位置
                //7.handler:实现自动轮播
                autoScrollHandler.removeCallbacksAndMessages(null);//清除以前的信息
                // Queued messages are cleared first, so rebinding never leaves two chains of
                // auto-scroll messages running at once.
                autoScrollHandler.sendMessageDelayed(Message.obtain(), 5000);//发送当前空的信息到消息队列中

                //8.设置适配器--添加banner轮播图
                bannerAdapter.setBanners(info.getBanner());

                // Visibility must be set both ways, because a recycled head may have hidden these
                // views on an earlier bind.
                if(info.getClasses().size() == 0){
                    homefragmentTvTitle1.setVisibility(View.GONE);
                    classesDivider.setVisibility(View.GONE);
                }else {
                    homefragmentTvTitle1.setVisibility(View.VISIBLE);
                    classesDivider.setVisibility(View.VISIBLE);
                }

                // The area section's visibility follows info.getArea(), while areaAdapter below is
                // filled from categories, which setCategories may have replaced.
                if(info.getArea().size() == 0){

                    guideLayer.setVisibility(View.GONE);
                    homefragmentTvTitle2.setVisibility(View.GONE);
                    areaDivider.setVisibility(View.GONE);

                }else {

                    guideLayer.setVisibility(View.VISIBLE);
                    homefragmentTvTitle2.setVisibility(View.VISIBLE);
                    areaDivider.setVisibility(View.VISIBLE);

                }

                // The classes list comes straight from info; the area list uses the adapter's
                // categories field.
                classesAdapter.setItems(info.getClasses());
                areaAdapter.setItems(categories);

            }
        }

        @Override
        public void onClick(View v) {

            // The "where" extra of 1 goes to KindsActivity; the change-class tap asks the fragment
            // to reload categories.
            switch (v.getId()) {
                case R.id.homefragment_tv_checkmore:
                    Intent intent = new Intent(v.getContext(), KindsActivity.class);
                    intent.putExtra("where", 1);
                    v.getContext().startActivity(intent);
                    break;

                case R.id.homefragment_tv_changeClass:
                    //通知fragment重新请求
                    fragment.loadCategories();
                    break;
            }
        }
        /**
         * 动态创建几个小圆点
         */
        private void buildPoints(int count) {
            //清空所有的点
            points.removeAllViews();
            //重新添加
            for (int i = 0; i < count; i++) {
                //创建指示器
                ImageView img = new ImageView(RmyhApplication.getAppContext());
                //设置图片
                img.setBackgroundResource(R.mipmap.pic_circle_empty);
                //往父视图添加一个孩子
                points.addView(img);
                //设置布局参数
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                // The margin is set after addView because LinearLayout gives the child its default
                // LinearLayout.LayoutParams only when it is added; the value is in pixels.
                params.leftMargin = 16;
                img.setLayoutParams(params);//重新赋值进去
            }

        }
    }

    /**
     * Keeps the dot strip in step with the endlessly paging banner by mapping each virtual page
     * back to a banner index.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (homeInfo != null){
                //没有数据时不更新小圆点
                pointsLayout.getChildAt(currentPosition).setBackgroundResource(R.mipmap.pic_circle_empty);
                // The page index modulo the banner count picks the dot; example: with 3 banners,
                // page 1,500,001 lights dot 1, and the dot at the previous currentPosition is
                // emptied first.
                pointsLayout.getChildAt(position % homeInfo.getBanner().size()).setBackgroundResource(R.mipmap.pic_circle_white);
                currentPosition = position % homeInfo.getBanner().size();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * A row holding two messages; its left and right halves each open their message on tap.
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
        @InjectView(R.id.homefragment_item3_icon1)
        SimpleDraweeView homefragmentItem3Icon1;
        @InjectView(R.id.homefragment_item3_tab_desc1)
        TextView homefragmentItem3TabDesc1;
        @InjectView(R.id.homefragment_item3_tab_author1)
        TextView homefragmentItem3TabAuthor1;
        @InjectView(R.id.homefragment_item3_tab_time1)
        TextView homefragmentItem3TabTime1;
        @InjectView(R.id.rl1_onclick)
        RelativeLayout rl1_onclick;
        @InjectView(R.id.rl2_onclick)
        RelativeLayout rl2_onclick;
        /**
         * Adapter position of this row, where 1 is the first message row.
         */
        private int position;

        /**
         * The pair shown by this row, kept for the click handler.
         */
        private MessageBean leftMessage;
        private MessageBean rightMessage;

        ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
            rl1_onclick.setOnClickListener(this);
            rl2_onclick.setOnClickListener(this);
        }

        /**
         * Row p shows messages 2(p-1) and 2(p-1)+1, with p-1 skipping the head; example: position
         * 3 reads indices 4 and 5. The left half is always filled; each right-half view is made
         * INVISIBLE, which keeps its layout space, when its value is empty, as with the blank
         * padding entry, and set VISIBLE again otherwise because holders are recycled.
         */
        public void bindData(int position) {

            this.position = position;
            //获取2个messageBean的信息
            leftMessage = messages.get((position - 1) * 2);
            rightMessage = messages.get((position - 1) * 2 + 1);
            //绑定数据
            homefragmentItem3Icon.setImageURI(leftMessage.getPhoto());
            homefragmentItem3TabDesc.setText(leftMessage.getTitle());
            homefragmentItem3TabAuthor.setText(leftMessage.getAuthor());
            homefragmentItem3TabTime.setText(leftMessage.getShowTime());

            if (TextUtils.isEmpty(rightMessage.getPhoto())) {
                homefragmentItem3Icon1.setVisibility(View.INVISIBLE);
            } else {
                homefragmentItem3Icon1.setVisibility(View.VISIBLE);
                homefragmentItem3Icon1.setImageURI(rightMessage.getPhoto());
            }

            if (TextUtils.isEmpty(rightMessage.getTitle())) {
                homefragmentItem3TabDesc1.setVisibility(View.INVISIBLE);
            } else {
                homefragmentItem3TabDesc1.setVisibility(View.VISIBLE);
                homefragmentItem3TabDesc1.setText(rightMessage.getTitle());
            }

            if (TextUtils.isEmpty(rightMessage.getAuthor())) {
                homefragmentItem3TabAuthor1.setVisibility(View.INVISIBLE);
            } else {
                homefragmentItem3TabAuthor1.setVisibility(View.VISIBLE);
                homefragmentItem3TabAuthor1.setText(rightMessage.getAuthor());
            }

            // Visibility here depends on getDate, while the text shown is getShowTime.
            if (TextUtils.isEmpty(rightMessage.getDate())) {
                homefragmentItem3TabTime1.setVisibility(View.INVISIBLE);
            } else {
                homefragmentItem3TabTime1.setVisibility(View.VISIBLE);
                homefragmentItem3TabTime1.setText(rightMessage.getShowTime());
            }
        }

        @Override
        public void onClick(View v) {

            // Either half opens InformationActivity with that message's url and title only while
            // the network is available; otherwise a toast is shown and nothing opens.
            switch (v.getId()) {
                case R.id.rl1_onclick:
                    //在网络可用的情况下跳转到新界面
                    if (NetworkUtils.isNetworkAvailable(RmyhApplication.getAppContext())) {
                        Intent firtstintent = new Intent(v.getContext(), InformationActivity.class);
                        firtstintent.putExtra("url", leftMessage.getUrl());
                        firtstintent.putExtra("title", leftMessage.getTitle());
                        v.getContext().startActivity(firtstintent);
                    } else {
                        ToastUtils.showToast("网络不可用，请检查网络！");
                    }

                    break;

                case R.id.rl2_onclick:
                    //在网络可用的情况下跳转到新界面
                    if (NetworkUtils.isNetworkAvailable(RmyhApplication.getAppContext())) {
                        Intent secondintent = new Intent(v.getContext(), InformationActivity.class);
                        secondintent.putExtra("url", rightMessage.getUrl());
                        secondintent.putExtra("title", rightMessage.getTitle());
                        v.getContext().startActivity(secondintent);
                    } else {
                        ToastUtils.showToast("网络不可用，请检查网络！");
                    }
                    break;

            }
        }
    }
}
