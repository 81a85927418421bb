/*
 * Shows one family member's location history for a single day, with a map fragment in the top
 * container and a list fragment in the anchored bottom sheet. onCreate reads the user id from the
 * intent and hands it to HistoryUserPresenter, which fetches the data and calls back into
 * showListFragment, showMapFragment, updateDate and the button and progress methods. The left and
 * right arrows page the day backward and forward through that presenter, and the left arrow only
 * works for a premium circle. Leaving by the exit button or system back starts HistoryActivity
 * again instead of only closing this screen.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListFragment;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListPresenter;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap.HistoryMapFragment;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap.HistoryMapFragmentPresenter;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepMapDisplayListener;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.google.gson.Gson;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;

// HistoryUserActivity -> History Men-> Pasirinktas useris
public class HistoryUserActivity extends BaseActivity implements HistoryUserContract.View,
        HistoryMapFragment.OnMapReadyListener,
        HistoryMapFragment.OnMapMoveListener,
        OnUserHistoryStepMapDisplayListener,
        HistoryMapFragment.OnHistoryItemClickListener {

    public static final String TAG = "HistoryUserActivity";

    /**
     * Key of the int id of the member whose history is shown; getIntExtra falls back to 0 when the
     * extra is absent.
     */
    public static final String EXTRA_USER_ID = "USER_ID";
    public static final String EXTRA_HISTORY_DATA = "HISTORY_DATA";

    @BindView(R.id.tv_history_date)
    TextView mDateTextView;

    @BindView(R.id.tv_left)
    ImageView leftButton;

    @BindView(R.id.tv_right)
    ImageView rightButton;

    @BindView(R.id.ivExit)
    ImageView exitButton;

    @BindView(R.id.fl_bottom_sheet)
    FrameLayout fl_bottom_sheet;

    /**
     * Set only in showMapFragment, so updateMap relies on the map fragment having been shown at
     * least once before it is called.
     */
    private HistoryMapFragment historyMapFragment;
    private HistoryUserContract.Presenter mPresenter;
    private AnchorBottomSheetBehavior mAnchorBottomSheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_user);
        ButterKnife.bind(this);// BUTTER KNIFE SETUP

        // fl_bottom_sheet must already be bound, so this has to stay after ButterKnife.bind, which
        // in turn needs setContentView to have run first.
        mAnchorBottomSheetBehavior = AnchorBottomSheetBehavior.from(fl_bottom_sheet);// bottom sheet behavior

        HistoryListFragment fragment =
                (HistoryListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet);//bottom sheet fragment

        int id = getIntent().getIntExtra(EXTRA_USER_ID, 0);

        mPresenter = new HistoryUserPresenter(this, this);
        // Starts the asynchronous load; the fragments appear later from the presenter's network
        // callbacks, not during onCreate.
        mPresenter.getCallData(id);

        buttonClicks();
    }

    @Override
    public void showListFragment(History history, User user) {
        // Both models go to the fragment as JSON strings under fixed keys, so the fragment must
        // decode them with the same keys and model types.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_map_history_constant", new Gson().toJson(history));
        bundle.putString("bundle_map_user_constant", new Gson().toJson(user));

        // paduodu i historyListFragment is zemelapio, kad zinociau, kuri pozicija pries tai buvo paspausta.
        // jei 1 funkcija, tada list paduoda history indeksa 0 -> user, nes istorijoj tik ir bus vienas useris info.
        bundle.putInt("bundle_history_list_fragment_recognize", 0);

        HistoryListFragment historyListFrag = (HistoryListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet);//bottom sheet 
        // A new fragment is built on every call: add is used when the container is empty and
        // replace when an earlier day's fragment is already there, so paging swaps the whole list
        // rather than updating it.
        if (historyListFrag == null) {
            Log.i("dsfdsfs", "null");
            historyListFrag = HistoryListFragment.newInstance();
            historyListFrag.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_bottom_sheet, historyListFrag);
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved, which can happen because this runs from a network callback.
            ft.commitAllowingStateLoss();
        } else {
            Log.i("dsfdsfs", " NE null");
            historyListFrag = HistoryListFragment.newInstance();
            historyListFrag.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_bottom_sheet, historyListFrag);
            ft.commitAllowingStateLoss();
        }
        new HistoryListPresenter(this, historyListFrag);
    }

    @Override
    public void showMapFragment(HistoryUser historyUser, User user) {
        Bundle bundle = new Bundle();
        // Only the first HistoryUser entry of the day reaches the map, and it is null when that
        // day came back with no entries.
        bundle.putString("bundle_map_history_constant", new Gson().toJson(historyUser));
        bundle.putString("bundle_map_user_constant", new Gson().toJson(user));

        historyMapFragment = (HistoryMapFragment) getSupportFragmentManager().findFragmentById(R.id.fl_top_sheet);// top sheet
        // Same add-or-replace rule as the list; the field is pointed at the new fragment so later
        // updateMap calls reach the one on screen.
        if (historyMapFragment == null) {
            Log.i("dsfsfdsfsdf3242342", "historyMapFragment yra null");
            historyMapFragment = HistoryMapFragment.newInstance();
            historyMapFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_top_sheet, historyMapFragment);
            ft.commitAllowingStateLoss();
        } else {
            Log.i("dsfsfdsfsdf3242342", "historyMapFragment not null");
            historyMapFragment = HistoryMapFragment.newInstance();
            historyMapFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_top_sheet, historyMapFragment);
            ft.commitAllowingStateLoss();
        }
        new HistoryMapFragmentPresenter(this, historyMapFragment);
        // On the presenter's path with data nothing else hides the progress bar, so loading ends
        // here once both fragments are committed.
        cancelSmallProgressBar();
    }

    @Override
    public void updateDate(String date) {
        mDateTextView.setText(date);
    }

    @Override
    public void updateMap(HistoryUser historyUser) {
        // Reached only through the presenter's getUserHistoryStep, which drops null, so
        // historyUser is non-null here.
        historyMapFragment.updateMap(historyUser);
    }

    // hide/show right buttons (istorija bus rodoma nuo sios dienos atgal, todel nebus galima
    // einamosios dienos detiniu atgaline linkme rodyti)
    @Override
    public void hideRightButton() {
        // INVISIBLE rather than GONE keeps the arrow's space in the layout while it is hidden.
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressBar() {
        showSmallProgressBar();
    }

    @Override
    public void hideProgressBar() {
        cancelSmallProgressBar();
    }

    /**
     * Verna reikiamo info sleng zemelapiui
     */
    @Override
    public void onUserStepsHistoryMapDisplay(HistoryUser historyUser) {
        // A step chosen elsewhere is routed through the presenter, which forwards it to updateMap
        // only when it is not null.
        mPresenter.getUserHistoryStep(historyUser);
        Log.i("fdsfsdfsdfsf", "Is HistoryUserActivity");
    }

    /**
     * Mygtuku paspaudimai Back, Straight
     */
    private void buttonClicks() {
        HistoryUserActivity activity = this;
        leftButton.setOnClickListener(v -> {
            Log.i("dsfsdfsfds", "just click");
            // Only premium circles may page backward; others are sent to PremiumActivity with the
            // "history" extra and the shown day stays the same.
            if (HelperUtilitys.isCirclePremium(this)) {
                Log.i("dsfsdfsfds", "Premium acc");
                mAnchorBottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                mPresenter.pressBack();
            } else {
                Log.i("dsfsdfsfds", "NE Premium acc");
                Intent i = new Intent(activity, PremiumActivity.class);
                // paduodu i PremiumActivity, kuri Activity mane pasiunte, jog pritaike buto funkcija
                i.putExtra("extraStringBack", "history");
                activity.startActivity(i);
            }
        });

        // Paging forward has no premium check; the presenter hides this arrow once the window is
        // back at today, which is what keeps it from moving past the current day.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAnchorBottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                mPresenter.pressStraight();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so the exit button also starts HistoryActivity again.
                onBackPressed();
            }
        });
    }

    /**
     * The map readiness and movement callbacks are accepted but do nothing here; only item clicks,
     * which collapse the sheet, have an effect.
     */
    @Override
    public void mapReadyListener() {
    }

    @Override
    public void onMapFinishMove() {
    }

    @Override
    public void onMapStartedMove() {

    }

    @Override
    public void onItemClicked() {
        mAnchorBottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
    }

    // ===== SYSTEM BUTTONS =====
    @Override
    public void onBackPressed() {
        // refreshActivity already calls finish, so the default back handling that follows acts on
        // an activity that is finishing.
        refreshActivity();
        super.onBackPressed();
    }

    // Kadangi uzsikrauna ta pati info atgal i istorija, teks dar karta prieiti prie userio istorines informacijos
    public void refreshActivity() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HistoryActivity in the
        // task, and finish closes this one, so back lands on the history screen instead of
        // stacking another detail screen.
        Intent refreshIntent = new Intent(this, HistoryActivity.class);
        refreshIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refreshIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: history destroyed");
        super.onDestroy();
    }
}
