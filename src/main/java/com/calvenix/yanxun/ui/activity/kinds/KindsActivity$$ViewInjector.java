/*
 * Binds the activity's views for ButterKnife. inject asks the finder for each required view by ID
 * in source, casts it and stores it in the matching field of target. For the back arrow, the two
 * sort labels and the sort icon, it also installs a click listener that forwards to
 * target.onViewClicked. reset nulls the same seventeen fields. inject has to run after the layout
 * is set, because each view is looked up by its ID in that layout.
 */
package com.calvenix.yanxun.ui.activity.kinds;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;

public class KindsActivity$$ViewInjector implements ButterKnife.Injector<com.calvenix.yanxun.ui.activity.kinds.KindsActivity> {
    /**
     * For an activity, source is the activity itself. The description string passed with each
     * lookup names the field and method, and ButterKnife uses it in the exception it raises when
     * an ID is absent from the layout.
     */
    @Override public void inject(final ButterKnife.Finder finder, final com.calvenix.yanxun.ui.activity.kinds.KindsActivity target, Object source) {
        // Reused for the four views that need both a field and a listener, so the listener goes on
        // the same instance stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View clickedView
                    ) {
                        // Every bound click reaches one handler, which switches on the clicked
                        // view's ID.
                        target.onViewClicked(clickedView);
                    }
                });
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.questionfragmentRv = (AutoLoadRecyclerView) finder.findRequiredView(source, R.id.questionfragment_rv, "field 'questionfragmentRv'");
        target.fragment_ques_refresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.fragment_ques_refresh, "field 'fragment_ques_refresh'");
        target.common_default = (RelativeLayout) finder.findRequiredView(source, R.id.common_default, "field 'common_default'");
        target.nullContent = (ImageView) finder.findRequiredView(source, R.id.nullContent, "field 'nullContent'");
        target.nullContenttext = (TextView) finder.findRequiredView(source, R.id.nullContenttext, "field 'nullContenttext'");
        target.loading_login = (ProgressBar) finder.findRequiredView(source, R.id.loading_login, "field 'loading_login'");
        target.loading = (ProgressBar) finder.findRequiredView(source, R.id.loading, "field 'loading'");
        target.base_menu_load = (LinearLayout) finder.findRequiredView(source, R.id.base_menu_load, "field 'base_menu_load'");
        target.itemTextview = (TextView) finder.findRequiredView(source, R.id.item_textview, "field 'itemTextview'");
        target.base_menu_bottom = (LinearLayout) finder.findRequiredView(source, R.id.base_menu_bottom, "field 'base_menu_bottom'");
        // kindsAll, kindsClick and kindsIvClick share that handler; kindsClick and kindsIvClick
        // land in the same case there, so the label and the icon toggle the sort the same way.
        view = finder.findRequiredView(source, R.id.kinds_all, "field 'kindsAll' and method 'onViewClicked'");
        target.kindsAll = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View clickedView
                    ) {
                        target.onViewClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.kinds_click, "field 'kindsClick' and method 'onViewClicked'");
        target.kindsClick = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View clickedView
                    ) {
                        target.onViewClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.kinds_iv_click, "field 'kindsIvClick' and method 'onViewClicked'");
        target.kindsIvClick = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View clickedView
                    ) {
                        target.onViewClicked(clickedView);
                    }
                });
        target.isshow = (LinearLayout) finder.findRequiredView(source, R.id.isshow, "field 'isshow'");
        // Bound as a plain View, so no cast is needed.
        target.isshowview = finder.findRequiredView(source, R.id.isshowview, "field 'isshowview'");
    }

    /**
     * Clears only the fields; the listeners set in inject stay on the views themselves.
     */
    @Override public void reset(com.calvenix.yanxun.ui.activity.kinds.KindsActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.questionfragmentRv = null;
        target.fragment_ques_refresh = null;
        target.common_default = null;
        target.nullContent = null;
        target.nullContenttext = null;
        target.loading_login = null;
        target.loading = null;
        target.base_menu_load = null;
        target.itemTextview = null;
        target.base_menu_bottom = null;
        target.kindsAll = null;
        target.kindsClick = null;
        target.kindsIvClick = null;
        target.isshow = null;
        target.isshowview = null;
    }
}
