/*
 * Declares the backend HTTP endpoints as a Retrofit service interface: each method builds an
 * unexecuted Call that a caller must execute or enqueue to get the parsed response type. All but
 * three methods send api_key, either in the query string or, on @FormUrlEncoded methods, as a form
 * field. The two placements are not interchangeable, because Retrofit accepts @Field only together
 * with @FormUrlEncoded. Relative paths are joined to the base URL set where Retrofit builds this
 * interface, while paths with a leading slash and @Url methods do not use that base path. The
 * interface holds no state of its own.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.PromoResponse
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiums
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsGoalResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertResponseSingle
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponseSingle
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SuccessReponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Interface that holds API calls
 */
interface MainApiInterface {

    /**
     * Sent as a form body, so every argument becomes a field; radius, lat and lng are Doubles
     * written out as decimal text, and circle_id ties the place to a circle.
     */
    @FormUrlEncoded
    @POST("place")
    fun createPlace(@Field("api_key") apiKey: String, @Field("name") name: String, @Field("circle_id") circleId: Int, @Field("address") address: String, @Field("radius") radius: Double, @Field("lat") latitude: Double, @Field ("lng") longitude: Double): Call<PlaceResponse>

    /**
     * The place id replaces {placeId}, so placeID 12 yields a GET to inout/12 with api_key
     * appended as a query parameter.
     */
    @GET("inout/{placeId}")
    fun getInOuts(@Path("placeId") placeID: Int, @Query("api_key") apiKey: String): Call<InOutUsers>

    /**
     * Unlike the form-encoded PUT in updateInOut, creation sends every value, both notify flags
     * included, as query parameters on a POST with no body.
     */
    @POST("inout")
    fun createInOut(@Query("api_key") apiKey: String, @Query("tracked_uid") trackedUserID: Int, @Query("place_id") placeID: Int, @Query("circle_id") circleID: Int, @Query("notify_in") notifyIn: Int, @Query("notify_out") notifyOut: Int): Call<UserPlaceCreatedResponse>

    @DELETE("place/{id}")
    fun deletePlace(@Path("id") placeId: Int, @Query("api_key") apiKey: String): Call<BasicApiResponse>

    /**
     * Sends the same fields as createPlace plus place_id but no address field, so the address
     * cannot be passed through this method.
     */
    @FormUrlEncoded
    @PUT("place")
    fun updatePlace(@Field("api_key") apiKey: String, @Field("place_id") placeId: Int, @Field("name") name: String, @Field("circle_id") circleID: Int, @Field("radius") radius: Double, @Field("lat") latitude: Double, @Field("lng") longitude: Double): Call<PlaceResponse>

    /**
     * Targets the row by its id rather than by place and user, and always sends both notify flags,
     * so a caller changing one flag must pass the current value of the other.
     */
    @FormUrlEncoded
    @PUT("inout")
    fun updateInOut(@Field("api_key") apiKey: String, @Field("id") inTableId: Int, @Field("notify_in") inSwitched: Int, @Field("notify_out") outSwitched: Int): Call<InOutUsers>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, replacing any path in
     * the base URL. All readings travel as query parameters, and time is sent exactly as the
     * caller formats it.
     */
    @GET("/api/v1/alert/fire")
    fun allarmCall(@Query("api_key") apiKey: String, @Query("type") type: String, @Query("lat") latitude: Double, @Query("lng") longitude: Double, @Query("alt") altitude: Double, @Query("acc") accuracy: Double, @Query("speed") speed: Double, @Query("time") timeStamp: String, @Query("bat") batteryLevel: Int): Call<BasicApiResponse>

    /**
     * One of four PUT user methods; every argument here is a non-null String, so each field,
     * password included, is always present in the body, even when empty.
     */
    @FormUrlEncoded
    @PUT("user")
    fun updateUserSetings(@Field("api_key") apiKey: String, @Field("password") password: String, @Field("email") email: String, @Field("name") name: String, @Field("photo") photo: String, @Field("phone_number") phoneNumber: String): Call<BasicApiResponse>

