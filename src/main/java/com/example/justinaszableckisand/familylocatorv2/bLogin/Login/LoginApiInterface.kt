/*
 * Declares the Retrofit endpoints for sign-in, email lookup and registration. Each method returns
 * a Call that sends nothing until it is enqueued or executed. All arguments travel as URL query
 * parameters, including on the POST requests.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApiInterface {

    @POST("user/login")
    fun loginCheck(@Query("email") email: String,
                   @Query("password") password: String): Call<UserLoginResponse>

    /**
     * Checks an email alone, without a password, and returns a separate result type from the
     * sign-in calls.
     */
    @GET("user/check")
    fun loginCheckEmail(@Query("email") email: String): Call<LoginCheckResult>


    /**
     * Takes the same parameters and returns the same response type as sign-in, so callers can
     * handle both the same way.
     */
    @POST("user")
    fun register(@Query("email") email: String,
                 @Query("password") password: String):Call<UserLoginResponse>

}
