/*
 * Attaches MyIdeaActivity to its layout by finding six views by id and casting them into the
 * activity's fields. The back image and the submit button get listeners that pass the clicked view
 * along, so the single handler can tell them apart by id. reset clears all six fields.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

/**
 * Binds MyIdeaActivity's fields and routes the back and submit buttons to onViewClicked.
 */
public class MyIdeaActivity$$ViewInjector implements ButterKnife.Injector<MyIdeaActivity> {
    @Override public void inject(ButterKnife.Finder finder, final MyIdeaActivity target, Object source) {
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
        target.myideaTitle = (EditText) finder.findRequiredView(source, R.id.myidea_title, "field 'myideaTitle'");
        target.myideaContent = (EditText) finder.findRequiredView(source, R.id.myidea_content, "field 'myideaContent'");
        // Holds the contact text, which the activity submits without requiring it.
        target.myideaContract = (EditText) finder.findRequiredView(source, R.id.myidea_contract, "field 'myideaContract'");
        // The same local is reused: after the back image's listener is set, it is rebound to the
        // submit button so the same steps wire the second click target.
        view = finder.findRequiredView(source, R.id.myidea_submit, "field 'myideaSubmit' and method 'onViewClicked'");
        target.myideaSubmit = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override public void reset(MyIdeaActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.myideaTitle = null;
        target.myideaContent = null;
        target.myideaContract = null;
        target.myideaSubmit = null;
    }
}
