/*
 * Binds the year and total TextViews of a MyScoreAdapter header row to their ids, and reset nulls
 * both; ViewItem1Holder's constructor runs inject before bind reads them.
 */
package com.calvenix.yanxun.ui.adapter.my;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MyScoreAdapter$ViewItem1Holder$$ViewInjector implements ButterKnife.Injector<MyScoreAdapter.ViewItem1Holder>
{
    @Override public void inject(ButterKnife.Finder finder, final MyScoreAdapter.ViewItem1Holder target, Object source)
    {
        target.myscoreTvTime = (TextView)finder.findRequiredView(source, R.id.myscore_tv_time, "field 'myscoreTvTime'");
        target.myscoreTvTotal = (TextView)finder.findRequiredView(source, R.id.myscore_tv_total, "field 'myscoreTvTotal'");
    }

    @Override public void reset(MyScoreAdapter.ViewItem1Holder target)
    {
        target.myscoreTvTime = null;
        target.myscoreTvTotal = null;
    }
}
