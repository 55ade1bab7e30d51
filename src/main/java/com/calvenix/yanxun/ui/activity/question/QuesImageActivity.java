/*
 * Pages through the images attached to an answer, one fragment per image. onCreate reads the list
 * from the intent, checks the stored storage-permission flag and makes sure the "yanxun" folder
 * exists, which the fragments use to cache and read their files. Each AnswerAdjunctInfo becomes a
 * fragment built from its URL and real name, and the prebuilt list is handed to a
 * FragmentStatePagerAdapter on the custom view pager.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.view.MyViewpager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuesImageActivity extends BaseActivity implements View.OnClickListener {


    private MyViewpager viewPager;
    private QuesImageActivity.PagerAdapter adapter;
    private List<QuesImageFragment> fragments = new ArrayList<>();
    private ArrayList<AnswerAdjunctInfo> images;
    private String imageDir;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesimage);
        StatusBarUtil.setColor(this, R.color.selfTran);
        viewPager = (MyViewpager) findViewById(R.id.activity_image_viewpage);
        findViewById(R.id.commom_iv_back).setOnClickListener(this);
        // The list is read before the permission check; a missing extra makes the loop below
        // throw, and an empty list gives a pager with no pages.
        images = (ArrayList<AnswerAdjunctInfo>) getIntent().getSerializableExtra("url");
        if (!SpUtils.getBoolean(this, "storagb", false)) {
            ToastUtils.showToast("您没有授予SD卡权限，请重新登录根据提示授予！！");
            finish();
            return;
        }

        imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun";
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Fragment order follows the list order, so page i shows images.get(i).
        for (int i = 0; i < images.size(); i++) {
            QuesImageFragment quesImageFragment = QuesImageFragment.newInstance(images.get(i).getUrl(), images.get(i).getRealname());
            fragments.add(quesImageFragment);
        }
        // The adapter shares this list, not a copy.
        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * Registered only on the back button, so any click here finishes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Serves the fragments built in onCreate. When the state adapter asks getItem again for a page
     * it dropped, it gets the same instance back.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        private List<QuesImageFragment> fragments;

        public PagerAdapter(FragmentManager fm, List<QuesImageFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {

            // Position stays within 0 to getCount() minus one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
