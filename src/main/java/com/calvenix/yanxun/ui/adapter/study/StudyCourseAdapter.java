/*
 * Lays out a study page as exactly two rows: a header describing one course plan, and a section
 * that holds every course in a nested grid. setData stores the course list and the plan info
 * together and redraws both rows. bindItemHolder does nothing until plan info is present. It then
 * gives the header the plan info and gives the section the list plus the plan's from value, which
 * the nested StudyCourseItemAdapter passes on when a course is opened.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.model.bean.CourseListInfo;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseAdapter extends RecyclerView.Adapter {
    private List<CourseListInfo> courseList = new ArrayList<>();// 课程列表
    /**
     * Plan info from setData; while it is null, neither row is bound and both keep their inflated
     * defaults.
     */
    private CourseIndexInfo indexInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parents, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new ViewItem1Holder(LayoutInflater.from(parents.getContext()).inflate(
                        R.layout.studycourse_item1, parents, false));
                break;

            case 1:
            default:
                holder = new ViewItem2Holder(
                        LayoutInflater.from(parents.getContext()).inflate(R.layout.studycourse_item2, parents, false));
                break;
        }
        return holder;
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        if (indexInfo != null) {
            // The section row needs the plan's from value as well as the courses, because the
            // nested adapter passes it on when a course is opened.
            if (holder instanceof ViewItem2Holder) {
                ((ViewItem2Holder) holder).bindCourses(courseList, indexInfo.getFrom());
            } else {
                ((ViewItem1Holder) holder).bindInfo(indexInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two whatever the list holds; an empty list is shown inside the
        // second row rather than by removing that row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * 设置数据,并刷新视图
     */
    public void setData(List<CourseListInfo> courseList, CourseIndexInfo indexInfo) {
        // Both fields are set before notifyDataSetChanged, so the rebind sees the new list and
        // plan info together.
        this.courseList = courseList;
        this.indexInfo = indexInfo;
        notifyDataSetChanged();
    }

    public List<CourseListInfo> getCourseList() {
        return courseList;
    }

    class ViewItem1Holder extends BaseViewHolder {
        @InjectView(R.id.studycourse_title)
        TextView studycourseTitle;
        @InjectView(R.id.studycourse_time)
        TextView studycourseTime;
        @InjectView(R.id.studycourse_domain)
        TextView studycourseDomain;
        private CourseIndexInfo indexInfo;

        ViewItem1Holder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bindInfo(CourseIndexInfo info) {
            if (info != null) {
                this.indexInfo = info;
                studycourseTitle.setText(info.getName());
                // Start and end times are numeric strings parsed as long before
                // DateUtils.formatDate; a null or non-numeric value makes parseLong throw
                // NumberFormatException.
                String startTime = DateUtils.formatDate(Long.parseLong(info.getStartTime()));// 开始时间
                String endTime = DateUtils.formatDate(Long.parseLong(info.getEndTime()));// 结束时间
                studycourseTime.setText("起止时间：" + startTime + "—" + endTime);
                // A from value of "2" shows a teaching domain: field codes 1 to 5 map to names,
                // and every other code is shown as other. Any other from value shows the term
                // instead. A null field makes the string switch throw NullPointerException.
                if ("2".equals(info.getFrom())) {
                    // Only this branch makes the domain view visible; the term branch leaves its
                    // visibility as it already is.
                    studycourseDomain.setVisibility(View.VISIBLE);
                    switch (info.getField()) {
                        case "1":// 健康
                            studycourseDomain.setText("教学领域：健康");
                            break;
                        case "2":// 语言
                            studycourseDomain.setText("教学领域：语言");
                            break;
                        case "3":// 社会
                            studycourseDomain.setText("教学领域：社会");
                            break;
                        case "4":// 科学
                            studycourseDomain.setText("教学领域：科学");
                            break;
                        case "5":// 艺术
                            studycourseDomain.setText("教学领域：艺术");
                            break;
                        default:// 其他
                            studycourseDomain.setText("教学领域：其他");
                            break;
                    }
                } else {
                    // A pTerm of "1" is labelled autumn, and every other value, null included, is
                    // labelled spring; both follow the pYear text.
                    if ("1".equals(info.getpTerm())) {
                        studycourseDomain.setText("学期：" + info.getpYear() + "秋季");
                    } else {
                        studycourseDomain.setText("学期：" + info.getpYear() + "春季");
                    }
                }

            }
        }
    }

    class ViewItem2Holder extends BaseViewHolder {
        @InjectView(R.id.homefragment_tv_title)
        TextView homefragmentTvTitle;
        @InjectView(R.id.homefragment_rv_item1)
        RecyclerView homefragmentRvItem1;
        /**
         * These three are found with plain findViewById rather than injection, so an absent id
         * leaves the field null instead of failing during inject.
         */
        private RelativeLayout emptyLayout;
        private ImageView emptyImage;
        private TextView emptyText;

        private StudyCourseItemAdapter itemAdapter;

        ViewItem2Holder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            emptyImage = (ImageView) itemView.findViewById(R.id.nullContent);
            emptyText = (TextView) itemView.findViewById(R.id.nullContenttext);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.common_default);
            homefragmentTvTitle.setText("全部课程");
            // The grid has three columns on a tablet and two otherwise, chosen once when the
            // holder is created.
            if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
                homefragmentRvItem1.setLayoutManager(new GridLayoutManager(RmyhApplication.getContext(), 3));
            } else {
                homefragmentRvItem1.setLayoutManager(new GridLayoutManager(RmyhApplication.getContext(), 2));
            }
            // Keeps the nested list from taking focus.
            homefragmentRvItem1.setFocusable(false);

            // Each holder gets one nested adapter, created here and refilled by every bindCourses
            // call.
            itemAdapter = new StudyCourseItemAdapter();
            homefragmentRvItem1.setAdapter(itemAdapter);
        }

        public void bindCourses(List<CourseListInfo> courses, String from) {
            // A null list leaves the row unchanged. An empty list shows the placeholder and hides
            // the title and grid; otherwise the grid comes back and the nested adapter gets the
            // new list. On the empty path the nested adapter keeps whatever list it had before.
            if (courses != null) {
                if (courses.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.mipmap.piccry);
                    emptyText.setText("暂无需要学习的课程");
                    homefragmentTvTitle.setVisibility(View.GONE);
                    homefragmentRvItem1.setVisibility(View.GONE);
                } else {
                    homefragmentTvTitle.setVisibility(View.VISIBLE);
                    homefragmentRvItem1.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    itemAdapter.setCourses(courses, from);
                }
            }
        }
    }
}
