/*
 * Binds HomeActivity's views for ButterKnife. inject looks up each id in source through the
 * finder, casts the view to the field's type and assigns it, and reset clears those fields again.
 * The five bottom-tab layouts also get a click listener that passes the tapped view to
 * target.onViewClicked, so one method serves all tabs and tells them apart by view id. inject must
 * run after the layout has been set, since every lookup is required.
 */
package com.calvenix.yanxun.ui.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class HomeActivity$$ViewInjector implements ButterKnife.Injector<HomeActivity> {
  /**
   * findRequiredView fails instead of returning null when an id is missing, and the text argument
   * names the field and method for that failure message. target is final so the anonymous
   * listeners below can reach it.
   */
  @Override public void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    target.homeFl = (FrameLayout) finder.findRequiredView(source, R.id.home_fl, "field 'homeFl'");
    target.homeImage = (ImageView) finder.findRequiredView(source, R.id.home_image, "field 'homeImage'");
    View view;
    view = finder.findRequiredView(source, R.id.home_bottomtab_home, "field 'homeBottomtabHome' and method 'onViewClicked'");
    target.homeBottomtabHome = (LinearLayout) view;
    // Each tab gets its own listener object, but all of them forward the same way, so a tab's
    // behavior lives only in the switch inside onViewClicked.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.studyImage = (ImageView) finder.findRequiredView(source, R.id.study_image, "field 'studyImage'");
    view = finder.findRequiredView(source, R.id.home_bottomtab_study, "field 'homeBottomtabStudy' and method 'onViewClicked'");
    target.homeBottomtabStudy = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.quesImage = (ImageView) finder.findRequiredView(source, R.id.ques_image, "field 'quesImage'");
    view = finder.findRequiredView(source, R.id.home_bottomtab_ques, "field 'homeBottomtabQues' and method 'onViewClicked'");
    target.homeBottomtabQues = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.messImage = (ImageView) finder.findRequiredView(source, R.id.mess_image, "field 'messImage'");
    view = finder.findRequiredView(source, R.id.home_bottomtab_mess, "field 'homeBottomtabMess' and method 'onViewClicked'");
    target.homeBottomtabMess = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.myImage = (ImageView) finder.findRequiredView(source, R.id.my_image, "field 'myImage'");
    view = finder.findRequiredView(source, R.id.home_bottomtab_my, "field 'homeBottomtabMy' and method 'onViewClicked'");
    target.homeBottomtabMy = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are set to null. The click listeners stay on the views and still reference
   * target.
   */
  @Override public void reset(HomeActivity target) {
    target.homeFl = null;
    target.homeImage = null;
    target.homeBottomtabHome = null;
    target.studyImage = null;
    target.homeBottomtabStudy = null;
    target.quesImage = null;
    target.homeBottomtabQues = null;
    target.messImage = null;
    target.homeBottomtabMess = null;
    target.myImage = null;
    target.homeBottomtabMy = null;
  }
}
