/*
 * Retrofit calls for live quizzes: reading module state and quiz data, sending answers, changing
 * user status, submitting, and reading session results. Most calls are form-encoded POSTs, where
 * Retrofit drops null fields from the body; getModuleState and getQuizSessionResults use query
 * parameters instead.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.quiz.GetQuizDataResponse
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.GetQuizStateResponse
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.KmeQuiz
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizChangeFirebaseUserResponse
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizScoreResponse
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizSessionResultResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KmeQuizApiService {

    @GET("backend/quiz/getModuleState")
    suspend fun getModuleState(@Query("room_id") roomId: Long?,
                               @Query("company_id") companyId: Long?,
                               @Query("user_id") userId: Long?): GetQuizStateResponse

    /**
     * Same endpoint as answerMultiple, sending one answer id under answer_id.
     */
    @FormUrlEncoded
    @POST("backend/quiz/studentSendAnswerLiveQuiz")
    suspend fun answerSingle(@Field("room_id") roomId: Long?,
                             @Field("company_id") companyId: Long?,
                             @Field("question_id") questionId: String?,
                             @Field("answer_id") answerId: String?): QuizChangeFirebaseUserResponse

    /**
     * Each list item becomes a repeated answer_id[] field, so listOf("a", "b") is sent as
     * answer_id[]=a&answer_id[]=b.
     */
    @FormUrlEncoded
    @POST("backend/quiz/studentSendAnswerLiveQuiz")
    suspend fun answerMultiple(@Field("room_id") roomId: Long?,
                               @Field("company_id") companyId: Long?,
                               @Field("question_id") questionId: String?,
                               @Field("answer_id[]") answerId: List<String>?): QuizChangeFirebaseUserResponse

    /**
     * The company id goes out under the key company, not company_id as in the other calls;
     * studentQuizStatus and isQuizInit are turned into text by Retrofit's string converter, by
     * default toString(), and each map entry becomes its own form field. Retrofit rejects a null
     * map or null map values at call time.
     */
    @FormUrlEncoded
    @POST("backend/quiz/changeFirebaseUsers")
    suspend fun changeFirebaseUsers(@Field("room_id") roomId: Long?,
                                    @Field("company") companyId: Long?,
                                    @Field("studentQuizStatus") studentQuizStatus: KmeQuiz.ResultData.StudentStatus?,
                                    @Field("isQuizInit") isQuizInit: Boolean?,
                                    @FieldMap data: HashMap<String, String>?): QuizChangeFirebaseUserResponse

    @FormUrlEncoded
    @POST("backend/quiz/getQuizDataForStudent")
    suspend fun getQuizDataForStudent(@Field("room_id") roomId: Long?,
                                      @Field("company_id") companyId: Long?,
                                      @Field("session_quiz_id") sessionQuizId: Long?): GetQuizDataResponse

    /**
     * end_timestamp is the one required value here; the map entries are added as extra form fields
     * alongside the fixed ones.
     */
    @FormUrlEncoded
    @POST("backend/quiz/StudentSubmitQuiz")
    suspend fun submitQuiz(@Field("room_id") roomId: Long?,
                     @Field("session_quiz_id") sessionQuizId: Long?,
                     @Field("start_timestamp") startTimestamp: Long?,
                     @Field("end_timestamp") endTimestamp: Long,
                     @FieldMap data: Map<String, String>?): QuizScoreResponse

    /**
     * POST without a form body: all values travel in the query string, and page and limit default
     * to -1, which is sent as is unless the caller overrides it or passes null.
     */
    @POST("backend/quiz/getQuizSessionResults")
    suspend fun getQuizSessionResults(@Query("room_id") roomId: Long?,
                                      @Query("quizSessionId") quizSessionId: Long?,
                                      @Query("page") page: Long? = -1,
                                      @Query("limit") limit: Long? = -1): QuizSessionResultResponse
}
