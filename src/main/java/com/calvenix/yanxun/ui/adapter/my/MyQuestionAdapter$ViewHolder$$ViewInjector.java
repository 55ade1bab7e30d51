/*
 * Binds the six TextViews of a MyQuestionAdapter row holder to their layout ids, and reset clears
 * them again; MyQuestionAdapter.ViewHolder runs inject through ButterKnife.inject in its
 * constructor, before any of these fields is read.
 */
package com.calvenix.yanxun.ui.adapter.my;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MyQuestionAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<MyQuestionAdapter.ViewHolder>
{
    @Override public void inject(ButterKnife.Finder finder, final MyQuestionAdapter.ViewHolder target, Object source)
    {
        // findRequiredView fails with the quoted field name when an id is missing from the
        // inflated row, so a layout without one of these ids stops injection instead of leaving a
        // null field.
        target.myquestionTime = (TextView)finder.findRequiredView(source, R.id.myquestion_time, "field 'myquestionTime'");
        target.quesactivityRvTab1Title = (TextView)finder.findRequiredView(source, R.id.quesactivity_rv_tab1_title, "field 'quesactivityRvTab1Title'");
        target.quesactivityRvTab1Introduce = (TextView)finder.findRequiredView(source, R.id.quesactivity_rv_tab1_introduce, "field 'quesactivityRvTab1Introduce'");
        target.quesactivityRvTab1Scan = (TextView)finder.findRequiredView(source, R.id.quesactivity_rv_tab1_scan, "field 'quesactivityRvTab1Scan'");
        target.quesactivityRvTab1Common = (TextView)finder.findRequiredView(source, R.id.quesactivity_rv_tab1_common, "field 'quesactivityRvTab1Common'");
        target.quesactivityRvTab1Del = (TextView)finder.findRequiredView(source, R.id.quesactivity_rv_tab1_del, "field 'quesactivityRvTab1Del'");
    }

    /**
     * Nulls every injected reference so the holder no longer keeps the row views.
     */
    @Override public void reset(MyQuestionAdapter.ViewHolder target)
    {
        target.myquestionTime = null;
        target.quesactivityRvTab1Title = null;
        target.quesactivityRvTab1Introduce = null;
        target.quesactivityRvTab1Scan = null;
        target.quesactivityRvTab1Common = null;
        target.quesactivityRvTab1Del = null;
    }
}
