/*
 * Registers the networking objects with Koin: one Gson with custom adapters, the interceptors,
 * five OkHttpClients and five Retrofit instances. Each Retrofit is bound to the OkHttpClient that
 * has the same qualifier, or to the unqualified one. Three of the Retrofits use the shared Gson to
 * convert JSON. All five clients use the same 30-second timeouts and differ only in their cookie
 * jar and interceptor chain. Each definition is a lazy singleton, so it is built on its first
 * lookup and its dependencies are resolved at that moment, whatever their order in the module.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.rest.CsrfTokenInterceptor
import com.zenmezo.kaltura.kmesdk.rest.EmptyBaseUrlInterceptor
import com.zenmezo.kaltura.kmesdk.rest.KmeAnalyticsChangeableBaseUrlInterceptor
import com.zenmezo.kaltura.kmesdk.rest.KmeChangeableBaseUrlInterceptor
import com.zenmezo.kaltura.kmesdk.rest.KmeCookieJar
import com.zenmezo.kaltura.kmesdk.rest.KmeRoomServerInterceptor
import com.zenmezo.kaltura.kmesdk.rest.KmeTokenInterceptor
import com.zenmezo.kaltura.kmesdk.rest.KmeTokenV2Interceptor
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeBreakoutAddRoomTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeBreakoutChangeRoomNameTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeBreakoutRoomTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeContentMetadataAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeIntToBooleanTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeIntegrationsAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeNewInfraChangeMediaStateAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeQuizAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeQuizAnswersAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeQuizQuestionAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeQuizResultDataAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeQuizSessionStatsAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeResponseDataTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeRoomPresenterTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeSlidesAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeStageDataAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeStagePatchesAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeStageValueAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeStringToBooleanTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.adapter.KmeWhiteboardPathTypeAdapter
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import com.zenmezo.kaltura.kmesdk.rest.response.files.KmeSlidesData
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.KmeQuiz
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizScoreResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeIntegrations
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageData
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageValue
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStageModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePresenterQuality
import com.zenmezo.kaltura.kmesdk.ws.message.whiteboard.KmeWhiteboardPath
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Koin tells definitions apart by type plus qualifier, so an OkHttpClient and a Retrofit can share
 * a name such as "CheckAppVersion" without clashing.
 */
