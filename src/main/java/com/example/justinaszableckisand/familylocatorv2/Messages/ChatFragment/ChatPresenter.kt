/*
 * Drives the chat screen through REST calls made via NetworkingManager, which load a room's
 * messages, send a message and fetch a further page by URL. Each call reports back to the view
 * asynchronously through Retrofit callbacks. A socket taken from the application object listens on
 * a per-user event. Incoming NewMessage payloads are parsed with Gson and handed to the same view
 * method that a successful send uses. The socket listeners switch to the hosting activity's UI
 * thread before touching the view, and the constructor registers this presenter with the view.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment

import android.app.Activity
import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.MainApplication
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.NewMessageResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

import io.socket.client.Socket
import io.socket.emitter.Emitter

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mContext must be a ChatActivity whose application is a MainApplication, otherwise the casts in
 * init throw ClassCastException.
 */
class ChatPresenter(val mContext: Context, val mView: ChatContract.View): ChatContract.Presenter {

    var mSocket: Socket? = null
    /**
     * Holds only the prefix until connectSockets appends the user id, so user id 42 gives the
     * event name user_42.
     */
    var userEvent: String = "user_"
    /**
     * Set from the same context in init, and used by both socket listeners to run their work on
     * the UI thread.
     */
    var activity: Activity? = null

    init{
        mSocket = ((mContext as ChatActivity).application as MainApplication).socket
        activity = (mContext as Activity?)
        mView.setPresenter(this)
    }

    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }

    /**
     * Listeners are attached before connect so that events arriving right after connecting are
     * handled. With no socket on the application, nothing is subscribed or connected. Each call
     * attaches the listeners again to the same socket.
     */
    override fun connectSockets(userId: Int) {
        userEvent = "user_"+userId
        if (mSocket != null) {
            mSocket!!.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
            mSocket!!.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError)
            mSocket!!.on(userEvent, onUserUpdate)
            mSocket!!.connect()
        }
    }

    override fun getChatMessages(users: List<User>, chatRoomId: Int, apiKey: String) {

        // A failed call reaches the view as an error; otherwise nothing reaches it unless the call
        // succeeds and the body holds messagesResponseData.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getChatMessages(chatRoomId, apiKey).enqueue(object : Callback<MessagesResponse>{
            override fun onResponse(call: Call<MessagesResponse>?, response: Response<MessagesResponse>?) {
                if(response!!.isSuccessful){
                    val data = response.body()

                    if(data != null){
                        if (data.messagesResponseData != null){
                            // Hands over both the messages list and the whole response data
                            // object, so the view receives everything the first page returned.
                            mView?.prepareChatRecyclerView(users, data.messagesResponseData!!.messages, data.messagesResponseData!!)
                        }

                    }

                }
            }

            override fun onFailure(call: Call<MessagesResponse>?, t: Throwable?) {
                mView?.onError("Something went wrong...")
            }

        })
    }

    /**
     * Every outcome reaches the view: the sent message when the body carries data, the HTTP reason
     * phrase on a non-successful reply when there is one, or the generic error text in all other
     * cases.
     */
    override fun sendMessage(chatRoomId: Int, apiKey: String, message: String, currentUserId: Int) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).sendMessageToChatRoom(chatRoomId, apiKey, message).enqueue(object : Callback<SendMessageResponse>{
            override fun onResponse(call: Call<SendMessageResponse>?, response: Response<SendMessageResponse>?) {
                if(response != null){
                    if(response.isSuccessful){
                        val data = response.body()
                        if (data != null){
                            if(data.data != null) {
                                mView?.updateRecyclerViewAfterMessageSend(data.data!!)
                            }
                            else{
                                mView?.onError("Something went wrong...")
                            }

                        }else{
                            mView?.onError("Something went wrong...")
                        }
                    }else{
                        // raw() is the underlying OkHttp response, and message() is its status
                        // reason phrase, such as Not Found for a 404.
                        if (response.raw().message() != null){
                            mView?.onError(response.raw().message())
                        }else{
                            mView?.onError("Something went wrong...")
                        }
                    }
                }else{
                    mView?.onError("Something went wrong...")
                }
            }

            override fun onFailure(call: Call<SendMessageResponse>?, t: Throwable?) {
                mView?.onError("Something went wrong...")
            }

        })
    }

    /**
     * Adds the key as another query parameter. For example, a urlString ending in ?page=2 with key
     * abc becomes ?page=2&api_key=abc.
     */
    override fun getNextPage(urlString: String, apiKey: String) {
        val reserveString = "&api_key=" + apiKey
        val url = (urlString + reserveString)

       NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getChatNextPage(url).enqueue(object : Callback<MessagesResponse>{
           override fun onResponse(call: Call<MessagesResponse>?, response: Response<MessagesResponse>?) {
               if(response != null){
                   Log.e("messagesRespone", response.message())
                   if(response.isSuccessful){
                       val data = response.body()
                       if (data != null){
                           val messagesResponseData = data.messagesResponseData
                           mView?.updateAfterGetNextPage(messagesResponseData)
                       }
                   }else{
                       if (response.raw().message() != null){
                           mView?.onError(response.raw().message())
                       }else{
                           mView?.onError("Something went wrong...")
                       }
                   }
               }else{
                   mView?.onError("Something went wrong...")
               }
           }

           override fun onFailure(call: Call<MessagesResponse>?, t: Throwable?) {
               mView?.onError("Something went wrong...")
           }
       })

    }


    /**
     * Property initializers run after the init block, but both listeners exist before
     * connectSockets can be called on a constructed presenter. This listener serves both connect
     * errors and timeouts: it calls connect again on the UI thread and logs the first argument
     * when it is non-null.
     */
    var onConnectError = Emitter.Listener {
        if (activity != null) {
            activity!!.runOnUiThread(Runnable {
                mSocket!!.connect()
                if (it[0] != null) {
                    Log.i("onSocketEvent_ERROR", "error " + it[0].toString())
                }
            })

        }

    }

    /**
     * Reads the first socket argument as JSON and acts only when its type is NewMessage. A payload
     * without a type, a UserLocationUpdated payload or any other type is ignored.
     */
    var onUserUpdate = Emitter.Listener {

        if (activity != null) {
            activity!!.runOnUiThread(Runnable {
                if (it[0] != null) {
                    Log.i("onSocketEvent", it[0].toString())
                    val strData = it[0].toString()

                    try {
                        val jsonObject = JSONObject(strData)

                        if(jsonObject.has("type")){
                            if(jsonObject.optString("type") != "UserLocationUpdated") {
                                if (jsonObject.optString("type") == ("NewMessage")) {

                                    // Parses the whole payload a second time, now into
                                    // NewMessageResponse, and shows its message exactly as if the
                                    // user had just sent it.
                                    val message = Gson().fromJson(it[0].toString(), NewMessageResponse::class.java)

                                    mView?.updateRecyclerViewAfterMessageSend(message.message)
                                    Log.e("NewMessageFromChat", it[0].toString())

                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // A payload that is not a JSON object is logged and dropped, and the view
                        // is not told.
                        e.printStackTrace()
                        Log.e("UserLocationUpdate->", "Wrong json")
                    }
                }
            })
        }
    }



}
