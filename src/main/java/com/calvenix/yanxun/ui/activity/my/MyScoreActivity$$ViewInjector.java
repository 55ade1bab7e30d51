/*
 * Run by ButterKnife.inject in MyScoreActivity. inject looks up the five views by id in the given
 * source, casts them and stores them in the activity's package-visible fields. It gives the back
 * button and the year label listeners that pass the clicked view to onViewClicked, which acts by
 * id. reset nulls the same five fields.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

/**
 * Binds MyScoreActivity's fields and routes the back button and the year picker to onViewClicked.
 */
public class MyScoreActivity$$ViewInjector implements ButterKnife.Injector<MyScoreActivity> {
    /**
     * target is final so the listeners can capture it. A missing id fails with the described field
     * and method in ButterKnife's report.
     */
    @Override public void inject(ButterKnife.Finder finder, final MyScoreActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.myscoreTotal = (TextView) finder.findRequiredView(source, R.id.myscore_total, "field 'myscoreTotal'");
        view = finder.findRequiredView(source, R.id.myscore_year, "field 'myscoreYear' and method 'onViewClicked'");
        target.myscoreYear = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.myscoreRv = (RecyclerView) finder.findRequiredView(source, R.id.myscore_rv, "field 'myscoreRv'");
    }

    /**
     * Clears only the fields; the listeners stay on the views.
     */
    @Override public void reset(MyScoreActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.myscoreTotal = null;
        target.myscoreYear = null;
        target.myscoreRv = null;
    }
}
