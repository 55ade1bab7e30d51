/*
 * Binds the nested RecyclerView of a MyScoreTab1Adapter year row to its id and nulls it on reset;
 * ViewHolder's constructor runs inject before bind sets its adapter.
 */
package com.calvenix.yanxun.ui.adapter.my;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MyScoreTab1Adapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<MyScoreTab1Adapter.ViewHolder>
{
    @Override public void inject(ButterKnife.Finder finder, final MyScoreTab1Adapter.ViewHolder target, Object source)
    {
        target.myscoreItem1 = (RecyclerView)finder.findRequiredView(source, R.id.myscore_item1, "field 'myscoreItem1'");
    }

    @Override public void reset(MyScoreTab1Adapter.ViewHolder target)
    {
        target.myscoreItem1 = null;
    }
}