    /**
     * Sends email, reset_code and new_pass as form fields next to api_key; sendPasswordResetCode
     * is the request that carries only the email.
     */
    @FormUrlEncoded
    @POST("user/reset")
    fun saveNewPassword(@Field("api_key") apiKey: String, @Field("email") email: String, @Field("reset_code") resetCode: String, @Field("new_pass") password: String): Call<BasicApiResponse>

    /**
     * One of the three methods without api_key; the email goes into the query string, and Retrofit
     * URL-encodes it.
     */
    @POST("user/forgot")
    fun sendPasswordResetCode(@Query("email") email: String): Call<BasicApiResponse>

    /**
     * Mixes placements: the circle id fills the path while api_key and promocode travel in the
     * form body.
     */
    @FormUrlEncoded
    @POST("circle/{circleId}/promocode")
    fun enterPromoCode(@Path("circleId") circleID: Int, @Field("api_key") apiKey: String, @Field("promocode") promoCode: String): Call<PromoResponse>

    @DELETE("user")
    fun deleteUser(@Query("api_key") apiKey: String): Call<BasicApiResponse>

    @FormUrlEncoded
    @PUT("user")
    fun editUser(@Field("api_key") apiKey: String, @Field("email") email: String, @Field("password") password: String, @Field("oldPassword") oldPassword: String, @Field("name") name: String, @Field("fcmKey") fcmToken: String, @Field("icon") icon: String, @Field("photo") photo: String, @Field("lat") latitude: Double?, @Field("lng") longitude: Double?, @Field("bat") batLevel: Int?, @Field("acc") accuracy: Double?, @Field("alt") altitude: Double?, @Field("speed") speed: Int?, @Field("steps") steps: Long, @Field("time") time: Int?): Call<BasicApiResponse>

    @GET("user/{id}")
    fun getUserInfo(@Path("id") userId: Int, @Query("api_key") apiKey: String): Call<UserLoginResponse>

    /**
     * Returns the same UserLoginResponse type as getUserInfo but sends only api_key to user, with
     * no id in the path.
     */
    @GET("user")
    fun getCircleUsers(@Query("api_key") apiKey: String): Call<UserLoginResponse>

    @GET("circle/{circleId}")
    fun getAllCircleUsers(@Path("circleId") circleId: Int, @Query("api_key") apiKey: String): Call<CircleUsers>

    @GET("user/logout")
    fun logout(@Query("api_key") apiKey: String): Call<BasicApiResponse>

    @POST("circle/{circle}/location_sharing")
    fun askForLocationSharing(@Path("circle") circleId: Int, @Query("api_key") apiKey: String, @Query("status") status: Int): Call<BasicApiResponse>

    @POST("user/location_permission")
    fun updateLocationPermission(@Query("api_key") apiKey: String, @Query("status") status: Int): Call<BasicApiResponse>

    @GET("user/encourage_enable_steps/{user_id}")
    fun encourageEnableSteps(@Path("user_id") userID: Int, @Query("api_key") apiKey: String): Call<BasicApiResponse>

    @PUT("user/steps_permission")
    fun updateStepPermission(@Query("api_key") apiKey: String, @Query("user_id") userId: Int, @Query("status") status: Int): Call<BasicApiResponse>

    /**
     * Takes the same arguments as leaveCircle below, but uses DELETE on circle/{id}/user rather
     * than POST on circle/{id}/leave.
     */
    @DELETE("circle/{circleId}/user")
    fun kickUser(@Path("circleId") circleId: Int, @Query("api_key") apiKey: String, @Query("user_id") userId: Int): Call<BasicApiResponse>

    @POST("circle/{circleId}/leave")
    fun leaveCircle(@Path("circleId") circleId: Int, @Query("api_key") apiKey: String, @Query("user_id") userId: Int): Call<BasicApiResponse>

