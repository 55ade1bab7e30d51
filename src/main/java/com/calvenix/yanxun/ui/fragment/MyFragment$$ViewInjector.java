/*
 * Binds the twelve views of the profile layout into a MyFragment and clears them again. inject
 * looks each view up by id in source through the finder, casts it to the field's widget type and
 * stores it on the target. The eight clickable views also get a listener that forwards to
 * target.onViewClicked, which tells them apart by id. reset nulls the same twelve fields, and the
 * fragment reaches it through ButterKnife.reset in onDestroyView.
 */
package com.calvenix.yanxun.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class MyFragment$$ViewInjector implements ButterKnife.Injector<MyFragment> {
    /**
     * findRequiredView throws instead of returning null when an id is missing from source, and the
     * text passed with it names the field and method that would be left unbound. A layout lacking
     * any of these ids therefore fails here.
     */
    @Override public void inject(ButterKnife.Finder finder, final MyFragment target, Object source) {
        View view;
        // The shared local view holds each clickable view, so one lookup both fills the field and
        // receives the listener.
        view = finder.findRequiredView(source, R.id.fragmentmy_iv_user, "field 'fragmentmyIvUser' and method 'onViewClicked'");
        target.fragmentmyIvUser = (SimpleDraweeView) view;
        // target is final so the anonymous listener can capture it. Each click passes the clicked
        // view through, for example a tap on the score row calls onViewClicked with the view whose
        // id is fragmentmy_rl_score.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Text views get no listener; they are only assigned so MyFragment can write cached values
        // and counts into them.
        target.fragmentmyTvName = (TextView) finder.findRequiredView(source, R.id.fragmentmy_tv_name, "field 'fragmentmyTvName'");
        target.fragmentmyTvPhone = (TextView) finder.findRequiredView(source, R.id.fragmentmy_tv_phone, "field 'fragmentmyTvPhone'");
        view = finder.findRequiredView(source, R.id.fragmentmy_rl_score, "field 'fragmentmyRlScore' and method 'onViewClicked'");
        target.fragmentmyRlScore = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fragmentmyTvQuesNum = (TextView) finder.findRequiredView(source, R.id.fragmentmy_tv_quesNum, "field 'fragmentmyTvQuesNum'");
        view = finder.findRequiredView(source, R.id.fragmentmy_rl_ques, "field 'fragmentmyRlQues' and method 'onViewClicked'");
        target.fragmentmyRlQues = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fragmentmyTvAnswerNum = (TextView) finder.findRequiredView(source, R.id.fragmentmy_tv_answerNum, "field 'fragmentmyTvAnswerNum'");
        view = finder.findRequiredView(source, R.id.fragmentmy_rl_answer, "field 'fragmentmyRlAnswer' and method 'onViewClicked'");
        target.fragmentmyRlAnswer = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fragmentmy_rl_safe, "field 'fragmentmyRlSafe' and method 'onViewClicked'");
        target.fragmentmyRlSafe = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fragmentmy_rl_setting, "field 'fragmentmyRlSetting' and method 'onViewClicked'");
        target.fragmentmyRlSetting = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fragmentmy_rl_retroaction, "field 'fragmentmyRlRetroaction' and method 'onViewClicked'");
        target.fragmentmyRlRetroaction = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fragmentmy_rl_help, "field 'fragmentmyRlHelp' and method 'onViewClicked'");
        target.fragmentmyRlHelp = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Drops every view reference stored by inject, so the fragment holds no views once its layout
     * is gone. Listeners set on the views are not removed here.
     */
    @Override public void reset(MyFragment target) {
        target.fragmentmyIvUser = null;
        target.fragmentmyTvName = null;
        target.fragmentmyTvPhone = null;
        target.fragmentmyRlScore = null;
        target.fragmentmyTvQuesNum = null;
        target.fragmentmyRlQues = null;
        target.fragmentmyTvAnswerNum = null;
        target.fragmentmyRlAnswer = null;
        target.fragmentmyRlSafe = null;
        target.fragmentmyRlSetting = null;
        target.fragmentmyRlRetroaction = null;
        target.fragmentmyRlHelp = null;
    }
}
