/*
 * Feeds a two-row course introduction list from one shared CourseInfo. getItemViewType passes the
 * position through as the view type, so createHolder inflates a MediaItem1Holder for type 0 and a
 * MediaItem2Holder for any other type, and bindHolder gives both holders the same courseInfo.
 * setCourseInfo replaces that object and redraws both rows. On every bind, the second row builds a
 * fresh nested adapter: MediaPlayAdapter1 for the expert list, or MediaPlayAdapter2 for a speaker
 * introduction, chosen by the course's from value.
 */
package com.calvenix.yanxun.play.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseInfo;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

class MediaPlayAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These hold the most recent nested adapters created by MediaItem2Holder.bind; each bind of
     * the second row replaces one of them.
     */
    private MediaPlayAdapter1 adapter1;
    private MediaPlayAdapter2 adapter2;
    /**
     * Starts as an empty CourseInfo rather than null, so rows bound before setCourseInfo still get
     * an object; a later null makes both holders skip binding.
     */
    private CourseInfo courseInfo = new CourseInfo();

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new MediaItem1Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mediaplay_introduce_item1, parent, false));
            default:
                return new MediaItem2Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mediaplay_introduce_item2, parent, false));
        }
    }

    /**
     * Dispatches on the holder's runtime class rather than on position; any holder that is not a
     * MediaItem1Holder is cast to MediaItem2Holder.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof MediaItem1Holder) {
            ((MediaItem1Holder) holder).bind(courseInfo);
        } else {
            ((MediaItem2Holder) holder).bind(courseInfo);
        }

    }


    @Override
    public int getItemCount() {
        // The count is fixed at two rows whatever the course data holds.
        return 2;
    }

    // Row 0 shows the course details, row 1 the teacher / speaker introduction.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged rebinds both rows, which also recreates the nested adapter inside the
     * second row.
     */
    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
        notifyDataSetChanged();
    }


    class MediaItem1Holder extends BaseViewHolder {
        @InjectView(R.id.mediaplay_title)
        TextView mediaplayTitle;
        @InjectView(R.id.mediaplay_attribute)
        TextView mediaplayAttribute;
        @InjectView(R.id.mediaplay_hour)
        TextView mediaplayHour;
        @InjectView(R.id.mediaplay_time)
        TextView mediaplayTime;
        @InjectView(R.id.mediaplay_totaltime)
        TextView mediaplayTotaltime;
        @InjectView(R.id.mediaplay_detail)
        TextView mediaplayDetail;
        @InjectView(R.id.main_teacher)
        TextView mainTeacher;
        @InjectView(R.id.mediaplay_from)
        TextView mediaplayFrom;
        @InjectView(R.id.mediaplay_from_detail)
        TextView mediaplayFromDetail;
        private CourseInfo info;

        /**
         * These labels persist between binds, but each credit branch assigns them before reading
         * them, so a reused holder does not show the previous course's type names.
         */
        private String creditTypeName = "";
        private String secondTypeName = "";

        MediaItem1Holder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Fills the course row in three stages. First come the origin lines, from pName and from.
         * Then the title, description, duration and study-hour lines are set for every course.
         * Last come the teacher label, attribute and credit lines, which differ for from "1", "2"
         * and anything else.
         */
        public void bind(CourseInfo info) {
            this.info = info;
            if (info != null) {
                // An empty or null pName hides both origin lines.
                if(TextUtils.isEmpty(info.getpName())){
                    mediaplayFrom.setVisibility(View.GONE);
                    mediaplayFromDetail.setVisibility(View.GONE);
                }else {
                    mediaplayFrom.setVisibility(View.VISIBLE);
                    // With from "2", pName is labelled as an activity and the organization line is
                    // shown; any other from labels it as a project and hides that line.
                    if("2".equals(info.getFrom())){
                        mediaplayFrom.setText("所属活动: "+info.getpName());
                        mediaplayFromDetail.setVisibility(View.VISIBLE);
                        // Joins the organization levels with hyphens, always starting at level 1
                        // and skipping an empty level 2 or 3. For example, levels "A", "", "C"
                        // give "研修组织: A-C".
                        CourseInfo.ThreadName threadName = info.getThread();
                        if(!TextUtils.isEmpty(threadName.getLevel2())&&!TextUtils.isEmpty(threadName.getLevel3())){
                            mediaplayFromDetail.setText("研修组织: "+threadName.getLevel1()+"-"+threadName.getLevel2()+"-"+threadName.getLevel3());
                        }else if(!TextUtils.isEmpty(threadName.getLevel2())){
                            mediaplayFromDetail.setText("研修组织: "+threadName.getLevel1()+"-"+threadName.getLevel2());
                        }else if(!TextUtils.isEmpty(threadName.getLevel3())){
                            mediaplayFromDetail.setText("研修组织: "+threadName.getLevel1()+"-"+threadName.getLevel3());
                        }else {
                            mediaplayFromDetail.setText("研修组织: "+threadName.getLevel1());
                        }
                    }else {
                        mediaplayFromDetail.setVisibility(View.GONE);
                        mediaplayFrom.setText("所属项目: "+info.getpName());
                    }
                }

                mediaplayTitle.setText(info.getName());
                // A null description becomes empty text; otherwise it is trimmed and rendered from
                // HTML, so markup in it shows as formatting.
                mediaplayDetail.setText(info.getDesc()==null?"": Html.fromHtml(info.getDesc().trim()));
                // length goes through Long.parseLong, so a non-numeric value throws
                // NumberFormatException here.
                if(!TextUtils.isEmpty(info.getLength())){
                    mediaplayTotaltime.setText("课程时长：" + DateUtils.formatDuration(Long.parseLong(info.getLength())));
                }
                mediaplayTime.setText("学时：" + info.getStudyHour());
                // Made visible on every bind because the from "2" branch hides the credit line and
                // holders are reused across courses.
                mediaplayHour.setVisibility(View.VISIBLE);
                if ("1".equals(info.getFrom())) {
                    mainTeacher.setText("授课老师");
                    // Elective "Y" shows the elective label and "N" the required label; anything
                    // else, including null, shows "暂无".
                    if (!TextUtils.isEmpty(info.getElective()) && "Y".equals(info.getElective())) {
                        mediaplayAttribute.setText("课程属性：选学");
                    } else if (!TextUtils.isEmpty(info.getElective()) && "N".equals(info.getElective())) {
                        mediaplayAttribute.setText("课程属性：必学");
                    }else {
                        mediaplayAttribute.setText("课程属性：暂无");
                    }

                    // Only creditType codes "1" and "4" name the category here, and the credit
                    // text below reads the name only for those two codes.
                    if("1".equals(info.getCreditType())){
                        creditTypeName = "新教师培训";
                    }else if("4".equals(info.getCreditType())){
                        creditTypeName = "园本培训";
                    }

                    // cSecondType codes "1" to "7" map to subtype names, and any other value maps
                    // to "暂无".
                    if("1".equals(info.getcSecondType())){
                        secondTypeName = "选修";
                    }else if("2".equals(info.getcSecondType())){
                        secondTypeName = "必修";
                    }else if("3".equals(info.getcSecondType())){
                        secondTypeName = "园本培训";
                    }else if("4".equals(info.getcSecondType())){
                        secondTypeName = "区级选修";
                    }else if("5".equals(info.getcSecondType())){
                        secondTypeName = "市级选修";
                    }else if("6".equals(info.getcSecondType())){
                        secondTypeName = "公共必修";
                    }else if("7".equals(info.getcSecondType())){
                        secondTypeName = "专业必修";
                    }else {
                        secondTypeName = "暂无";
                    }

                    // Builds the credit text by credit type. For example, creditType "1",
                    // cSecondType "2" and credit "3" give "学分:新教师培训-必修-3分". Type "4" drops the
                    // subtype, and any other type keeps only the subtype. An empty credit shows
                    // "学分:暂无".
                    if(TextUtils.isEmpty(info.getCredit())){
                        mediaplayHour.setText("学分:暂无");
                    }else {
                        if("1".equals(info.getCreditType())){
                            mediaplayHour.setText("学分:" + creditTypeName + "-"+secondTypeName+"-"+info.getCredit()+"分");
                        }else if("4".equals(info.getCreditType())){
                            mediaplayHour.setText("学分:" + creditTypeName + "-"+info.getCredit()+"分");
                        }else {
                            mediaplayHour.setText("学分:" +secondTypeName+"-"+info.getCredit()+"分");
                        }
                    }
                } else if ("2".equals(info.getFrom())) {
                    mainTeacher.setText("授课老师");
                    mediaplayHour.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(info.getElective()) && "Y".equals(info.getElective())) {
                        mediaplayAttribute.setText("课程属性：选学");
                    } else if (!TextUtils.isEmpty(info.getElective()) && "N".equals(info.getElective())) {
                        mediaplayAttribute.setText("课程属性：必学");
                    }else {
                        mediaplayAttribute.setText("课程属性：暂无");
                    }
                } else {
                    // Any from other than "1" or "2", including null, labels the second row as a
                    // speaker introduction.
                    mainTeacher.setText("主讲人简介");
                    if (!TextUtils.isEmpty(info.getElective()) && "Y".equals(info.getElective())) {
                        mediaplayAttribute.setText("课程属性：选学");
                    } else if (!TextUtils.isEmpty(info.getElective()) && "N".equals(info.getElective())) {
                        mediaplayAttribute.setText("课程属性：必学");
                    }else {
                        mediaplayAttribute.setText("课程属性：暂无");
                    }
                    // This branch uses its own creditType codes "10", "20" and "30", and any other
                    // code clears the name. So creditType "20" with credit "2" gives "学分:市级选修-2分",
                    // while creditType "5" gives "学分:2分".
                    if("10".equals(info.getCreditType())){
                        creditTypeName = "公共必修";
                    }else if("20".equals(info.getCreditType())){
                        creditTypeName = "市级选修";
                    }else if("30".equals(info.getCreditType())){
                        creditTypeName = "专业必修";
                    }else {
                        creditTypeName = "";
                    }

                    if(TextUtils.isEmpty(info.getCredit())){
                        mediaplayHour.setText("学分:暂无");
                    }else {
                        if(TextUtils.isEmpty(creditTypeName)){
                            mediaplayHour.setText("学分:"+info.getCredit()+"分");
                        }else {
                            mediaplayHour.setText("学分:" + creditTypeName + "-" + info.getCredit() + "分");
                        }
                    }
                }
            }
        }

    }


    class MediaItem2Holder extends BaseViewHolder {
        @InjectView(R.id.play_info_item2)
        RecyclerView playInfoItem2;
        private CourseInfo info;

        MediaItem2Holder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Each bind installs a new LinearLayoutManager and a new nested adapter, and stores that
         * adapter in the outer adapter's adapter1 or adapter2 field. from "3" shows the speaker
         * introduction through MediaPlayAdapter2; any other value, including null, lists the
         * experts through MediaPlayAdapter1.
         */
        public void bind(CourseInfo courseInfo) {
            this.info = courseInfo;
            if (courseInfo != null) {
                if (!"3".equals(info.getFrom())) {
                    playInfoItem2.setLayoutManager(new LinearLayoutManager(RmyhApplication.getContext()));
                    adapter1 = new MediaPlayAdapter1();
                    playInfoItem2.setAdapter(adapter1);
                    playInfoItem2.setFocusable(false);
                    // setExperts triggers notifyDataSetChanged, so the nested list redraws with
                    // the course's experts right after the adapter is attached.
                    adapter1.setExperts(courseInfo.getExpert());
                }else {
                    playInfoItem2.setLayoutManager(new LinearLayoutManager(RmyhApplication.getContext()));
                    adapter2 = new MediaPlayAdapter2();
                    playInfoItem2.setAdapter(adapter2);
                    playInfoItem2.setFocusable(false);
                    adapter2.setIntro(courseInfo.getSpeakIntro());
                }
            }
        }
    }

}
