/*
 * Hosts the step-challenge screen by putting a StepsNewFragment in the content frame. It reads the
 * session values from shared preferences and builds the StepsNewPresenter around that fragment.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew;

import android.os.Bundle;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ActivityUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

public class StepsNewActivity extends BaseActivity {

    private StepsNewPresenter mStepsNewPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_new);
        StepsNewFragment stepsNewFragment = (StepsNewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);

        // A fragment that the manager restored after recreation is reused, and a new one is added
        // only when the frame is empty, so two never stack.
        if (stepsNewFragment == null) {
            stepsNewFragment = StepsNewFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), stepsNewFragment, R.id.contentFrame);
        }

        // Missing keys fall back to an empty token and to 0 for both ids.
        String token = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        int userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id",0);
        int circleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        // Built on every onCreate, because a restored fragment is a new instance with no
        // presenter, and its onResume calls start.
        mStepsNewPresenter = new StepsNewPresenter(getApplicationContext(), stepsNewFragment, token, userId, circleId);
    }
}
