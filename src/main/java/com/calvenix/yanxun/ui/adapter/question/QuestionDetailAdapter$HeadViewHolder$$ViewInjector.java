/*
 * Connects the header holder of QuestionDetailAdapter to its views. inject looks up each annotated
 * id in the given source and stores the view in the matching holder field. reset sets the same
 * twelve fields back to null. ButterKnife calls inject when the holder's constructor runs
 * ButterKnife.inject(this, itemView), so every field is assigned here before that constructor goes
 * on to use them.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

public class QuestionDetailAdapter$HeadViewHolder$$ViewInjector implements ButterKnife.Injector<QuestionDetailAdapter.HeadViewHolder> {
    /**
     * Each lookup is required: if the id is missing from source, findRequiredView fails and names
     * the field from the description string. The cast then fails with ClassCastException if the
     * view found is not the declared widget type, so each id in the layout must match its field's
     * type.
     */
    @Override public void inject(ButterKnife.Finder finder, QuestionDetailAdapter.HeadViewHolder target, Object source) {
        target.quesactivityRvTab1Icon = (SimpleDraweeView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_icon, "field \'quesactivityRvTab1Icon\'");
        target.quesactivityRvTab1Name = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_name, "field \'quesactivityRvTab1Name\'");
        target.quesactivityRvTab1Identity = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_identity, "field \'quesactivityRvTab1Identity\'");
        target.quesactivityRvTab1Time = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_time, "field \'quesactivityRvTab1Time\'");
        target.quesactivityRvTab1Title = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_title, "field \'quesactivityRvTab1Title\'");
        target.quesactivityRvTab1Introduce = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_introduce, "field \'quesactivityRvTab1Introduce\'");
        target.quesactivityRvTab1Scan = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_scan, "field \'quesactivityRvTab1Scan\'");
        target.quesactivityRvTab1Common = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_common, "field \'quesactivityRvTab1Common\'");
        target.quesdetailactivityTab1Listview = (RecyclerView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetailactivity_tab1_listview, "field \'quesdetailactivityTab1Listview\'");
        target.quesactivityRvTab1Total = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_total, "field \'quesactivityRvTab1Total\'");
        target.quesactivityRvTab1GoodCommom = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesactivity_rv_tab1_goodCommom, "field \'quesactivityRvTab1GoodCommom\'");
        // Declared as a plain View, so no cast is needed and any widget type fits this id.
        target.view = finder.findRequiredView(source, com.calvenix.yanxun.R.id.view, "field \'view\'");
    }

    /**
     * Clears every reference that inject set, so the holder no longer points at views of a
     * released layout; inject must run again before the fields are used.
     */
    @Override public void reset(QuestionDetailAdapter.HeadViewHolder target) {
        target.quesactivityRvTab1Icon = null;
        target.quesactivityRvTab1Name = null;
        target.quesactivityRvTab1Identity = null;
        target.quesactivityRvTab1Time = null;
        target.quesactivityRvTab1Title = null;
        target.quesactivityRvTab1Introduce = null;
        target.quesactivityRvTab1Scan = null;
        target.quesactivityRvTab1Common = null;
        target.quesdetailactivityTab1Listview = null;
        target.quesactivityRvTab1Total = null;
        target.quesactivityRvTab1GoodCommom = null;
        target.view = null;
    }
}
