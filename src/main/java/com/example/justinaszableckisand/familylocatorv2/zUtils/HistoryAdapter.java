/*
 * Each row shows a member's name and an initials or photo image built by UserHelper, and a tap
 * hands the member at that row to the listener. The list is held by reference, so changes the
 * caller makes show only after the adapter is notified.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnUserClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

/**
 * Lists the circle's members for the history screen; a tap reports the member.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<User> mUserList;
    private OnUserClickListener mOnUserClickListener;

    public HistoryAdapter(Context context, List<User> userList, OnUserClickListener onUserClickListener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mUserList = userList;
        this.mOnUserClickListener = onUserClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = mLayoutInflater.inflate(R.layout.item_cicrcle_member, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is set once per holder and reads the holder's position at tap time, so a
        // recycled row reports the member it now shows.
        view.setOnClickListener(v -> mOnUserClickListener.onSelectedMemberClick(mUserList.get(viewHolder.getAdapterPosition())));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        User user = mUserList.get(position);
        // The name is computed once and used both for the text and for the image's initials.
        String name = UserHelper.getUserName(user);
        holder.tvMemberName.setText(name);
        holder.nicMemberImage.setImageInfo(UserHelper.getPhotoInfo(name, UserHelper.getUserPhotoLink(user)));
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        NameInitialsCircleImageView nicMemberImage;
        TextView tvMemberName;

        /**
         * Views are found once per inflated row so binding does not search the view tree.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nicMemberImage = itemView.findViewById(R.id.nicMemberImage);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
        }
    }
}
