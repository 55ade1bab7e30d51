/*
 * Lists course experts, one row each with photo, name and HTML-formatted introduction, from a list
 * supplied through setExperts. getItemCount reads the list's size. Each holder reads the expert at
 * its position directly from the adapter's experts field, so replacing the list together with
 * notifyDataSetChanged keeps the row count and the row contents consistent.
 */
package com.calvenix.yanxun.play.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.CourseInfo;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class MediaPlayAdapter1 extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Starts empty; setExperts may replace it with null, which getItemCount treats as zero rows.
     */
    private List<CourseInfo.Expert> experts = new ArrayList<>();

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mediaplay_introduce_item3, parent, false));
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return experts==null?0:experts.size();
    }


    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.mediaplay_icon)
        SimpleDraweeView mediaplayIcon;
        @InjectView(R.id.mediaplay_teacher)
        TextView mediaplayTeacher;
        @InjectView(R.id.mediaplay_content)
        TextView mediaplayContent;
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }


        /**
         * Binds only when the list is non-empty. The position RecyclerView passes stays below
         * getItemCount, so get(position) is in range for the current list.
         */
        public void bindPosition(int position) {
            this.position = position;
            if (experts != null&&experts.size()>0) {
                CourseInfo.Expert expert = experts.get(position);
                mediaplayIcon.setImageURI(expert.getPhoto());
                mediaplayTeacher.setText(expert.getName());
                // The intro is rendered from HTML twice: once to test for empty text, once to
                // display it. An empty result clears the content view.
                if (!TextUtils.isEmpty(Html.fromHtml(expert.getIntro())))
                    mediaplayContent.setText(Html.fromHtml(expert.getIntro()));
                else
                    mediaplayContent.setText("");
            }
        }
    }

    /**
     * Keeps the caller's list reference directly and redraws all rows; a null list yields no rows.
     */
    public void setExperts(List<CourseInfo.Expert> experts) {
        this.experts = experts;
        notifyDataSetChanged();
    }
}
