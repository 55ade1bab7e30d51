/*
 * Binds MessageNoticeActivity's annotated view fields to the views with matching ids and routes
 * back-button clicks to its onViewClicked. inject fills the fields from the given source, and
 * reset sets the same seven fields back to null.
 */
package com.calvenix.yanxun.ui.activity.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MessageNoticeActivity$$ViewInjector implements ButterKnife.Injector<MessageNoticeActivity> {
    /**
     * Each lookup is required; the description string names the field or method in the error
     * ButterKnife raises when the id is missing from the source.
     */
    @Override public void inject(ButterKnife.Finder finder, final MessageNoticeActivity target, Object source) {
        View view;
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
        target.listview = (RecyclerView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    }

    /**
     * Drops every view reference set by inject, so the target no longer holds the views.
     */
    @Override public void reset(MessageNoticeActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.noticeTitle = null;
        target.noticeTime = null;
        target.noticeTissue = null;
        target.noticeContent = null;
        target.listview = null;
    }
}