    /**
     * Unlike the other circle calls, the id here is a String query parameter named circleId rather
     * than a path segment.
     */
    @DELETE("circle")
    fun deleteCircle(@Query("api_key") apiKey: String, @Query("circleId") circleId: String): Call<BasicApiResponse>

    @FormUrlEncoded
    @PUT("circle")
    fun updateCircleInfo(@Field("api_key") apiKey: String, @Field("circle_id") circleId: Int, @Field("name") circleName: String): Call<JoinCircleResponse>

    /**
     * Also resolved from the host root because of the leading slash. Retrofit URL-encodes path
     * values, so a slash inside a date string becomes %2F rather than starting a new segment.
     */
    @GET("/api/v1/user/locations/{id}/{dateFrom}/{dateTo}/{circleId}")
    fun getHistory(@Path("id") withID: Int, @Path("dateFrom") dateFrom: String, @Path("dateTo") dateTo: String, @Path("circleId") circleId: Int, @Query("api_key") apiKey: String): Call<History>

    @GET("chat/{chat_id}/messages")
    fun getChatMessages(@Path("chat_id") chatRoomID: Int, @Query("api_key") apiKey: String): Call<MessagesResponse>

    @GET("circle/{circleId}/chats")
    fun getCircleChats(@Path("circleId") circleId: Int, @Query("api_key") apiKey: String): Call<ChatRoomsResponse>

    @GET("circle/invitation/{code}")
    fun getCircleInvitation(@Path("code") invitationCode: String, @Query("api_key") apiKey: String): Call<JoinCircleResponse>

    /**
     * The same circle/invitation/{code} path that getCircleInvitation reads with GET is sent here
     * as a PUT with no body.
     */
    @PUT("circle/invitation/{code}")
    fun addUserToCircle(@Path("code") invitationCode: String, @Query("api_key") apiKey: String): Call<SuccessReponse>

    @GET("circle/{circle}/places")
    fun getPlace(@Path("circle") circleId: Int, @Query("api_key") apiKey: String): Call<Place>

    @GET("chat/rooms")
    fun getChatRooms(@Query("api_key") apiKey: String): Call<ChatRoomsResponse>

    /**
     * The message text goes into the query string on a POST with no body, URL-encoded by Retrofit.
     */
    @POST("chat/{chat_id}/message")
    fun sendMessageToChatRoom(@Path("chat_id") chatRoomID: Int, @Query("api_key") apiKey: String, @Query("message") message: String): Call<SendMessageResponse>

    /**
     * Retrofit repeats the users[] key once per array element, so [3, 7] produces
     * users[]=3&users[]=7; an empty array adds no users[] parameter.
     */
    @POST("chat")
    fun createChatRoom(@Query("api_key") apiKey: String, @Query("circle_id") circleId: Int, @Query("users[]") usersInChatRoom: IntArray): Call<CreateChatRoomResponse>

    @GET("circle/{circleId}/code")
    fun getInvitationCode(@Path("circleId") circleId: Int, @Query("api_key") apiKey: String): Call<JoinCircleResponse>

    @GET("circle")
    fun getCircleInfo(@Query("api_key") apiKey: String): Call<CircleResponse>

    @POST("circle")
    fun createCircle(@Query("api_key") apiKey: String, @Query("name") circleName: String): Call<CreateCircleResponse>

    @GET("events")
    fun getNotifications(@Query("api_key") apiKey: String): Call<NotificationsResponse>

    @GET
    fun getNotificationsNextPage(@Url nextPageLink: String): Call<NotificationsResponse>

    @GET
    fun getChatNextPage(@Url nextPageLink: String): Call<MessagesResponse>

    /**
     * The list request names the circle circleId while postBatteryAlertUser uses circle_id; each
     * key is sent exactly as written.
     */
    @GET("alert/battery")
    fun getBatteryAlertsUsers(@Query("api_key") apiKey: String, @Query("circleId") circleId: Int): Call<BatteryAlertsResponse>

