/*
 * Fetches the chat rooms of one circle and routes the outcome to the view. Room data goes to
 * prepareRecyclerView. A network failure, an HTTP status that is not a success, or a body without
 * chatRoomData each goes to handleNotSuccess. Each callback calls exactly one of the two view
 * methods.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessagesRoomsPresenter(val mContext: Context, val mView: MessagesRoomsActivityContract.View) : MessagesRoomsActivityContract.Presenter {



    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    /**
     * Because of the safe call on enqueue, if getCircleChats returns null no request is sent and
     * neither view method runs.
     */
    override fun getAllChatRooms(circleId: Int, apiKey: String) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getCircleChats(circleId, apiKey)
                ?.enqueue(object: Callback<ChatRoomsResponse> {
                    override fun onFailure(call: Call<ChatRoomsResponse>, t: Throwable) {
                        mView.handleNotSuccess()
                    }

                    override fun onResponse(call: Call<ChatRoomsResponse>, response: Response<ChatRoomsResponse>?) {
                        // A null response is treated like an HTTP failure. Unlike
                        // ChatActivityPresenter, a 404 is not told apart from other errors here.
                        if (response!=null && response.isSuccessful) {
                            if (response.body() != null && response.body()?.chatRoomData != null) {
                                mView.prepareRecyclerView(response.body()!!.chatRoomData)
                            } else {
                                mView.handleNotSuccess()
                            }
                        } else {
                            mView.handleNotSuccess()
                        }
                    }
                })
    }

}
