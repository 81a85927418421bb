/*
 * Gives fragments shared helpers to show and hide a full loading dialog and a small progress
 * dialog, both through the fragment manager.
 */
package com.example.justinaszableckisand.familylocatorv2.aaBase;

import androidx.fragment.app.Fragment;

import com.example.justinaszableckisand.familylocatorv2.zUtils.CustomProgressDialog;
import com.example.justinaszableckisand.familylocatorv2.zUtils.LoadingDialog;

public class BaseFragment extends Fragment {

    LoadingDialog loadingDialog;

    CustomProgressDialog mProgressBar;
    private static final String TAG = BaseActivity.class.getSimpleName();


    protected void showLoading() {
        // Each call creates a new dialog and keeps only the latest, so hideLoading dismisses just
        // the most recent one. A null reference makes the hide helpers do nothing.
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getFragmentManager(), null);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showSmallProgressBar(){
        mProgressBar = new CustomProgressDialog();
        mProgressBar.show(getFragmentManager(), TAG);
    }

    protected void cancelSmallProgressBar(){
        if(mProgressBar != null){
            mProgressBar.cancel();
        }
    }


}