val restModule: Module = module {
    single<Gson> {
        // Lenient mode makes Gson accept slightly malformed JSON instead of throwing.
        GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Boolean::class.javaObjectType, KmeIntToBooleanTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType!!, KmeIntToBooleanTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaObjectType, KmeStringToBooleanTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType!!, KmeStringToBooleanTypeAdapter())
            .registerTypeAdapter(KmeResponseData::class.java, KmeResponseDataTypeAdapter())
            .registerTypeAdapter(KmeWhiteboardPath::class.java, KmeWhiteboardPathTypeAdapter())
            .registerTypeAdapter(KmeSlidesData::class.java, KmeSlidesAdapter())
            .registerTypeAdapter(KmeIntegrations::class.java, KmeIntegrationsAdapter())
            .registerTypeAdapter(KmePresenterQuality::class.java, KmeRoomPresenterTypeAdapter())
            .registerTypeAdapter(KmeActiveContentModuleMessage.ActiveContentPayload.Metadata::class.java, KmeContentMetadataAdapter())
            .registerTypeAdapter(KmeBreakoutModuleMessage.BreakoutRoomState::class.java, KmeBreakoutRoomTypeAdapter())
            .registerTypeAdapter(KmeBreakoutModuleMessage.BreakoutAddRoomPayload::class.java, KmeBreakoutAddRoomTypeAdapter())
            .registerTypeAdapter(KmeBreakoutModuleMessage.BreakoutChangeNamePayload::class.java, KmeBreakoutChangeRoomNameTypeAdapter())
            .registerTypeAdapter(KmeQuiz::class.java, KmeQuizAdapter())
            .registerTypeAdapter(QuizScoreResponse::class.java, KmeQuizResultDataAdapter())
            .registerTypeAdapter(KmeQuizModel.SessionStudentResult::class.java, KmeQuizAnswersAdapter())
            .registerTypeAdapter(KmeQuizModel.Question::class.java, KmeQuizQuestionAdapter())
            .registerTypeAdapter(KmeQuizModel.SessionStats::class.java, KmeQuizSessionStatsAdapter())
            .registerTypeAdapter(KmeStageModuleMessage.StageChangePayload::class.java, KmeStagePatchesAdapter())
            .registerTypeAdapter(KmeStageData::class.java, KmeStageDataAdapter())
            .registerTypeAdapter(KmeStageValue::class.java, KmeStageValueAdapter())
            .registerTypeAdapter(KmeParticipantsModuleMessage.UserMediaStateChangedPayload::class.java, KmeNewInfraChangeMediaStateAdapter())
            .create()
    }
    // Each interceptor is one instance per container, so every client that adds it shares any
    // state it holds.
    single { KmeTokenInterceptor(get<IKmePreferences>()) }
    single { CsrfTokenInterceptor(get<IKmePreferences>()) }
    single { KmeTokenV2Interceptor() }
    single { KmeRoomServerInterceptor(get<IKmePreferences>()) }
    single { KmeChangeableBaseUrlInterceptor() }
    single { KmeAnalyticsChangeableBaseUrlInterceptor() }
    single { EmptyBaseUrlInterceptor() }
    // The logging interceptor is added last in every client, so it would see requests after all
    // other interceptors have changed them.
    single {
        HttpLoggingInterceptor().apply {
            // With level NONE the interceptor passes calls through without logging anything.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }
    // This is the smallest chain: no cookie jar and no header-changing interceptors, only the
    // shared logging interceptor.
    single(named("CheckAppVersion")) {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }
    // This unqualified client is the one returned by a plain get<OkHttpClient>(). OkHttp runs
    // application interceptors in the order they are added, and each one receives the request as
    // changed by the one before it. Reordering these lines changes which headers and URL the later
    // interceptors see.
    single {
        // KmeCookieJar is defined further down. This still works because Koin resolves get() when
        // the client is first built, not when the module is declared.
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .cookieJar(get<KmeCookieJar>())
            .addInterceptor(get<KmeChangeableBaseUrlInterceptor>())
            .addInterceptor(get<KmeTokenInterceptor>())
            .addInterceptor(get<KmeTokenV2Interceptor>())
            .addInterceptor(get<KmeRoomServerInterceptor>())
            .addInterceptor(get<CsrfTokenInterceptor>())
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }
    // This client has no cookie jar, so no stored cookies are attached to download requests.
    single(named("Downloader")) {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(get<EmptyBaseUrlInterceptor>())
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }
    // This client has no cookie jar and none of the token interceptors. Its only non-logging step
    // is the analytics URL interceptor.
    single(named("Analytics")) {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(get<KmeAnalyticsChangeableBaseUrlInterceptor>())
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }
    // Both the unqualified client and the "Core" client use this single jar, so cookies saved
    // through one are available to the other.
    single { KmeCookieJar(get<IKmePreferences>()) }
    // This chain is the same as the unqualified client's, minus KmeTokenInterceptor and
    // KmeRoomServerInterceptor.
    single(named("Core")) {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .cookieJar(get<KmeCookieJar>())
            .addInterceptor(get<KmeChangeableBaseUrlInterceptor>())
            .addInterceptor(get<KmeTokenV2Interceptor>())
            .addInterceptor(get<CsrfTokenInterceptor>())
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }
    // androidContext() throws unless the container was started with an Android context. If the
    // base URL read from the string resource has a path, Retrofit requires that path to end in
    // "/", or build() throws.
    single(named("CheckAppVersion")) {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.app_check_url))
            .client(get<OkHttpClient>(named("CheckAppVersion")))
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .build()
    }
    single {
        Retrofit.Builder()
            .baseUrl("https://dummy/")
            .client(get<OkHttpClient>())
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .build()
    }
    // There is no converter factory here, so the services built from it can only use Retrofit's
    // built-in body types, such as ResponseBody.
    single(named("Downloader")) {
        Retrofit.Builder()
            .baseUrl("https://dummy/")
            .client(get<OkHttpClient>(named("Downloader")))
            .build()
    }
    // The base URL comes from a string resource and, as with CheckAppVersion, needs an Android
    // context. There is no converter factory, so responses are not parsed by Gson.
    single(named("Analytics")) {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.analytics_url))
            .client(get<OkHttpClient>(named("Analytics")))
            .build()
    }
    // This Retrofit differs from the unqualified one only in its client. It uses the shorter
    // "Core" chain but keeps the same placeholder base URL and Gson converter.
    single(named("Core")) {
        Retrofit.Builder()
            .baseUrl("https://dummy/")
            .client(get<OkHttpClient>(named("Core")))
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .build()
    }
}
