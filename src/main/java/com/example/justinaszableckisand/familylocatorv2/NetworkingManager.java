/*
 * Builds Retrofit clients for the app's REST API and hands out the login and main API interfaces
 * made from them. createRetrofit gets a base URL for a server-type constant from
 * getSelectedServer, sets up Gson with a custom User deserializer and attaches an OkHttp client
 * from getOkHttpClient. The Retrofit instance, both API interfaces and the response cache live in
 * static fields shared by every caller. getLoginApi builds Retrofit only once, while getMainApi
 * rebuilds it on each call and replaces the shared instance.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.LoginApiInterface;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <h1>NetworkingManager Class</h1>
 * - the class for making REST calls
 * <p>
 * <b>Note:</b> Gives responsibility for remote REST calls.
 *
 */

public class NetworkingManager {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;


    // The system property "familylocator.backend" points the app at another server (README).
    private static final String ENDPOINT_LINK = System.getProperty("familylocator.backend", "https://backend.example") + "/";

    private static final String TAG = "NetworkingManager";
    private static final String BASE_URL = System.getProperty("familylocator.backend", "https://backend.example");
    private static final String ENDPOINT = "/api/v1/";
    private static final String ENDPOINT_USER = "user/";
    private static final String ENDPOINT_CIRCLE = "circle/";
    /**
     * The same value is applied to connect, read and write separately, so each phase may take up
     * to 30 seconds.
     */
    private static final long CONNECTION_TIMEOUT_IN_SECONDS = 30;
    /**
     * OkHttp's Cache counts its limit in bytes, so the response cache holds at most 1024 bytes.
     */
    private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 1024;
    private static LoginApiInterface sLoginApiInterface;
    private static MainApiInterface sMainApiInterface;
    private static Retrofit sRetrofit;
    // One cache per folder: clients built on every call share it, as two caches on one folder
    // delete each other's files and fail the requests that write them.
    private static Cache sCache;

    private static void createRetrofit(Context context, boolean acceptLanguageHeaderExtra, int selectedServer) {
        // Creates the json object which will manage the information received
        GsonBuilder builder = new GsonBuilder();

        // Register the custom deserializer for users
        builder.registerTypeAdapter(User.class, new User.UserDeserializer());
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
        Gson gson = builder.setLenient().create();
        // Get server env
        String selectedServerEnv = getSelectedServer(context, selectedServer);
        // Retrofit resolves every interface path against this base, so the server type decides
        // which prefix each request gets, such as /api/v1/user/.
        sRetrofit = new Retrofit.Builder().baseUrl(selectedServerEnv)
                .client(getOkHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    private static OkHttpClient getOkHttpClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor stays in the chain but logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
        builder.retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder().addHeader("Connection:", "close").build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        // With no context or no cache directory, the client is built without a response cache.
        if (context != null) {
            File cacheDirectory = context.getCacheDir();
            if (cacheDirectory != null) {
                File responseCacheDirectory = new File(cacheDirectory, "HttpResponseCache");
                // The shared cache is reused while its folder matches and is replaced only when
                // the cache directory path changes.
                if (sCache == null || !sCache.directory().equals(responseCacheDirectory)) {
                    sCache = new Cache(responseCacheDirectory, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
                }
                builder.cache(sCache);
            }
        }
        return builder.build();
    }

    /**
     * The first call builds Retrofit for the /api/v1/ base, and later calls reuse both Retrofit
     * and the login interface. If getMainApi has already run, sRetrofit is not null, so the login
     * interface is created on whichever base that call chose.
     */
    public static LoginApiInterface getLoginApi(Context context) {
        if (sRetrofit == null) {
            createRetrofit(context, false, DefaultConstants.NETWORK_TYPE_ENDPOINT);
        }

        if (sLoginApiInterface == null) {
            sLoginApiInterface = sRetrofit.create(LoginApiInterface.class);
        }
        return sLoginApiInterface;
    }

    /**
     * Each call builds a new Retrofit and OkHttp client for selectedServer and overwrites
     * sRetrofit, unlike getLoginApi, which builds only once.
     */
    public static MainApiInterface getMainApi(Context context, int selectedServer) {
        createRetrofit(context, false, selectedServer);

        sMainApiInterface = sRetrofit.create(MainApiInterface.class);

        return sMainApiInterface;
    }

    /**
     * With base B, NETWORK_TYPE_USER gives B/api/v1/user/, NETWORK_TYPE_ENDPOINT gives B/api/v1/
     * and NETWORK_TYPE_CIRCLE gives B/api/v1/circle/. An unknown type returns B unchanged.
     */
    private static String getSelectedServer(Context context, int serverType) {
        String finalServer = BASE_URL;
        switch (serverType) {
            case DefaultConstants.NETWORK_TYPE_USER:
                finalServer = BASE_URL + ENDPOINT + ENDPOINT_USER;
                break;
            case DefaultConstants.NETWORK_TYPE_ENDPOINT:
                finalServer = BASE_URL + ENDPOINT;
                break;
            case DefaultConstants.NETWORK_TYPE_CIRCLE:
                finalServer = BASE_URL + ENDPOINT + ENDPOINT_CIRCLE;
                break;
            case DefaultConstants.NETWORK_TYPE_LINK:
                // ENDPOINT_LINK is the base plus a trailing slash with no API path; control then
                // falls into default, which only breaks.
                finalServer = ENDPOINT_LINK;
            default:
                break;
        }
        return finalServer;
    }
}
