/*
 * Shows a driver detection screen with an exit icon as the up indicator and a circular avatar
 * built from the stored profile. The avatar uses the first letter of the stored name, falling back
 * to the stored email, plus any stored picture URL.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.Objects;

public class DriverDetectionActivity extends AppCompatActivity {

    NameInitialsCircleImageView nicUseImage;
    NameInitialsCircleImageView.ImageInfo mUserPhotoInfo;
    TextView tvUserName;
    Switch switchDriverDetection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detection);
        // requireNonNull throws if the theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_exit);
        setTitle("Driver Detection");
        init();

    }

    private void init() {
        nicUseImage = findViewById(R.id.nicUseImage);
        tvUserName = findViewById(R.id.tvUserName);
        switchDriverDetection = findViewById(R.id.switchDriverDetection);
        prepareUserInfo();
    }

    private void prepareUserInfo() {
        // For example, a stored name "Ann" gives the initial "A". With no name stored, the first
        // character of the email is used instead.
        String firstLetterOfEmail = String.valueOf(getUserName().charAt(0));
        mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo.Builder(
                firstLetterOfEmail)
                .setTextColor(android.R.color.primary_text_dark)
                .setImageUrl(getUserImageUrl())
                .build();
        nicUseImage.setImageInfo(mUserPhotoInfo);
    }

    private String getUserName() {
        // The email lookup under "user_emai" only supplies the default when no "user_name" value
        // exists.
        return SharedPreferenceUtils.getInstance(this).getStringValue("user_name", SharedPreferenceUtils.getInstance(this).getStringValue("user_emai", ""));
    }

    private String getUserImageUrl() {
        // An empty default means no picture URL is stored.
        return SharedPreferenceUtils.getInstance(this).getStringValue("user_picture", "");
    }

}
