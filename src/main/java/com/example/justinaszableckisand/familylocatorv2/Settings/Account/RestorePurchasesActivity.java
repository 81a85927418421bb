/*
 * Shows only the restore purchases layout; the account menu uses this class as the paired class
 * for its purchase entries but never starts it.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.justinaszableckisand.familylocatorv2.R;

public class RestorePurchasesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_purchases);
    }
}
