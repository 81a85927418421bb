/*
 * Runs a chat screen that either opens an existing room or lets the user pick circle members and
 * starts a new room on the first send. onCreate picks one of four start paths from intent extras,
 * and the presenter answers through the View callbacks. setupRcUsers fills the member picker,
 * prepareChat matches a room for a given user list, and updateViewAfterCreateChatRoom and
 * updateAfterMessageSend take a new room from creation to its first message. ChatFragment shows
 * the messages and is told which room to show through updateChatFragment, where id 0 with null
 * users means no room yet. The flags chatExist and sendClicked decide whether a send creates a
 * room.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment.ChatFragment;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment.ChatPresenter;
import com.example.justinaszableckisand.familylocatorv2.OnUserPhotoSelected;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.Chat;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserSelectPhotoAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChatActivity extends BaseActivity implements ChatActivityContract.View, OnUserPhotoSelected, ChatFragment.OnMessageSendClick {
    /**
     * Only assigned in setPresenter; onCreate's branches and onBackPressed call it, so it must
     * already be set by the time init returns.
     */
    ChatActivityContract.Presenter mPresenter;

    @BindView(R.id.ivExit) ImageView ivExit;
    @BindView(R.id.ivAdd) ImageView ivAdd;
    @BindView(R.id.tvSaveButton) TextView tvSaveButton;
    @BindView(R.id.tvAppBarTitle) TextView tvAppBarTitle;
    @BindView(R.id.rcUsersContainer) CardView rcUsersContainer;
    @BindView(R.id.rcUsers) RecyclerView rcUsers;

    @BindView(R.id.flLayoutPlaceholder) FrameLayout flLayoutPlaceholder;

    FragmentTransaction mFragmentTransaction;

    UserSelectPhotoAdapter mUserSelectPhotoAdapter;

    WhiteScreenFragment mWhiteScreenFragment;
    ChatFragment mChatFragment;

    LinearLayoutManager mLinearLayoutManager;

    /**
     * Read from shared preferences in init; api_key falls back to an empty string and
     * current_circle_id to 0 when they are absent.
     */
    String apiKey = "";
    int currentCircleId = 0;
    /**
     * Id of the matching room found in makeUserGetMessages.
     */
    int chatId = 0;

    /**
     * Users picked in the member list; getShortedUserList seeds it with the current user, so a
     * count of two means one other member.
     */
    List<User> selectedUsersList;
    List<User> mUserList; //Selected users list for create chat room

    /**
     * True when the shown room already exists, so a send does not create one; sendClicked blocks a
     * second creation request after one was made.
     */
    boolean chatExist = false;
    boolean sendClicked = false;
    boolean firstRun = false; //If user clicked from specific chat room
    /**
     * Set by prepareChat so that back opens the main screen instead of finishing this activity.
     */
    boolean shouldBackToMainScreen = false;

    /**
     * Text stored in onClick and sent as the first message once a new room has been created.
     */
    String mMesssage = "Hey";

    /**
     * Rooms passed in as JSON on the newChat path; makeUserGetMessages searches it, and the other
     * paths leave it null.
     */
    List<ChatRoomData> mChatRoomsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        showSmallProgressBar();
        ButterKnife.bind(this);
        // init uses rcUsers, so it must run after ButterKnife.bind.
        init();
        setupAppBar();

        firstRun = false;

        // Four start paths: a new chat picked from members, a push notification carrying a room, a
        // user list from another screen whose room must be looked up, and by default a single room
        // passed as JSON.
        if(getIntent().getStringExtra("activityType") != null && getIntent().getStringExtra("activityType").equals("newChat")) {
            Log.e("chatRoomsData", getIntent().getStringExtra("chatRoomsData"));
            mChatRoomsList = new Gson().fromJson(getIntent().getStringExtra("chatRoomsData"), new TypeToken<List<ChatRoomData>>(){}.getType());
            loadChatFragmentDemo();
            getAllUsers();
        } else if(getIntent().getStringExtra("activityType") != null && getIntent().getStringExtra("activityType").equals("fromPushNotification")){
                if(getIntent().getStringExtra("pushNotifData") != null) {
                    Chat chat = new Gson().fromJson(getIntent().getStringExtra("pushNotifData"), Chat.class);

                    //Hide list of users and make all settings as being reached from chat room data
                    firstRun = true;
                    chatExist = true;
                    rcUsers.setVisibility(View.GONE);

                    loadChatFragmentDemo();
                    mChatFragment.updateChatFragment(chat.getId(), chat.getUsers());

                    // The current user is dropped from the room's users only after the fragment
                    // received them, so the title lists just the other members.
                    for(int i = 0; i< chat.getUsers().size(); i++){
                        if(chat.getUsers().get(i).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)){
                            chat.getUsers().remove(i);
                            break;
                        }
                    }

                    //Edit title based on chat room users
                    editTitle(chat.getUsers());
                    cancelSmallProgressBar();
                }
        } else if(getIntent().getStringExtra("chatFromFragment") != null){
            List<User> chatUserList = new ArrayList<>();
            chatUserList = new Gson().fromJson(getIntent().getStringExtra("chatFromFragment"), new TypeToken<ArrayList<User>>(){}.getType());

            // The presenter answers with prepareChat, which either opens the room for these users
            // or prepares a new one.
            mPresenter.getAllChatRooms(chatUserList, currentCircleId, apiKey);
        } else {
            firstRun = true;
            chatExist = true;
            rcUsers.setVisibility(View.GONE);

            Log.e("chatRoomsData", getIntent().getStringExtra("chatRoomsData"));
            ChatRoomData chatRoomsData = new Gson().fromJson(getIntent().getStringExtra("chatRoomsData"), ChatRoomData.class);
            loadChatFragmentDemo();
            mChatFragment.updateChatFragment(chatRoomsData.getId(), chatRoomsData.getUsers());

            //Edit title based on chat room users
            editTitle(chatRoomsData.getUsers());
            cancelSmallProgressBar();
        }
    }

    private void init(){
        selectedUsersList = new ArrayList<>();
        new ChatActivityPresenter(this, this);

        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        currentCircleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcUsers.setLayoutManager(mLinearLayoutManager);

        mChatFragment = new ChatFragment();
        // The ChatPresenter is built for the fragment here, before the fragment is attached in
        // loadChatFragmentDemo.
        new ChatPresenter(this, mChatFragment);
    }

    //Get all users in specific circle - Presenter
    private void getAllUsers(){
        mPresenter.getAllUsers(currentCircleId, apiKey);
    }

    private void setupAppBar(){
        tvSaveButton.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);

        ivExit.setImageResource(R.drawable.ic_back_arrow);
        ivExit.setOnClickListener(view -> onBackPressed());

        tvAppBarTitle.setText("Messages");
    }

    //Load blank fragment if no chat rooms
    public void loadBlankFragment(){
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        mWhiteScreenFragment = new WhiteScreenFragment();

        WhiteScreenData whiteScreenData = new WhiteScreenData(0, 0, "Title", "Subtitle", "ButtonTitle");

        String groupDataString = new Gson().toJson(whiteScreenData);

        Bundle whiteScreenBundle = new Bundle();

        whiteScreenBundle.putString("white_screen_bundle_data", groupDataString);

        mWhiteScreenFragment.setArguments(whiteScreenBundle);

        mFragmentTransaction.add(R.id.flLayoutPlaceholder, mWhiteScreenFragment);
        mFragmentTransaction.commit();
        cancelSmallProgressBar();
    }

    private void loadChatFragmentDemo() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Any back stack entry is popped before the chat fragment is added into the placeholder.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager()
                    .popBackStackImmediate();
        }

        mFragmentTransaction.add(R.id.flLayoutPlaceholder, mChatFragment);
        mFragmentTransaction.commitAllowingStateLoss();
        // Attaches the fragment now, since the callers hand it a room right away.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // Leaving the room marks its messages read, so the rooms list no longer shows it as unread.
        mPresenter.updateReadedMessagesBeforeLeave(mChatFragment.getChatRoomId(), apiKey);
        if(shouldBackToMainScreen) {
            Intent myIntent = new Intent(this, MainScreenActivity.class);
            // With CLEAR_TOP, a main screen already in the task is brought forward and the
            // activities above it are closed.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setPresenter(ChatActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onError(String error) {
        hideLoading();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupRcUsers(@NotNull List<? extends User> list) {
        // The casts turn the contract's wildcard lists into concrete lists, and the list is
        // changed in place below.
        List<User> usersList = (List<User>)list;
        List<User> finalData = (List<User>) getShortedUserList(usersList);

        // A list that is empty once the current user is removed hides the picker.
        if(finalData.size() == 0){
            rcUsers.setVisibility(View.GONE);
        } else {
            mUserSelectPhotoAdapter = new UserSelectPhotoAdapter(this, finalData, this);
            rcUsers.setAdapter(mUserSelectPhotoAdapter);
        }

        cancelSmallProgressBar();
    }

    /**
     * Moves the current user from the given list into selectedUsersList and returns the same list
     * object. Example: ids [5, 7, 9] with current user 7 leave [5, 9] and add user 7 to
     * selectedUsersList.
     */
    private List<? extends User> getShortedUserList(List<? extends User> list){
        int userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);

        for (int i = 0; i < list.size(); i++){
            if(list.get(i).getId() == userId){
                selectedUsersList.add(list.get(i));
                list.remove(i);
            }
        }

        return list;
    }

    private void makeUserGetMessages(List<User> selectedUsers) {
        // Only look for an existing chat room when at least two users are selected
        mUserList = selectedUsers;
        // Example: the current user plus one picked member gives size 2, so the room list is
        // searched; with only the current user the fragment is reset to no room.
        if(mUserList.size() >= 2) {
            // Check if this user combination already has a chat room, if yes pass its chat id to the fragment

            for (int i = 0; i < mChatRoomsList.size(); i++) {
                // Sizes are compared first because isTwoListSame indexes both lists by the first
                // list's size.
                if (mChatRoomsList.get(i).getUsers().size() == mUserList.size() && isTwoListSame(mChatRoomsList.get(i).getUsers(), mUserList)) {
                    updateViewAfterCreateChatRoom(mChatRoomsList.get(i).getId());
                    chatId = mChatRoomsList.get(i).getId();
                    chatExist = true;
                    return;
                } else {
                    // A non-matching room resets the fragment and the search goes on; a later
                    // match still returns with that room.
                    chatExist = false;
                    mChatFragment.updateChatFragment(0, null);
                }
            }
        } else  {
            mChatFragment.updateChatFragment(0, null);
        }
    }

    //Check if two user combination list are the same
    private boolean isTwoListSame(List<User> chatUsers, List<User> selectedUsers) {

        // Sorting by id makes the check independent of order and reorders the callers' lists in
        // place. Example: room ids [9, 7] and selected ids [7, 9] both become [7, 9], so the
        // result is true.
        Collections.sort(chatUsers, (u1, u2) -> u1.getId().compareTo(u2.getId()));
        Collections.sort(selectedUsers, (u1, u2) -> u1.getId().compareTo(u2.getId()));

        List<Integer> chatUsersIds = new ArrayList();
        List<Integer> selectedUsersIds = new ArrayList();

        for(int i = 0; i< chatUsers.size(); i++){
            // While the ids are collected, each user in both lists also gets location sharing set
            // to 1 and circle id set to 0.
            chatUsers.get(i).setLocationSharing(1);
            selectedUsers.get(i).setLocationSharing(1);

            chatUsers.get(i).setCurrentCircleId(0);
            selectedUsers.get(i).setCurrentCircleId(0);

            chatUsersIds.add(chatUsers.get(i).getId());
            selectedUsersIds.add(selectedUsers.get(i).getId());
        }

        if(chatUsersIds.equals(selectedUsersIds)) {
            return true;
        } else {
            return false;
        }
    }

    //Not used anymore
    private void getChatRoomData(Integer chatId, List<User> userList) {
        Log.e("prepareUserList", "CHAT ID: " + chatId);
        mPresenter.getChatMessages(userList, chatId, apiKey);
    }

    //Create new chat room
    private void createNewChat(List<User> userList) {
        // mUserList is null until a member is picked or prepareChat sets it; in that case a toast
        // is shown instead.
        if(userList != null) {
            mPresenter.createChat(userList, apiKey, currentCircleId);
        } else {
            Toast.makeText(this, "User must be selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserPhotoMarked(@NotNull User user) {
        // Each pick retitles the screen and searches the rooms again for the new combination of
        // users.
        selectedUsersList.add(user);
        editTitle(selectedUsersList);
        makeUserGetMessages(selectedUsersList);
    }

    @Override
    public void onUserPhotoDeselect(@NotNull User user) {
        // Unpicking works like picking: the title and the room search are redone for the remaining
        // users.
        selectedUsersList.remove(user);
        editTitle(selectedUsersList);
        makeUserGetMessages(selectedUsersList);
    }

    private void editTitle(List<User> selectedUsers){
        String title = "Chat Room";

        // No users gives "Chat Room", one gives that user's name, and more give the names joined
        // by commas, so users named A and B give "A,B".
        if(selectedUsers != null && selectedUsers.size() > 1){
            title = "";
            for (int i = 0; i< selectedUsers.size(); i++){
                if(i == 0) {
                    title = UserHelper.getUserName(selectedUsers.get(i));
                } else {
                    title += "," + UserHelper.getUserName(selectedUsers.get(i));
                }
            }
        } else if(selectedUsers != null && selectedUsers.size() == 1){
            title = UserHelper.getUserName(selectedUsers.get(0));
        }

        tvAppBarTitle.setText(title);
    }

    @Override
    public void onClick(String message) {
        //Create chat room if not exist and send user clicked send button only once
        if(!chatExist && !sendClicked){
            createNewChat(mUserList);
            mMesssage = message;
            // sendClicked becomes true only when a user list was present, so a send with no
            // selection can be tried again.
            sendClicked = mUserList != null;
        } else {
            // For an existing room, or after a creation request was already made, a send only
            // hides the picker.
            setupUsersRecyclerView(true);
            return;
        }
    }

    @Override
    public void updateViewAfterCreateChatRoom(CreateChatRoomResponse createChatRoomResponse) {
        // Sends the message stored in onClick into the room that was just created.
        mPresenter.sendMessage(createChatRoomResponse, apiKey, mMesssage);
    }

    public void updateViewAfterCreateChatRoom(int chatRoomId) {
        // Used when the selected user combination already has a chat room, found in makeUserGetMessages
        editTitle(mUserList);
        // Pass the existing chat id and users to the fragment
        mChatFragment.updateChatFragment(chatRoomId, mUserList);
    }
    private void setupUsersRecyclerView(boolean isInvisible){
        if(isInvisible)
            rcUsers.setVisibility(View.GONE);
        else
            rcUsers.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateAfterMessageSend(@NotNull CreateChatRoomResponse data) {
        // The room now exists, so the picker is hidden and the fragment switches from no room to
        // the created room's id.
        setupUsersRecyclerView(true);
        editTitle(mUserList);
        mChatFragment.updateChatFragment(data.getData().getId(), mUserList);
    }


    @Override
    public void prepareChat(@NotNull List<? extends ChatRoomData> list, @NotNull List<? extends User> usersList) {
        List<ChatRoomData> chatRoomData = (List<ChatRoomData>) list;
        List<User> selectedUsers = (List<User>) usersList;

        // The first room with the same users is opened and the search stops; if the last room is
        // reached with no match, the fragment gets no room and mUserList keeps these users so the
        // first send creates one.
        for (int i = 0; i<chatRoomData.size(); i++){
            if(chatRoomData.get(i).getUsers().size() == selectedUsers.size()) {
                if(isTwoListSame(chatRoomData.get(i).getUsers(), selectedUsers)) {
                    firstRun = true;
                    chatExist = true;
                    rcUsers.setVisibility(View.GONE);
                    loadChatFragmentDemo();
                    mChatFragment.updateChatFragment(chatRoomData.get(i).getId(), chatRoomData.get(i).getUsers());
                    cancelSmallProgressBar();
                    break;
                } else {
                    if((chatRoomData.size() - 1) == i){
                        chatExist = false;
                        sendClicked = false;
                        loadChatFragmentDemo();
                        mUserList = selectedUsers;
                        mChatFragment.updateChatFragment(0, null);
                        cancelSmallProgressBar();
                        break;
                    }
                }
            } else {
                if((chatRoomData.size() - 1) == i){
                    chatExist = false;
                    sendClicked = false;

                    loadChatFragmentDemo();
                    mUserList = selectedUsers;
                    mChatFragment.updateChatFragment(0, null);
                    cancelSmallProgressBar();
                    break;
                }
            }
        }

        // In the no-match case mUserList is this same list, so it also loses the current user
        // here.
        for(int i = 0; i<selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                selectedUsers.remove(i);
                break;
            }
        }

        editTitle(selectedUsers);
        // From here on back goes to the main screen; the exit icon gets a listener again that
        // leads to that same back handling.
        shouldBackToMainScreen = true;
        ivExit.setOnClickListener(view -> onBackPressed());
    }
}
