/*
 * Binds the five view fields of MyScoreTab2Activity by id in inject and sets them back to null in
 * reset. Only the back button gets a click listener, and it calls the target's onViewClicked.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

/**
 * Binds MyScoreTab2Activity's fields and wires the back button to onViewClicked.
 */
public class MyScoreTab2Activity$$ViewInjector implements ButterKnife.Injector<MyScoreTab2Activity> {
    @Override public void inject(ButterKnife.Finder finder, final MyScoreTab2Activity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id. The layout must already be set before inject runs.
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        // The anonymous listener captures the final target, so each click goes to the activity
        // that was injected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.myscoretab2Course = (TextView) finder.findRequiredView(source, R.id.myscoretab2_course, "field 'myscoretab2Course'");
        target.myscoretab2Credit = (TextView) finder.findRequiredView(source, R.id.myscoretab2_credit, "field 'myscoretab2Credit'");
        target.myscoretab2Time = (TextView) finder.findRequiredView(source, R.id.myscoretab2_time, "field 'myscoretab2Time'");
    }

    /**
     * Clearing every bound field means the activity holds no views after reset. Code that runs
     * afterwards would see null fields.
     */
    @Override public void reset(MyScoreTab2Activity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.myscoretab2Course = null;
        target.myscoretab2Credit = null;
        target.myscoretab2Time = null;
    }
}
