/*
 * Lists courses with cover, title and an unauthorised marker, using the same row layout and click
 * routing as StudyRvAdapterOver. The list starts empty; setCourses swaps in a caller's list and
 * addCourses appends to the held one, each redrawing all rows. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder. The ViewHolder caches the course it
 * last bound so a tap can open the question player or the course screen, or show a permission
 * toast.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.content.Intent;
import android.graphics.Color;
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
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.ui.activity.study.StudyCourseActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyRvAdapterProcess extends RecyclerView.Adapter {
    /**
     * An empty list means appending works even before setCourses is called.
     */
    private List<CourseIndexInfo> courses = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast, since createHolder only builds this adapter's ViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the same studyfragment_rvprocess_item layout as StudyRvAdapterOver. attachToRoot is
        // false because RecyclerView adds rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.studyfragment_rvprocess_item, parent, false));
    }

    public void bindHolder(BaseViewHolder baseViewHolder, final int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list from setCourses shows no rows.
        return courses == null ? 0 : courses.size();
    }


    public void setCourses(final List<CourseIndexInfo> courses) {
        // Stores the given list itself, not a copy, so addCourses later grows the caller's list.
        this.courses = courses;
        notifyDataSetChanged();
    }

    public List<CourseIndexInfo> getCourses() {
        return courses;
    }

    public void addCourses(final List<CourseIndexInfo> courses) {
        // For example, 5 held courses plus 5 added gives 10 rows, and all of them are rebound.
        getCourses().addAll(courses);
        notifyDataSetChanged();
    }


    class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.studyfragment_rv_icon)
        SimpleDraweeView studyfragmentRvIcon;
        @InjectView(R.id.studyfragment_rv_title)
        TextView studyfragmentRvTitle;
        @InjectView(R.id.studyfragment_rv_default)
        ImageView studyfragmentRvDefault;
        private int position;
        private CourseIndexInfo courseInfo;

        ViewHolder(View itemView) {
            super(itemView);
            // Binds the injected view fields before the holder is set as the row's click listener.
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Tapping opens anything only when isAuth is "1". Any other value shows a toast saying
            // the user lacks permission to study this item.
            if ("1".equals(courseInfo.getIsAuth())) {
                // A from value of "3" sends the id and from extras to QuestionMpActivity. Any
                // other value sends the whole course object to StudyCourseActivity under
                // "courseIndexInfo".
                if ("3".equals(courseInfo.getFrom())) {
                    Intent intent = new Intent(v.getContext(), QuestionMpActivity.class);
                    intent.putExtra("courseid", courseInfo.getId());
                    intent.putExtra("from", courseInfo.getFrom());
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), StudyCourseActivity.class);
                    intent.putExtra("courseIndexInfo", courseInfo);
                    v.getContext().startActivity(intent);
                }
            } else {
                ToastUtils.showToast("无权限学习该项目");
            }


        }


        public void bind(int position) {
            this.position = position;
            // Leaves the row unfilled when there are no courses.
            if (courses.size() > 0) {
                courseInfo = courses.get(position);
                // The else branch runs only for an exact empty string. Any other photo value is
                // passed through as the image URI.
                if (!"".equals(courseInfo.getPhoto())) {
                    studyfragmentRvIcon.setImageURI(courseInfo.getPhoto());
                } else {
                    studyfragmentRvIcon.setImageURI("");
                }

                // Both branches set marker visibility and title colour, so recycled rows never
                // show stale state. Unauthorised rows get the visible marker and the #999999 title
                // colour.
                if ("1".equals(courseInfo.getIsAuth())) {
                    studyfragmentRvDefault.setVisibility(View.GONE);
                    studyfragmentRvTitle.setTextColor(Color.parseColor("#666666"));
                } else {
                    studyfragmentRvDefault.setVisibility(View.VISIBLE); //显示未授权图标
                    studyfragmentRvTitle.setTextColor(Color.parseColor("#999999"));
                }
                studyfragmentRvTitle.setText(courseInfo.getName());
            }
        }
    }

}
