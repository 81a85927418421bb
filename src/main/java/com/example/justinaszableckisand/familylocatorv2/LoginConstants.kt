/*
 * Keys for handing login-flow data between screens, tags for new or existing users, and
 * email-check result codes that rise from -1 for an error to 3.
 */
package com.example.justinaszableckisand.familylocatorv2

object LoginConstants {
    const val KEY_EMAIL_CHECK = "email_check"
    const val KEY_CHECK_RESPONSE = "login_check_result"
    const val KEY_EMAIL = "user_email"
    const val KEY_APP_BAR_TITLE = "action_bar"
    const val KEY_USER_LOGIN_RESPONSE = "user_login_response"

    const val EMAIL_CHECK_FULL_SUCCESS = 3
    const val EMAIL_CHECK_SUCCESS = 2
    const val EMAIL_CHECK_SUCCESS_FALSE = 1
    const val EMAIL_CHECK_ERROR = -1

    const val ACTIVITY_TYPE_EXISTING_USER = "existing_user"
    const val ACTIVITY_TYPE_NEW_USER = "new_user"
}
