/*
 * Robolectric tests drive the chat rooms list and the chat screen end to end. Each test creates
 * users, circles, rooms and messages through the API helpers, starts the activities, waits for
 * their lists to fill, and then checks rows, titles, toasts and the room state that the API
 * reports back. Static helpers lay out a RecyclerView so its rows exist, rebind rows by hand to
 * read what they show, and type into the message field. Some tests sleep just over one second
 * between sends so the messages fall in different seconds, and their ordering checks assume that
 * gap. The last test builds UTC date strings for UIHelper's formatters.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.Messages.MessagesRoomsActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Chat rooms and chat, against the backend stand-in. */
public class MessagesJobsTest extends AppTest {

    /** The row at the position, once the list has it laid out. */
    protected static View row(RecyclerView list, int position) {
        // Without this wait, findViewHolderForAdapterPosition could run before the adapter holds
        // the row and find no holder.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // An explicit exact measure and layout gives the list a size, so it creates holders for
        // the rows that fit. 4000 px is tall enough for the handful of rows these tests read, for
        // example position 2 in the three-room test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must name a TextView inside the row, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean bold(View row, int id) {
        // A null typeface counts as not bold, and only a style of exactly BOLD passes, so
        // BOLD_ITALIC would read as false.
        Typeface face = ((TextView) row.findViewById(id)).getTypeface();
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    private static int chat(User owner, int circle, User... others) {
        // Only the other members' ids go into the array. The owner takes part through the API key,
        // so chat(ann, circle, bob) makes a two-member room.
        int[] ids = new int[others.length];
        for (int i = 0; i < others.length; i++) ids[i] = others[i].getId();
        return call(api().createChatRoom(owner.getApiKey(), circle, ids)).getData().getId();
    }

    private static int circleRoom(User member, int circle) {
        // Takes the first room that the API lists. Later assertions treat this room as the
        // circle-wide one: lastMessages shows it first as "3:null" in a three-member circle.
        return call(api().getCircleChats(circle, member.getApiKey())).getChatRoomData().get(0).getId();
    }

    @Test
    public void roomsShowNewestFirstWithUnreadInBoldAndOpenChats() throws InterruptedException {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        // A room for Ann and Bob only, separate from the circle-wide room that circleOf's circle
        // already lists first.
        int pair = chat(ann, circle, bob);
        call(api().sendMessageToChatRoom(pair, bob.getApiKey(), "first"));
        // Makes the circle message land in a later second than "first", so it sorts as the newest
        // room.
        Thread.sleep(1100);
        call(api().sendMessageToChatRoom(circleRoom(ann, circle), ann.getApiKey(), "latest"));

        MessagesRoomsActivity rooms = Robolectric.buildActivity(MessagesRoomsActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.rcChatRooms);
        View top = row(list, 0), second = row(list, 1);
        // The top row is the circle room. It is named after the other members, and a group row
        // shows a second avatar.
        assertEquals("Bob, Cid", text(top, R.id.etName));
        assertTrue(top.findViewById(R.id.nicSecondUserImageTwo).isShown());
        // Ann's own message is prefixed "Me:" and is not bold, while Bob's message in the pair
        // room is bold in both name and text.
        assertEquals("Me: latest", text(top, R.id.etLastMessage));
        assertFalse(bold(top, R.id.etLastMessage));
        assertEquals("Bob", text(second, R.id.etName));
        assertEquals("Bob: first", text(second, R.id.etLastMessage));
        assertTrue(bold(second, R.id.etName) && bold(second, R.id.etLastMessage));

        // Opening a room passes activityType "existingChat" and the room id. The floating button
        // instead starts a "newChat".
        second.performClick();
        Intent open = nextStarted(rooms);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("existingChat", open.getStringExtra("activityType"));
        assertEquals(pair, open.getIntExtra("chatRoomId", 0));
        rooms.findViewById(R.id.fabBtnAdd).performClick();
        assertEquals("newChat", nextStarted(rooms).getStringExtra("activityType"));
    }

    @Test
    public void aloneInTheCircleShowsTheInvite() {
        User ann = register("Ann");
        signIn(ann, createCircle(ann, "Solo"));
        MessagesRoomsActivity rooms = Robolectric.buildActivity(MessagesRoomsActivity.class).setup().get();
        // Waits until the invite card is in the view tree. At that point the rooms list is GONE,
        // and clicking the card starts the invite screen.
        await(() -> rooms.findViewById(R.id.cvBtn) != null);
        assertEquals(View.GONE, rooms.findViewById(R.id.rcChatRooms).getVisibility());
        rooms.findViewById(R.id.cvBtn).performClick();
        assertEquals(InviteCodeActivity.class.getName(), nextStarted(rooms).getComponent().getClassName());
    }

    private static void send(User from, int room, String text) {
        call(api().sendMessageToChatRoom(room, from.getApiKey(), text));
    }

    private static ChatActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so it has made its first
        // requests before the test reads it.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The chat's message list, once the messages of the given count are in. */
    private static RecyclerView messages(ChatActivity chat, int count) {
        RecyclerView list = chat.findViewById(R.id.rcMessages);
        // Waits for an exact count, not a minimum, so a count of 0 can be used to wait for an
        // empty room.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The text that the message row at the position shows. */
    private static String shown(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Building and binding a fresh holder of the row's own view type reads any position,
        // including ones that were never laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        TextView mine = holder.itemView.findViewById(R.id.tvMyMessage);
        // A sent message shows in tvMyMessage. Otherwise the text is taken from tvTheyMessage.
        return mine.getVisibility() == View.VISIBLE ? mine.getText().toString() : text(holder.itemView, R.id.tvTheyMessage);
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.etMessage)).setText(text);
        // The click goes through the activity's own send handler with whatever text was set just
        // before.
        chat.findViewById(R.id.ivSendButton).performClick();
    }

