/*
 * Shows a screen where a switch turns eco mode on or off. Each change stores the value under
 * eco_mode_status in shared preferences and swaps the explanatory text. onCreate attaches the
 * listener before setting the switch from HelperUtilitys.isEcoModeEnabled. So if that differs from
 * the switch's current state, the listener fires and writes the value back to preferences.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils

class PowerSavingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_power_saving)
        setUpActionBar("Power Saving Mode")
        onEcoModeSwitchChange()
        changeText(HelperUtilitys.isEcoModeEnabled(this))
        updateSwitchPosition(HelperUtilitys.isEcoModeEnabled(this))
    }

    private fun updateSwitchPosition(eco_mode_status: Boolean) {
        findViewById<Switch>(R.id.switchEco).isChecked = eco_mode_status
    }

    fun setUpActionBar(title: String) {
        val ivExit = findViewById<ImageView>(R.id.ivExit)
        val tvAppBarTitle = findViewById<TextView>(R.id.tvAppBarTitle)
        val tvSaveButton = findViewById<TextView>(R.id.tvSaveButton)
        // The save button is hidden because the switch saves immediately. The exit icon acts as
        // the back action.
        tvSaveButton.visibility = View.GONE

        ivExit.setOnClickListener { onBackPressed() }

        tvAppBarTitle.text = title
    }

    private fun onEcoModeSwitchChange() {
        findViewById<Switch>(R.id.switchEco).setOnCheckedChangeListener { _, checked ->
            changeText(checked)
            updatePreferences(checked)
        }
    }

    private fun updatePreferences(checked: Boolean) {
        SharedPreferenceUtils.getInstance(this).setValue("eco_mode_status", checked)
    }

    private fun changeText(checked: Boolean) {
        // Both cases are covered, so the text always matches the state passed in.
        when {
            checked -> findViewById<TextView>(R.id.tvEcoText).text = getString(R.string.eco_mode_enabled)
            !checked -> findViewById<TextView>(R.id.tvEcoText).text = getString(R.string.eco_mode_disabled)
        }
    }

}
