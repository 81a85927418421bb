/*
 * Shows the signed-in user's chat rooms as a list with the newest first, or a placeholder fragment
 * when the only room holds just that user. onCreate binds the views and calls init, which reads
 * the circle id and api key from shared preferences and asks the presenter for the rooms.
 * prepareRecyclerView receives the rooms, sorts them, picks out the current user, strips that
 * user's entries from each room and hands the list to MessagesRoomsAdapter. Tapping a room or the
 * add button starts ChatActivity with rooms serialized as JSON, and each later resume fetches the
 * rooms again.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.OnChatRoomClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MessagesRoomsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessagesRoomsActivity extends BaseActivity implements MessagesRoomsActivityContract.View, OnChatRoomClick {

    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.tvSaveButton)
    TextView tvSaveButton;
    @BindView(R.id.tvAppBarTitle)
    TextView tvAppBarTitle;
    @BindView(R.id.rcChatRooms)
    RecyclerView rcChatRooms;
    @BindView(R.id.fabBtnAdd)
    FloatingActionButton fabBtnAdd;
    @BindView(R.id.flLayoutPlaceholder)
    FrameLayout flLayoutPlaceholder;

    MessagesRoomsActivityContract.Presenter mPresenter;
    WhiteScreenFragment mWhiteScreenFragment;
    FragmentTransaction mFragmentTransaction;

    /**
     * Holds the list given to prepareRecyclerView after sorting and getShortedUserList;
     * mChatRoomsList holds the same room objects in the order they were received.
     */
    List<ChatRoomData> shortedList;
    List<ChatRoomData> mChatRoomsList;

    /**
     * Loaded from shared preferences in init, 0 when none is stored, and sent with apiKey on each
     * fetch.
     */
    int currentCircleId = 0;
    /**
     * Stays true until the first onResume, which skips fetching because init has already requested
     * the rooms during onCreate.
     */
    boolean firstLounch = true;
    /**
     * Set by getUserSelf only in the sorting branch of prepareRecyclerView, so it stays null while
     * only the placeholder branch has run.
     */
    User mCurrentUser;

    String apiKey = "";

    LinearLayoutManager mLinearLayoutManager;
    MessagesRoomsAdapter mMessagesRoomsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is dismissed at the end of prepareRecyclerView.
        showSmallProgressBar();
        setContentView(R.layout.activity_messages);
        ButterKnife.bind(this);
        setupAppBar();

        firstLounch = true;

        init();
    }

    private void setupAppBar() {
        tvSaveButton.setVisibility(View.GONE);

        ivExit.setOnClickListener(v -> onBackPressed());
        ivAdd.setVisibility(View.GONE);
        tvAppBarTitle.setText("Messages");
    }

    @Override
    public void onBackPressed() {
        Log.e("chatRoom", "onBackPressed: main");
        UIHelper.backToMainScreen(MessagesRoomsActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!firstLounch) {
            mPresenter.getAllChatRooms(currentCircleId, apiKey);
        } else firstLounch = false;
    }

    private void init() {
        // The presenter is not kept here; mPresenter is filled in only through setPresenter and
        // must be set before getAllChatRooms is called below.
        new MessagesRoomsPresenter(MessagesRoomsActivity.this, this);
        currentCircleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");

        mLinearLayoutManager = new LinearLayoutManager(MessagesRoomsActivity.this, LinearLayoutManager.VERTICAL, false);

        mPresenter.getAllChatRooms(currentCircleId, apiKey);

        // mChatRoomsList shares its room objects with the sorted list, so user entries removed in
        // getShortedUserList are missing here too; the loop adds mCurrentUser to each room's users
        // before the whole list is serialized.
        fabBtnAdd.setOnClickListener(v -> {
            if(mChatRoomsList!=null) {
                for (ChatRoomData data : mChatRoomsList) {
                    Log.e("dataChatRoom",String.valueOf(data.getId()));
                    data.getUsers().add(mCurrentUser);

                    for (User user : data.getUsers()) {
                        if(user.getEmail()!=null) Log.e("dataUsers", user.getEmail());
                        else Log.e("dataUsers", " user.getEmail() is NULL");
                    }
                }
            }
                Intent intent = new Intent(MessagesRoomsActivity.this, ChatActivity.class);
                intent.putExtra("activityType", "newChat");
                intent.putExtra("chatRoomsData", new Gson().toJson(mChatRoomsList));
                intent.putExtra("chatRoomId", 0);
                startActivity(intent);
        });

    }

    /**
     * Keeps rooms whose circle id is present and equal to currentCircleId; a null circle id is
     * skipped before the comparison unboxes it.
     */
    private List<ChatRoomData> getCurrentCircleChatRoomsList(List<ChatRoomData> chatRoomsList) {
        List<ChatRoomData> shortedlist = new ArrayList<>();

        for (ChatRoomData chatRoomData : chatRoomsList) {
            if(chatRoomData.getCircleId()!=null) {
                if (chatRoomData.getCircleId() == currentCircleId) {
                    shortedlist.add(chatRoomData);
                }
            }
        }

        return shortedlist;
    }

    /**
     * Returns the epoch when the text does not match the pattern, so such a room sorts last; the
     * parse error is only printed.
     */
    private Date getCorrectDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(0);

            try {
                d = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        return d;
    }

    /**
     * Shows the empty-state screen: the WhiteScreenData goes to the fragment as JSON under
     * white_screen_bundle_data, and commitAllowingStateLoss lets the commit go through even after
     * the activity state was saved.
     */
    public void loadBlankFragment() {

        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData whiteScreenData = new WhiteScreenData(R.drawable.ic_messages, 1,
                getString(R.string.ws_messages_room_title), getString(R.string.ws_messages_room_subtitle),
                getString(R.string.ws_messages_room_title));
        Gson gson = new Gson();
        String whiteScreenJson = gson.toJson(whiteScreenData);
        Bundle bundle = new Bundle();
        bundle.putString("white_screen_bundle_data", whiteScreenJson);
        mWhiteScreenFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.flLayoutPlaceholder, mWhiteScreenFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setPresenter(MessagesRoomsActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void prepareRecyclerView(@NotNull List<? extends ChatRoomData> chatRoomsList) {
        // The cast keeps the caller's list object, so the sort, reverse and self-removal below
        // change that list in place; mChatRoomsList is a new list over the same room objects.
        shortedList = (List<ChatRoomData>) chatRoomsList;
        mChatRoomsList = new ArrayList<>();
        mChatRoomsList.addAll(shortedList);

        // Placeholder case: exactly one room whose only member has the stored user_id, so the list
        // and add button are hidden; any other list, including an empty one, takes the sorting
        // branch.
        if(shortedList.size()>0 && shortedList.size()==1 && shortedList.get(0).getUsers().size()==1) {
            if(shortedList.get(0).getUsers().get(0).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                rcChatRooms.setVisibility(View.GONE);
                flLayoutPlaceholder.removeAllViews();
                loadBlankFragment();
                fabBtnAdd.hide();
            }
        } else {

            // Sorts ascending by the last message's updatedAt; a pair where either side lacks a
            // last message or timestamp compares as equal. Example: if room A was updated after
            // room B, the sort gives B, A and the reverse below gives A, B, so the newest room
            // comes first.
            Collections.sort(shortedList, (o1, o2) -> {
                if(o1.getLastMessage()!=null && o1.getLastMessage().getUpdatedAt() != null &&
                        o2.getLastMessage()!=null && o2.getLastMessage().getUpdatedAt() != null) {
                    return getCorrectDate(o1.getLastMessage().getUpdatedAt()).compareTo(getCorrectDate(o2.getLastMessage().getUpdatedAt()));
                } else return 0;
            });


            Collections.reverse(shortedList);

            // Must run before getShortedUserList, which removes the very user entries this
            // searches for.
            mCurrentUser = getUserSelf(shortedList);

            shortedList = getShortedUserList(shortedList);

            // The adapter takes the current user's id from mCurrentUser, which is a fresh User
            // when no room contains user_id.
            mMessagesRoomsAdapter = new MessagesRoomsAdapter(this, mCurrentUser.getId(), shortedList, this);
            rcChatRooms.setLayoutManager(mLinearLayoutManager);
            rcChatRooms.setAdapter(mMessagesRoomsAdapter);
        }

        cancelSmallProgressBar();
    }



    /**
     * Changes the rooms of the given list in place and returns the same list, dropping user
     * entries whose id equals the stored user_id (0 if none is stored).
     */
    private List<ChatRoomData> getShortedUserList(List<ChatRoomData> chatRoomList) {
        int myId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);

        for (int i = 0; i<chatRoomList.size(); i++) {
            for (int j = 0; j<chatRoomList.get(i).getUsers().size(); j++) {
                if(chatRoomList.get(i).getUsers().get(j).getId() == myId) chatRoomList.get(i).getUsers().remove(j);
            }
        }

        return chatRoomList;
    }

    /**
     * Scans every user of every room, so the last entry matching user_id wins; a new empty User is
     * returned when there is no match.
     */
    private User getUserSelf(List<ChatRoomData> chatRoomList) {
        User mySelf = new User();
        int myId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);

        for (int i = 0; i<chatRoomList.size(); i++) {
            for (int j = 0; j<chatRoomList.get(i).getUsers().size(); j++) {
                if(chatRoomList.get(i).getUsers().get(j).getId() == myId) mySelf = chatRoomList.get(i).getUsers().get(j);
            }
        }

        return mySelf;
    }

    /**
     * Opens one room, sending activityType existingChat, that single room as JSON and its id.
     */
    @Override
    public void onChatRoomClicked(@NotNull ChatRoomData chatRoomData) {
        Intent intent = new Intent(MessagesRoomsActivity.this, ChatActivity.class);
        intent.putExtra("activityType", "existingChat");
        intent.putExtra("chatRoomsData", new Gson().toJson(chatRoomData));
        intent.putExtra("chatRoomId", chatRoomData.getId());
        startActivity(intent);
    }

    @Override
    public void onError(int errorMessage) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void handleNotSuccess() {
        // This toast is the only feedback on a failed request, since both onError overloads above
        // do nothing.
        Toast.makeText(this, "Something went wrong... Try again later", Toast.LENGTH_LONG).show();
    }
}
