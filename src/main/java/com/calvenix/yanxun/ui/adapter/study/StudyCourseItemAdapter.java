/*
 * Shows study courses as cells of a grid and opens a course when its cell is tapped. setCourses
 * stores the list and the from value. Each bind copies one course's icon, duration, progress and
 * title into its cell and remembers that course on the holder. A tap reads the remembered course
 * and from, then starts QuestionMpActivity with them as extras when the network is available, or
 * shows a toast otherwise.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseListInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseItemAdapter extends RecyclerView.Adapter {
    /**
     * 数据集合
     */
    private List<CourseListInfo> courses = new ArrayList<>();// 数据集合列表
    /**
     * Set by setCourses and passed unchanged to QuestionMpActivity under the "from" extra; it
     * stays empty until then.
     */
    private String from = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItemHolder((ViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    /**
     * 创建VH
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homefragment_item2_tab_study, parent, false));
    }

    /**
     * 数据绑定
     */
    public void bindItemHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return courses == null ? 0 : courses.size();
    }

    /**
     * 设置数据,并刷新视图
     */
    public void setCourses(List<CourseListInfo> courses, String from) {
        // The caller's list object is kept, and notifyDataSetChanged rebinds every cell from it.
        this.courses = courses;
        this.from = from;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        @InjectView(R.id.homefragment_item2_tab_icon)
        SimpleDraweeView homefragmentItem2TabIcon;
        @InjectView(R.id.homefragment_time)
        TextView homefragmentTime;
        @InjectView(R.id.homefragment_progress)
        ProgressBar homefragmentProgress;
        @InjectView(R.id.homefragment_title)
        TextView homefragmentTitle;
        private int position;// 当前对象在Adapter里面的索引
        private CourseListInfo course;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a network no activity is started and only the toast appears.
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {// 网络可用
                Intent intent = new Intent(v.getContext(), QuestionMpActivity.class);
                // course is the one stored by the last bind, so the extra matches the cell as
                // currently shown.
                intent.putExtra("courseid", course.getCourseid());
                intent.putExtra("from", from);
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }

        // 数据绑定,主要进行 UI 的数据显示
        public void bind(int position) {
            this.position = position;
            // Guards the get call; with no courses the cell is left as it was.
            if (courses.size() > 0) {
                this.course = courses.get(position);
                homefragmentItem2TabIcon.setImageURI(course.getPhoto());
                // 课程时长
                if (!TextUtils.isEmpty(course.getLength())) {
                    // Runs only for a non-empty length; a non-numeric one still makes parseLong
                    // throw NumberFormatException.
                    String time = DateUtils.formatDuration(Long.parseLong(course.getLength()));
                    homefragmentTime.setText("课程时长：" + time);
                } else {
                    // An empty or null length shows a fixed placeholder instead of being parsed.
                    homefragmentTime.setText("课程时长：00.00.00");
                }
                // 进度
                homefragmentProgress.setProgress((int) course.getProcess());
                // 标题
                homefragmentTitle.setText(course.getName());
            }
        }
    }
}
