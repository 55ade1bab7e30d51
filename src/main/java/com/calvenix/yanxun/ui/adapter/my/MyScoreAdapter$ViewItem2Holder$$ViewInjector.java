/*
 * Binds the title, time and score TextViews of a MyScoreAdapter course row to their ids and nulls
 * them on reset; ViewItem2Holder's constructor runs inject, and findRequiredView stops with the
 * quoted field name if any id is missing from the row layout.
 */
package com.calvenix.yanxun.ui.adapter.my;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MyScoreAdapter$ViewItem2Holder$$ViewInjector implements ButterKnife.Injector<MyScoreAdapter.ViewItem2Holder>
{
    @Override public void inject(ButterKnife.Finder finder, final MyScoreAdapter.ViewItem2Holder target, Object source)
    {
        target.myscoreTab1Title = (TextView)finder.findRequiredView(source, R.id.myscore_tab1_title, "field 'myscoreTab1Title'");
        target.myscoreTab1Time = (TextView)finder.findRequiredView(source, R.id.myscore_tab1_time, "field 'myscoreTab1Time'");
        target.myscoreTab1Score = (TextView)finder.findRequiredView(source, R.id.myscore_tab1_score, "field 'myscoreTab1Score'");
    }

    @Override public void reset(MyScoreAdapter.ViewItem2Holder target)
    {
        target.myscoreTab1Title = null;
        target.myscoreTab1Time = null;
        target.myscoreTab1Score = null;
    }
}
