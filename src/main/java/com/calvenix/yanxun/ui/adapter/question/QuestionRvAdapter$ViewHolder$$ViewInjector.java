/*
 * Binds the four views of a question list row to the fields of QuestionRvAdapter.ViewHolder by
 * resource id. inject looks up each view in source through the finder, casts it to the field's
 * widget type and stores it. findRequiredView fails with the quoted field description when a view
 * is absent. reset sets the same four fields back to null, so it pairs with inject.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class QuestionRvAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<QuestionRvAdapter.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final QuestionRvAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.questionfragment_item_icon, "field 'questionfragmentItemIcon'");
    target.questionfragmentItemIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.questionfragment_item_title, "field 'questionfragmentItemTitle'");
    target.questionfragmentItemTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.questionfragment_item_member, "field 'questionfragmentItemMember'");
    target.questionfragmentItemMember = (TextView) view;
    view = finder.findRequiredView(source, R.id.questionfragment_item_post, "field 'questionfragmentItemPost'");
    target.questionfragmentItemPost = (TextView) view;
  }

  @Override public void reset(QuestionRvAdapter.ViewHolder target) {
    target.questionfragmentItemIcon = null;
    target.questionfragmentItemTitle = null;
    target.questionfragmentItemMember = null;
    target.questionfragmentItemPost = null;
  }
}
