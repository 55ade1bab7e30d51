/*
 * Connects the reply-row holder of QuestionDetailAdapter to its views. inject finds nine views by
 * id in source and stores each in its holder field, and reset sets the same nine back to null. The
 * holder constructor triggers inject through ButterKnife.inject, and the holder's bind relies on
 * every field being set.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

public class QuestionDetailAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<QuestionDetailAdapter.ViewHolder> {
    /**
     * A missing id makes findRequiredView fail with the field's description, and a view of the
     * wrong widget type fails the cast, so the reply layout must hold all nine ids with matching
     * types.
     */
    @Override public void inject(ButterKnife.Finder finder, QuestionDetailAdapter.ViewHolder target, Object source) {
        target.quesdetialactivityRvTab2Icon = (SimpleDraweeView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_icon, "field \'quesdetialactivityRvTab2Icon\'");
        target.quesdetialactivityRvTab2Name = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_name, "field \'quesdetialactivityRvTab2Name\'");
        target.quesdetialactivityRvTab2Content = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_content, "field \'quesdetialactivityRvTab2Content\'");
        target.quesdetialactivityRvTab2Time = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_time, "field \'quesdetialactivityRvTab2Time\'");
        target.quesdetialactivityRvTab2Banzhu = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_banzhu, "field \'quesdetialactivityRvTab2Banzhu\'");
        target.quesdetialactivityRvTab2Del = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_del, "field \'quesdetialactivityRvTab2Del\'");
        // The header holder binds this same id, and each holder finds it inside its own inflated
        // row layout.
        target.quesdetailactivityTab1Listview = (RecyclerView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetailactivity_tab1_listview, "field \'quesdetailactivityTab1Listview\'");
        target.quesdetialactivityRvTab2Rl = (RelativeLayout)finder.findRequiredView(source, com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_rl, "field \'quesdetialactivityRvTab2Rl\'");
        target.nullContent = (TextView)finder.findRequiredView(source, com.calvenix.yanxun.R.id.nullContent, "field \'nullContent\'");
    }

    /**
     * Drops every view reference set by inject; using the fields after this needs a fresh inject.
     */
    @Override public void reset(QuestionDetailAdapter.ViewHolder target) {
        target.quesdetialactivityRvTab2Icon = null;
        target.quesdetialactivityRvTab2Name = null;
        target.quesdetialactivityRvTab2Content = null;
        target.quesdetialactivityRvTab2Time = null;
        target.quesdetialactivityRvTab2Banzhu = null;
        target.quesdetialactivityRvTab2Del = null;
        target.quesdetailactivityTab1Listview = null;
        target.quesdetialactivityRvTab2Rl = null;
        target.nullContent = null;
    }
}
