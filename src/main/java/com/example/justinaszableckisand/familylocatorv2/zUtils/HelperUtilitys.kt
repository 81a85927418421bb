package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.BatteryManager
import android.util.Base64
import android.util.Patterns
import android.view.View
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumItemModel
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.PromotionCard
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse
import com.google.android.gms.maps.model.LatLng
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * App-wide helpers. Server dates are "yyyy-MM-dd HH:mm:ss" in UTC; day strings are local.
 */
object HelperUtilitys {

    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    // region user and preferences

    /**
     * Stores the logged-in user: id, api key, current circle and the profile fields that
     * UserHelper.saveUser keeps. Type 5 (all) also stores the location sharing flag; type 6 is
     * called where the settings are saved right after login.
     */
    @JvmStatic
    fun saveUserInfo(type: Int, context: Context, userLoginResponse: UserLoginResponse) {
        val user = userLoginResponse.data ?: return
        val preferences = SharedPreferenceUtils.getInstance(context)
        user.id?.let { preferences.setValue("user_id", it.toInt()) }
        if (!user.apiKey.isNullOrEmpty()) preferences.setValue("api_key", user.apiKey)
        user.currentCircleId?.let { if (it != 0) preferences.setValue("current_circle_id", it.toInt()) }
        UserHelper.saveUser(context, user)
        if (type == DefaultConstants.SAVE_USER_TYPE_ALL) user.locationSharing?.let { preferences.setValue("user_location_sharing", it.toInt()) }
    }

    @JvmStatic
    fun getApiKey(context: Context): String =
            SharedPreferenceUtils.getInstance(context).getStringValue("api_key", "")

    /**
     * The subscription flag of the current circle, stored by the main screen from the server.
     */
    @JvmStatic
    fun isCirclePremium(context: Context): Boolean =
            SharedPreferenceUtils.getInstance(context).getBoolanValue("circle_subscribed", false)

    @JvmStatic
    fun isEcoModeEnabled(context: Context): Boolean =
            SharedPreferenceUtils.getInstance(context).getBoolanValue("eco_mode_status", false)

    @JvmStatic
    fun isEmailValid(email: String?): Boolean =
            !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    // endregion

    // region dates

    private fun serverFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private fun dayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /** Today as a local "yyyy-MM-dd". */
    @JvmStatic
    fun getCurrentDay(): String = dayFormat().format(Date())

    /** Now in the server's format. */
    @JvmStatic
    fun getCurrentDate(): String = serverFormat().format(Date())

    @JvmStatic
    fun getCorrectDate(serverDate: String): Date = Date(UIHelper.getTimeInMilisFromDate(serverDate))

    /** The local day of a server date as "yyyy-MM-dd", so dates of one day compare equal. */
    @JvmStatic
    fun getCuteDate(serverDate: String): String = dayFormat().format(getCorrectDate(serverDate))

    /** Whole minutes since a server date. */
    @JvmStatic
    fun getLastUpdatedTime(serverDate: String): Long = millisSince(serverDate) / MINUTE

    /** A missing date counts as recent. */
    @JvmStatic
    fun isDifferenceMoreThatOneMonth(serverDate: String?): Boolean =
            serverDate != null && millisSince(serverDate) > 30 * DAY

    @JvmStatic
    fun isDifferenceMoreThatTwoHours(serverDate: String?): Boolean =
            serverDate != null && millisSince(serverDate) > 2 * HOUR

    private fun millisSince(serverDate: String) =
            System.currentTimeMillis() - UIHelper.getTimeInMilisFromDate(serverDate)

    // endregion

    // region locations and addresses

    /**
     * Without one of the two locations the distance is unknown and counts as far.
     */
    @JvmStatic
    fun getTwoGeosDistanceInMeters(location: Location?, otherLocation: Location?): Float =
            if (location == null || otherLocation == null) Float.MAX_VALUE else location.distanceTo(otherLocation)

    /** Metres between two points, with their heights in metres. */
    @JvmStatic
    fun getPointsDistance(from: LatLng, to: LatLng, fromHeight: Int, toHeight: Int): Double {
        val results = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
        return hypot(results[0].toDouble(), (fromHeight - toHeight).toDouble())
    }

    /** Missing or malformed coordinates read as 0. */
    @JvmStatic
    fun getLatLng(lat: String?, lng: String?): LatLng =
            LatLng(lat?.toDoubleOrNull() ?: 0.0, lng?.toDoubleOrNull() ?: 0.0)

    @JvmStatic
    fun returnUserLatLng(user: User): LatLng = getLatLng(user.lat, user.lng)

    /** The full address line, or the coordinates when the geocoder knows none. */
    @JvmStatic
    fun getAddress(context: Context, latLng: LatLng): String =
            findAddress(context, latLng)?.getAddressLine(0) ?: coordinates(latLng)

