/*
 * Declares a view and presenter pair that add nothing beyond the shared base view and presenter
 * interfaces.
 */
package com.example.justinaszableckisand.familylocatorv2.InviteCode

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface InviteCodeFragmentContract {

    interface View : BaseView<Presenter> {

    }

    interface Presenter : BasePresenter {

    }
}
