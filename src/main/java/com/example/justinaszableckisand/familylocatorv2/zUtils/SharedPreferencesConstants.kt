/*
 * Holds the key strings under which the app reads and writes its SharedPreferences entries,
 * grouped into general, user and circle keys. The constants are compile-time strings, so each use
 * is inlined, and a saved value can only be read back with exactly the same string.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

// region SHARED PREFERENCES KEY

object SharedPreferencesConstants {
    /**
     * Changing any key string here leaves values already saved under the old string unread,
     * because stored entries are found only by an exact key match.
     */
    const val FIRST_LOUNCH_DATE_SYSTEM_MILI: String = "first_lounch_date_mili"
    //endregion

    //region USER DATA

    const val USER_ID = "user_id"

    const val USER_EMAIL = "user_emai"

    const val USER_PASSWORD = "user_password"

    const val USER_NAME = "user_name"

    const val USER_KEY_MOBILE = "user_mobile_number"

    const val USER_PICTURE = "user_picture"

    /**
     * This is a separate key from USER_PICTURE, so both entries can be stored side by side.
     */
    const val USER_PICTURE_BASE_64: String = "user_picture_base_64"

    const val NOTIFICATION_FILTER: String = "notification_filter_status"

    const val USER_LOCATION_PERMISSION: String = "user_location_permission"

    const val CIRCLE_KEY_INVITATION_CODE = "circle_key_invitation_code"
    const val USER_STEPS_STATUS: String = "user_steps_status"
    const val LOCATION_PERMISSION_IN_APP: String = "location_permission_in_app"

    const val USER_LOCATION_SHARING: String = "user_location_sharing"

    /**
     * Every string here must be distinct; two constants with the same value would overwrite each
     * other's entry.
     */
    const val CURRENT_CIRCLE_USER_LIST = "current_circle_user_list"
    const val USER_ENABLED_LOCATION = "user_enabled_location_key"

    const val USER_FCM_TOKEN = "user_fcm_token"

    const val USER_RESPONSE = "user_response_obj"

    const val CURRENT_CIRCLE_ID = "current_circle_id"

    //endregion

    //region CIRCLE KEYS

    const val USER_ALL_CIRCLES = "all_current_user_circles"

    const val CIRCLE_RESPONSE = "circle_response_call"

    const val CURRENT_INVITATION_CODE_KEY = "invite_code"

    const val CREATE_CIRCLE_RESPONSE = "create_circle_response"

    const val CIRCLE_SUBSCRIBE = "circle_subscribed"

    const val CURRENT_DAY = "current_daytime_date"

    const val USER_DAY_STEPS = "user_day_steps"

    const val USER_LAST_KNOW_POSITION: String = "last_user_knowing_position"

    const val API_KEY: String = "api_key"

    const val ECO_MODE_STATUS: String = "eco_mode_status"

    const val USER_LOGED_IN: String = "user_loged_in_app"

    const val USER_RATED_APP: String = "user_rated_app"

    const val FIRST_OPEN: String = "first_open"

    const val PRIVACY_POLICY_READED: String = "privacy_policy_readed"

    const val FIRST_FLOW: String = "first_app_flow_log"

    //endregion

}
// endregion
