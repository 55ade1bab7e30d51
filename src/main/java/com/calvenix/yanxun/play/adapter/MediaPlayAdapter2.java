/*
 * Shows a speaker introduction as a single HTML-rendered row, or no row at all when no
 * introduction is set. setIntro stores the text and redraws the list. getItemCount turns the
 * text's presence into a count of one or zero, and the holder reads the same adapter field when it
 * is bound.
 */
package com.calvenix.yanxun.play.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

class MediaPlayAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {
    private String intro;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mediaplay_introduce_item4, parent, false));
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        // Any non-null intro, even an empty string, yields exactly one row.
        return intro==null?0:1;
    }


    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.mediaplay_icon)
        SimpleDraweeView mediaplayIcon;
        @InjectView(R.id.mediaplay_teacher)
        TextView mediaplayTeacher;
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }


        /**
         * The position does not select content: the one row shows the whole intro, rendered from
         * HTML, in the mediaplayTeacher view.
         */
        public void bindPosition(int position) {
            this.position = position;
            if (intro != null) {
                mediaplayTeacher.setText(Html.fromHtml(intro));
            }
        }
    }

    public void setIntro(String intro) {
        this.intro = intro;
        notifyDataSetChanged();
    }
}
