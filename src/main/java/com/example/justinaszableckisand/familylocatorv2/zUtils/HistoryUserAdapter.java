/*
 * Fills a list with one row per HistoryUser in history.getData(). A stop row shows the place or
 * nearby address, its time span and its duration. A drive row shows the distance, the destination,
 * the time span, the top speed and a small map of the route. Each ViewHolder starts its MapView
 * asynchronously, so the map may be ready before or after the row is bound. For that reason the
 * route travels through the MapView's tag, and setData runs from both sides but draws only once
 * both the map and the tag exist. Timestamps are read as UTC "yyyy-MM-dd HH:mm:ss" strings and
 * shown as HH:mm in the device's time zone.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryUserAdapter extends RecyclerView.Adapter<HistoryUserAdapter.ViewHolder> {

    /**
     * Supplies every row: getItemCount and each bind read getData() directly, so a change to the
     * list shows only after the adapter is notified.
     */
    private History history;

    private LayoutInflater mInflater;
    /**
     * Set from the constructor's context, then replaced by each new ViewHolder with its row view's
     * context.
     */
    private Context mContext;
    private OnUserHistoryStepListener clickListener;
    private LatLng firstDrivingPosition = null;
    private LatLng lastDrivingPosition = null;
    private HistoryUserPositions historyLastUserDrivingPosition = null;
    /**
     * Supplies the picture, name and email for the end-of-route marker on every drive row.
     */
    private User mUser;
    private static final String TAG = "HistoryUserAdapter";

    // RecyclerViewAdapter constructor
    public HistoryUserAdapter(Context context, History history, User user, OnUserHistoryStepListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.history = history;
        this.mUser = user;
        this.clickListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_history_user_locations, parent, false);
        Log.i(TAG, "onCreateViewHolder");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This overload only logs, because RecyclerView calls the payload overload below, and that
        // overload does not delegate here.
        Log.i(TAG, "onBindViewHolder 1");
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Every entry of history.getData() must be a HistoryUser, or reading it throws
        // ClassCastException.
        final HistoryUser historyUser = history.getData().get(position);
        if (holder == null) { return; }

        // Payloads are ignored, so even a partial update redraws the whole row.
        holder.bindView(position);
        // The listener is set again on every bind, so a click reports the HistoryUser at the
        // holder's current position, not the one from when it was created.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onUserStepsSelected(historyUser);
            }
        });
    }

    @Override
    public int getItemCount() {
        return history.getData().size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        /**
         * Null until onMapReady, so the first bindView usually finds no map and draws nothing.
         */
        GoogleMap map;
        View layout;

        @BindView(R.id.tv_address) TextView tvAddress;
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tv_Time) TextView tvTime;
        @BindView(R.id.tv_top_speed) TextView tvTopSpeed;
        @BindView(R.id.lite_listrow_map) MapView mapView;
        @BindView(R.id.relative_top_speed) RelativeLayout RelativeTopSpeed;

        public ViewHolder(@NonNull View view) {
            super(view);
            // Must run before mapView is touched, because ButterKnife.bind is what fills the
            // @BindView fields.
            ButterKnife.bind(this, view);
            this.layout = view;
            mContext = view.getContext();
            if (mapView != null) {
                // The MapView needs onCreate before getMapAsync; the callback to onMapReady
                // arrives later.
                mapView.onCreate(null);
                mapView.getMapAsync(this);
                mapView.setClickable(false);
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Initializing Maps here lets setData use BitmapDescriptorFactory for the custom
            // marker.
            MapsInitializer.initialize(mContext);
            this.map = googleMap;
            // If bindView has already tagged a route, it is drawn now; otherwise setData returns
            // and the later bindView call draws it.
            setData();
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        private void bindView(int pos) {
            HistoryUser historyUser = history.getData().get(pos);

            // Only "stop" and "drive" are handled; any other status leaves the recycled views
            // showing their previous content.
            if (historyUser.getStatus().equals("stop")) {
                String address = getAddress(historyUser);
                tvAddress.setText(address);

                Date stopCreatedDate = getStopCreatedDate(historyUser);
                String stopCreatedDateStr = dateToString(stopCreatedDate);

                Date stopEndDate = getStopEndDate(historyUser, stopCreatedDate);
                String stopEndDateStr = dateToString(stopEndDate);
                String stopTimeDuration = stopTime(historyUser);
                // Example: "14:05 - 14:35 (30 min )".
                tvTime.setText(stopCreatedDateStr + " - " + stopEndDateStr + " " + stopTimeDuration);

                ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_location_white));
                // Clearing the tag and the map keeps a recycled holder from showing a previous
                // drive's route. If the map becomes ready later, setData then finds no tag and
                // draws nothing.
                RelativeTopSpeed.setVisibility(View.GONE);
                mapView.setTag(null);
                if (map != null) { map.clear(); }
            } else if (historyUser.getStatus().equals("drive")) {
                String drivingDistance = getDrivingDistance(historyUser);
                String drivingAddress = getDrivingAddress(historyUser);
                tvAddress.setText(drivingDistance + " " + drivingAddress);

                Date drivingCreatedDate = getDrivingStartDate(historyUser);
                String drivingCreatedDateStart = dateToString(drivingCreatedDate);
                Date drivingEndDate = getDrivingEndDate(historyUser);
                String drivingCreatedDateEnd = dateToString(drivingEndDate);
                String drivingTime = drivingTime(historyUser);
                tvTime.setText(drivingCreatedDateStart + " - " + drivingCreatedDateEnd + " " + drivingTime);

                ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_car_compact));
                RelativeTopSpeed.setVisibility(View.VISIBLE);
                // Must come before mapView.setTag below, since setData reads the route only from
                // that tag.
                DrivingLocation drivingLocation = getRoutePolyline(historyUser);
                tvTopSpeed.setText(historyUser.getMaxSpeed() + " km/h");

                layout.setTag(this);
                mapView.setTag(drivingLocation);
                // Draws at once if the map is ready; otherwise onMapReady draws it later.
                setData();
            }
        }

        /**
         * Positions must be non-empty, because LatLngBounds.Builder.build() throws
         * IllegalStateException when no point was included. This method also writes the
         * adapter-wide first/last fields; setData reads the row's DrivingLocation instead.
         */
        private DrivingLocation getRoutePolyline(HistoryUser historyUser) {
            ArrayList<LatLng> points = new ArrayList<>();
            PolylineOptions lineOptions = new PolylineOptions();

            for (int j = 0; j < historyUser.getPositions().size(); j++) {
                HistoryUserPositions historyUserPositions = historyUser.getPositions().get(j);
                // Each coordinate string is parsed to a double; a value that is not a number
                // throws NumberFormatException.
                Double lat = Double.parseDouble(historyUserPositions.getLat());
                Double lng = Double.parseDouble(historyUserPositions.getLng());
                points.add(new LatLng(lat, lng));
            }
            lineOptions.addAll(points);
            lineOptions.width(mContext.getResources().getInteger(R.integer.line_width)).color(mContext.getResources().getColor(R.color.colorPrimary));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : points) {
                builder.include(latLng);
            }

            LatLngBounds bounds = builder.build();
            if (bounds == null) { return null; }

            // Fits the camera to every route point, with 100 pixels of padding on each side.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            if (cu == null) { return null; }

            List<HistoryUserPositions> historyUserPositions = historyUser.getPositions();
            if (historyUserPositions == null) { return null; }

            // The last position becomes the tag of both markers in setData.
            historyLastUserDrivingPosition = historyUserPositions.get(historyUserPositions.size() - 1);
            if (historyLastUserDrivingPosition == null) { return null; }

            // This point is parsed through float, so it can differ slightly from the double-parsed
            // last point of the polyline.
            lastDrivingPosition = new LatLng(Float.valueOf(historyLastUserDrivingPosition.getLat()), Float.valueOf(historyLastUserDrivingPosition.getLng()));
            if (lastDrivingPosition == null) { return null; }

            firstDrivingPosition = points.get(0);
            return new DrivingLocation(lineOptions, cu, historyLastUserDrivingPosition, firstDrivingPosition, lastDrivingPosition);
        }


        /**
         * Every call clears the map and draws this row's two markers and polyline, and it runs
         * from bindView and from onMapReady.
         */
        private void setData() {
            // Whichever of bindView and onMapReady runs second finds both the map and the tag set.
            if (this.map == null) { return; }
            DrivingLocation drivingLocation = (DrivingLocation)mapView.getTag();
            if (drivingLocation == null) { return; }

            MarkerImageHelper helper = new MarkerImageHelper();
            // The user marker view is rebuilt on every draw and turned into a bitmap for the
            // end-of-route icon.
            View markerView = helper.returnSelectedView(mContext, mUser.getPicture(), mUser.getName(), mUser.getEmail());
            // Removes markers and lines left by whatever row this holder showed before.
            map.clear();
            // The start point gets the default marker icon; only the end point gets the user icon.
            map.addMarker(new MarkerOptions().position(drivingLocation.firstDrivingPosition)).setTag(drivingLocation.historyLastUserDrivingPosition);
            map.addMarker(new MarkerOptions().position(drivingLocation.lastDrivingPosition)
                            .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(mContext, markerView)))).setTag(drivingLocation.historyLastUserDrivingPosition);
            map.addPolyline(drivingLocation.polylineOptions);
            map.animateCamera(drivingLocation.cu);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * The timestamp is parsed as UTC, as getFormatedDate reads it.
     */
    private Date getStopCreatedDate(HistoryUser historyUser) {
        // Reads the first position's created_at. If parsing fails, date stays null and cal.setTime
        // throws NullPointerException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date stopCreatedDate = null;

        if (historyUser != null) {
            String createdAt = historyUser.getPositions().get(0).getCreated_at();
            Date date = null;
            try {
                date = formatter.parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            stopCreatedDate = cal.getTime();
            Log.i("adad12223", "PIRMASSSSS STOP CREATED  " + stopCreatedDate.getTime());
        } else {
            Log.i(TAG, "HistoryUser is null");
        }

        return stopCreatedDate;
    }

    private Date getStopEndDate(HistoryUser historyUser, Date stopCreatedDate) {
        // The end time is the start time plus duration seconds. For example, a duration of 1800
        // gives start + 1,800,000 ms, 30 minutes later. The 1000L keeps the product in long.
        long eventStart = getFormatedDate(historyUser.getPositions().get(0).getCreated_at());
        long millis = (historyUser.getDuration() * 1000L);
        long eventEnd = eventStart + millis;
        return new Date(eventEnd);
    }

    private String stopTime(HistoryUser historyUser) {
        String result = "";
        if(historyUser != null) {
            int timeInSeconds = (int) historyUser.getDuration();
            int hours, minutes;

            // Example: 5430 s gives 1 hour with 1830 s left, which is 30 minutes, so the text is
            // "(1 h 30 min )". Leftover seconds are dropped.
            hours = timeInSeconds / 3600;
            timeInSeconds = timeInSeconds - (hours * 3600);

            minutes = timeInSeconds / 60;

            if(hours <= 0) {
               result = "(" + minutes + " min )";
            } else {
                result = "(" + hours + " h " + minutes + " min )";
            }
        }

        return result;
    }

    private Date getDrivingStartDate(HistoryUser historyUser) {
        Date startDate = null;

        if (historyUser != null) {
            // The drive starts at the first position's timestamp; an empty position list throws
            // IndexOutOfBoundsException.
            long formatedDate = getFormatedDate(historyUser.getPositions().get(0).getCreated_at());
            startDate = new Date(formatedDate);
        } else {
            Log.i(TAG, "HistoryUser is null");
        }

        return startDate;
    }

    private Date getDrivingEndDate(HistoryUser historyUser) {
        Date endDate = null;

        if (historyUser != null) {
            List<HistoryUserPositions> historyUserPositions = historyUser.getPositions();
            int lastObject = historyUserPositions.size() - 1;
            // The drive ends at the last position's timestamp.
            HistoryUserPositions eventEndPosition = historyUserPositions.get(lastObject);
            long eventEnd = getFormatedDate(eventEndPosition.getCreated_at());
            endDate = new Date(eventEnd);
        } else {
            Log.i(TAG, "HistoryUser is null");
        }

        return endDate;
    }


    /**
     * The diff is last position time minus first. For example, 95 minutes gives "(1 h 35 min )".
     */
    private String drivingTime(HistoryUser historyUser) {
        String result = "";
        if(historyUser != null) {
            Date endDrivingDate = getDrivingEndDate(historyUser);
            Date startDrivingDate = getDrivingStartDate(historyUser);

            long diff = endDrivingDate.getTime() - startDrivingDate.getTime();
            // Integer division truncates: 119 seconds counts as 1 minute.
            long minutes = diff / 1000 / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            if(hours <= 0) {
                result = "(" + minutes + " min )";
            } else {
                result = "(" + hours + " h " + (minutes % 60) + " min )";
            }
        }
        return result;
    }

    /**
     * Parses the string as UTC and returns epoch milliseconds; the Calendar steps return the same
     * instant unchanged.
     */
    public long getFormatedDate(String date) {
        SimpleDateFormat myDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        myDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1 = null;
        try {
            date1 = myDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, date1 is null and this line throws NullPointerException.
        long millis = date1.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(calendar.getTimeZone());
        calendar.setTimeInMillis(millis);
        return calendar.getTimeInMillis();
    }

    private String dateToString(Date date) {
        String result = "";
        if (date != null) {
            // No time zone is set, so UTC instants are shown in the device's default zone; for
            // example, 12:00 UTC shows as 14:00 on a UTC+2 device.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            result = dateFormat.format(date);
        } else {
            Log.i(TAG, "date is null");
        }
        return result;
    }


    private String getAddress(HistoryUser historyUser) {
        // Stays "no data" when either the HistoryUser or its first position is null.
        String result = "no data";
        if(historyUser != null) {
            HistoryUserPositions historyUserPositions = historyUser.getPositions().get(0);
            if (historyUserPositions != null) {
                if (historyUserPositions.getPlace() != null) {
                    Log.i("fdsfsdf", "historyUserPositions turi place");
                    result = "Was at " + historyUserPositions.getPlace().getName();
                } else {
                    // Without a named place, the text comes from HelperUtilitys.getAddressName for
                    // the first position's coordinates.
                    result = "Near " + HelperUtilitys.getAddressName(mContext, historyUserPositions.getLat(), historyUserPositions.getLng());
                }
            } else {
                Log.i(TAG, "hihistoryUserPositionsstoryUser is null");
            }
        } else {
            Log.i(TAG, "historyUser is null");
        }
        return result;
    }

    private String getDrivingAddress(HistoryUser historyUser) {
        String result = " ";
        if (historyUser != null) {
            List<HistoryUserPositions>  historyUserPositions = historyUser.getPositions();
            int lastObject = historyUserPositions.size() - 1;
            HistoryUserPositions historyUserPositions1 = historyUserPositions.get(lastObject);

            // The destination is the place on the last position, if it has one.
            if (historyUserPositions1.getPlace() != null) {
                result =  "moving to " + historyUserPositions1.getPlace().getName();
            } else {
                result =  "moving";
            }
        } else {
            Log.i(TAG, "historyUser is null");
        }

        return result;
    }

    private String getDrivingDistance(HistoryUser historyUser) {
        List<LatLng> coordinatesList = new ArrayList<>();
        List<HistoryUserPositions>  historyUserPositions = historyUser.getPositions();

        for(int i=0; i<historyUserPositions.size(); i++) {
            HistoryUserPositions historyUserPosition = historyUserPositions.get(i);
            // Because i equals the list size, add(i, ...) appends.
            coordinatesList.add(i, new LatLng(Double.parseDouble(historyUserPosition.getLat()), Double.parseDouble(historyUserPosition.getLng())));
        }

        // SphericalUtil.computeLength adds up the great-circle lengths between consecutive points,
        // in metres. For example, 12345 m gives "12.3 km", with the decimal separator of the
        // default locale.
        Double metersDistance = SphericalUtil.computeLength(coordinatesList);
        Double kmDistance = metersDistance / 1000;
        String distanceStr = String.format("%.1f", kmDistance);

        return distanceStr + " km";
    }


    /**
     * Holds one drive row's route. getRoutePolyline builds it, the row's MapView stores it as its
     * tag, and setData draws from it. It is static, so it holds no reference to the adapter.
     */
    private static class DrivingLocation {
        PolylineOptions polylineOptions = null;
        CameraUpdate cu = null;
        HistoryUserPositions historyLastUserDrivingPosition = null;
        LatLng firstDrivingPosition = null;
        LatLng lastDrivingPosition = null;

        DrivingLocation(PolylineOptions polylineOptions, CameraUpdate cu, HistoryUserPositions historyLastUserDrivingPosition, LatLng firstDrivingPosition,  LatLng lastDrivingPosition) {
            this.polylineOptions = polylineOptions;
            this.cu = cu;
            this.historyLastUserDrivingPosition = historyLastUserDrivingPosition;
            this.firstDrivingPosition = firstDrivingPosition;
            this.lastDrivingPosition = lastDrivingPosition;
        }
    }
}
