/*
 * Supplies the three pages of a ViewPager for one course: a video list, an introduction list and a
 * questionnaire list, each built in instantiateItem from the shared courseInfo. setCourseInfo
 * stores the course and calls notifyDataSetChanged, which arms pendingRefresh so that
 * getItemPosition makes the pager discard and rebuild every page with the new data. Taps on the
 * video list are posted through EventBus, and the host can mark a selected or watched video
 * through setCurrentVideo and setStudyPosition. Those two go through videoAdapter, which exists
 * only after page 0 has been instantiated.
 */
package com.calvenix.yanxun.play.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseInfo;
import com.calvenix.yanxun.model.bean.EventBusMsgInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程目录、介绍与问卷页面的PagerAdapter
 */
public class CoursePagerAdapter extends PagerAdapter {

    /**
     * Indexed by page position in getPageTitle, so pageCount must not exceed the three titles
     * here.
     */
    private String[] tabTitles = {"课程目录", "课程介绍", "问卷调查"};

    private ListView listView;
    private View introView;
    private View questionView;

    private CourseInfo courseInfo;

    public VideoListAdapter videoAdapter;
    private MediaPlayAdapter introAdapter;
    public QuestionNaireAdapter questionAdapter;

    /**
     * Count of getItemPosition calls still to answer with POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int pendingRefresh = 0;
    private int currentVideo;


    private HashMap<String, List<CourseInfo.Video>> videoCache = new HashMap<>();

    List<CourseInfo.Video> videos = new ArrayList<>();

    private Activity activity;
    private int pageCount;

    /**
     * The activity is kept only to hand to QuestionNaireAdapter, which reads resources from it and
     * starts screens with it.
     */
    public CoursePagerAdapter(int pageCount, QuestionMpActivity questionMpActivity) {
        this.pageCount = pageCount;
        this.activity = questionMpActivity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View currentView = null;
        if (position == 0) {
            // Each rebuild of page 0 overwrites any study position set earlier; with 100, rows 0
            // to 99 never take the watched-in-full branch in getView.
            studyPosition = 100;
            listView = new ListView(RmyhApplication.getContext());
            videoAdapter = new VideoListAdapter();
            listView.setAdapter(videoAdapter);
            // videos and courseInfo come from the same object, so rows exist only when courseInfo
            // is non-null, which getView relies on.
            videoAdapter.setCourseInfo(courseInfo);

            // A tap recolours the tapped row as selected and posts its row index in an
            // EventBusMsgInfo for whatever subscribes.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    videoAdapter.setSelectedIndex(position);
                    EventBus.getDefault().post(new EventBusMsgInfo(position));
                }
            });

            container.addView(listView);
            currentView = listView;

        } else if (position == 1) {
            introView = LayoutInflater.from(RmyhApplication.getContext()).inflate(R.layout.mediaplay_introduce, container, false);
            RecyclerView recyclerview = (RecyclerView) introView.findViewById(R.id.play_info);

            ImageView nullTip = (ImageView) introView.findViewById(R.id.nullContent);
            TextView nullContent = (TextView) introView.findViewById(R.id.nullContenttext);
            RelativeLayout defaultLayout = (RelativeLayout) introView.findViewById(R.id.common_default);
            recyclerview.setLayoutManager(new LinearLayoutManager(RmyhApplication.getContext()));
            introAdapter = new MediaPlayAdapter();
            recyclerview.setAdapter(introAdapter);


            // The empty placeholder needs all of: a non-null course, a non-null but empty expert
            // list and a null description; a null course shows the empty list instead.
            if (courseInfo != null && courseInfo.getExpert() != null
                    && courseInfo.getExpert().size() == 0 && courseInfo.getDesc() == null) {
                defaultLayout.setVisibility(View.VISIBLE);
                nullTip.setImageResource(R.mipmap.piccry);
                nullContent.setText("暂无介绍内容");
                recyclerview.setVisibility(View.GONE);
            } else {
                defaultLayout.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);

            }

            introAdapter.setCourseInfo(courseInfo);

            container.addView(introView);
            currentView = introView;
        } else {
            // The questionnaire page reuses the introduction layout, including its placeholder
            // views.
            questionView = LayoutInflater.from(RmyhApplication.getContext()).inflate(R.layout.mediaplay_introduce, container, false);
            RecyclerView recyclerview = (RecyclerView) questionView.findViewById(R.id.play_info);
            ImageView nullTip = (ImageView) questionView.findViewById(R.id.nullContent);
            TextView nullContent = (TextView) questionView.findViewById(R.id.nullContenttext);
            RelativeLayout defaultLayout = (RelativeLayout) questionView.findViewById(R.id.common_default);
            recyclerview.setLayoutManager(new LinearLayoutManager(RmyhApplication.getContext()));
            questionAdapter = new QuestionNaireAdapter(activity);
            recyclerview.setAdapter(questionAdapter);

            // Shown only for a non-null course whose question list is non-null and empty.
            if (courseInfo != null && courseInfo.getQuestion() != null && courseInfo.getQuestion().size() == 0) {
                defaultLayout.setVisibility(View.VISIBLE);
                nullTip.setImageResource(R.mipmap.piccry);
                nullContent.setText("暂无问卷");
                recyclerview.setVisibility(View.GONE);

            } else {
                defaultLayout.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);

            }

            questionAdapter.setCourseInfo(courseInfo);
            container.addView(questionView);
            currentView = questionView;
        }


        return currentView;
    }

    /**
     * 强迫view重新加载
     */
    @Override
    public void notifyDataSetChanged() {
        // Every page currently held by the pager must be reported as changed, and the pager asks
        // once per page during the super call.
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * 通知pagerview view已改变
     */
    @Override
    public int getItemPosition(Object object) {
        // With pageCount 3, the first three calls after a refresh return POSITION_NONE, so each
        // page goes through destroyItem and instantiateItem again; later calls fall back to the
        // default answer, which keeps pages in place.
        if (pendingRefresh > 0) {
            pendingRefresh--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, since isViewFromObject compares them by
        // identity.
        container.removeView((View) object);
    }

    /**
     * Rebuilds all pages, so new adapters are created and any selection on the old video list is
     * lost.
     */
    public void setCourseInfo(CourseInfo result) {
        courseInfo = result;
        notifyDataSetChanged();
    }

    /**
     * One row per video of courseInfo; getView also reads the outer courseInfo and studyPosition
     * fields.
     */
    class VideoListAdapter extends BaseAdapter {
        private int selectedIndex;
        private List<CourseInfo.Video> videos;

        @Override
        public int getCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled; the holder stored as the tag saves the findViewById lookups
            // on reuse.
            VideoViewHolder vh;
            if (convertView == null) {
                vh = new VideoViewHolder();
                convertView = View.inflate(RmyhApplication.getContext(), R.layout.mediaplay_videolist, null);

                vh.nameView = (TextView) convertView.findViewById(R.id.play_subject_name);
                vh.descView = (TextView) convertView.findViewById(R.id.homefragment_item3_tab_desc);
                vh.subjectView = (TextView) convertView.findViewById(R.id.homefragment_item3_tab_subject);
                vh.timeView = (TextView) convertView.findViewById(R.id.homefragment_item3_tab_time);
                vh.stateView = (TextView) convertView.findViewById(R.id.homefragment_item3_tab_state);
                vh.iconView = (SimpleDraweeView) convertView.findViewById(R.id.mediapaly_icon);

                convertView.setTag(vh);
            } else {
                vh = (VideoViewHolder) convertView.getTag();
            }

            CourseInfo.Video video = videos.get(position);

            // Every text view gets a colour on each bind, so a recycled row never keeps the
            // highlight of its previous position.
            if (position == selectedIndex) {
                vh.descView.setTextColor(Color.parseColor("#6DAB6F"));
                vh.nameView.setTextColor(Color.parseColor("#6DAB6F"));
                vh.timeView.setTextColor(Color.parseColor("#6DAB6F"));
                vh.stateView.setTextColor(Color.parseColor("#6DAB6F"));
                vh.subjectView.setTextColor(Color.parseColor("#6DAB6F"));
            } else {
                vh.nameView.setTextColor(Color.parseColor("#666666"));
                vh.descView.setTextColor(Color.parseColor("#666666"));
                vh.timeView.setTextColor(Color.parseColor("#999999"));
                vh.stateView.setTextColor(Color.parseColor("#999999"));
                vh.subjectView.setTextColor(Color.parseColor("#999999"));
            }

            // INVISIBLE rather than GONE keeps the subject label's space so rows line up.
            if ("3".equals(courseInfo.getFrom()) && "1".equals(courseInfo.getCreditMode())) {
                vh.subjectView.setVisibility(View.VISIBLE);
                vh.subjectView.setText(video.getsName());
            } else {
                vh.subjectView.setVisibility(View.INVISIBLE);
            }

            // In credit mode "2" a subject header appears on row 0 and on any row whose sId
            // differs from the row above; with sIds A, A, B the header shows on rows 0 and 2 only,
            // formatted as name(label:credit分).
            if (!TextUtils.isEmpty(courseInfo.getCreditMode()) && "2".equals(courseInfo.getCreditMode())) {

                if (position == 0) {
                    vh.nameView.setVisibility(View.VISIBLE);
                    vh.nameView.setText(video.getsName() + "(" + getCreditLabel(video) + ":" + video.getCredit() + "分)");
                } else {
                    // getsId must be non-null here, since equals is called on it.
                    if (videos.get(position).getsId().equals(videos.get(position - 1).getsId())) {
                        vh.nameView.setVisibility(View.GONE);
                    } else {
                        vh.nameView.setVisibility(View.VISIBLE);
                        vh.nameView.setText(video.getsName() + "(" + getCreditLabel(video) + ":" + video.getCredit() + "分)");
                    }
                }
            } else {
                vh.nameView.setVisibility(View.GONE);
            }
            // Both values are parsed as doubles and truncated, so length "300.5" and studyTime
            // "300" count as finished; otherwise with studyTime "120" the remainder 300 - 120 =
            // 180 goes to formatDuration.
            if (!TextUtils.isEmpty(video.getLength()) && !TextUtils.isEmpty(video.getStudyTime())) {
                if ((int) Double.parseDouble(video.getStudyTime()) == (int) Double.parseDouble(video.getLength())) {
                    vh.stateView.setText("课程已看完");
                } else if (studyPosition == position) {
                    vh.stateView.setText("课程已看完");
                    // Writing the full length into the video makes the first branch match on every
                    // later bind, even after studyPosition changes.
                    video.setStudyTime(video.getLength());

                } else {
                    vh.stateView.setText("剩余时间" + DateUtils.formatDuration((int) Double.parseDouble(video.getLength()) - (int) Double.parseDouble(video.getStudyTime())));
                }
            }

            vh.descView.setText(video.getName());
            if (!TextUtils.isEmpty(video.getLength())) {
                vh.timeView.setText("视频时长：" + DateUtils.formatDuration((int) Double.parseDouble(video.getLength())));
            } else {
                vh.timeView.setText("视频时长：" + "0");
            }

            vh.iconView.setImageURI(video.getImg());
            return convertView;
        }

        /**
         * Redraws all rows so the old selection loses its colour and the new one gains it.
         */
        public void setSelectedIndex(int position) {
            this.selectedIndex = position;
            notifyDataSetChanged();
        }

        public void setCourseInfo(CourseInfo courseInfo) {
            this.videos = courseInfo == null ? null
                    : courseInfo.getVideo();
            notifyDataSetChanged();
        }

        /**
         * The field belongs to the pager adapter, so rebuilding page 0 resets it to 100.
         */
        public void setStudyPosition(int studyPosition) {
            CoursePagerAdapter.this.studyPosition = studyPosition;
            notifyDataSetChanged();
        }


        /**
         * Maps credit type codes "10", "20" and "30" to labels; any other code gives an empty
         * label, and the type must not be null because a switch on a null String throws.
         */
        public String getCreditLabel(CourseInfo.Video vinfo) {
            String label = "";
            switch (vinfo.getCreditType()) {
                case "10":
                    label = "公共必修";
                    break;
                case "20":
                    label = "市级选修";
                    break;
                case "30":
                    label = "专业必修 ";
                    break;
            }

            return label;

        }


        class VideoViewHolder {
            public TextView nameView;
            public TextView descView;
            public TextView timeView;
            public TextView stateView;
            public TextView subjectView;
            public SimpleDraweeView iconView;
        }

    }

    /**
     * Row index whose video is shown as watched in full, matched against the row position in
     * getView.
     */
    private int studyPosition;

    /**
     * Callable only after page 0 exists, since videoAdapter is created there.
     */
    public void setCurrentVideo(int position) {
        currentVideo = position;
        videoAdapter.setSelectedIndex(position);
    }


    /**
     * Same precondition as setCurrentVideo: videoAdapter must already be built.
     */
    public void setStudyPosition(int position) {
        videoAdapter.setStudyPosition(position);
    }


}
