/*
 * Pairs a premium-upgrade presenter, which adds nothing to BasePresenter, with a view that
 * receives the user's purchase data.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiumsData
import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface UpgradePremiumContract {

    interface Presenter : BasePresenter {

    }

    interface View : BaseView<Presenter> {

        /**
         * The presenter calls this only after the purchase history arrives with non-null data.
         */
        fun setOnUpgradeClickListener(userPremiumsData: UserPremiumsData)
    }

}
