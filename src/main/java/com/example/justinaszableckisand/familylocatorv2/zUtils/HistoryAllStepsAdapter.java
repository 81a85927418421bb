/*
 * Turns a list of a user's history records into RecyclerView rows, each a stop or a drive, with
 * address or distance text, start-end times with a duration, and a static map for drives. Records
 * only come in through add or addAll. Each bind reads the record at its position and fills the
 * row's views. For a drive, getRoutePolyline builds a DrivingLocation (polyline, camera bounds,
 * end points) and stores it in the row's MapView tag. setDrivingRoute draws from that tag whenever
 * both the tag and the asynchronously delivered GoogleMap exist. Times are parsed from "yyyy-MM-dd
 * HH:mm:ss" strings as UTC and shown in the device's zone.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepListener;
import com.example.justinaszableckisand.familylocatorv2.R;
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

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryAllStepsAdapter extends RecyclerView.Adapter<HistoryAllStepsAdapter.ViewHolder> {

    private static final String TAG = "HistoryUserAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    private List<HistoryUser> historyList;
    /**
     * Receives the tapped row's HistoryUser through displayMap.
     */
    private OnUserHistoryStepListener mClickItemListener;

    /**
     * Supplies the picture, name and email used to render the end marker's image on every drive
     * map.
     */
    private User mUser;

    /**
     * These three fields belong to the adapter, not to a row. getRoutePolyline overwrites them on
     * every drive bind; setDrivingRoute reads the row's own DrivingLocation instead.
     */
    private LatLng lastDrivingPosition = null;
    private LatLng firstDrivingPosition = null;

    private HistoryUserPositions historyLastUserDrivingPosition = null;

    private int listSize = 0;
    /**
     * Raised by add and lowered by the first setHistoryDate call that follows, so only one bound
     * row shows its date header per batch of additions.
     */
    private boolean newValueAdded = false;

    /**
     * The list starts empty, so getItemCount is zero until add or addAll is called.
     */
    public HistoryAllStepsAdapter(Context context, User user, OnUserHistoryStepListener onUserHistoryStepListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.historyList = new ArrayList<>();
        mUser = user;
        this.mClickItemListener = onUserHistoryStepListener;
    }

    @NonNull
    @Override
    public HistoryAllStepsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_history_user_locations_all, parent, false);
        Log.i("fdsfdsfs","onCreateViewHolder");
        return new HistoryAllStepsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(holder == null) {
            return;
        }
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    /**
     * Holds one row's views plus its GoogleMap once ready, and draws its own drive from the
     * MapView tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.relative_top_speed)
        RelativeLayout RelativeTopSpeed;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tv_Time)
        TextView tvTime;
        @BindView(R.id.tv_top_speed)
        TextView tvTopSpeed;
        @BindView(R.id.lite_listrow_map)
        MapView mapView;
        @BindView(R.id.linearLayoutDayDate)
        LinearLayout dayDate;
        @BindView(R.id.text_view_date)
        TextView topDate;
        @BindView(R.id.vvwLine)
        View mViewLine;
        @BindView(R.id.linearLayoutMargin)
        LinearLayout marginLayout;

        View layout;
        GoogleMap map;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            layout = itemView;
            // Replaces the adapter-wide context with the row view's context, so later helper calls
            // use that one.
            mContext = itemView.getContext();

            if(mapView != null) {
                // The lite map needs onCreate before getMapAsync, and onMapReady arrives later. A
                // row can therefore be bound before its map exists, so both bindView and
                // onMapReady try to draw the route.
                mapView.onCreate(null);
                mapView.getMapAsync(this);
                mapView.setClickable(false);
            }

        }

        private void bindView(int position){
            HistoryUser historyUser = historyList.get(position);

            // Recycled rows may have hidden the line and margin earlier, so both are made visible
            // again before the last-row check.
            mViewLine.setVisibility(View.VISIBLE);
            marginLayout.setVisibility(View.VISIBLE);
            // When isCirclePremium returns true, the final row (index size - 1) loses its
            // connecting line and bottom margin.
            if(HelperUtilitys.isCirclePremium(mContext)) {
                if ((historyList.size() - 1) == position) {
                    mViewLine.setVisibility(View.GONE);
                    marginLayout.setVisibility(View.GONE);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // This listener replaces the one set just above. A tap hands this row's record to the
            // listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // gaunu istorija pagal position is recyclerView
                    mClickItemListener.displayMap(historyUser);
                }
            });

            // With the flag set, this row shows its date header and clears the flag. Otherwise the
            // header is hidden, which also resets recycled rows.
            if(newValueAdded) {
                setHistoryDate(historyUser);
            } else {
                dayDate.setVisibility(View.GONE);
            }


            // Only "stop" and "drive" are handled. A record with any other status leaves the views
            // as the previous bind left them.
            if(historyUser.getStatus().equals("stop")) {
                tvAddress.setText(getAddress(historyUser));
                tvTime.setText(getStopTime(historyUser));
                ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_location_white));
                RelativeTopSpeed.setVisibility(View.GONE);
                // Clearing the tag stops a later onMapReady or setDrivingRoute from drawing a
                // drive that an earlier bind of this holder stored. The map is also wiped of that
                // drive.
                mapView.setTag(null);
                if(map != null) { map.clear(); }

            } else if(historyUser.getStatus().equals("drive")) {
                tvAddress.setText(getDrivingDistance(historyUser));
                tvTime.setText(getDrivingDuration(historyUser));
                ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_car_compact));
                RelativeTopSpeed.setVisibility(View.VISIBLE);
                tvTopSpeed.setText(historyUser.getMaxSpeed() + " km/h");
                // The row's root view is tagged with this holder.
                layout.setTag(this);
                // The drive is computed now and kept on the MapView, so drawing can wait for the
                // map. If the map is already there, the next line draws it at once.
                mapView.setTag(getDrivingLocation(historyUser));
                setDrivingRoute();
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Initialises the Maps factories, which the marker icon and camera update in
            // setDrivingRoute rely on, before the first draw from this callback.
            MapsInitializer.initialize(mContext);
            map = googleMap;
            setDrivingRoute();
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        private void setHistoryDate(HistoryUser history) {

            dayDate.setVisibility(View.VISIBLE);
            List<HistoryUserPositions> positions = history.getPositions();
            // With no positions, the header is shown but its text keeps whatever it held before.
            if(positions.size() > 0){
                HistoryUserPositions pos = positions.get(0);
                long time = getFormatedDate(pos.getCreated_at());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                // Calendar.MONTH counts from zero, so for example 2 gives the third month name of
                // the default locale.
                String monthName = getMonthForInt(month);

                int yearName = calendar.get(Calendar.YEAR);
                topDate.setText(dayName + ", " + dayOfMonth + " " + monthName + " " + yearName);
            }

            // Cleared even when there were no positions, so only the first row bound after an
            // addition gets a header.
            newValueAdded = false;
        }

        /**
         * The start comes from getStopCreatedDate and the end from getFormatedDate plus the
         * duration; both read the server's time as UTC.
         */
        private String getStopTime(HistoryUser historyUser) {
            Date date = getStopCreatedDate(historyUser);
            String startTime = dateToString(date);
            Date endDate = getStopEndDate(historyUser, date);
            String endTime = dateToString(endDate);
            String stopTime = stopTime(historyUser);

            return startTime + " - " + endTime + " " + stopTime;
        }
        /**
         * Start is the first position's time and end is the last position's, e.g. "08:10 - 09:40
         * (1 h 30 min )".
         */
        private String getDrivingDuration(HistoryUser historyUser) {
            Date startTime = getDrivingStartDate(historyUser);
            String startTimeSt = dateToString(startTime);
            Date endTime = getDrivingEndDate(historyUser);
            String endTimeSt = dateToString(endTime);
            String drivingTime = drivingTime(historyUser);

            return startTimeSt + " - " + endTimeSt + " " + drivingTime;
        }
        private DrivingLocation getDrivingLocation(HistoryUser history){
           return getRoutePolyline(history);
        }

        /**
         * Every call clears the map and draws the tagged drive: its markers and polyline.
         */
        private void setDrivingRoute(){

            // Both the map and the tag must be present. Whichever of bindView or onMapReady comes
            // second does the actual drawing.
            if(map == null) { return; }
            DrivingLocation drivingLocation = (DrivingLocation) mapView.getTag();
           if (drivingLocation == null) { return; }

            // Renders a view from the adapter's user to use as the end marker's bitmap.
            MarkerImageHelper markerImageHelper = new MarkerImageHelper();
            View selectedView = markerImageHelper.returnSelectedView(mContext, mUser.getPicture(), mUser.getName(), mUser.getEmail());

            // Clearing first removes the markers and line of any drive this recycled map showed
            // before.
            map.clear();
            // The start gets a default pin. The end marker below gets the user image. Both carry
            // the last position as their tag.
            if(drivingLocation.firstDrivingPosition!= null) {
                map.addMarker(new MarkerOptions()
                        .position(drivingLocation.firstDrivingPosition))
                        .setTag(drivingLocation.historyLastUserDrivingPosition);
            }

           map.addMarker(new MarkerOptions()
                    .position(drivingLocation.lastDrivingPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap( HelperUtilitys.createDrawableFromView(mContext, selectedView))))
                   .setTag(drivingLocation.historyLastUserDrivingPosition);

            map.addPolyline(drivingLocation.polylineOptions);
            // Moves the camera to the bounds built with 100 px padding around all route points.
            map.animateCamera(drivingLocation.cu);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Only the first position is used. A named place gives "Was at <name>", otherwise a
     * reverse-geocoded "Near <address>".
     */
    private String getAddress(HistoryUser historyUser) {
        String address = "no data";
        if(historyUser != null) {
            HistoryUserPositions historyUserPositions = historyUser.getPositions().get(0);
            if(historyUserPositions != null) {

                if(historyUserPositions.getPlace() != null) {
                    address = "Was at " + historyUserPositions.getPlace().getName();
                } else {
                    address = "Near " + HelperUtilitys.getAddressName(mContext, historyUserPositions.getLat(), historyUserPositions.getLng());
                }
            } else {
                Log.i(TAG, "hihistoryUserPositionsstoryUser is null");
            }
        } else {
            Log.i(TAG, "historyUser is null");
        }
        return address;
    }

    /**
     * The distance is straight-line, from the first position to the last, not along the route.
     * Either end's place name, if present, is appended.
     */
    private String getDrivingDistance(HistoryUser historyUser) {
        String distanceMove = "";

        if(historyUser != null) {

            List<HistoryUserPositions> positions = historyUser.getPositions();
            HistoryUserPositions firstPosition = null;
            HistoryUserPositions lastPosition = null;
            for (int i = 0; i < positions.size(); i++) {
                firstPosition = positions.get(0);
                lastPosition = positions.get(positions.size() - 1);
            }

            Location locationA = new Location("");
            locationA.setLatitude(Double.parseDouble(firstPosition.getLat()));
            locationA.setLongitude(Double.parseDouble(firstPosition.getLng()));

            Location locationB = new Location("");
            locationB.setLatitude(Double.parseDouble(lastPosition.getLat()));
            locationB.setLongitude(Double.parseDouble(lastPosition.getLng()));

            // distanceTo gives metres, so 1234 m becomes 1.234 km. "#.#" formats it as "1.2",
            // which reads back as 1.2f.
            float distance = locationA.distanceTo(locationB)/1000;
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            // Stays 0.1 when the formatted text can't be read back as a float.
            float numberAsString = 0.1f;

            // The text is formatted with a point as decimal separator whatever the locale, so it
            // reads back as a float.
            try { numberAsString = Float.valueOf(df.format(distance)); } catch (Exception e) {

            }
            if(lastPosition.getPlace()  != null) {
                distanceMove = numberAsString + " km moving to "  + lastPosition.getPlace().getName();
            } else {
                HelperUtilitys.getAddressName(mContext, lastPosition.getLat(), lastPosition.getLng());
                distanceMove = numberAsString + " km moving";
            }
        } else {
            Log.i(TAG, "historyUser is null");
        }
        return distanceMove;
    }

    /**
     * The string is parsed as UTC. A string that doesn't match the pattern leaves oldDate null,
     * and setTime then throws.
     */
    private Date getStopCreatedDate(HistoryUser historyUser) {

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        if(historyUser != null) {
            String createdDate = historyUser.getPositions().get(0).getCreated_at();
            Date oldDate = null;
            try {
                oldDate = formatter.parse(createdDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(oldDate);
            date = calendar.getTime();
            Log.i("adad12223", "PIRMASSSSS STOP CREATED  "+ date.getTime());
        } else {
            Log.i(TAG, "HistoryUser is null");
        }
        return date;
    }

    /**
     * Formats as "HH:mm" in the device's default time zone, so a UTC-parsed instant shows as local
     * clock time. A null date gives "".
     */
    private String dateToString(Date date) {
        String time = "";
        if(date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            time = formatter.format(date);
        } else {
            Log.i(TAG, "date is null");
        }
        return time;
    }

    /**
     * End = first position's time + duration seconds × 1000. For example, a duration of 1800 adds
     * 1,800,000 ms, so a stop starting at 10:00 ends at 10:30.
     */
    private Date getStopEndDate(HistoryUser historyUser, Date startDate) {

        String createdAt = historyUser.getPositions().get(0).getCreated_at();
        long milisec = getFormatedDate(createdAt);
        milisec = milisec + (historyUser.getDuration()*1000L);
        Date nextDate = new Date(milisec);

        return nextDate;
    }

    /**
     * duration 3900 s gives hour 1 and minutes (3900 - 3600) / 60 = 5, so "(1 h 5 min )". Under an
     * hour, e.g. 600 s, gives "(10 min )".
     */
    private String stopTime(HistoryUser historyUser) {
        String time = "";

        if(historyUser != null) {

            // The cast to int truncates the duration to whole seconds before splitting it into
            // hours and minutes.
            int totalSeconds =(int) historyUser.getDuration();
            int hour = totalSeconds / 3600;
            int minutes = (totalSeconds - hour * 3600) / 60;

            if(hour <= 0) {
                time =  "("+ minutes + " min )";
            } else {
                time =  "("+ hour + " h " + minutes + " min )";
            }
        }
        return time;
    }

    private Date getDrivingStartDate(HistoryUser historyUser) {
        Date date = null;
        if(historyUser != null){
            String startTime = historyUser.getPositions().get(0).getCreated_at();
           long startTimeMil = getFormatedDate(startTime);
            date = new Date(startTimeMil);
        } else {
            Log.i(TAG, "HistoryUser is null");
        }
        return date;
    }

    private Date getDrivingEndDate(HistoryUser historyUser) {
        Date date = null;
        if(historyUser != null){
            List<HistoryUserPositions> positions = historyUser.getPositions();
            HistoryUserPositions position = positions.get(positions.size() - 1);
            String endTime = position.getCreated_at();
            long endTimeMil = getFormatedDate(endTime);
            date = new Date(endTimeMil);
        } else {
            Log.i(TAG, "HistoryUser is null");
        }
        return date;
    }

    /**
     * A difference of 5,400,000 ms is 90 minutes and 1 hour, giving "(1 h 30 min )". Under 60
     * minutes only the minute count is shown.
     */
    private String drivingTime(HistoryUser historyUser) {
        String time = "";
        if(historyUser != null) {
            Date endDate = getDrivingEndDate(historyUser);
            Date startDate = getDrivingStartDate(historyUser);
            long diff = endDate.getTime() - startDate.getTime();

            long minutes = diff / 1000 / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            if (hours <= 0) {
                time = "(" + minutes + " min )";
            } else {
                time = "(" + hours + " h " + (minutes - hours * 60) + " min )";
            }
        }
        return time;
    }

    /**
     * Collects every position as a LatLng for the line and the camera bounds. It then records the
     * first and last positions for the markers. The result is null only if one of the later checks
     * fails.
     */
    private DrivingLocation getRoutePolyline(HistoryUser history) {

        ArrayList<LatLng> points = new ArrayList<LatLng>();
        PolylineOptions lineOptions = new PolylineOptions();

        for (int i = 0; i < history.getPositions().size(); i++) {
            HistoryUserPositions pos = history.getPositions().get(i);
            Double lat = Double.parseDouble(pos.getLat());
            Double lng = Double.parseDouble(pos.getLng());
            LatLng latLngPoint = new LatLng(lat, lng);
            points.add(latLngPoint);
        }
        lineOptions.addAll(points);
        // Line width and colour come from app resources.
        lineOptions.width(mContext.getResources().getInteger(R.integer.line_width)).color(mContext.getResources().getColor(R.color.colorPrimary));

        CameraUpdate cu = null;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng point : points) {
            builder.include(point);
        }

        LatLngBounds bounds = builder.build();
        if(bounds != null) {
            cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            if(cu != null) {
                List<HistoryUserPositions> positions = history.getPositions();
                if (positions != null) {

                    // These writes go to the adapter-wide fields shown above, so each drive bind
                    // overwrites them. The returned DrivingLocation keeps this drive's own copies.
                    historyLastUserDrivingPosition = positions.get(positions.size() - 1);
                    HistoryUserPositions firstPosition = positions.get(0);
                    if (historyLastUserDrivingPosition != null) {

                        lastDrivingPosition = new LatLng(Float.valueOf(historyLastUserDrivingPosition.getLat()), Float.valueOf(historyLastUserDrivingPosition.getLng()));
                        firstDrivingPosition = new LatLng(Float.valueOf(firstPosition.getLat()), Float.valueOf(firstPosition.getLng()));

                        if(lastDrivingPosition != null) {
                            return new DrivingLocation(lineOptions, cu, historyLastUserDrivingPosition, firstDrivingPosition, lastDrivingPosition);
                        }
                    }
                }
            }
        }
        // A null here becomes the MapView tag, and setDrivingRoute then draws nothing.
        return null;
    }

    /**
     * Parses the timestamp as UTC and returns its epoch milliseconds. The Calendar steps hand back
     * the same instant.
     */
    public long getFormatedDate(String createdAt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = format.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that doesn't match the pattern leaves date null, and this call then throws.
        long dateMillis = date.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(calendar.getTimeZone());
        calendar.setTimeInMillis(dateMillis);
        long timeInGmt = calendar.getTimeInMillis();
        return timeInGmt;
    }

    //Add one history record
    public void add(HistoryUser historyUser) {
        historyList.add(historyUser);
        //New record is added to the end of the list. Notify the component with registered observer the new insert
        //so it can reload the affected elements
        notifyItemInserted(historyList.size()-1);
        // The flag is raised after the insert notice. The next row bound reads it, shows its date
        // header, then lowers it.
        newValueAdded = true;
    }

    //Add a list of history records
    public void addAll(List<HistoryUser> historyUserList) {
        // Each record goes through add, so every one gets its own insert notice and raises the
        // date flag again. A null list is ignored.
        if(historyUserList != null) {
            listSize = 0;
            listSize =  historyUserList.size();
            for(HistoryUser historyUser : historyUserList) {
                add(historyUser);
            }
        }
    }

    /**
     * Maps 0–11 to the default locale's month names. Any other value gives "wrong".
     */
    private String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }

    /**
     * Snapshot of one drive, stored in a row's MapView tag, so a row redraws its own route even
     * after the adapter fields change.
     */
    private static class DrivingLocation {
        PolylineOptions polylineOptions;
        CameraUpdate cu;
        HistoryUserPositions historyLastUserDrivingPosition;
        LatLng firstDrivingPosition;
        LatLng lastDrivingPosition;

        DrivingLocation(PolylineOptions polyline, CameraUpdate cameraUpdate, HistoryUserPositions historyUserPosiion, LatLng latLngFirst, LatLng latLngLast){
            polylineOptions = polyline;
            cu = cameraUpdate;
            historyLastUserDrivingPosition = historyUserPosiion;
            firstDrivingPosition = latLngFirst;
            lastDrivingPosition = latLngLast;
        }
    }
}
