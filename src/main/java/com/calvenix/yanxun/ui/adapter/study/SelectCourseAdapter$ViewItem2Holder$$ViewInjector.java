/*
 * Connects the display-only course row's holder to its five views by id on inject, and clears the
 * same fields on reset. The first field is cast to TextView here, while the selectable row uses an
 * ImageView for its counterpart, so this layout must hold a TextView under that id.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class SelectCourseAdapter$ViewItem2Holder$$ViewInjector implements ButterKnife.Injector<SelectCourseAdapter.ViewItem2Holder> {
  /**
   * findRequiredView is given the field description it reports when the id is absent from the row.
   */
  @Override public void inject(ButterKnife.Finder finder, final SelectCourseAdapter.ViewItem2Holder target, Object source) {
    target.selectcourseItem2Boolean = (TextView) finder.findRequiredView(source, R.id.selectcourse_item2_boolean, "field 'selectcourseItem2Boolean'");
    target.selectcourseItem2Icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.selectcourse_item2_icon, "field 'selectcourseItem2Icon'");
    target.selectcourseItem2Title = (TextView) finder.findRequiredView(source, R.id.selectcourse_item2_title, "field 'selectcourseItem2Title'");
    target.selectcourseItem2Time = (TextView) finder.findRequiredView(source, R.id.selectcourse_item2_time, "field 'selectcourseItem2Time'");
    target.selectcourseItem2Coursetime = (TextView) finder.findRequiredView(source, R.id.selectcourse_item2_coursetime, "field 'selectcourseItem2Coursetime'");
  }

  @Override public void reset(SelectCourseAdapter.ViewItem2Holder target) {
    target.selectcourseItem2Boolean = null;
    target.selectcourseItem2Icon = null;
    target.selectcourseItem2Title = null;
    target.selectcourseItem2Time = null;
    target.selectcourseItem2Coursetime = null;
  }
}
