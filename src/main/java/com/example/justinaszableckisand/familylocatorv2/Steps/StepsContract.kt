/*
 * Pairs the steps screen's view with its presenter: the presenter sends network requests about
 * step goals, circle users, invitations and step permissions, and reports each result back through
 * the matching view method, as a success flag or as the loaded data.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

/*
 * Interface for communication in between Steps Presenter and Fragment
 */

interface StepsContract {

    /**
     * An implementation gets its presenter through setPresenter, which the presenter calls from
     * its own constructor.
     */
    interface View : BaseView<Presenter> {

        fun setupUsersList(users: CircleUsers)

        fun setupUsersEmptyRc(users: List<User>)

        fun setupUsersEmpty()

        fun notifyUserThatStepGoalIsSet(status: Boolean)

        fun notifyUserThatMemberWasInvited(status: Boolean, user: User)

        /**
         * Receives the goal when the goal request reports success; when it does not,
         * letSetStepsGoal(true) and setupUsersEmpty are called instead.
         */
        fun setupUserGoal(stepsGoalData: StepsGoalData)

        fun letSetStepsGoal(status: Boolean)

        fun informUserAfterUpdate(status: Boolean)
    }

    interface Presenter : BasePresenter {

        fun updateStepPermission(apiKey: String, userId: Int, status: Int)

        fun encourageEnableSteps(user: User, apiKey: String)

        fun setStepGoal(apiKey: String, circleId: Int, stepsGoal: Long)

        fun getStepsGoal(circleId: Int, apiKey: String)

        fun getAllUsers(circleId: Int, apiKey: String)
    }
}
