/*
 * Binds StudyFragment's tab strip and pager fields from the inflated view by id; findRequiredView
 * fails with the quoted field name when a view is absent. reset sets both fields back to null.
 */
package com.calvenix.yanxun.ui.fragment;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvenix.yanxun.R;

public class StudyFragment$$ViewInjector implements ButterKnife.Injector<StudyFragment> {
    @Override public void inject(ButterKnife.Finder finder, final StudyFragment target, Object source) {
        target.fragmentStudyTablayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.fragment_study_tablayout, "field 'fragmentStudyTablayout'");
        target.fragmentStudyViewpager = (ViewPager) finder.findRequiredView(source, R.id.fragment_study_viewpager, "field 'fragmentStudyViewpager'");
    }

    @Override public void reset(StudyFragment target) {
        target.fragmentStudyTablayout = null;
        target.fragmentStudyViewpager = null;
    }

}
