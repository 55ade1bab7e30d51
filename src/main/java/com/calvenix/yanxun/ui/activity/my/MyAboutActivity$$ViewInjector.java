/*
 * Looks up the four views of the about layout by id and stores them in MyAboutActivity's fields.
 * Every lookup is required, so inject only succeeds once that layout is set. reset drops the same
 * four references.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

/**
 * Binds MyAboutActivity's fields and wires the back button to onViewClicked.
 */
public class MyAboutActivity$$ViewInjector implements ButterKnife.Injector<MyAboutActivity> {
    @Override public void inject(ButterKnife.Finder finder, final MyAboutActivity target, Object source) {
        View view;
        // The local view is both assigned to commomIvBack and given the click listener. The
        // description string only appears in the exception thrown if the id is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked();
            }
        });
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.myaboutName = (TextView) finder.findRequiredView(source, R.id.myabout_name, "field 'myaboutName'");
        target.myaboutVersion = (TextView) finder.findRequiredView(source, R.id.myabout_version, "field 'myaboutVersion'");
    }

    @Override public void reset(MyAboutActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.myaboutName = null;
        target.myaboutVersion = null;
    }
}
