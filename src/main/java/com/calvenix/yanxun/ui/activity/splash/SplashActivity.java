/*
 * Runs a three-page image guide with a moving indicator dot and then hands off to the login
 * screen. onCreate fills the ViewPager from guideImages, stores the first-login flag as true, and
 * appends three gray dots to pointsContainer. The page listener then moves the red point with the
 * scroll and shifts or hides the gray dots. It shows the start button only on the last page, and
 * that button opens LoginActivity.
 */
package com.calvenix.yanxun.ui.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.login.LoginActivity;
import com.calvenix.yanxun.ui.adapter.GuidePagerAdapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DensityUtil;
import com.calvenix.yanxun.util.SpUtils;

public class SplashActivity extends BaseActivity{
    private ViewPager viewPager;
    private TextView startButton;
    //引导页的资源数组
    private int[] guideImages = new int[]{
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3
    };

    private LinearLayout pointsContainer;

    /**
     * The three gray dots are created by addIndicatorDot; redPoint comes from the layout and
     * slides over them.
     */
    private ImageView firstDot,secondDot,thirdDot,redPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        viewPager=((ViewPager)(findViewById(R.id.splash_VP)));
        startButton=((TextView) findViewById(R.id.splash_tv_but));
        pointsContainer=((LinearLayout) findViewById(R.id.guide_ll_points));
        redPoint=((ImageView) findViewById(R.id.guide_iv_red));
        //创建适配器
        GuidePagerAdapter adapter=new GuidePagerAdapter(this,guideImages);
        viewPager.setAdapter(adapter);
        //记录首次登录标记
        SpUtils.putBoolean(this, Constants.KEY_IS_FIRST_LOGIN, true);
        redPoint.setBackgroundResource(R.drawable.gudie_red_point);
        firstDot= addIndicatorDot();
        secondDot=addIndicatorDot();
        thirdDot=addIndicatorDot();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SplashActivity.this,LoginActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes the guide from the back stack, so Back
                // from login does not return here.
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //改变红点的位置
                redPoint.setTranslationX((position+positionOffset)* DensityUtil.dip2px(SplashActivity.this,20.0F));
                // The gray dot for the current position is hidden while the red point covers its
                // slot. One neighbour is translated by positionOffset steps: left on pages 0 and
                // 1, right on page 2.
                if (position==0){
                    firstDot.setVisibility(View.INVISIBLE);
                    secondDot.setTranslationX(-positionOffset*DensityUtil.dip2px(SplashActivity.this,20.0F));
                    thirdDot.setVisibility(View.VISIBLE);
                    secondDot.setVisibility(View.VISIBLE);
                }else if (position==1){
                    secondDot.setVisibility(View.INVISIBLE);
                    thirdDot.setVisibility(View.VISIBLE);
                    firstDot.setVisibility(View.VISIBLE);
                    thirdDot.setTranslationX(-positionOffset*DensityUtil.dip2px(SplashActivity.this,20.0F));
                }else if (position==2){
                    secondDot.setVisibility(View.VISIBLE);
                    firstDot.setVisibility(View.VISIBLE);
                    thirdDot.setVisibility(View.INVISIBLE);
                    secondDot.setTranslationX(DensityUtil.dip2px(SplashActivity.this,20.0F)*positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three guide images, so the start button appears only
                // there and is removed from layout (GONE) on the other pages.
                if (position==2){
                    startButton.setVisibility(View.VISIBLE);
                }else {
                    startButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Each call appends a new gray dot to pointsContainer, so the call order in onCreate sets the
     * left-to-right order. The right margin of dip2px(10) spaces the dots.
     */
    private ImageView addIndicatorDot(){
        ImageView imageView=new ImageView(this.getApplicationContext());
        imageView.setBackgroundResource(R.drawable.guide_gray_point);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin=DensityUtil.dip2px(this,10.0F);
        imageView.setLayoutParams(params);
        pointsContainer.addView(imageView);
        return imageView;
    }
}
