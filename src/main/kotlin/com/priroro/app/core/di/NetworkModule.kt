/*
 * Builds the app's single HTTP stack and gives each feature its API interface. Every request
 * passes through the interceptor, which adds the stored access token. A 401 reply then goes to
 * TokenAuthenticator, which can refresh the token and retry the request. Retrofit runs on that
 * client and decodes bodies with kotlinx.serialization. The client and Retrofit are singletons,
 * but the API providers are unscoped, so each injection gets a fresh proxy from the same Retrofit.
 */
package com.priroro.app.core.di

import android.content.Context
import com.priroro.app.R
import com.priroro.app.core.network.TokenAuthenticator
import com.priroro.app.core.storage.TokenStorage
import com.priroro.app.features.ai_agent.data.AgentApi
import com.priroro.app.features.analytics.data.AnalyticsApi
import com.priroro.app.features.appointments.data.AppointmentApi
import com.priroro.app.features.auth.data.AuthApi
import com.priroro.app.features.billing.data.BillingApi
import com.priroro.app.features.channels.data.ChannelApi
import com.priroro.app.features.conversations.data.ConversationApi
import com.priroro.app.features.customers.data.CustomerApi
import com.priroro.app.features.knowledge.data.DocumentApi
import com.priroro.app.features.notifications.data.NotificationApi
import com.priroro.app.features.onboarding.data.BusinessApi
import com.priroro.app.features.onboarding.data.ProfileApi
import com.priroro.app.features.tickets.data.TicketApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The API base URL is the `api_base_url` setting; the system property of the same name, when set,
 * points a run at another backend.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The token is read from TokenStorage on every request, not once at build time, so a token
     * saved by login or by a refresh applies to the next call without rebuilding the client.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        tokenStorage: TokenStorage,
        authenticator: TokenAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = tokenStorage.accessToken
            // With no stored token, as before login, the request goes out with no Authorization
            // header; header() replaces any such header the request already carried.
            val request = if (token == null) chain.request()
            else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
            chain.proceed(request)
        }
        .authenticator(authenticator)
        .build()

    /**
     * Retrofit rejects a base URL whose path doesn't end in "/", so both the setting and any
     * system property override must end with one. ignoreUnknownKeys lets responses carry fields
     * the DTOs don't declare without failing decoding.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context, client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("api_base_url") ?: context.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(
                Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()),
            )
            .build()

    /**
     * Each provider turns a Retrofit interface into a working client; a new feature API needs its
     * own provider here before it can be injected.
     */
    @Provides fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides fun provideBusinessApi(retrofit: Retrofit): BusinessApi = retrofit.create(BusinessApi::class.java)

    @Provides fun provideProfileApi(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)

    @Provides fun provideConversationApi(retrofit: Retrofit): ConversationApi = retrofit.create(ConversationApi::class.java)

    @Provides fun provideCustomerApi(retrofit: Retrofit): CustomerApi = retrofit.create(CustomerApi::class.java)

    @Provides fun provideTicketApi(retrofit: Retrofit): TicketApi = retrofit.create(TicketApi::class.java)

    @Provides fun provideAppointmentApi(retrofit: Retrofit): AppointmentApi = retrofit.create(AppointmentApi::class.java)

    @Provides fun provideDocumentApi(retrofit: Retrofit): DocumentApi = retrofit.create(DocumentApi::class.java)

    @Provides fun provideAgentApi(retrofit: Retrofit): AgentApi = retrofit.create(AgentApi::class.java)

    @Provides fun provideChannelApi(retrofit: Retrofit): ChannelApi = retrofit.create(ChannelApi::class.java)

    @Provides fun provideAnalyticsApi(retrofit: Retrofit): AnalyticsApi = retrofit.create(AnalyticsApi::class.java)

    @Provides fun provideNotificationApi(retrofit: Retrofit): NotificationApi = retrofit.create(NotificationApi::class.java)

    @Provides fun provideBillingApi(retrofit: Retrofit): BillingApi = retrofit.create(BillingApi::class.java)
}
