/*
 * Holds relative endpoint path strings for user and circle requests; several share one value, for
 * example REGISTER and USER are both "user", and CIRCLE, CIRCLE_USERS and CIRCLE_GET are all
 * "circle".
 */
package com.example.justinaszableckisand.familylocatorv2

object ApiConstants {
    ///USER///
    const val CHECK_EMAIL = "user/check"
    const val REGISTER = "user"
    const val CHECK_LOGIN = "user/login"
    const val USER = "user"

    ///CIRCLE///
    const val CIRCLE = "circle"
    const val CIRCLE_INVITATION = "circle/invitation"
    const val CIRCLE_USERS = "circle"
    const val CIRCLE_GET = "circle"
    const val USERS = "users"
    const val PLACE = "circle/"
}
