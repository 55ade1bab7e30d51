/*
 * Binds the two level buttons of StudyStuFragment and routes clicks on both to its single
 * onViewClicked handler, which tells them apart by id. reset clears the button fields but leaves
 * the click listeners on the views.
 */
package com.calvenix.yanxun.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class StudyStuFragment$$ViewInjector implements ButterKnife.Injector<StudyStuFragment> {
    @Override public void inject(ButterKnife.Finder finder, final StudyStuFragment target, Object source) {
        View view;
        // The description string names the field and method for the error raised when the view is
        // absent.
        view = finder.findRequiredView(source, R.id.city_level, "field 'cityLevel' and method 'onViewClicked'");
        target.cityLevel = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.district_level, "field 'districtLevel' and method 'onViewClicked'");
        target.districtLevel = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onViewClicked(view);
                    }
                });
    }

    @Override public void reset(StudyStuFragment target) {
        target.cityLevel = null;
        target.districtLevel = null;
    }

}
