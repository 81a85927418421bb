/*
 * Shared constants. The string values serve as keys and tags for passing data, and the integer
 * groups serve as codes for view types, activities, network and save types, and user states.
 */
package com.example.justinaszableckisand.familylocatorv2

object DefaultConstants {
    /**
     * BatteryAlertsUsersAdapter compares a user's name to this value to decide whether to show the
     * email instead.
     */
    const val EMPTY_STRING = ""
    const val WHITE_SCREEN_DATA = "white_screen_bundle_data"
    const val CIRCLE_DATA_FOR_MEMBERS_ACTIVITY = "circle_data_for_members"
    const val PLACES_BUNDLE_FOR_FRAGMENT = "places_bundle_for_fragment"
    const val BUNDLE_HISTORY_LIST_FRAGMENT_RECOGNISE = "bundle_history_list_fragment_recognize"
    const val BUNDLE_MAP_HISTORY_USER_DATA = "bundle_map_history_user_data"
    const val BUNDLE_MAP_HISTORY_CONSTANT = "bundle_map_history_constant"
    const val BUNDLE_MAP_USER_CONSTANT = "bundle_map_user_constant"
    const val PLACE_USERS_ACTIVITY_EXTRA = "place_users_activity_extra"

    const val NEXT_CIRCLE_IF_LEAVE = "if_leave_circle_id"
    const val JOIN_CREATE_CIRCLE_EXTRA_KEY = "join_or_create_circle_key"
    const val FROM_CIRCLES = "comes_from_circles"
    const val FROM_MAIN = "comes_from_main_act"
    /**
     * Header and item view types only need to differ from each other, so 11 and 99 keep them
     * apart.
     */
    const val RC_TYPE_HEADER = 11
    const val RC_TYPE_ITEM = 99
    const val INT_ERROR = -951

    /**
     * ACTIVITY_MAIN is 99, the same value as RC_TYPE_ITEM, so these codes are unique only within
     * their own group.
     */
    const val ACTIVITY_JOIN_CREATE_CIRCLE = 98
    const val ACTIVITY_MAIN = 99

    const val CURRENT_PLACE_ID_EXTRA = "current_place_id_extra"

    const val CLICK_KEY = "click_key"
    const val LOGIN_CLICK = "log_in"
    const val SIGN_UP_CLICK = "sign_up"

    const val TOASTY_SUCCESS = "toasty_success"
    const val TOASTY_FAILURE = "toasty_failure"
    const val TOASTY_INFO = "toasty_info"

    const val STOPFOREGROUND_ACTION = "stop_foreground_service"

    const val NETWORK_TYPE_USER = 1
    const val NETWORK_TYPE_ENDPOINT = 2
    const val NETWORK_TYPE_CIRCLE = 3
    const val NETWORK_TYPE_LINK = 4

    const val SAVE_USER_TYPE_SETTINGS = 6
    const val SAVE_USER_TYPE_ALL = 5

    /**
     * User status codes run from -2 through 7 with gaps. USER_LOCATION_SHARING_DISABLED equals
     * SAVE_USER_TYPE_ALL at 5, so a status must never be compared against a code from another
     * group.
     */
    const val USER_DISABLED_LOCATION_PERMISION = -2
    const val USER_NULL = -1
    const val USER_STATUS_OK = 0
    const val USER_LOCATION_SHARING_DISABLED = 5
    const val USER_DELETED_APP = 6
    const val USER_NEED_CHECK_IN = 7

    const val PLACE_INTENT_EXTRAS = "place_intent_extras"

}
