/*
 * Shows chat messages in a RecyclerView, drawing each one either as the signed-in user's bubble or
 * as another sender's bubble with that sender's name. onBindViewHolder compares each message's
 * sender id with the current user id. It hides the time header and the sender name when a message
 * follows one from the same sender. Names are looked up in the supplied user list. A touch on a
 * bubble fades that message's update time in or out. Both lists are kept by reference, so edits to
 * them show once the caller notifies the adapter.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

import java.util.List;

public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder> {

    /**
     * Messages in display order; each row also reads the message before it to decide whether to
     * show the time and the name.
     */
    private List<MessageData> mMessageDataList;
    /**
     * Users searched by id to find a sender's display name.
     */
    private List<User> mUserList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Id of the signed-in user; messages whose sender id equals it are drawn on the own-message
     * side.
     */
    private int mCurrentUserId = 0;

    public ChatMessagesAdapter(List<MessageData> mMessageDataList, List<User> mUserList, Context mContext, int currentUserId) {
        this.mMessageDataList = mMessageDataList;
        this.mUserList = mUserList;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mCurrentUserId = currentUserId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_chat_message, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Reset to visible first, because a recycled holder may still carry GONE from an earlier
        // row.
        holder.tvTime.setVisibility(View.VISIBLE);
        // With more than two messages, rows from index 2 onward hide the time when the previous
        // message has the same sender. Rows 0 and 1, and every row in lists of two or fewer, show
        // it. Example: senders 5, 5, 5 show the time on rows 0 and 1 and hide it on row 2.
        if (mMessageDataList.size() > 2) {
            if (position > 1) {//Check if message is first or not in this turn of messages. It is a case when same user wirtes one by one message.
                // equals compares the two sender ids by value.
                if (mMessageDataList.get(position).getSenderId().equals(mMessageDataList.get(position - 1).getSenderId())) {
                    holder.tvTime.setVisibility(View.GONE);
                } else {
                    holder.tvTime.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
                }
            } else {
                holder.tvTime.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
            }

        } else {
            holder.tvTime.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
        }

        // The sender id object is unboxed to compare with the int user id, so a null sender id
        // throws here.
        if (mMessageDataList.get(position).getSenderId() == mCurrentUserId) {//If message is from current Signed in user.
            // Hides the other-sender layout, which a recycled holder may still be showing.
            holder.llTheyMessage.setVisibility(View.GONE);
            holder.tvMyMessage.setVisibility(View.VISIBLE);
            holder.tvMyMessage.setText(UIHelper.decodeMessage(mMessageDataList.get(position).getMessage()));

            // The listener is replaced on each bind and captures this bind's position. ACTION_DOWN
            // toggles the timestamp: if it is hidden, it is filled in, shown and faded to full
            // opacity over 200 ms; otherwise it fades to zero and becomes GONE when the animation
            // ends. The listener consumes the down event and returns false for other actions.
            holder.tvMyMessage.setOnTouchListener((v, event) -> {//Show date when message was send.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (holder.tvUpdatedAtMy.getVisibility() == View.GONE) {
                        // A null or empty update time leaves the timestamp hidden.
                        if (mMessageDataList.get(position).getUpdatedAt() != null && !mMessageDataList.get(position).getUpdatedAt().equals("")) {
                            holder.tvUpdatedAtMy.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
                            holder.tvUpdatedAtMy.setVisibility(View.VISIBLE);
                            holder.tvUpdatedAtMy.animate().alpha(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    holder.tvUpdatedAtMy.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                    } else {
                        holder.tvUpdatedAtMy.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                holder.tvUpdatedAtMy.setVisibility(View.GONE);
                            }
                        });
                    }
                    return true;
                }
                return false;
            });
        } else {
            // The name is shown by default, then hidden under the same rule as the time header:
            // from index 2 onward in lists longer than two, when the previous sender matches.
            holder.tvTheyName.setVisibility(View.VISIBLE);
            if (mMessageDataList.size() > 2) {
                if (position > 1) {
                    if (mMessageDataList.get(position).getSenderId().equals(mMessageDataList.get(position - 1).getSenderId())) {
                        holder.tvTheyName.setVisibility(View.GONE);
                    }
                }
            }

            holder.tvMyMessage.setVisibility(View.GONE);
            holder.llTheyMessage.setVisibility(View.VISIBLE);
            // Looked up by sender id on every bind; an id that is not in the user list shows None.
            holder.tvTheyName.setText(getUserName(mMessageDataList.get(position).getSenderId()));
            holder.tvTheyMessage.setText(UIHelper.decodeMessage(mMessageDataList.get(position).getMessage()));

            // Same toggle as the own-message bubble, applied to the timestamp view of the
            // other-sender layout.
            holder.tvTheyMessage.setOnTouchListener((v, event) -> {//Show date when message was send.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (holder.tvUpdatedAtThey.getVisibility() == View.GONE) {
                        if (mMessageDataList.get(position).getUpdatedAt() != null && !mMessageDataList.get(position).getUpdatedAt().equals("")) {
                            holder.tvUpdatedAtThey.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
                            holder.tvUpdatedAtThey.animate().alpha(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    holder.tvUpdatedAtThey.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        holder.tvUpdatedAtThey.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                holder.tvUpdatedAtThey.setVisibility(View.GONE);
                            }
                        });
                    }
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The parent version calls the two-argument bind, so payloads are ignored and every bind
        // redraws the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mMessageDataList.size();
    }

    /**
     * Scans the whole list and keeps the last user whose id matches, so a duplicated id resolves
     * to the later entry. If nothing matches, the result is None.
     */
    private String getUserName(int userId) {
        String userName = "None";
        for (User user : mUserList) {
            if (user.getId().equals(userId)) {
                userName = UserHelper.getUserName(user);
            }
        }
        return userName;
    }


    /**
     * Row views for one message; ButterKnife fills the annotated fields from itemView in the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.rlMessageBubbleContainer)
        RelativeLayout rlMessageBubbleContainer;
        @BindView(R.id.llTheyMessage)
        LinearLayout llTheyMessage;
        @BindView(R.id.llMyMessage)
        LinearLayout llMyMessage;
        @BindView(R.id.tvTheyName)
        TextView tvTheyName;
        @BindView(R.id.tvTheyMessage)
        TextView tvTheyMessage;
        @BindView(R.id.tvMyMessage)
        TextView tvMyMessage;
        @BindView(R.id.tvUpdatedAtThey)
        TextView tvUpdatedAtThey;
        @BindView(R.id.tvUpdatedAtMy)
        TextView tvUpdatedAtMy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Must run before any field is used; until then every annotated field is null.
            ButterKnife.bind(this, itemView);
        }
    }
}