    private static List<String> lastMessages(User member, int circle) {
        return call(api().getCircleChats(circle, member.getApiKey())).getChatRoomData().stream()
                .map(r -> r.getUsers().size() + ":" + (r.getLastMessage() == null ? null : r.getLastMessage().getMessage())).toList();
    }

    @Test
    public void roomShowsOldestFirstPagesBackAndSends() throws InterruptedException {
        User ann = register("Ann"), bob = register("Bob");
        int circle = createCircle(ann, "Home");
        join(bob, ann, circle);
        int room = circleRoom(ann, circle);
        send(bob, room, "old");
        Thread.sleep(1100);
        // With "old" before these and "newest" after, the room holds 17 messages. The sleeps keep
        // "old" and "newest" in their own seconds.
        for (int i = 1; i <= 15; i++) send(bob, room, "middle " + i);
        Thread.sleep(1100);
        send(bob, room, "newest");
        signIn(ann, circle);
        MessagesRoomsActivity rooms = Robolectric.buildActivity(MessagesRoomsActivity.class).setup().get();
        row(rooms.findViewById(R.id.rcChatRooms), 0).performClick();

        ChatActivity chat = open(nextStarted(rooms));
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tvAppBarTitle)).getText().toString());
        // The first page holds the 15 newest messages, middle 2 to 15 plus "newest", oldest first.
        // So "newest" is at position 14 and the list opens scrolled to the bottom.
        RecyclerView list = messages(chat, 15);
        assertEquals("newest", shown(list, 14));
        assertEquals(14, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        // Scrolling to the top loads the older page: the two remaining messages bring the count to
        // 17, with "old" first.
        list.scrollToPosition(0);
        messages(chat, 17);
        assertEquals("old", shown(list, 0));

        type(chat, "hello there");
        messages(chat, 18);
        assertEquals("hello there", shown(list, 17));
        // Bob sees the two-member room with Ann's reply as its last message.
        assertEquals(List.of("2:hello there"), lastMessages(bob, circle));
    }

    @Test
    public void newChatOpensTheMatchingRoomOrCreatesOneOnTheFirstMessage() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        send(bob, chat(ann, circle, bob), "hi ann");
        MessagesRoomsActivity rooms = Robolectric.buildActivity(MessagesRoomsActivity.class).setup().get();
        // Waits for the second room row so the rooms are loaded before the new chat opens with
        // them.
        row(rooms.findViewById(R.id.rcChatRooms), 1);
        rooms.findViewById(R.id.fabBtnAdd).performClick();

        ChatActivity chat = open(nextStarted(rooms));
        RecyclerView strip = chat.findViewById(R.id.rcUsers);
        View bobAvatar = row(strip, 0).findViewById(R.id.nicUserImage), cidAvatar = row(strip, 1).findViewById(R.id.nicUserImage);
        // The strip holds two avatars, Bob and Cid.
        assertEquals(2, strip.getAdapter().getItemCount());
        bobAvatar.performClick();
        // Picking Bob matches the existing Ann–Bob room, so its title and its message appear.
        assertEquals("Ann,Bob", ((TextView) chat.findViewById(R.id.tvAppBarTitle)).getText().toString());
        assertEquals("hi ann", shown(messages(chat, 1), 0));
        // Clicking Bob again deselects him. Picking Cid alone matches no room, so the list
        // empties.
        bobAvatar.performClick();
        cidAvatar.performClick();
        messages(chat, 0);
        type(chat, "hello cid");
        assertEquals("hello cid", shown(messages(chat, 1), 0));
        // The first message creates the Ann–Cid room, and the user strip is hidden afterwards.
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(List.of("3:null", "2:hi ann", "2:hello cid"), lastMessages(ann, circle));
    }

    @Test
    public void sendingWithNoOneSelectedAsksForAUserAndAPickThenSends() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        MessagesRoomsActivity rooms = Robolectric.buildActivity(MessagesRoomsActivity.class).setup().get();
        row(rooms.findViewById(R.id.rcChatRooms), 0);
        rooms.findViewById(R.id.fabBtnAdd).performClick();
        ChatActivity chat = open(nextStarted(rooms));
        View bobAvatar = row(chat.findViewById(R.id.rcUsers), 0).findViewById(R.id.nicUserImage);
        EditText field = chat.findViewById(R.id.etMessage);
        // With one letter typed the send button is not clickable.
        field.setText("h");
        assertFalse(chat.findViewById(R.id.ivSendButton).isClickable());
        type(chat, "hey there");
        // Sending with no avatar picked only toasts. The later lastMessages check shows that "hey
        // there" reached no room.
        assertEquals("User must be selected", ShadowToast.getTextOfLatestToast());

        bobAvatar.performClick();
        type(chat, "hey bob");
        assertEquals("hey bob", shown(messages(chat, 1), 0));
        assertEquals(List.of("3:null", "2:hey bob"), lastMessages(ann, circle));
    }

    @Test
    public void pushAndMemberPageOpenTheRoomOrANewChat() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        int pair = chat(ann, circle, bob);
        send(bob, pair, "hi ann");

        Intent push = new Intent(context(), SplashActivity.class).putExtra("chat", new Gson().toJson(
                call(api().getCircleChats(circle, ann.getApiKey())).getChatRoomData().get(1)));
        // The splash activity goes on to start a chat, which is opened here from the intent it
        // started.
        ChatActivity fromPush = open(nextStarted(Robolectric.buildActivity(SplashActivity.class, push).setup().get()));
        assertEquals("hi ann", shown(messages(fromPush, 1), 0));
        assertEquals("Bob", ((TextView) fromPush.findViewById(R.id.tvAppBarTitle)).getText().toString());

        // A member page for Bob resolves to the existing pair room. For Cid no room exists, so the
        // test waits for the title and then creates the room by sending.
        ChatActivity withBob = open(memberPage(ann, bob));
        assertEquals("hi ann", shown(messages(withBob, 1), 0));
        ChatActivity withCid = open(memberPage(ann, cid));
        await(() -> "Cid".equals(((TextView) withCid.findViewById(R.id.tvAppBarTitle)).getText().toString()));
        type(withCid, "hello cid");
        assertEquals("hello cid", shown(messages(withCid, 1), 0));
        assertEquals(List.of("3:null", "2:hi ann", "2:hello cid"), lastMessages(ann, circle));
    }

    /** The intent of a member page's message card: the viewed member, then the user as stored on the phone. */
    private static Intent memberPage(User me, User member) {
        // The self entry carries only id, email, name and an empty picture. No api key is set on
        // it.
        User self = new User();
        self.setId(me.getId());
        self.setEmail(me.getEmail());
        self.setName(me.getName());
        self.setPicture("");
        // The extra is a JSON list with the viewed member first and the user second.
        return new Intent(context(), ChatActivity.class).putExtra("chatFromFragment", new Gson().toJson(List.of(member, self)));
    }

    @Test
    public void messageFromAnotherMemberAppearsLiveInItsRoomOnly() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        int pair = chat(ann, circle, bob);
        send(bob, pair, "hi ann");
        ChatActivity chat = open(new Intent(context(), ChatActivity.class).putExtra("activityType", "existingChat")
                .putExtra("chatRoomsData", new Gson().toJson(call(api().getCircleChats(circle, ann.getApiKey())).getChatRoomData().get(1))));
        RecyclerView list = messages(chat, 1);
        // Waits for the socket before sending, so the two sends happen while the chat listens.
        await(() -> ((MainApplication) chat.getApplication()).getSocket().connected());
        send(cid, circleRoom(cid, circle), "to everyone");
        send(bob, pair, "are you there");
        await(() -> "are you there".equals(shown(list, list.getAdapter().getItemCount() - 1)));
        // Cid's circle-wide message must not reach this list. Only Bob's message to the pair room
        // is added, giving 2.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingARoomMarksItRead() {
        User ann = register("Ann"), bob = register("Bob");
        int circle = createCircle(ann, "Home");
        join(bob, ann, circle);
        send(bob, circleRoom(ann, circle), "hi ann");
        signIn(ann, circle);
        ActivityController<MessagesRoomsActivity> rooms = Robolectric.buildActivity(MessagesRoomsActivity.class).setup();
        RecyclerView list = rooms.get().findViewById(R.id.rcChatRooms);
        View unread = row(list, 0);
        assertTrue(bold(unread, R.id.etName));
        unread.performClick();

        ChatActivity chat = open(nextStarted(rooms.get()));
        messages(chat, 1);
        // Leaving through the exit button finishes the activity. The test then waits until the API
        // reports the room as read.
        chat.findViewById(R.id.ivExit).performClick();
        assertTrue(chat.isFinishing());
        await(() -> !call(api().getCircleChats(circle, ann.getApiKey())).getChatRoomData().get(0).getUnreaded());
        // After a pause and resume, the test expects the single row to show without bold.
        rooms.pause().resume();
        await(() -> list.getAdapter().getItemCount() == 1 && !bold(row(list, 0), R.id.etName));
    }

    @Test
    public void roomsOfACircleTheUserIsNotInAreRefused() {
        User ann = register("Ann"), bob = register("Bob");
        int circle = createCircle(bob, "Theirs");
        // Ann is signed into Bob's circle, which she never joined.
        signIn(ann, circle);
        Robolectric.buildActivity(MessagesRoomsActivity.class).setup();
        // The rooms screen and the member-page chat show different error texts.
        await(() -> "Something went wrong... Try again later".equals(ShadowToast.getTextOfLatestToast()));
        open(memberPage(ann, bob));
        await(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roomRowsRebindCleanlyAndOddRoomsKeepTheListUp() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        send(bob, chat(ann, circle, bob), "hi ann");
        chat(ann, circle, cid);
        send(ann, circleRoom(ann, circle), "hello all");
        MessagesRoomsActivity rooms = Robolectric.buildActivity(MessagesRoomsActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.rcChatRooms);
        row(list, 2);
        List<ChatRoomData> data = call(api().getCircleChats(circle, ann.getApiKey())).getChatRoomData();
        // The three rooms in API order: the circle room, the Ann–Bob room with an unread message,
        // and the Ann–Cid room with no messages.
        ChatRoomData all = data.get(0), pair = data.get(1), empty = data.get(2);
        // An ISO-style timestamp with "T" and "Z", unlike the "yyyy-MM-dd HH:mm:ss" form that noon
        // produces. The list is rebuilt with it below.
        all.getLastMessage().setUpdatedAt("2020-01-01T10:00:00Z");
        // Marks unread a room that has no last message.
        empty.setUnreaded(true);
        rooms.prepareRecyclerView(data);

        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is rebound to each room in turn. After the bold pair row, the circle row must
        // come out plain, so binding has to reset the typeface.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, data.indexOf(pair));
        assertTrue(bold(holder.itemView, R.id.etName));
        adapter.bindViewHolder(holder, data.indexOf(all));
        assertFalse(bold(holder.itemView, R.id.etName) || bold(holder.itemView, R.id.etLastMessage));
        adapter.bindViewHolder(holder, data.indexOf(empty));
        // The empty room is still named, after Cid.
        assertEquals("Cid", text(holder.itemView, R.id.etName));
    }

    private static boolean visible(View row, int id) {
        // INVISIBLE and GONE both count as not visible.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void recycledRowsShowTheirOwnMessageAndSelection() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        int pair = chat(ann, circle, bob);
        send(bob, pair, "hi ann");
        send(ann, pair, "hi bob");
        ChatActivity chat = open(new Intent(context(), ChatActivity.class).putExtra("activityType", "newChat")
                .putExtra("chatRoomsData", new Gson().toJson(call(api().getCircleChats(circle, ann.getApiKey())).getChatRoomData())));
        RecyclerView strip = chat.findViewById(R.id.rcUsers);
        // Waits for the second avatar so the strip adapter is filled before a holder is made by
        // hand.
        row(strip, 1);
        RecyclerView.Adapter users = strip.getAdapter();
        RecyclerView.ViewHolder avatar = users.createViewHolder(strip, 0);
        users.bindViewHolder(avatar, 0);
        // Selecting Bob through a hand-bound holder opens the pair room with its two messages.
        avatar.itemView.findViewById(R.id.nicUserImage).performClick();

        RecyclerView list = messages(chat, 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (int position : new int[] {0, 1, 0}) {
            adapter.bindViewHolder(holder, position);
            View item = holder.itemView;
            // The holder is rebound over positions 0, 1, 0. Joining both fields shows the text
            // exactly once only if a rebind hides the side it does not use.
            assertEquals(shown(list, position), (visible(item, R.id.tvMyMessage) ? text(item, R.id.tvMyMessage) : "")
                    + (visible(item, R.id.llTheyMessage) ? text(item, R.id.tvTheyMessage) : ""));
        }

        users.bindViewHolder(avatar, 1);
        // Rebinding the holder to Cid must not carry over Bob's check mark.
        assertFalse(visible(avatar.itemView, R.id.flUserChecked));
        avatar.itemView.findViewById(R.id.nicUserImage).performClick();
        // Bob stays selected, so adding Cid titles the chat with all three.
        assertEquals("Ann,Bob,Cid", ((TextView) chat.findViewById(R.id.tvAppBarTitle)).getText().toString());
    }

    @Test
    public void newChatPagesEachRoomItSwitchesToAndCreatesARoomForAnUnmatchedPick() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid"), dan = register("Dan");
        int circle = circleOf(ann, bob, cid);
        join(dan, ann, circle);
        int withBob = chat(ann, circle, bob), withCid = chat(ann, circle, cid);
        // Each pair room gets 16 messages, one more than the 15 of a first page.
        for (int i = 0; i < 16; i++) {
            send(bob, withBob, "to ann " + i);
            send(cid, withCid, "to ann " + i);
        }
        // Skips the first room, the circle-wide one, and keeps the two pair rooms.
        List<ChatRoomData> pairs = call(api().getCircleChats(circle, ann.getApiKey())).getChatRoomData().subList(1, 3);
        ChatActivity chat = open(new Intent(context(), ChatActivity.class).putExtra("activityType", "newChat")
                .putExtra("chatRoomsData", new Gson().toJson(pairs)));
        RecyclerView strip = chat.findViewById(R.id.rcUsers);
        View bobAvatar = row(strip, 0).findViewById(R.id.nicUserImage), cidAvatar = row(strip, 1).findViewById(R.id.nicUserImage),
                danAvatar = row(strip, 2).findViewById(R.id.nicUserImage);
        bobAvatar.performClick();
        RecyclerView list = messages(chat, 15);
        list.scrollToPosition(0);
        messages(chat, 16);
        bobAvatar.performClick();
        cidAvatar.performClick();
        // Switching to Cid shows a first page of 15 for Cid's room, and scrolling up loads its
        // 16th message.
        messages(chat, 15);
        list.scrollToPosition(0);
        messages(chat, 16);

        cidAvatar.performClick();
        danAvatar.performClick();
        // Dan matches no room that was passed in, so the first message creates one.
        type(chat, "hello dan");
        assertEquals("hello dan", shown(messages(chat, 1), 0));
    }

    @Test
    public void unreachableBackendShowsAnErrorForRoomsAndSending() throws IOException {
        User ann = register("Ann"), bob = register("Bob");
        int circle = createCircle(ann, "Home");
        join(bob, ann, circle);
        signIn(ann, circle);
        ChatActivity chat = open(new Intent(context(), ChatActivity.class).putExtra("activityType", "existingChat")
                .putExtra("chatRoomsData", new Gson().toJson(call(api().getCircleChats(circle, ann.getApiKey())).getChatRoomData().get(0))));
        // Waits until the room has loaded, still empty, before the calls below.
        messages(chat, 0);
        unreachable(() -> {
            Robolectric.buildActivity(MessagesRoomsActivity.class).setup();
            // Within the unreachable block, loading rooms shows the longer error toast and sending
            // shows the shorter one.
            await(() -> "Something went wrong... Try again later".equals(ShadowToast.getTextOfLatestToast()));
            type(chat, "hello bob");
            await(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /** As the backend writes it (UTC): noon of the day the given days back, then whole months back (at least the given count) to a month that has that day. */
    private static String noon(int days, int months) {
        Calendar day = Calendar.getInstance(), earlier;
        // Only the hour is set. Minutes and seconds keep the current time's values.
        day.add(Calendar.DATE, -days);
        day.set(Calendar.HOUR_OF_DAY, 12);
        // months is used and then incremented, so the loop tries the given count first and then
        // one more month each time. For example, from 31 March with 1 it gets 28 or 29 February,
        // rejects it, and stops at 31 January. With 0 the first try matches and the loop stops.
        do {
            earlier = (Calendar) day.clone();
            earlier.add(Calendar.MONTH, -months++);
        } while (earlier.get(Calendar.DATE) != day.get(Calendar.DATE));
        // Local noon is converted to UTC, so the written hour shifts by the zone offset.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(earlier.getTime());
    }

    @Test
    public void messagesOfEarlierMonthsAreNotTodayOrYesterday() {
        // The same day of the month in an earlier month is neither "Today" nor "Yesterday", while
        // yesterday itself is "Yesterday" in both formatters.
        assertFalse(UIHelper.getFormatedDate(noon(0, 1)).startsWith("Today"));
        assertFalse(UIHelper.getHeaderDate(noon(0, 1)).startsWith("Today"));
        assertFalse(UIHelper.getFormatedDate(noon(1, 1)).startsWith("Yesterday"));
        assertFalse(UIHelper.getHeaderDate(noon(1, 1)).startsWith("Yesterday"));
        assertTrue(UIHelper.getFormatedDate(noon(1, 0)).startsWith("Yesterday"));
        assertTrue(UIHelper.getHeaderDate(noon(1, 0)).startsWith("Yesterday"));
    }
}
