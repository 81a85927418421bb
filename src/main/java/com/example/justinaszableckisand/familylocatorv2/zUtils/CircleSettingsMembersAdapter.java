/*
 * Lists the members of a circle with a name, an initials avatar that can load a picture, and a
 * label shown only for the member whose id matches the creator id. Each inflated row gets its
 * click listener once, in onCreateViewHolder. The listener looks up the user at the holder's
 * current layout position when clicked, so it follows the row through recycling. Names fall back
 * from the user's name to the email when the name is null or empty.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnMemberClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

public class CircleSettingsMembersAdapter extends RecyclerView.Adapter<CircleSettingsMembersAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<User> mUserList;
    /**
     * Creator id kept as a string and compared with each user's id in text form.
     */
    private String mCreatorId;
    private OnMemberClickListener mOnMemberClickListener;

    public CircleSettingsMembersAdapter(Context mContext, List<User> mUserList, String creatorId, OnMemberClickListener onMemberClickListener) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mUserList = mUserList;
        this.mCreatorId = creatorId;
        this.mOnMemberClickListener = onMemberClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_cicrcle_member, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was created, and
                // the user at that same index is passed along with it.
                mOnMemberClickListener.onSelectedMemberClick(mUserList.get(mViewHolder.getLayoutPosition()), v, mViewHolder.getLayoutPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvMemberName.setText(getUserName(mUserList.get(position)));
        // The avatar is rebuilt on each bind from the same display name used for the label.
        holder.nicMemberImage.setImageInfo(getImageInto(mUserList.get(position)));

        // The creator id is a string, so the numeric user id is converted with String.valueOf
        // before comparing. A recycled holder hides the label again for other members.
        if (mCreatorId.equals(String.valueOf(mUserList.get(position).getId()))) {
            holder.tvMemberDuties.setVisibility(View.VISIBLE);
        } else {
            holder.tvMemberDuties.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    /**
     * Builds avatar data from the first character of the display name, the user's picture URL and
     * cache invalidation set to off. Example: a null name with an email starting with k gives the
     * initial k. If the name is empty and the email is null or empty, charAt(0) throws.
     */
    private NameInitialsCircleImageView.ImageInfo getImageInto(User user) {
        NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(getUserName(user).charAt(0)))
                .setImageUrl(user.getPicture())
                .setInvalidateImageCache(false)
                .build();
        return imageInfo;
    }

    /**
     * The name wins when it is non-null and non-empty; otherwise the email is returned as is, even
     * if it is null or empty.
     */
    private String getUserName(User user) {
        String name;
        if (user.getName() != null && !user.getName().equals("")) {
            name = user.getName();
        } else name = user.getEmail();

        return name;
    }

    /**
     * Caches the avatar, name and creator label views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context mContext;
        NameInitialsCircleImageView nicMemberImage;
        TextView tvMemberName;
        TextView tvMemberDuties;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            nicMemberImage = itemView.findViewById(R.id.nicMemberImage);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            tvMemberDuties = itemView.findViewById(R.id.tvMemberDuties);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
