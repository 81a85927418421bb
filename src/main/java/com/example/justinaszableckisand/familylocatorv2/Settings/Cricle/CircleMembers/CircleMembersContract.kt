/*
 * Declares the circle-members pair. The presenter can leave a circle, promote or remove a member,
 * rename a circle or switch the current circle. The view gets callbacks to go to other screens and
 * to show a new circle name.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface CircleMembersContract : BasePresenter {


    interface View: BaseView<Presenter>{
            fun updateCurrentCircleId(apiKey: String)

            fun loadMainActivity()

            fun loadCirclesActivity()

            fun updateCircleName(newName: String)
    }

    interface Presenter: BasePresenter{

        fun leaveCircle(apiKey: String, circleId: Int, userId: Int)

        fun makeUserAdmin(apiKey: String, circleId: Int, userId: Int)

        fun kickUserFromCircle(apiKey: String, circleId: Int, userId: Int)

        /**
         * The argument order here is circle id, then api key. The other presenter methods put the
         * api key first.
         */
        fun updateCurrentCircleId(circleId: Int, apiKey: String)

        fun updateCircleName(apiKey: String, circleId: Int, circleName: String)

        fun getApiKey(): String

        fun getUserId(): Int

    }
}
