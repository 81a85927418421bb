/*
 * Binds a list of circle members to rows that show a photo and name. Depending on each member's
 * sharing flag, a row also shows either an address with a last-update label or a button that asks
 * the member to share. The button click goes to the OnAskToShareLocationClick passed in, which the
 * hosting screen implements. Rows are recycled, so both branches set the address, the label and
 * the button visibility.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnAskToShareLocationClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

public class LocationSharingUsersAdapter extends RecyclerView.Adapter<LocationSharingUsersAdapter.ViewHolder> {

    /**
     * Held as given; getItemCount reads its size and onBindViewHolder reads entries by position.
     */
    List<User> mUsersList;
    Context mContext;
    LayoutInflater mLayoutInflater;

    OnAskToShareLocationClick mOnAskToShareLocationClick;

    public LocationSharingUsersAdapter(List<User> users, Context context, OnAskToShareLocationClick onAskToShareLocationClick) {
        this.mUsersList = users;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mOnAskToShareLocationClick = onAskToShareLocationClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = mLayoutInflater.inflate(R.layout.item_location_sharing, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Declared final so the click listener below captures this row's member.
        final User user = mUsersList.get(position);
        viewHolder.nicUserImage.setImageInfo(UserHelper.getPhotoInfo(UserHelper.getUserName(user), UserHelper.getUserPhotoLink(user)));

        viewHolder.tvUserName.setText(UserHelper.getUserName(user));



        // Any non-zero sharing value counts as sharing.
        if(user.getLocationSharing() != 0) {
            viewHolder.tvUserAddress.setText(HelperUtilitys.getAddress(mContext, user.getLat(), user.getLng()));

            // Hidden for a sharing member, who has nothing to be asked for.
            viewHolder.cvBtnShareLocation.setVisibility(View.GONE);


            // Without an update time, the label is left empty.
            if(user.getUpdatedAt() != null && !user.getUpdatedAt().equals("")) {
                // If getLastUpdatedTime returns 5, the label reads "Within 50m - 5 min ago."
                viewHolder.tvLocationPermission.setText("Within 50m - " + HelperUtilitys.getLastUpdatedTime(user.getUpdatedAt()) + " min ago.");

            } else {
                viewHolder.tvLocationPermission.setText("");
            }

            // Styles the label for sharing rows only; the other branch sets only its text.
            viewHolder.tvLocationPermission.setTextColor(mContext.getResources().getColor(R.color.md_blue_grey_500));
            viewHolder.tvLocationPermission.setTypeface(Typeface.DEFAULT);
        } else {
            // A row that showed a sharing member before loses its address and time, and the ask
            // button shows again.
            viewHolder.tvUserAddress.setText("");
            viewHolder.tvLocationPermission.setText("");
            viewHolder.cvBtnShareLocation.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, replacing the one a recycled row had, so a click
            // always asks the member currently shown.
            viewHolder.cvBtnShareLocation.setOnClickListener(v -> {
                mOnAskToShareLocationClick.onShareLocationClick(user);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mUsersList.size();
    }

    /**
     * Looks its views up once per inflated row, so each bind only sets values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private NameInitialsCircleImageView nicUserImage;
        private TextView tvUserName, tvUserAddress, tvLocationPermission;
        private CardView cvBtnShareLocation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nicUserImage = itemView.findViewById(R.id.nic_user_image);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvUserAddress = itemView.findViewById(R.id.tvUserAddress);
            tvLocationPermission = itemView.findViewById(R.id.tvLocationPermission);

            cvBtnShareLocation = itemView.findViewById(R.id.cvBtnShareLocation);
        }

        @Override
        public void onClick(View v) {

        }
    }


}
