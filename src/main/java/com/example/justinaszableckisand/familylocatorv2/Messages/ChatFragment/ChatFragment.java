/*
 * Shows the messages of one chat room in a RecyclerView, sends typed messages and loads older
 * pages when the user scrolls to the top. A caller selects a room with updateChatFragment, which
 * asks the presenter for messages; results come back through the ChatContract.View callbacks
 * prepareChatRecyclerView, updateRecyclerViewAfterMessageSend and updateAfterGetNextPage. Those
 * callbacks share mMessagesList, the list the adapter displays, and the paging state held in
 * mMessagesResponseData, nowLoading, firstRun and previosLink. setPresenter must run before a room
 * is selected or a message is sent, and the host context must implement OnMessageSendClick.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponseData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ChatMessagesAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChatFragment extends Fragment implements ChatContract.View {
    /**
     * Set only through setPresenter, so it can still be null when the view is created, which the
     * delayed socket retry in onCreateView handles.
     */
    private ChatContract.Presenter mPresenter;
    /**
     * The host context, cast in onAttach; it receives the raw text of every send click.
     */
    private OnMessageSendClick mListener;


    @BindView(R.id.rcMessages)
    RecyclerView rcMessages;

    @BindView(R.id.ivSendButton)
    ImageView ivSendButton;

    @BindView(R.id.etMessage)
    EditText etMessage;

    @BindView(R.id.flMessagesContainer)
    FrameLayout flMessagesContainer;

    @BindView(R.id.pbMessagesLoader)
    ProgressBar pbMessagesLoader;

    View rootView;
    /**
     * The same list object the adapter displays, so every add, sort or clear on it must be
     * followed by an adapter notification.
     */
    List<MessageData> mMessagesList;
    /**
     * The latest page response; its next-page URL drives the top-of-list paging.
     */
    MessagesResponseData mMessagesResponseData;

    FragmentTransaction mFragmentTransaction;
    WhiteScreenFragment mWhiteScreenFragment;
    ChatMessagesAdapter mChatMessagesAdapter;

    LinearLayoutManager mLinearLayoutManager;


    /**
     * Read from shared preferences in onCreateView; the defaults are an empty key and user id 0.
     */
    private String apiKey = "";
    private int currentUserId = 0;
    /**
     * Zero means no room is selected, and sends are then skipped.
     */
    private int mchatRoomId = 0;
    private List<User> mUserList;
    boolean shouldLoad = false;
    /**
     * While true, the next page request is sent without comparing its URL with previosLink.
     */
    boolean firstRun = true;
    /**
     * Blocks further page requests until updateAfterGetNextPage has merged the current one.
     */
    boolean nowLoading = false;
    String previosLink = "";
    /**
     * After a page is merged the list jumps to this fixed index, with a 32 pixel offset.
     */
    int scrolPositionIndex = 15;


    /**
     * Throws ClassCastException when the host context does not implement OnMessageSendClick, so
     * the fragment cannot attach to such a host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnMessageSendClick) context;
        } catch (ClassCastException e) {
        throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
    }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Fills the @BindView fields through ChatFragment_ViewBinding; it must run before any of
        // those views is used below.
        ButterKnife.bind(this, rootView);


        apiKey = SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", "");
        currentUserId = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0);

        // The listener gets the text first, then ivSendButtonClicked reads it again before
        // clearing the field, so both get the same string.
        ivSendButton.setOnClickListener(v -> {
            mListener.onClick(etMessage.getText().toString());
            ivSendButtonClicked(etMessage.getText().toString());
        });
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only from two characters on: "a" has length 1 and keeps it
                // disabled, while "ab" enables it.
                if (s.length() > 1) {
                    ivSendButton.setClickable(true);
                    ivSendButton.setImageResource(R.drawable.ic_send);
                } else {
                    ivSendButton.setClickable(false);
                    ivSendButton.setImageResource(R.drawable.ic_send_disabled);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The presenter may not be set yet; retry the socket connection once after a short delay
        if(mPresenter != null){
            mPresenter.connectSockets(currentUserId);
        }else{
            // If the presenter is still null after the 1500 ms delay, the sockets are not
            // connected from here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mPresenter != null) {
                        mPresenter.connectSockets(currentUserId);
                    }
                }
            },1500);
        }

        return rootView;
    }
    /**
     * Serializes a WhiteScreenData to JSON with Gson, passes it under "white_screen_bundle_data"
     * and adds the resulting fragment into flMessagesContainer on top of the message list.
     */
    public void loadBlankFragment(){
        mFragmentTransaction = getFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData whiteData = new WhiteScreenData(0,0,"Title","Subtitle","ButtonTitle");
        Gson gson = new Gson();
        String json = gson.toJson(whiteData);
        Bundle bundle = new Bundle();
        bundle.putString("white_screen_bundle_data", json);
        mWhiteScreenFragment.setArguments(bundle);

        mFragmentTransaction.add(R.id.flMessagesContainer, mWhiteScreenFragment);
        mFragmentTransaction.commit();
    }

    /**
     * The field is cleared even when no room is selected, but the presenter is only asked to send
     * when mchatRoomId is non-zero.
     */
    private void ivSendButtonClicked(String sentMessage) {
        if (!etMessage.getText().toString().equals("")) {
            etMessage.setText("");
        }
        if (mchatRoomId != 0) {
            mPresenter.sendMessage(mchatRoomId, apiKey, sentMessage, currentUserId);
        }
    }

    /**
     * A zero room id or a null user list empties the visible list and leaves the room instead of
     * loading messages.
     */
    public void updateChatFragment(int chatRoomId, List<User> users) {
        if (chatRoomId != 0 && users != null) {
            this.mUserList = users;
            mchatRoomId = chatRoomId;
            Log.e("chatRoomId", String.valueOf(chatRoomId));
            for (User user : users) {
                Log.e("chatRoomUsers", String.valueOf(user.getEmail()));
            }
            // The API key is read again from preferences here rather than from apiKey; the
            // messages arrive later in prepareChatRecyclerView.
            mPresenter.getChatMessages(users, chatRoomId, SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
        }else{
            mchatRoomId = 0;
            clearRecyclerView();
        }
    }


    public int getChatRoomId() {
        return mchatRoomId;
    }

    /**
     * Implemented by the host context; it is called on every send click, even when no room is
     * selected.
     */
    public interface OnMessageSendClick {
        void onClick(String message);
    }

    /**
     * Parses the pattern "yyyy-MM-dd HH:mm:ss" in the default time zone. Returns the epoch when the
     * string does not match, so such a message sorts first.
     */
    private Date getCorrectDate(String strDate){
        SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = new Date(0);
        try {
            time = sm.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int resource) {

    }

    @Override
    public void onError(String error) {
        // The toast is shown only while the fragment has a context, so errors arriving after
        // detach are dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void prepareChatRecyclerView(@NotNull List<? extends User> userList, @NotNull List<? extends MessageData> messagesData, MessagesResponseData messagesResponseData) {
        // Nothing is set up while the fragment is detached from an activity.
        if (getActivity() != null) {

             // Kept in a field because the scroll listener and updateAfterGetNextPage use it for
             // position checks and jumps.
             mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rcMessages.setLayoutManager(mLinearLayoutManager);
            //noinspection unchecked
            mMessagesList = (List<MessageData>) messagesData;
            this.mMessagesResponseData = messagesResponseData;
            // Seeds previosLink with the first next-page URL. The scroll listener compares against
            // it, so each loaded room starts with firstRun set again.
            if(this.mMessagesResponseData.getNextPageUrl()!=null){
                previosLink =this.mMessagesResponseData.getNextPageUrl();
            }
            firstRun = true;
            // Ascending by update time puts the newest message at the bottom, e.g. one updated at
            // 10:00 comes before one updated at 10:05; pairs where either time is null compare
            // equal.
            Collections.sort(mMessagesList, (m1, m2) -> {
                if (m1.getUpdatedAt() != null && m2.getUpdatedAt() != null)
                    return getCorrectDate(m1.getUpdatedAt()).compareTo(getCorrectDate(m2.getUpdatedAt()));
                else return 0;
            });
            mChatMessagesAdapter = new ChatMessagesAdapter(mMessagesList, (List<User>)userList, getContext(), SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0));
            rcMessages.setAdapter(mChatMessagesAdapter);
            // Keeps no spare views of view type 0 in the pool, so those rows are created fresh
            // rather than reused.
            rcMessages.getRecycledViewPool().setMaxRecycledViews(0, 0);
            // True only for a non-empty list, so an empty room does not scroll to index -1.
            if ((mMessagesList.size() - 1 != -1)) {
                rcMessages.scrollToPosition(mMessagesList.size() - 1);
            }
            pbMessagesLoader.setVisibility(View.GONE);
            rcMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Load the next page of older messages when the top of the list is reached
                    if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && !nowLoading) {
                        shouldLoad = true;

                        // Paging stops once the response has no next-page URL or an empty one.
                        if (mMessagesResponseData.getNextPageUrl() != null && !mMessagesResponseData.getNextPageUrl().equals("")) {
                            // The first request of a room goes out unconditionally; after that a
                            // request is made only when the next-page URL differs from
                            // previosLink, so the same URL is not requested twice in a row.
                            if (firstRun) {
                                nowLoading = true;
                                pbMessagesLoader.setVisibility(View.VISIBLE);
                                // Slides the loader up by its own height and fades it in over 100
                                // ms.
                                pbMessagesLoader.animate().translationY(-pbMessagesLoader.getHeight()).alpha(1f).setDuration(100);
                                mPresenter.getNextPage(mMessagesResponseData.getNextPageUrl(), SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
                                shouldLoad = false;
                                firstRun = false;
                            } else if (!previosLink.equals(mMessagesResponseData.getNextPageUrl())) {
                                nowLoading = true;
                                previosLink = messagesResponseData.getNextPageUrl();
                                pbMessagesLoader.setVisibility(View.VISIBLE);
                                pbMessagesLoader.animate().translationY(-pbMessagesLoader.getHeight()).alpha(1f).setDuration(100);
                                mPresenter.getNextPage(mMessagesResponseData.getNextPageUrl(), SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
                                shouldLoad = false;
                            }
                        }
                    }

                }
            });
            // Scroll to the newest message when the list shrinks (e.g. the keyboard opens)
            rcMessages.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // The view's bottom edge moved up, so it shrank.
                if (bottom < oldBottom) {
                    // Posted 100 ms later so the scroll runs after the current layout pass.
                    rcMessages.postDelayed(() -> {
                        // messagesData is the same object as mMessagesList, so both sizes match.
                        if ((messagesData.size() - 1 != -1)) {
                            rcMessages.smoothScrollToPosition(mMessagesList.size() - 1);
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public void updateRecyclerViewAfterMessageSend(@NotNull SendMessageData sendMessageData) {
        // When the container holds two children, the second one, such as the view added by
        // loadBlankFragment, is removed so the new message is visible.
        if (flMessagesContainer.getChildCount() == 2) {
            flMessagesContainer.removeViewAt(1);
        }
        // The server response is copied field by field into the MessageData type the adapter
        // displays.
        MessageData message = new MessageData();
        message.setChatRoomId(sendMessageData.getChatRoomId());
        message.setCircleId(sendMessageData.getCircleId());
        message.setCreatedAt(sendMessageData.getCreatedAt());
        message.setUpdatedAt(sendMessageData.getUpdatedAt());
        message.setId(sendMessageData.getId());
        message.setMessage(sendMessageData.getMessage());
        message.setSenderId(sendMessageData.getSenderId());
        // Before any history has loaded, mMessagesList is null and the sent message is not
        // displayed; nor is a message of another room.
        if (mMessagesList != null && message.getChatRoomId() == mchatRoomId) {
            mMessagesList.add(message);
            // Only the new last row is notified, then the list scrolls to it.
            mChatMessagesAdapter.notifyItemInserted(mMessagesList.size() - 1);
            rcMessages.scrollToPosition(mMessagesList.size() - 1);
        }
    }

    @Override
    public void updateAfterGetNextPage(@NotNull MessagesResponseData dataNext) {
        shouldLoad = false;
        // Replacing the response gives the next scroll its newer next-page URL.
        mMessagesResponseData = dataNext;
        // The older messages are appended and then moved to the top by the sort, so every position
        // changes and the whole data set is notified.
        mMessagesList.addAll(dataNext.getMessages());
        Collections.sort(mMessagesList, (m1, m2) -> {
            if (m1.getUpdatedAt() != null && m2.getUpdatedAt() != null)
                return getCorrectDate(m1.getUpdatedAt()).compareTo(getCorrectDate(m2.getUpdatedAt()));
            else return 0;
        });
        mChatMessagesAdapter.notifyDataSetChanged();
        // The loader slides back down and fades out, and is hidden once the animation ends.
        pbMessagesLoader.animate().translationY(pbMessagesLoader.getHeight()).alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pbMessagesLoader.setVisibility(View.GONE);
            }
        });
        mLinearLayoutManager.scrollToPositionWithOffset(scrolPositionIndex, 32);
        // Cleared last, after the merge and the jump, so the scroll listener can request another
        // page.
        nowLoading = false;

    }

    /**
     * Does nothing until a room has been shown; otherwise it removes every row, e.g. 20 messages
     * give notifyItemRangeRemoved(0, 20).
     */
    private void clearRecyclerView(){
        if(rcMessages != null && mChatMessagesAdapter != null && mMessagesList != null) {
            int size = mMessagesList.size();
            if (size > 0) {
                mMessagesList.clear();
                mChatMessagesAdapter.notifyItemRangeRemoved(0, size);
            }
        }
    }
}
