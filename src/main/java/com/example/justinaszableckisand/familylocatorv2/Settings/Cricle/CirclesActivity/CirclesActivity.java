/*
 * Lists the user's circles from a JSON copy of the last circle response kept in shared
 * preferences, and opens a circle's members screen with the circle as JSON plus the id of another
 * circle to use when leaving. On create the list is first built from that cache. When the
 * launching intent carries a circleId extra, that circle is opened straight away and this activity
 * finishes. Each onResume asks the presenter for fresh circles, and refreshView rebuilds the list
 * from the response and writes it back to the cache, which both click handlers read again at tap
 * time.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.CircleDialog;
import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectionClickListner;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers.CircleMembersActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SelectionButtonsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CirclesActivity extends BaseActivity implements CirclesActivityContract.View {

    RecyclerView rcSelections;
    FloatingActionButton fabBtnAdd;

    SelectionButtonsAdapter mSelectionButtonsAdapter;
    OnCircleSelectionClickListner mOnCircleSelectionClickListner;

    CirclesActivityContract.Presenter mPresenter;

    /**
     * Set to true when the activity was opened for one circle through the circleId extra.
     */
    boolean shouldBackToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circles);

        // The presenter is not kept here; mPresenter is only assigned in setPresenter, and
        // onResume calls through it, so it must have been set by then.
        new CirclesActivityPresenter(this, this);

        // Runs before init, so when the extra leads to a circle the members screen is started and
        // finish is requested, yet init and the action bar setup still run on this instance
        // afterwards.
        checkForId();

        init();

        setUpActionBar("Circles");
    }


    private void checkForId() {
        // The extra is cast to Integer, so a caller has to put it as an int; without the extra the
        // activity just shows the list.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("circleId") != null) {
            shouldBackToMain = true;
            openCircleInfo((Integer) getIntent().getExtras().get("circleId"));
        }
    }

    /**
     * Example: with cached ids 3, 5 and 8, id 5 opens circle 5 with leave id "3", id 3 sends "5",
     * and a cache holding only the requested circle sends "0"; an id not in the cache goes back
     * instead of opening anything.
     */
    private void openCircleInfo(int id) {
        List<CircleData> allCircles = getAllCircles();
        CircleData circleData = null;
        Integer nextCircleId = 0;
        // With no cached circles getAllCircles has already finished this activity.
        if (allCircles == null) return;
        // The circle with the id is opened; the "leave" target is the first other circle, as
        // for a tap on the list.
        for (int i = 0; i < allCircles.size(); i++) {
            if (allCircles.get(i).getId().equals(id)) {
                circleData = allCircles.get(i);
            } else if (nextCircleId == 0) {
                nextCircleId = allCircles.get(i).getId();
            }
        }

        if (circleData != null) {
            Gson gson = new Gson();
            // The members screen gets the circle as a JSON string under circle_data_for_members
            // and the leave target as a string, not an int.
            String stringOfClass = gson.toJson(circleData);

            Intent mIntent = new Intent(CirclesActivity.this, CircleMembersActivity.class);
            mIntent.putExtra("circle_data_for_members", stringOfClass);
            mIntent.putExtra("if_leave_circle_id", String.valueOf(nextCircleId));
            startActivity(mIntent);
            // Finishing here leaves the members screen without this list beneath it.
            finish();
        }else {
            onBackPressed();
        }
    }

    private void init() {

        rcSelections = findViewById(R.id.rcSelections);
        fabBtnAdd = findViewById(R.id.fabBtnAdd);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcSelections.setLayoutManager(layoutManager);

        // The first list comes from the cache; it is rebuilt from the network in refreshView after
        // onResume.
        prepareSelectionsListView();

        setOnClickListeners();
    }

    @Override
    public void onError(int messageRes) {

    }

    @Override
    public void onError(String message) {

    }

    public void setUpActionBar(String title) {

        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);

        // INVISIBLE rather than GONE keeps the save button's space in the layout.
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener((a)-> {
            onBackPressed();
        });

        tvAppBarTitle.setText(title);

    }

    private void setOnClickListeners() {

        // This activity is not finished, so returning from creating a circle passes through
        // onResume and fetches the circles again.
        fabBtnAdd.setOnClickListener((a)-> {
            Intent intent = new Intent(this, CreateCircleActivity.class);
            startActivity(intent);
        });

    }

    private void prepareSelectionsListView() {

        mOnCircleSelectionClickListner = new OnCircleSelectionClickListner() {
            @Override
            public void onSelectedItemClick(@NotNull CircleData circleData, @NotNull View widget, int position) {

                // The cache is read again at tap time, so a tap uses the list saved by the latest
                // refreshView; nextCircleId stays 0 when the tapped circle is the only one.
                List<CircleData> allCircles = getAllCircles();
                Integer nextCircleId = 0;
                for (int i = 0; i < allCircles.size(); i++) {
                    if (!allCircles.get(i).getId().equals(circleData.getId())) {
                        nextCircleId = allCircles.get(i).getId();
                        break;
                    }
                }

                Gson gson = new Gson();
                String stringOfClass = gson.toJson(circleData);

                Intent mIntent = new Intent(CirclesActivity.this, CircleMembersActivity.class);
                mIntent.putExtra("circle_data_for_members", stringOfClass);
                mIntent.putExtra("if_leave_circle_id", String.valueOf(nextCircleId));
                startActivity(mIntent);

            }

        };

        // Each getAllCircles call parses the cache again; when it yields null it has already shown
        // a toast and requested finish, and no adapter is set.
        if (getAllCircles() != null) {
            mSelectionButtonsAdapter = new SelectionButtonsAdapter(this, getAllCircles(), mOnCircleSelectionClickListner);

            rcSelections.setAdapter(mSelectionButtonsAdapter);
        }
    }

    private void prepareSelectionsListView(CircleResponse circleResponse) {

        mOnCircleSelectionClickListner = new OnCircleSelectionClickListner() {
            @Override
            public void onSelectedItemClick(@NotNull CircleData circleData, @NotNull View widget, int position) {
                // The adapter shows the response's circles while the leave target still comes from
                // the cache; refreshView saves this response right after, so by any tap the cache
                // holds the same list.
                List<CircleData> allCircles = getAllCircles();
                Integer nextCircleId = 0;
                for (int i = 0; i < allCircles.size(); i++) {
                    if (!allCircles.get(i).getId().equals(circleData.getId())) {
                        nextCircleId = allCircles.get(i).getId();
                        break;
                    }
                }

                Gson gson = new Gson();
                String stringOfClass = gson.toJson(circleData);

                Intent mIntent = new Intent(CirclesActivity.this, CircleMembersActivity.class);
                mIntent.putExtra("circle_data_for_members", stringOfClass);
                mIntent.putExtra("if_leave_circle_id", String.valueOf(nextCircleId));
                startActivity(mIntent);
            }
        };

        mSelectionButtonsAdapter = new SelectionButtonsAdapter(this, circleResponse.getData(), mOnCircleSelectionClickListner);

        rcSelections.setAdapter(mSelectionButtonsAdapter);
    }

    /**
     * Returns null, after a toast and a finish request, when the stored JSON parses to no response
     * or to one without data, so callers have to check for null.
     */
    private List<CircleData> getAllCircles() {

        Gson gson = new Gson();
        String stringOfClass = SharedPreferenceUtils.getInstance(this).getStringValue("all_current_user_circles", "");

        CircleResponse cir = gson.fromJson(stringOfClass,
                new TypeToken<CircleResponse>(){}.getType());

        if (cir != null && cir.getData() != null) {
            return cir.getData();
        } else {
            DialogsToatSnackbarsHelper.showToast(this, "Something went wrong...");
            finish();
        }
        return null;
    }

    private void saveCirclesData(CircleResponse response) {
        Gson gson = new Gson();
        String stringOfClass = gson.toJson(response);
        // Writes under the same key getAllCircles reads, so the stored value round-trips as a
        // whole CircleResponse.
        SharedPreferenceUtils.getInstance(CirclesActivity.this).setValue("all_current_user_circles", stringOfClass);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, with the stored api key.
        mPresenter.getAllCircles(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_circle, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnAddCircle) {
            showSelectDialog();
        }
        // The add-circle item only opens the dialog; the selection is still passed on to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    private void showSelectDialog() {

        CircleDialog circleDialog = new CircleDialog(CirclesActivity.this);
        circleDialog.showDalog();
    }

    @Override
    public void setPresenter(CirclesActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void refreshView(@NotNull CircleResponse circleResponse) {
        // The list is rebuilt before the response is cached; the click handlers only read the
        // cache when tapped, after both steps.
        prepareSelectionsListView(circleResponse);
        saveCirclesData(circleResponse);
    }
}
