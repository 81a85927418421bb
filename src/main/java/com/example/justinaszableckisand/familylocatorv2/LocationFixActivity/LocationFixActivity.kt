/*
 * Shows a DokiContentView screen, records in shared preferences that "first_open" is now false,
 * and finishes when the content view's close listener fires. A presenter can be attached through
 * the view contract, but onCreate does not call it.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationFixActivity

import android.os.Bundle
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils
import dev.doubledot.doki.views.DokiContentView

class LocationFixActivity : BaseActivity(), LocationFixContract.View {

    private lateinit var mPresent: LocationFixContract.Presenter
    /**
     * Looked up lazily so the lookup happens after setContentView has inflated the layout; it
     * stays nullable because findViewById returns null if the id is absent, and the safe calls
     * below then do nothing.
     */
    private val dokiContent: DokiContentView? by lazy {
        findViewById<DokiContentView>(R.id.doki_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_fix)

        // Runs on every creation of this activity, not only the first, so the key is rewritten to
        // false each time.
        SharedPreferenceUtils.getInstance(this)
                .setValue("first_open", false)
        dokiContent?.setOnCloseListener {
            supportFinishAfterTransition()
        }
        dokiContent?.loadContent()
    }

    override fun setPresenter(presenter: LocationFixContract.Presenter) {
        mPresent = presenter
    }

    override fun onError(errorResourceId: Int) {
        TODO("Not yet implemented")
    }

    override fun onError(errorMessage: String?) {
        TODO("Not yet implemented")
    }


}
