/*
 * Shows a list of courses in two row styles and collects the ids of the ones the user ticks.
 * getItemViewType picks the style from each course's elect value, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder hands the position to the holder, which reads courseList
 * directly. Rows of the first style toggle their course in the shared selectedIds string on click
 * and redraw their tick from it on every bind; rows of the second style only display. setCourses
 * replaces the list and redraws but does not clear selectedIds.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.CourseAllInfo;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseAdapter extends RecyclerView.Adapter {
    /**
     * 数据集合
     */
    private List<CourseAllInfo> courseList = new ArrayList<>();// 数据集合列表

    /**
     * Ids of the ticked courses, each followed by a comma including the last, for example "12,7,".
     * It is shared by every selectable row and read from outside through this public field.
     */
    public StringBuilder selectedIds = new StringBuilder();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public BaseViewHolder createItemHolder(ViewGroup parents, int viewType) {
        BaseViewHolder holder;
        // viewType comes from getItemViewType: 0 gives the selectable layout, and 1 or any other
        // value gives the display-only one.
        switch (viewType) {
            case 0:
                holder = new ViewItem1Holder(LayoutInflater.from(parents.getContext()).inflate(
                        R.layout.selectcourse_item1, parents, false));
                break;
            case 1:
            default:
                holder = new ViewItem2Holder(LayoutInflater.from(parents.getContext()).inflate(
                        R.layout.selectcourse_item2, parents, false));
                break;
        }
        return holder;
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        // The holder class, not the view type, decides which bind runs; each holder then reads its
        // course from courseList at this position.
        if (holder instanceof ViewItem1Holder) {
            ((ViewItem1Holder) holder).bind(position);
        } else {
            ((ViewItem2Holder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A course whose elect value is exactly "0" gets the selectable row. Any other value, null
        // included, gets the display-only row, because the constant is on the left of equals.
        return "0".equals(courseList.get(position).getElect()) ? 0 : 1;
    }

    /**
     * 设置数据,并刷新视图
     */
    public void setCourses(List<CourseAllInfo> courses) {
        // Keeps the caller's list object rather than copying it; the ids already ticked stay in
        // selectedIds.
        this.courseList = courses;
        notifyDataSetChanged();
    }

    public List<CourseAllInfo> getCourses() {
        return courseList;
    }

    class ViewItem1Holder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.selectcourse_boolean)
        ImageView selectcourseBoolean;
        @InjectView(R.id.selectcourse_icon)
        SimpleDraweeView selectcourseIcon;
        @InjectView(R.id.selectcourse_title)
        TextView selectcourseTitle;
        @InjectView(R.id.selectcourse_time)
        TextView selectcourseTime;
        @InjectView(R.id.selectcourse_coursetime)
        TextView selectcourseCoursetime;
        private int position;// 当前对象在Adapter里面的索引
        private CourseAllInfo course;
        private boolean isSelected = false;// 课程是否选择

        ViewItem1Holder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        // 数据绑定,主要进行 UI 的数据显示
        public void bind(int position) {
            this.position = position;
            if (courseList.size() > 0) {
                this.course = courseList.get(position);
                selectcourseIcon.setImageURI(course.getPhoto());
                selectcourseTitle.setText(course.getName());
                // A non-null num shows the micro-lesson count. Otherwise the length string is
                // parsed as a long for DateUtils.formatDuration, and a null or non-numeric length
                // makes parseLong throw NumberFormatException.
                if (course.getNum() != null) {
                    selectcourseTime.setText("微课：" + course.getNum());
                } else {

                    selectcourseTime
                            .setText("课程时长：" + DateUtils.formatDuration(Long.parseLong(course.getLength())));
                }
                selectcourseCoursetime.setText("学时：" + course.getStudyHour());
                // The tick follows selectedIds, so a reused row shows its own course's choice.
                isSelected = ("," + selectedIds).contains("," + course.getCourseid() + ",");
                selectcourseBoolean.setImageResource(isSelected ? R.mipmap.circleselect : R.mipmap.circledisabled);
            }
        }

        @Override
        public void onClick(View v) {
            // The flag set on the last bind or click decides whether this click adds or removes
            // the course, and the tick image is switched to match.
            if (!isSelected) {
                isSelected = true;
                selectcourseBoolean.setImageResource(R.mipmap.circleselect);
                selectedIds.append(course.getCourseid()).append(",");
            } else {
                isSelected = false;
                selectcourseBoolean.setImageResource(R.mipmap.circledisabled);
                // 只删除本课程对应的 "id,"
                String idWithComma = course.getCourseid() + ",";
                // The prepended comma shifts every index by one, and the match also starts on a
                // comma, so the index found is where the id starts in selectedIds. Removing 7 from
                // "12,7," finds 3 in ",12,7,", and delete(3, 5) leaves "12,".
                int start = ("," + selectedIds).indexOf("," + idWithComma);
                if (start >= 0) {
                    selectedIds.delete(start, start + idWithComma.length());
                }
            }
        }
    }

    /**
     * Display-only row with no click listener; its duration always comes from the length string.
     */
    class ViewItem2Holder extends BaseViewHolder {
        @InjectView(R.id.selectcourse_item2_boolean)
        TextView selectcourseItem2Boolean;
        @InjectView(R.id.selectcourse_item2_icon)
        SimpleDraweeView selectcourseItem2Icon;
        @InjectView(R.id.selectcourse_item2_title)
        TextView selectcourseItem2Title;
        @InjectView(R.id.selectcourse_item2_time)
        TextView selectcourseItem2Time;
        @InjectView(R.id.selectcourse_item2_coursetime)
        TextView selectcourseItem2Coursetime;
        private int position;// 当前对象在Adapter里面的索引
        private CourseAllInfo course;

        ViewItem2Holder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        // 数据绑定,主要进行 UI 的数据显示
        public void bind(int position) {
            this.position = position;
            if (courseList.size() > 0) {
                this.course = courseList.get(position);
                selectcourseItem2Icon.setImageURI(course.getPhoto());
                selectcourseItem2Title.setText(course.getName());
                selectcourseItem2Time
                        .setText("课程时长：" + DateUtils.formatDuration(Long.parseLong(course.getLength())));
                selectcourseItem2Coursetime.setText("学时：" + course.getStudyHour());
            }
        }
    }
}
