package com.example.justinaszableckisand.familylocatorv2.aaBase;

import androidx.appcompat.app.AppCompatActivity;

import com.example.justinaszableckisand.familylocatorv2.zUtils.CustomProgressDialog;
import com.example.justinaszableckisand.familylocatorv2.zUtils.LoadingDialog;

/**
 * Activity counterpart of BaseFragment, with the same loading and progress dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    LoadingDialog loadingDialog;

    CustomProgressDialog mProgressBar;
    private static final String TAG = BaseActivity.class.getSimpleName();

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A second call replaces mProgressBar, so cancelSmallProgressBar closes only the latest one.
     */
    public void showSmallProgressBar() {
        mProgressBar = new CustomProgressDialog();
        mProgressBar.show(getSupportFragmentManager(), TAG);
    }

    public void cancelSmallProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.cancel();
        }
    }
}
