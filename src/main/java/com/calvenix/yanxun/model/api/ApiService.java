/*
 * Describes the app's HTTP API as a Retrofit interface: Retrofit generates an implementation in
 * which each method POSTs to the matching ApiEndpoints path and decodes the body into a
 * TopResponse wrapping the typed payload. Most methods send form-encoded fields, passing the
 * session as a token field, while the two answer-posting methods take a prepared multipart part
 * map instead. Results are RxJava 1 Observables, so the request runs when the caller subscribes
 * and network or decoding failures arrive through onError.
 */
package com.calvenix.yanxun.model.api;

import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.model.bean.AnswerInfo;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.model.bean.AnswerReplyInfo;
import com.calvenix.yanxun.model.bean.CategoryInfo;
import com.calvenix.yanxun.model.bean.CheckUpdateInfo;
import com.calvenix.yanxun.model.bean.ContactInfo;
import com.calvenix.yanxun.model.bean.CourseAllInfo;
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.model.bean.CourseInfo;
import com.calvenix.yanxun.model.bean.CourseListInfo;
import com.calvenix.yanxun.model.bean.CourseQuestionNaire;
import com.calvenix.yanxun.model.bean.HomeCategoryInfo;
import com.calvenix.yanxun.model.bean.HomeInfo;
import com.calvenix.yanxun.model.bean.HomeTwoInfo;
import com.calvenix.yanxun.model.bean.LoginInfo;
import com.calvenix.yanxun.model.bean.Message;
import com.calvenix.yanxun.model.bean.MessageInfo;
import com.calvenix.yanxun.model.bean.MessageInfo1;
import com.calvenix.yanxun.model.bean.MyIndex;
import com.calvenix.yanxun.model.bean.MyQuestionList;
import com.calvenix.yanxun.model.bean.MyScore;
import com.calvenix.yanxun.model.bean.MyScoreInfo;
import com.calvenix.yanxun.model.bean.MyScoreList;
import com.calvenix.yanxun.model.bean.SearchInfo;
import com.calvenix.yanxun.model.bean.TopResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface ApiService {
    @FormUrlEncoded
    @POST(ApiEndpoints.userLogin)
    Observable<TopResponse<LoginInfo>> login(
            @Field("username") String username,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.userContact)
    Observable<TopResponse<ContactInfo>> fetchContact(@Field("username") String username);

    /**
     * expert is the only int field in this interface; Retrofit form-encodes it through its string
     * form, so 1 is sent as expert=1, while the caller formats page, from and limit as Strings.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.answerReply)
    Observable<TopResponse<List<AnswerReplyInfo>>> fetchAnswerReplies(
            @Field("token") String token,
            @Field("did") String did,
            @Field("expert") int expert,
            @Field("page") String page,
            @Field("from") String from,
            @Field("limit") String limit
    );

    /**
     * Unlike changeMyPassword, which identifies the user by token and old password, this call
     * sends only a code and the new password twice; nothing here compares password and password1.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.userModifyPwd)
    Observable<TopResponse<Object>> modifyPassword(
            @Field("code") String code,
            @Field("password") String password,
            @Field("password1") String password1
    );

    /**
     * courseids is a single field, so the caller must join several ids into one string first;
     * Retrofit neither splits nor repeats the value.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseChose)
    Observable<TopResponse<Object>> chooseCourses(
            @Field("token") String token,
            @Field("id") String id,
            @Field("from") String from,
            @Field("courseids") String courseids
    );

    /**
     * Paged list call; each String argument is encoded as given, and a null page, time or limit is
     * left out of the body entirely.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseIndex)
    Observable<TopResponse<List<CourseIndexInfo>>> fetchCourseIndex(
            @Field("token") String token,
            @Field("type") String type,
            @Field("page") String page,
            @Field("time") String time,
            @Field("limit") String limit
    );

    /**
     * Sends the applicant's name, phone and free-text content together with the course name and
     * id, and expects no typed payload back.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseApply)
    Observable<TopResponse<Object>> applyCourse(
            @Field("token") String token,
            @Field("courseName") String courseName,
            @Field("courseId") String courseId,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("content") String content
    );

    /**
     * Reports playback as seven string fields; a numeric length or status has to be converted to a
     * String by the caller before the call.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.videoView)
    Observable<TopResponse<Object>> reportVideoView(
            @Field("token") String token,
            @Field("status") String status,
            @Field("length") String length,
            @Field("courseId") String courseId,
            @Field("videoId") String videoId,
            @Field("from") String from,
            @Field("id") String id

    );

    /**
     * The widest form here at eight fields; passing null for an unused filter such as classId
     * omits that key rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseLibSearch)
    Observable<TopResponse<List<SearchInfo>>> searchCourseLib(
            @Field("token") String token,
            @Field("page") String page,
            @Field("limit") String limit,
            @Field("type") String type,
            @Field("keyword") String keyword,
            @Field("classId") String classId,
            @Field("classType") String classType,
            @Field("pv") String pv
    );

    /**
     * Multipart upload: each map key becomes a part name and its RequestBody the part's content,
     * so the token and any text fields must also be wrapped as RequestBody entries. A null map
     * throws when the request is built, and an empty map fails because a multipart body needs at
     * least one part.
     */
    @Multipart
    @POST(ApiEndpoints.answerAdd)
    Observable<TopResponse<Object>> addAnswer(
            @PartMap Map<String, RequestBody> params
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.userLogout)
    Observable<TopResponse<Object>> logout(
            @Field("token") String token
    );

    /**
     * Needs only a username and type, so it can be called before login.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.userCode)
    Observable<TopResponse<Object>> fetchVerificationCode(
            @Field("username") String username,
            @Field("type") String type
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.courseList)
    Observable<TopResponse<List<CourseListInfo>>> fetchCourseList(
            @Field("token") String token,
            @Field("id") String id,
            @Field("from") String from
    );

    /**
     * Shares the messageIndex path and fields with fetchMessageSummaries; the two differ only in
     * whether the payload list is decoded as MessageInfo or MessageInfo1.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.messageIndex)
    Observable<TopResponse<List<MessageInfo>>> fetchMessages(
            @Field("token") String token,
            @Field("type") String type,
            @Field("page") String page,
            @Field("limit") String limit
    );

    /**
     * Sends the account password along with the new value and code; fetchMyCode takes the same
     * type and value fields.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.myModContact)
    Observable<TopResponse<Object>> modifyContact(
            @Field("token") String token,
            @Field("password") String password,
            @Field("type") String type,
            @Field("value") String value,
            @Field("code") String code
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.answerList)
    Observable<TopResponse<List<AnswerListInfo>>> fetchAnswerList(
            @Field("token") String token,
            @Field("threadId") String threadId,
            @Field("order") String order,
            @Field("type") String type,
            @Field("essence") String essence,
            @Field("page") String page,
            @Field("from") String from
    );

    /**
     * Same part-map contract as addAnswer, including the failure on a null or empty map, but
     * posted to the review path.
     */
    @Multipart
    @POST(ApiEndpoints.answerAddReview)
    Observable<TopResponse<Object>> addAnswerReview(
            @PartMap Map<String, RequestBody> params
    );

    /**
     * Despite the change path, it sends only the token and returns a list of HomeCategoryInfo.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseLibChange)
    Observable<TopResponse<List<HomeCategoryInfo>>> changeCourseLib(
            @Field("token") String token
    );

    /**
     * Same token and page fields as fetchCourseHomeTwo; only the path and the payload type differ.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseHome)
    Observable<TopResponse<HomeInfo>> fetchCourseHome(
            @Field("token") String token,
            @Field("page") String page
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.courseAll)
    Observable<TopResponse<List<CourseAllInfo>>> fetchAllCourses(
            @Field("token") String token,
            @Field("id") String id,
            @Field("from") String from
    );

    /**
     * Same request as fetchMessages; callers pick this one when they read the response as
     * MessageInfo1 items.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.messageIndex)
    Observable<TopResponse<List<MessageInfo1>>> fetchMessageSummaries(
            @Field("token") String token,
            @Field("type") String type,
            @Field("page") String page,
            @Field("limit") String limit
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.courseLibCate)
    Observable<TopResponse<List<CategoryInfo>>> fetchCategories(
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.courseHome1)
    Observable<TopResponse<HomeTwoInfo>> fetchCourseHomeTwo(
            @Field("token") String token,
            @Field("page") String page
    );

    /**
     * Decodes into the same CourseInfo type as fetchCourseLibInfo, but it also sends a from field
     * and posts to a different path.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseInfo)
    Observable<TopResponse<CourseInfo>> fetchCourseInfo(
            @Field("token") String token,
            @Field("courseid") String courseid,
            @Field("from") String from
    );

    /**
     * Single-item counterpart of the message lists, selected by id plus the type and from fields.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.messageInfo)
    Observable<TopResponse<Message>> fetchMessageInfo(
            @Field("token") String token,
            @Field("id") String id,
            @Field("type") String type,
            @Field("from") String from
    );

    /**
     * Token-only call that returns the same CourseIndexInfo list type as fetchCourseIndex, with no
     * paging fields.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseBjIndex)
    Observable<TopResponse<List<CourseIndexInfo>>> fetchBjCourseIndex(
            @Field("token") String token
    );

    /**
     * Paged by page alone with no limit field, and its items reuse the SearchInfo type that search
     * results use.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseBedone)
    Observable<TopResponse<List<SearchInfo>>> fetchCoursesDone(
            @Field("token") String token,
            @Field("page") String page
    );

    /**
     * Submits one answer string per questionnaire item; the fetch method names its id field quId,
     * while this one uses qId.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseQuestionVote)
    Observable<TopResponse<Object>> voteCourseQuestion(
            @Field("token") String token,
            @Field("qId") String qId,
            @Field("answer") String answer
    );

    /**
     * The new password travels twice as pwdnew and pwdnew1, and this interface does not check that
     * the two match.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.myModPwd)
    Observable<TopResponse<Object>> changeMyPassword(
            @Field("token") String token,
            @Field("pwdold") String pwdold,
            @Field("pwdnew") String pwdnew,
            @Field("pwdnew1") String pwdnew1
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.courseBjList)
    Observable<TopResponse<List<CourseAllInfo>>> fetchBjCourseList(
            @Field("token") String token
    );

    /**
     * Same payload type as fetchCourseInfo, but without a from field.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.courseLibInfo)
    Observable<TopResponse<CourseInfo>> fetchCourseLibInfo(
            @Field("token") String token,
            @Field("courseid") String courseid
    );

    /**
     * Deletes by did, the same id that fetchAnswerReplies and fetchAnswerInfo take; review
     * deletion uses rid instead.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.answerDel)
    Observable<TopResponse<Object>> deleteAnswer(
            @Field("token") String token,
            @Field("did") String did,
            @Field("from") String from
    );

    /**
     * The contact field goes on the wire under the key contract, exactly as written.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.myFeedback)
    Observable<TopResponse<Object>> submitFeedback(
            @Field("token") String token,
            @Field("title") String title,
            @Field("content") String content,
            @Field("contract") String contract
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.answerIndex)
    Observable<TopResponse<List<AnswerInfo>>> fetchAnswerIndex(
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.courseQuestionInfo)
    Observable<TopResponse<CourseQuestionNaire>> fetchCourseQuestionnaire(
            @Field("token") String token,
            @Field("quId") String quId
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.answerDelReview)
    Observable<TopResponse<Object>> deleteAnswerReview(
            @Field("token") String token,
            @Field("rid") String rid,
            @Field("from") String from
    );

    /**
     * The only acknowledgement decoded as a String payload instead of Object; it takes just the
     * token, with no message id.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.messageRead)
    Observable<TopResponse<String>> markMessageRead(
            @Field("token") String token
    );

    /**
     * Pairs with setVideo: both send the same token and videoId fields and differ only in path.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.videoCheckCheck)
    Observable<TopResponse<Object>> checkVideo(
            @Field("token") String token,
            @Field("videoId") String videoId
    );

    /**
     * Both filter values are sent as strings, and a null filter is left out of the form.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.myScoreList)
    Observable<TopResponse<List<MyScoreList>>> fetchScoreList(
            @Field("token") String token,
            @Field("creditType") String creditType,
            @Field("cSecondType") String cSecondType
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.myIndex)
    Observable<TopResponse<MyIndex>> fetchMyIndex(
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.videoCheckSet)
    Observable<TopResponse<Object>> setVideo(
            @Field("token") String token,
            @Field("videoId") String videoId
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.myGetCode)
    Observable<TopResponse<Object>> fetchMyCode(
            @Field("token") String token,
            @Field("type") String type,
            @Field("value") String value
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.myScoreStat)
    Observable<TopResponse<MyScore>> fetchScoreStat(
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.answerInfo)
    Observable<TopResponse<List<AnswerAdjunctInfo>>> fetchAnswerInfo(
            @Field("token") String token,
            @Field("did") String did
    );

    /**
     * The field key is spelled platfrom and is sent exactly like that; no token is involved.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.userCheckUpdate)
    Observable<TopResponse<CheckUpdateInfo>> checkUpdate(
            @Field("platfrom") String platfrom
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.myScoreInfo)
    Observable<TopResponse<MyScoreInfo>> fetchScoreInfo(
            @Field("token") String token,
            @Field("recordId") String recordId
    );

    /**
     * Returns the same MyQuestionList item type as fetchMyAnswers, paged the same way by page
     * alone.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.myQuestion)
    Observable<TopResponse<List<MyQuestionList>>> fetchMyQuestions(
            @Field("token") String token,
            @Field("page") String page
    );

    @FormUrlEncoded
    @POST(ApiEndpoints.myAnswer)
    Observable<TopResponse<List<MyQuestionList>>> fetchMyAnswers(
            @Field("token") String token,
            @Field("page") String page
    );
}
