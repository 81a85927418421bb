/*
 * Supplies Google Maps info windows from a single view inflated once in the constructor and
 * refilled for each marker from that marker's tag. Type 2 selects the notification layout and
 * enables notification rendering; any other type uses the place layout. getInfoWindow fills the
 * shared view and hands it to the map, so what is shown always reflects the most recent fill.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomMarkerInfoViewAdapter implements GoogleMap.InfoWindowAdapter{

    private final View mWindow;
    private final Context mContext;
    // Types
    private int viewType = 0;

    /**
     * Only 2 is special; 0, 1 or any other value keep viewType at 0 and load the place layout.
     */
    public CustomMarkerInfoViewAdapter(int type, Context context) {
        mContext = context;

        if (type == 2) {
            viewType = 2;
            mWindow = LayoutInflater.from(context).inflate(R.layout.custom_marker_notification_layout, null);
        } else {
            mWindow = LayoutInflater.from(context).inflate(R.layout.custom_marker_info_layout, null);
        }
    }

    /**
     * Dispatches on the tag's runtime type: a null tag or any other class leaves the view
     * unchanged, and notification data is only written when viewType is 2.
     */
    private void rendowWindowText(Marker marker, View view) {
        if (marker.getTag() instanceof CirclePlaceData){
            CirclePlaceData place = (CirclePlaceData)marker.getTag();
            TextView tvName = view.findViewById(R.id.tvPlaceName);
            ImageView ivIcon = view.findViewById(R.id.ivEditIcon);

            tvName.setText(place.getName());

            // A new listener replaces the previous one on each render, and the started
            // AddPlaceActivity receives no extra naming which place was shown.
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, AddPlaceActivity.class));
                }
            });
        } else if (marker.getTag() instanceof NotificationData) {
            if (viewType == 2){
                NotificationData notification = (NotificationData) marker.getTag();
                TextView tvTitle = view.findViewById(R.id.tvNotificationTitle);
                TextView tvSubtitle = view.findViewById(R.id.tvNotificationSubtitle);
                tvTitle.setText(notification.getData().getTitle());
                tvSubtitle.setText(notification.getData().getBody());
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a non-null view makes the map use it as the whole window frame instead of
        // asking getInfoContents.
        rendowWindowText(marker, mWindow);
        return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        rendowWindowText(marker, mWindow);
        return mWindow;
    }
}
