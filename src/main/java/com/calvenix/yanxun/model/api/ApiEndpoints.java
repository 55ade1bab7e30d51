/*
 * Holds the server's request paths as compile-time String constants, because the Retrofit
 * annotations in ApiService can only take constant values. Every path is relative with no leading
 * slash, and Retrofit resolves it against a base URL. Retrofit rejects a base URL whose path does
 * not end in a slash.
 */
package com.calvenix.yanxun.model.api;

public class ApiEndpoints {
    /**
     * Whether a field is written as final static or static final makes no difference; both are
     * constants that annotations may reference.
     */
    public final static String videoView = "video/view";
    public final static String answerIndex = "answer/index";
    public final static String answerList = "answer/list";
    public final static String answerInfo = "answer/info";
    public final static String answerReply = "answer/reply";
    public final static String answerDel = "answer/del";
    public final static String answerDelReview = "answer/delReview";
    public final static String answerAdd = "answer/add";
    public final static String answerAddReview = "answer/addReview";
    /**
     * Two ApiService methods share this path with identical form fields, and each decodes the
     * response list into a different item type.
     */
    public final static String messageIndex = "message/index";
    public final static String messageInfo = "message/info";
    public final static String messageRead = "message/read";
    public final static String myIndex = "my/index";
    public final static String myScoreStat = "my/scoreStat";
    public final static String myScoreList = "my/scoreList";
    public final static String myScoreInfo = "my/scoreInfo";
    public final static String myQuestion = "my/question";
    public final static String myAnswer = "my/answer";
    public final static String myModPwd = "my/modPwd";
    public final static String myModContact = "my/modContact";
    /**
     * Unlike its camel-cased neighbours this segment is all lower case; the string is sent
     * verbatim, so changing its case changes the request URL.
     */
    public final static String myGetCode = "my/getcode";
    public final static String myFeedback = "my/feedback";
    public final static String userCheckUpdate = "user/checkupdate";
    /**
     * The only absolute value here, and ApiService never references it; it ends in the slash that
     * relative paths need in order to resolve under it.
     */
    public static final String baseUrl = "https://appapi.service.example/";
    public static final String userLogin = "user/login";
    public static final String userContact = "user/contact";
    public static final String userCode = "user/code";
    public static final String userModifyPwd = "user/modifyPwd";
    public static final String userLogout = "user/logout";
    public static final String courseHome = "course/home";
    /**
     * A separate path from courseHome, used by the method that decodes its body as HomeTwoInfo
     * instead of HomeInfo.
     */
    public static final String courseHome1 = "course/home1";
    public static final String courseBedone = "course/bedone";
    public static final String courseLibChange = "courseLib/change";
    public static final String courseLibSearch = "courseLib/search";
    public static final String courseLibCate = "courseLib/cate";
    public static final String courseApply = "course/apply";
    public static final String courseLibInfo = "courseLib/info";
    public static final String courseMess = "course/mess";
    public static final String courseIndex = "course/index";
    public static final String courseList = "course/list";
    public static final String courseBjIndex = "course/bjindex";
    public static final String courseChose = "course/chose";
    public static final String courseBjList = "course/bjlist";
    public static final String courseAll = "course/all";
    public static final String courseInfo = "course/info";
    public static final String courseQuestionInfo = "course/questionInfo";
    public static final String courseQuestionVote = "course/questionVote";
    public static final String videoCheckCheck = "videoCheck/check";
    public static final String videoCheckSet = "videoCheck/set";


}