    @POST("alert/battery")
    fun postBatteryAlertUser(@Query("api_key") apiKey: String, @Query("user_id") userId: Int, @Query("circle_id") circleId: Int): Call<BatteryAlertResponseSingle>

    @DELETE("alert/battery/{alert_id}")
    fun deleteBatteryAlert(@Path("alert_id") alertId: Int, @Query("api_key") apiKey: String): Call<BasicApiResponse>

    /**
     * Same key split as the battery alerts: circleId when listing, circle_id when posting.
     */
    @GET("alert/speed")
    fun getSpeedAlertsUsers(@Query("api_key") apiKey: String, @Query("circleId") circleId: Int): Call<SpeedAlertsResponse>

    /**
     * Speed is an Int and unit a free String, both passed straight into the query string.
     */
    @POST("alert/speed")
    fun postSpeedAlertUser(@Query("api_key") apiKey: String, @Query("user_id") userId: Int, @Query("speed") speed: Int, @Query("unit") unit: String, @Query("circle_id") circleId: Int): Call<SpeedAlertsResponseSingle>

    @DELETE("alert/speed/{alert_id}")
    fun deleteSpeedAlert(@Path("alert_id") alertId: Int, @Query("api_key") apiKey: String): Call<BasicApiResponse>

    /**
     * Sends only api_key, oldPassword and password, so unlike editUser no other user fields appear
     * in the body.
     */
    @FormUrlEncoded
    @PUT("user")
    fun updateUserPassword(@Field("api_key") apiKey: String, @Field("oldPassword") oldPassword: String, @Field("password") newPassword: String): Call<BasicApiResponse>

    @PUT("user")
    fun updateFcmToken(@Query("api_key") apiKey: String, @Query("fcmKey") fcmToken: String): Call<BasicApiResponse>

    @POST("circle/{circleId}/admin")
    fun makeUserAdmin(@Path("circleId") circleId: Int, @Query("api_key") apiKey: String, @Query("user_id") userId: Int): Call<BasicApiResponse>

    /**
     * Forwards productId, packageName, orderId and purchaseToken as form fields for the circle
     * named in the path.
     */
    @FormUrlEncoded
    @POST("purchase/google/{circleId}")
    fun validatePurchase(@Path("circleId") circleId: Int, @Field("api_key") apiKey: String, @Field("productId") productID: String, @Field("packageName") packageName: String, @Field("orderId") orderId: String, @Field("purchaseToken") purchaseToken: String): Call<BasicApiResponse>

    /**
     * The chat id fills the path.
     */
    @POST("chat/{chatID}/last_read")
    fun updateReadedOnLeave(@Path("chatID") chatId: Int, @Query("api_key") apiKey: String): Call<BasicApiResponse>

    @GET("circle/subscribed")
    fun getPurchaseHistory(@Query("api_key") apiKey: String): Call<UserPremiums>

    @POST("circle/{circleId}/current")
    fun updateCurrentCircleId(@Path("circleId") currentCircle: Int?, @Query("api_key") apiKey: String): Call<BasicApiResponse>

    @GET("steps_competitions/{circleID}")
    fun getStepsGoal(@Path("circleID") circleId: Int, @Query("api_key") apiKey: String): Call<StepsGoalResponse>

    /**
     * The goal is a Long sent as a query parameter on a PUT with no body; getStepsGoal reads it
     * back by circle id in the path.
     */
    @PUT("steps_competitions/set_goal")
    fun setStepsGoal(@Query("api_key") apiKey: String, @Query("circle_id") circleId: Int, @Query("steps_goal") steps: Long): Call<BasicApiResponse>

    @GET("alert/request_check_in/{target_user_id}")
    fun requestUserCheckIn(@Path("target_user_id") targetUserId: Int, @Query("api_key") apiKey: String): Call <BasicApiResponse>
}
