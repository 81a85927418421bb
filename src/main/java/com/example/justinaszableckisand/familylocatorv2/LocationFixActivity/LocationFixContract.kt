/*
 * Declares a view with no methods of its own and a presenter whose only added operation is
 * counting visit numbers.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationFixActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface LocationFixContract {

    interface View : BaseView<Presenter> {

    }

    interface Presenter : BasePresenter {
        fun countVisitNumbers()
    }
}
