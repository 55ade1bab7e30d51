/*
 * Lists help topics and opens each in MyDataActivity. onCreate inflates the layout, injects the
 * views, sets the title and shows the select icon. One click handler bound to thirteen ids
 * switches on the clicked id to finish, open MyIdeaActivity, or launch the article screen with a
 * position string.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.StatusBarUtil;

public class MyHelpActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.commom_iv_select)
    ImageView commomIvSelect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscoretab2);
        StatusBarUtil.init(this);
        ButterKnife.inject(this);
        commomIvTitle.setText("帮助中心");
        // Showing the select icon here makes it clickable for the MyIdeaActivity branch below.
        commomIvSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Every id listed here gets a listener, so each one should also have a matching case in the
     * switch below.
     */
    @OnClick({R.id.commom_iv_back,
            R.id.commom_iv_select,
            R.id.activity_rl_help1,
            R.id.activity_rl_help2,
            R.id.activity_rl_help3,
            R.id.activity_rl_help4,
            R.id.activity_rl_help5,
            R.id.activity_rl_help6,
            R.id.activity_rl_help7,
            R.id.activity_rl_help8,
            R.id.activity_rl_help9,
            R.id.activity_rl_help10,
            R.id.activity_rl_help11})
    public void onViewClicked(View view) {
        // The switch has no default: a clicked view whose id matches no case is ignored.
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.commom_iv_select:
                startActivity(new Intent(this,MyIdeaActivity.class));
                break;
            case R.id.activity_rl_help1:
                // 如何找回密码
                startDataActivity(this,MyDataActivity.class,"0");
                break;
            case R.id.activity_rl_help2:
                //  修改密码与更换手机号/邮箱
                startDataActivity(this,MyDataActivity.class,"1");
                break;
            case R.id.activity_rl_help3:
                //  如何添加选修课
                startDataActivity(this,MyDataActivity.class,"2");
                break;
            case R.id.activity_rl_help4:
                //  为什么培训项目提示无权限学习该课程
                startDataActivity(this,MyDataActivity.class,"3");
                break;
            case R.id.activity_rl_help5:
                //  首页的待完成课程包括哪些视频课程
                startDataActivity(this,MyDataActivity.class,"4");
                break;
            case R.id.activity_rl_help6:
                //  已结束培训项目的视频课程是否可以继续收看
                startDataActivity(this,MyDataActivity.class,"5");
                break;
            case R.id.activity_rl_help7:
                //  视频课程学习相关注意事项
                startDataActivity(this,MyDataActivity.class,"6");
                break;
            case R.id.activity_rl_help8:
                //  视频课程学习的进度如何查看
                startDataActivity(this,MyDataActivity.class,"7");
                break;
            case R.id.activity_rl_help9:
                //  答疑中的我要提问与评论
                startDataActivity(this,MyDataActivity.class,"8");
                break;
            case R.id.activity_rl_help10:
                //  答疑查看页中如何查看专家答疑部分
                startDataActivity(this,MyDataActivity.class,"9");
                break;
            case R.id.activity_rl_help11:
                //  如何查看继教查看学分
                startDataActivity(this,MyDataActivity.class,"10");
                break;
        }
    }

    /**
     * Puts the position under the "position" key that MyDataActivity reads in onCreate, then
     * starts the activity from the given context.
     */
    private void startDataActivity(Context context,Class<MyDataActivity> clazz,String position){
        Intent intent = new Intent(context,clazz);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }
}
