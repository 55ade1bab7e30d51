/*
 * Hands out the main screen's fragments by tab position. Each fragment is built on its first
 * request and the same instance is returned afterwards. Position 1 is chosen from stored
 * preferences: when the value under KEY_IS_BJEDU is "1" it yields a StudyStuFragment, otherwise a
 * StudyFragment. Each provider keeps its own cache, so callers must reuse one provider to get the
 * same fragments back.
 */
package com.calvenix.yanxun.ui.fragment;

import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.SpUtils;

public class FragmentProvider {

    private HomeFragment homeFragment;
    private StudyFragment studyFragment;
    private QuestionFragment questionFragment;
    private MyFragment myFragment;
    private StudyStuFragment studyStuFragment;
    private KindsFragment kindsFragment;

    private HomeFragment getHomeFragment() {
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        return homeFragment;
    }

//判断是否为教育局
    private BaseFragment getStudyOrStuFragment() {
        // Missing keys read as empty strings, which fall into the else branches below.
        String IsBjedu=SpUtils.getString(RmyhApplication.getAppContext(), Constants.KEY_IS_BJEDU,"");
        String IsUser=SpUtils.getString(RmyhApplication.getAppContext(),"isuser","");
        String isYX=SpUtils.getString(RmyhApplication.getAppContext(),"isyx","");
        BaseFragment fragment;
        if ("1".equals(IsBjedu)){
            // Identity is 2 when either "isuser" or "isyx" is "1", else 1. For example, "1", "0"
            // and "" give 1, which hides the district button. The identity is fixed when the
            // fragment is first created: a later change of these values still returns the cached
            // fragment.
            if ("1".equals(IsUser)||"1".equals(isYX)){
                if (studyStuFragment==null){
                    studyStuFragment=StudyStuFragment.newInstance(2);
                }
            }else {
                if (studyStuFragment==null){
                    studyStuFragment=StudyStuFragment.newInstance(1);
                }
            }
            fragment=studyStuFragment;
        }else {
            if (studyFragment==null){
                studyFragment=StudyFragment.newInstance();
            }
            fragment=studyFragment;
        }
        return fragment;
    }

    private QuestionFragment getQuestionFragment() {
        if (questionFragment == null) {
            questionFragment = QuestionFragment.newInstance();
        }
        return questionFragment;
    }

    private KindsFragment getKindsFragment() {
        if (kindsFragment == null) {
            kindsFragment = KindsFragment.newInstance();
        }
        return kindsFragment;
    }

    private MyFragment getMyFragment() {
        if (myFragment == null) {
            myFragment = MyFragment.newInstance();
        }
        return myFragment;
    }

    /**
     * Positions 0 to 4 map to the five tabs; any other position returns null, so callers must
     * check the result.
     */
    public BaseFragment getFragment(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0://首页
                fragment = getHomeFragment();
                break;
            case 1://学习
                fragment = getStudyOrStuFragment();
                break;
            case 2://题库
                fragment = getQuestionFragment();
                break;
            case 3://分类
                fragment = getKindsFragment();
                break;
            case 4://我的
                fragment = getMyFragment();
                break;
            default:fragment=null;
                break;
        }
        return fragment;
    }
}
