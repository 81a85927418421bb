/*
 * Binds a list of UserInOut entries to rows that show a member's name or email, an initials
 * avatar, and two switches for arrival and leave notifications. Each switch change goes to
 * OnPlaceSwitchesChanges with the current states of both switches and the row's entry. Binding the
 * last position calls OnRecyclerViewFinishLoading, and a partial bind with a UserInOut payload
 * updates only the switches.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceSwitchesChanges;
import com.example.justinaszableckisand.familylocatorv2.OnRecyclerViewFinishLoading;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

public class UserPlaceAdapter extends RecyclerView.Adapter<UserPlaceAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Read by position on every bind and inside the switch callbacks; its size is the item count
     * and decides which bind counts as the last.
     */
    private List<UserInOut> mUserInOutList;
    private Context mContext;
    private OnPlaceSwitchesChanges mOnPlaceSwitchesChanges;
    private OnRecyclerViewFinishLoading mOnRecyclerViewFinishLoading;

    public UserPlaceAdapter(Context context, List<UserInOut> userInOutList, OnPlaceSwitchesChanges onPlaceSwitchesChanges, OnRecyclerViewFinishLoading onRecyclerViewFinishLoading) {
        this.mContext = context;
        this.mUserInOutList = userInOutList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mOnPlaceSwitchesChanges = onPlaceSwitchesChanges;
        this.mOnRecyclerViewFinishLoading = onRecyclerViewFinishLoading;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_place_user, viewGroup, false);
        return new UserPlaceAdapter.ViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once from item_place_user, so binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMemberName;
        NameInitialsCircleImageView nicMemberImage;
        Switch mSwitchArrives;
        Switch mSwitchLeaves;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSwitchArrives = itemView.findViewById(R.id.switchArrives);
            mSwitchLeaves = itemView.findViewById(R.id.switchLeaves);
            nicMemberImage = itemView.findViewById(R.id.nicMemberImage);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull UserPlaceAdapter.ViewHolder viewHolder, int i) {

        String name = "";
        if (mUserInOutList.get(i).getUser().getName() != null
                && !mUserInOutList.get(i).getUser().getName().equals("")) {
            viewHolder.tvMemberName.setText(mUserInOutList.get(i).getUser().getName());
            name = mUserInOutList.get(i).getUser().getName();
        } else {
            viewHolder.tvMemberName.setText(mUserInOutList.get(i).getUser().getEmail());
            name = mUserInOutList.get(i).getUser().getEmail();
        }
        NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(name))
                .setImageUrl(mUserInOutList.get(i).getUser().getPicture())
                .setInvalidateImageCache(false)
                .build();
        viewHolder.nicMemberImage.setImageInfo(imageInfo);

        // The previous bind's listeners come off first, so setting this row's states reports
        // nothing. When InOut or a flag is null, that switch stays off.
        viewHolder.mSwitchArrives.setOnCheckedChangeListener(null);
        viewHolder.mSwitchLeaves.setOnCheckedChangeListener(null);
        // Reset before applying, because a recycled row still carries the previous row's switch
        // states.
        viewHolder.mSwitchArrives.setChecked(false);
        viewHolder.mSwitchLeaves.setChecked(false);
        if (mUserInOutList.get(i).getInOut() != null) {
            if (mUserInOutList.get(i).getInOut().getNotifyIn() != null) {
                viewHolder.mSwitchArrives.setChecked(
                        getBooleanFromInt(
                                mUserInOutList.get(i).getInOut().getNotifyIn()
                        )
                );
            }
            if (mUserInOutList.get(i).getInOut().getNotifyOut() != null) {
                viewHolder.mSwitchLeaves.setChecked(
                        getBooleanFromInt(
                                mUserInOutList.get(i).getInOut().getNotifyOut()
                        )
                );
            }
        }

        // Each callback reads both switches at the moment of change, so the receiver gets the full
        // pair, not only the toggled one, together with the entry at position i.
        viewHolder.mSwitchArrives.setOnCheckedChangeListener((compoundButton, b) -> {
            mOnPlaceSwitchesChanges.onGetNotifyInSwitchChange(viewHolder.mSwitchArrives.isChecked(),
                    viewHolder.mSwitchLeaves.isChecked(),
                    mUserInOutList.get(i));
        });

        viewHolder.mSwitchLeaves.setOnCheckedChangeListener((compoundButton, b) -> {
            mOnPlaceSwitchesChanges.onGetNotifyOutSwitchChange(viewHolder.mSwitchArrives.isChecked(),
                    viewHolder.mSwitchLeaves.isChecked(),
                    mUserInOutList.get(i));
        });

        // Last item bound
        if (i == mUserInOutList.size() - 1) {
            mOnRecyclerViewFinishLoading.onRecyclerViewFinishLoading();
        }
    }



    @Override
    public void onBindViewHolder(@NonNull UserPlaceAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            UserInOut userInOut = null;
            if (payloads.get(0) instanceof UserInOut) {
                userInOut = (UserInOut) payloads.get(0);

                if (userInOut.getInOut() != null) {
                    if (userInOut.getInOut().getNotifyIn() != null) {
                        holder.mSwitchArrives.setChecked(getBooleanFromInt(userInOut.getInOut().getNotifyIn()));
                    }
                    if (userInOut.getInOut().getNotifyOut() != null) {
                        holder.mSwitchLeaves.setChecked(getBooleanFromInt(userInOut.getInOut().getNotifyOut()));
                    }
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        return mUserInOutList.size();
    }

    /**
     * Maps 1 to true and any other value, including 0 and negatives, to false.
     */
    private boolean getBooleanFromInt(int number) {
        if (number == 1) return true;
        return false;
    }

    /**
     * Identity overload: a boolean flag is returned as it is.
     */
    private boolean getBooleanFromInt(boolean number) {
        return number;
    }
}
