/*
 * Shows one row per user in a RecyclerView with a name, a picture or initials, a battery meter and
 * either an address or a status message. The full bind asks checkUserLocationStatus for a status
 * code, lays the row out from it, then applies overrides for the signed-in user, whose id is read
 * from shared preferences once in the constructor. Row taps and problem-icon taps go to two
 * separate listeners, and the signed-in user's row tap depends on location permissions. The
 * payload bind only refreshes address and battery, and every three-argument bind clears
 * UsersFragment.didItUpdate.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.OnUserItemClickListener;
import com.example.justinaszableckisand.familylocatorv2.OnUserRequestClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.UsersFragment;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import eo.view.batterymeter.BatteryMeterView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder>  {

    private static final String TAG = "userAdapt";


    private LayoutInflater mInflater;

    private Context mContext;
    private List<User> mUsersList;
    /**
     * Passed to HelperUtilitys.getUserAddress on every address lookup, in both the full and the
     * payload bind.
     */
    private Place mPlaces;

    private OnUserItemClickListener mOnItemClickListener;
    private OnUserRequestClick mOnUserRequestClick;

    int requestType = 0;
    int currentUserId = 0;

    /**
     * Row texts for the problem cases; the sharing message is swapped for a first-person version
     * on the signed-in user's row.
     */
    String disabledLocationSharing = "User disabled location sharing";
    String applicationDeleted = "Application Deleted";
    String cantGetAddress = "Can't get address";



    // data is passed into the constructor
    public UserAdapter(Context context, List<User> users, Place places,
                       OnUserItemClickListener onUserItemClickListener,
                       OnUserRequestClick onUserRequestClick) {
        // The list is held as given, and getItemCount and both binds read it directly, so any
        // change to it needs a matching notify call on this adapter.
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mUsersList = users;
        this.mPlaces = places;
        this.mOnUserRequestClick = onUserRequestClick;
        this.mOnItemClickListener = onUserItemClickListener;
        // Falls back to 0 when no "user_id" is stored, so a row is treated as the signed-in user's
        // only if its id equals this value.
        currentUserId = SharedPreferenceUtils.getInstance(context).getIntValue("user_id", 0);

    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_user,parent,false);
        final UserAdapter.ViewHolder holder = new UserAdapter.ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read when the tap happens rather than when the holder is created,
            // because the same holder is rebound to other positions as rows are recycled.
            if(mUsersList.get(holder.getLayoutPosition()).getId() == currentUserId) {
                // Both fine and coarse location must be granted; if either is missing, the
                // signed-in user's tap becomes a permission request instead of an item click.
                if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition(), mUsersList.get(holder.getLayoutPosition()));
                }
                else{
                    Log.e(TAG, "onCreateViewHolder: onRequestClick");
                    mOnUserRequestClick.onRequestClick(DefaultConstants.USER_DISABLED_LOCATION_PERMISION, mUsersList.get(holder.getLayoutPosition()));
                }
            }
            else{
                mOnItemClickListener.onItemClick(v, holder.getLayoutPosition(), mUsersList.get(holder.getLayoutPosition()));
            }
        });

        return holder;
    }

    // binds the data to the viewholder
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Example: with currentUserId 7, the row for id 7 gets "You disabled location sharing" and
        // every other row gets the generic text.
        String disabledMessage = disabledLocationSharing;
        if (mUsersList.get(position).getId() == currentUserId) {
            disabledMessage = "You disabled location sharing";
        }

        /// get correct username
        String usersName = null;
        // The name is used unless it is null or empty, and then the email is shown and also feeds
        // the initials.
        if (mUsersList.get(position).getName() != null && !mUsersList.get(position).getName().equals("")) {
            holder.tvUserName.setText(mUsersList.get(position).getName());
            usersName = mUsersList.get(position).getName();
        } else {
            holder.tvUserName.setText(mUsersList.get(position).getEmail());
            usersName = mUsersList.get(position).getEmail();
        }
        Log.e("userAdmin", "onBindViewHolder: bind user " + usersName);

        NameInitialsCircleImageView.ImageInfo imageInfo;
        // The two builders differ only in the cache flag: the signed-in user's picture keeps its
        // cached image, while other users' images are invalidated on each bind.
        if(mUsersList.get(position).getId() == currentUserId) {
            imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.
                    getShortedName(usersName))
                    .setImageUrl(mUsersList.get(position).getPicture())
                    .setInvalidateImageCache(false)
                    .build();
        }
        else{
             imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.
                    getShortedName(usersName))
                    .setImageUrl(mUsersList.get(position).getPicture())
                    .setInvalidateImageCache(true)
                    .build();
        }

        holder.userPicture.setImageInfo(imageInfo);

        /// set battery level
        if(mUsersList.get(position).getParameters() != null ) {
            if(mUsersList.get(position).getParameters().getBat() != null) {
                // The battery value must be a numeric string such as "85"; Integer.valueOf throws
                // on anything else, which would end the bind.
                holder.bmvBattery.setChargeLevel(Integer.valueOf(mUsersList.get(position).getParameters().getBat()));
                String text = " " + mUsersList.get(position).getParameters().getBat() + "%";
                holder.tvBatteryLevel.setText(text);
                holder.tvBatteryLevel.setVisibility(View.VISIBLE);
            }
            else {
                // A missing battery value still shows the meter at level 1 but hides the
                // percentage text.
                holder.bmvBattery.setChargeLevel(1);
                holder.tvBatteryLevel.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.bmvBattery.setChargeLevel(1);
            holder.tvBatteryLevel.setVisibility(View.INVISIBLE);
        }

        /// set user address or error message
        int locationStatus = checkUserLocationStatus(mUsersList.get(position));
        // code passed to the problem icon click listener
        int requestType = 0;
        // A recycled row starts from the healthy look; the cases below set their own problem state.
        holder.tvAddress.setTextColor(Color.BLACK);
        // Each case below builds on these defaults, so a status code matched by no case leaves the
        // row looking healthy.
        holder.ivProblemIcon.setVisibility(View.INVISIBLE);
        holder.bmvBattery.setVisibility(View.VISIBLE);
        switch (locationStatus) {
            // We don't have loaded a user object yet
            case DefaultConstants.USER_NULL:
                holder.tvAddress.setText(cantGetAddress);
                holder.ivProblemIcon.setImageResource(R.drawable.ic_location);
                holder.ivProblemIcon.setVisibility(View.VISIBLE);

                holder.bmvBattery.setVisibility(View.INVISIBLE);
                holder.tvBatteryLevel.setVisibility(View.INVISIBLE);
                break;
            // Application is working fine
            case DefaultConstants.USER_STATUS_OK:
                // Only the OK and check-in cases show a real address; check-in also shows the
                // location icon and sets the request code for its click.
                holder.tvAddress.setText(HelperUtilitys.getUserAddress(mContext, mUsersList.get(position), mPlaces));
                break;
            // User did not share location
            case DefaultConstants.USER_LOCATION_SHARING_DISABLED:
                holder.tvAddress.setTextColor(mContext.getResources().getColor(R.color.md_red_500));
                holder.tvAddress.setText(disabledMessage);
                holder.ivProblemIcon.setImageResource(R.drawable.ic_exclamation_mark);
                holder.ivProblemIcon.setVisibility(View.VISIBLE);

                holder.bmvBattery.setVisibility(View.INVISIBLE);
                holder.tvBatteryLevel.setVisibility(View.INVISIBLE);
                requestType = DefaultConstants.USER_LOCATION_SHARING_DISABLED;
                break;
            // User's application has been deleted
            case DefaultConstants.USER_DELETED_APP:
                holder.ivProblemIcon.setVisibility(View.INVISIBLE);
                holder.bmvBattery.setVisibility(View.INVISIBLE);
                holder.tvBatteryLevel.setVisibility(View.INVISIBLE);

                holder.tvAddress.setTextColor(mContext.getResources().getColor(R.color.md_red_500));
                holder.tvAddress.setText(applicationDeleted);
                break;
            // Last update of location is older than two hours
            case DefaultConstants.USER_NEED_CHECK_IN:
                holder.tvAddress.setText(HelperUtilitys.getUserAddress(mContext, mUsersList.get(position), mPlaces));
                holder.ivProblemIcon.setImageResource(R.drawable.ic_location);
                holder.ivProblemIcon.setVisibility(View.VISIBLE);
                requestType = DefaultConstants.USER_NEED_CHECK_IN;
                break;
        }

        // If the current user has not granted location permissions
        if(mUsersList.get(position).getId() == currentUserId &&
                (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            holder.tvAddress.setText("Location Permissions Off");
            Log.e(TAG, "onBindViewHolder: permission in if");
            holder.ivProblemIcon.setVisibility(View.INVISIBLE);
            holder.bmvBattery.setVisibility(View.INVISIBLE);
            holder.tvBatteryLevel.setVisibility(View.INVISIBLE);
            requestType = DefaultConstants.USER_DISABLED_LOCATION_PERMISION;
        }

        // Do not display warning sign for the current user
        if(mUsersList.get(position).getId() == currentUserId) {
            holder.ivProblemIcon.setVisibility(View.INVISIBLE);
        }

        // The lambda needs an effectively final copy, because requestType is reassigned in the
        // switch and the permission block.
        final int clickRequestType = requestType;
        holder.ivProblemIcon.setOnClickListener(v -> mOnUserRequestClick.onRequestClick(clickRequestType, mUsersList.get(position)));
    }

    /**
     * Find out what is going on if something is wrong
     * @param user the user we check to
     * @return has requested message code to display
     */
    private int checkUserLocationStatus(User user){
        // The checks run in order and the first match wins. Example: a user last updated three
        // months ago reports USER_DELETED_APP even with sharing off; updated three hours ago with
        // sharing 1 gives USER_NEED_CHECK_IN, and with sharing 0 gives
        // USER_LOCATION_SHARING_DISABLED.
        if(user != null) {
            if(HelperUtilitys.isDifferenceMoreThatOneMonth(user.getUpdatedAt())){
                return DefaultConstants.USER_DELETED_APP;
            }
            else if (user.getLocationSharing() == 0) {
                return DefaultConstants.USER_LOCATION_SHARING_DISABLED;
            }
            else if (HelperUtilitys.isDifferenceMoreThatTwoHours(user.getUpdatedAt())){
                return DefaultConstants.USER_NEED_CHECK_IN;
            }
            return DefaultConstants.USER_STATUS_OK;
        } else {
            // A null user yields USER_NULL, which the bind shows as "Can't get address" with
            // battery hidden.
            return DefaultConstants.USER_NULL;
        }
    }

    /**
     * Bind the address and battery level of a user given as payload
     * @param holder Item holder
     * @param position Item position
     * @param payloads User we get to bind
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, RecyclerView's default three-argument bind calls the full two-argument
        // bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position,payloads);
        }
        else {
            Log.e("onBindViewHolder", "onBindViewHolder: daeina iki cia" );
            // Only the first payload is used, and only if it is a User. The address is recoloured
            // black, the problem icon hidden and the battery shown, but the battery is updated only
            // for a non-empty value.
            if(payloads.get(0) instanceof User) {
                User user = (User) payloads.get(0);
                Log.e("bindingPayloadUser", mUsersList.get(position).getEmail());
                holder.tvAddress.setTextColor(Color.BLACK);
                holder.tvAddress.setText(HelperUtilitys.getUserAddress(mContext, user, mPlaces));
                // An empty or null battery value leaves the previous level and text in place, yet
                // the lines below still make them visible.
                if(user.getBat() != null && !user.getBat().equals("")) {
                    holder.bmvBattery.setChargeLevel(Integer.valueOf(user.getBat()));
                    holder.tvBatteryLevel.setText(user.getBat() + "%");
                }

                if(holder.bmvBattery.getVisibility() == View.INVISIBLE) {
                    holder.bmvBattery.setVisibility(View.VISIBLE);
                }

                if(holder.tvBatteryLevel.getVisibility() == View.INVISIBLE) {
                    holder.tvBatteryLevel.setVisibility(View.VISIBLE);
                }
                if(holder.ivProblemIcon.getVisibility() == View.VISIBLE) {
                    holder.ivProblemIcon.setVisibility(View.INVISIBLE);
                }

            }

        }
        // Cleared after every bind through this method, whether it took the payload path or the
        // full one.
        UsersFragment.didItUpdate = false;
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so it matches the list only after the
        // matching notify call.
        return mUsersList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAddress;
        TextView tvUserName;
        TextView tvBatteryLevel;

        BatteryMeterView bmvBattery;
        NameInitialsCircleImageView userPicture;
        ImageView ivProblemIcon;
        Context mContext;

        /**
         * Each view is looked up once per holder so that binds, which run many times while
         * scrolling, never search the layout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvUserName = itemView.findViewById(R.id.tv_name);
            tvBatteryLevel = itemView.findViewById(R.id.tv_battery_precents);
            bmvBattery = itemView.findViewById(R.id.bmvBattery);
            userPicture = itemView.findViewById(R.id.nic_use_image);
            ivProblemIcon = itemView.findViewById(R.id.iv_icon_problem);

        }

        @Override
        public void onClick(View v) {

        }

    }
}
