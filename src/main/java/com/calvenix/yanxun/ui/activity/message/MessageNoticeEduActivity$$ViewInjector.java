/*
 * Binds the views of MessageNoticeEduActivity's layout into its fields and clears them again.
 * inject looks up each view by id, casts it to the field's type and makes the back image call
 * onViewClicked. reset nulls the same six fields, so the activity holds no view references
 * afterwards.
 */
package com.calvenix.yanxun.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MessageNoticeEduActivity$$ViewInjector implements ButterKnife.Injector<MessageNoticeEduActivity> {
    @Override
    public void inject(ButterKnife.Finder finder, final MessageNoticeEduActivity target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and this description string names the
        // field and method in that failure message. The view is kept in a local so the click
        // listener can be attached after the field is set.
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked();
            }
        });
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.noticeTitle = (TextView) finder.findRequiredView(source, R.id.notice_title, "field 'noticeTitle'");
        target.noticeTime = (TextView) finder.findRequiredView(source, R.id.notice_time, "field 'noticeTime'");
        target.noticeTissue = (TextView) finder.findRequiredView(source, R.id.notice_tissue, "field 'noticeTissue'");
        target.noticeContent = (TextView) finder.findRequiredView(source, R.id.notice_content, "field 'noticeContent'");
    }

    @Override
    public void reset(MessageNoticeEduActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.noticeTitle = null;
        target.noticeTime = null;
        target.noticeTissue = null;
        target.noticeContent = null;
    }
}
