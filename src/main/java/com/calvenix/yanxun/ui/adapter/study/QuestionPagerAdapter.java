/*
 * Builds the pager's pages from a question list. Each position gets a fragment created from that
 * question and its index, and the question's type string picks the fragment class. The page count
 * follows the list, which setQuestions replaces.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvenix.yanxun.model.bean.QuestionNaireItem;
import com.calvenix.yanxun.ui.fragment.EditQuestionFragment;
import com.calvenix.yanxun.ui.fragment.MutiQuestionFragment;
import com.calvenix.yanxun.ui.fragment.SelectQuestionFragment;

import java.util.List;

public class QuestionPagerAdapter extends FragmentPagerAdapter {
    private List<QuestionNaireItem> questions;
    private QuestionNumberAdapter adapter;

    public QuestionPagerAdapter(FragmentManager fm, QuestionNumberAdapter adapter) {
        super(fm);
        this.adapter = adapter;
    }

    @Override
    public Fragment getItem(int position) {
        // Type "1" gives SelectQuestionFragment and "2" gives MutiQuestionFragment. Any other
        // type, such as "3", gives EditQuestionFragment.
        return questions.get(position).getType().equals("1") ? SelectQuestionFragment.newInstance(questions.get(position), position) : questions.get(position).getType().equals("2") ? MutiQuestionFragment.newInstance(questions.get(position), position) : EditQuestionFragment.newInstance(questions.get(position), position);
    }

    @Override
    public int getCount() {
        // There are zero pages until a non-null list is set.
        return questions == null ? 0 : questions.size();
    }

    public void setQuestions(List<QuestionNaireItem> list) {
        this.questions = list;
        // Tells the pager that the count may have changed.
        notifyDataSetChanged();

    }


}
