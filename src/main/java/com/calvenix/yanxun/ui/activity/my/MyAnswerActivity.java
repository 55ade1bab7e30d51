package com.calvenix.yanxun.ui.activity.my;

import com.calvenix.yanxun.model.bean.MyQuestionList;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.util.RetrofitClient;

import java.util.List;

import rx.Observable;

/**
 * My answers (我的答疑): the posts the user answered, paged like MyQuestionActivity, with the
 * delete button hidden (MyQuestionAdapter type "2").
 */
public class MyAnswerActivity extends MyQuestionActivity {

    @Override
    protected String getAdapterType() {
        return "2";
    }

    @Override
    protected String getTitleText() {
        return "我的答疑";
    }

    @Override
    protected String getEmptyText() {
        return "暂无答疑";
    }

    @Override
    protected Observable<TopResponse<List<MyQuestionList>>> requestPage(String token, String page) {
        return RetrofitClient.getInstance().getApiService().fetchMyAnswers(token, page);
    }
}
