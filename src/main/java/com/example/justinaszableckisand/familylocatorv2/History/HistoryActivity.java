/*
 * Hosts the circle history screen. On creation it reuses the fragment already in the container or
 * adds a new one. It then creates the presenter, which attaches itself to that fragment, and sets
 * up the collapsing app bar. When the circle has no other members, the fragment calls back through
 * EmptyFragmentListener, and the activity replaces it with a blank invite screen.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

public class HistoryActivity extends BaseActivity implements EmptyFragmentListener{
    @BindView(R.id.ivExit)
    ImageView ivExit;

    @BindView(R.id.ivAdd)
    ImageView ivAdd;

    @BindView(R.id.tvAdTitle)
    TextView tvAdTitle;

    @BindView(R.id.tvAdSubtitle)
    TextView tvAdSubtitle;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.toollbarImage)
    ImageView toollbarImage;

    @BindView(R.id.appBarTopTitle)
    TextView mAppBarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        ButterKnife.bind(this);

        // After recreation the fragment manager has already restored the fragment into
        // flContainer, so looking it up first avoids adding a second copy.
        HistoryFragment historyFragment =
                (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);

        if (historyFragment == null) {
            // Create the fragment
            historyFragment = HistoryFragment.newInstance();
            // Add fragment to UI
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.flContainer, historyFragment);
            // commit() only schedules the transaction. The presenter created below must be
            // attached before the fragment's onCreateView runs, because that is where the fragment
            // first uses it.
            fragmentTransaction.commit();
        }

        // Create the presenter
        new HistoryFragmentPresenter(this, historyFragment);

        setupAppBar();
    }

    private void setupAppBar() {
        ivAdd.setVisibility(View.INVISIBLE);
        // The exit icon goes through onBackPressed, so it takes the same route as the system back
        // button.
        ivExit.setOnClickListener(v ->  onBackPressed());
        toollbarImage.setImageResource(R.drawable.image_history);
        tvAdTitle.setText("Detailed History");
        tvAdSubtitle.setText("Track the movements of your Circle members over the past 30 days");

        // Shows the small title only when the bar is fully collapsed. verticalOffset runs from 0
        // down to minus the total scroll range. With a range of 300, an offset of -300 gives 0 and
        // shows the title, while -120 gives 180 and hides it.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            int scrollRange = -1;
            boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText("Detail History");
                    isShow = true;
                } else if (isShow) {
                    // isShow makes the hide run once per change away from collapsed instead of on
                    // every scroll step.
                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }

    @Override
    public void onChangeFragmentClicked() {
        // Replaces whatever fragment is in flContainer, normally the history list, with a
        // WhiteScreenFragment whose content is passed as arguments.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Create the fragment
        WhiteScreenFragment whiteScreenFragment = new WhiteScreenFragment();

        WhiteScreenData whiteScreenData = new WhiteScreenData(
                R.drawable.ic_add_person,
                1,
                getString(R.string.ws_history_title),
                getString(R.string.ws_history_subtitle),
                getString(R.string.ws_history_btn_text)
        );

        //passing whiteScreenData to fragment
        Gson gson = new Gson();
        String whiteScreenJson = gson.toJson(whiteScreenData);

        Bundle bundle = new Bundle();
        // The data travels as a JSON string under this key, so the side reading it must use the
        // same key and turn it back into WhiteScreenData.
        bundle.putString("white_screen_bundle_data", whiteScreenJson);
        whiteScreenFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.flContainer, whiteScreenFragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // No transaction here is added to the back stack, so after UIHelper.backToMainScreen the
        // default handling finishes this activity.
        UIHelper.backToMainScreen(this);
        super.onBackPressed();
    }
}