    @JvmStatic
    fun getAddress(context: Context, lat: String?, lng: String?): String = getAddress(context, getLatLng(lat, lng))

    /** The street and house number, or the full address when there is no street. */
    @JvmStatic
    fun getAddressName(context: Context, lat: String?, lng: String?): String {
        val latLng = getLatLng(lat, lng)
        val address = findAddress(context, latLng) ?: return coordinates(latLng)
        return address.thoroughfare?.let { listOfNotNull(it, address.subThoroughfare).joinToString(" ") }
                ?: address.getAddressLine(0) ?: coordinates(latLng)
    }

    /**
     * A member inside one of the circle's places shows that place's name, else the address.
     */
    @JvmStatic
    fun getUserAddress(context: Context, user: User, places: Place?): String {
        val userLatLng = returnUserLatLng(user)
        places?.data?.forEach { place ->
            val placeLatLng = getLatLng(place.lat, place.lng)
            if (getPointsDistance(userLatLng, placeLatLng, 0, 0) <= place.radius.toDouble()) return place.name
        }
        return getAddress(context, user.lat, user.lng)
    }

    private fun findAddress(context: Context, latLng: LatLng): Address? = try {
        Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
    } catch (e: IOException) {
        null
    }

    private fun coordinates(latLng: LatLng) = String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude)

    // endregion

    // region device

    /** The battery level in percent, 0 when the system does not report it. */
    @JvmStatic
    fun getBatteryPercentage(context: Context): Int {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        return if (scale > 0) battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale else 0
    }

    /** m/s to km/h. */
    @JvmStatic
    fun getActualSpeed(metersPerSecond: Float): Int = (metersPerSecond * 3.6f).roundToInt()

    /** Opens a mail app with the subject filled in, addressed to the given address. */
    @JvmStatic
    fun openMail(context: Context, subject: String, to: String) = openMail(context, to, subject, "")

    @JvmStatic
    fun openMail(context: Context, to: String?, subject: String, text: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to ?: "")))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, subject))
    }

    // endregion

    // region bitmaps

    /** Draws a view that is not on screen, e.g. a map marker, at its wrap-content size. */
    @JvmStatic
    fun createDrawableFromView(context: Context, view: View): Bitmap {
        val screen = context.resources.displayMetrics
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** PNG bytes as Base64, the form the server takes a profile photo in. */
    @JvmStatic
    fun encodeTobase64(image: Bitmap): String {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
    }

    // endregion

    // region premium

    /** The pages of the premium pager, one per premium feature. */
    @JvmStatic
    fun getPremiumBenefitsList(): List<PremiumItemModel> = listOf(
            PremiumItemModel(R.drawable.ic_location, R.drawable.image_history, "Full history", "See where your family has been on every past day."),
            PremiumItemModel(R.drawable.ic_home, R.drawable.image_places, "Unlimited places", "Get arrival and leave alerts for as many places as you need."),
            PremiumItemModel(R.drawable.ic_notif_driving, R.drawable.image_driving, "Speed alerts", "Know when a family member drives too fast."),
            PremiumItemModel(R.drawable.ic_notif_low_battery, R.drawable.image_low_battery, "Battery alerts", "Know before a family member's phone runs out."),
            PremiumItemModel(R.drawable.ic_notif_steps, R.drawable.image_steps_low, "Steps challenge", "Compete with your circle in daily steps."))

    /**
     * The cards of the main screen's bottom panel. Types: 1 speed, 2 history, 3 steps, 4 places,
     * 5 battery; color is a color resource id.
     */
    @JvmStatic
    fun getPromoCardsInfo(): List<PromotionCard> = listOf(
            PromotionCard(1, "Speed alerts", "Get notified when a family member drives too fast.", "Set speed alert", R.drawable.image_driving_low, R.drawable.ic_notif_driving, R.color.md_blue_grey_500),
            PromotionCard(2, "Location history", "See where your family members have been today.", "Open history", R.drawable.image_history, R.drawable.ic_location, R.color.colorPrimary),
            PromotionCard(3, "Steps challenge", "Compete with your circle in daily steps.", "Start challenge", R.drawable.image_steps_low, R.drawable.ic_notif_steps, R.color.md_grey_700),
            PromotionCard(4, "Places", "Get alerts when family members arrive or leave a place.", "Add a place", R.drawable.image_places_low, R.drawable.ic_home, R.color.colorPrimary),
            PromotionCard(5, "Battery alerts", "Know before a family member's phone runs out.", "Set battery alert", R.drawable.image_battery_low, R.drawable.ic_notif_low_battery, R.color.md_red_500))

    // endregion
}
