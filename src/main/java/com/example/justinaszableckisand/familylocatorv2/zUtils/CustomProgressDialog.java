package com.example.justinaszableckisand.familylocatorv2.zUtils;

/**
 * The small progress dialog of BaseActivity and BaseFragment: the LoadingDialog overlay, closed
 * with cancel().
 */
public class CustomProgressDialog extends LoadingDialog {

    /**
     * Safe to call more than once and after the host has saved its state.
     */
    public void cancel() {
        dismissAllowingStateLoss();
    }
}
