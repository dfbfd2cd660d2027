package app.device

import android.content.Context
import android.net.ConnectivityManager
import java.math.BigDecimal
import java.math.RoundingMode

object NetworkUtils2 {

    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.activeNetworkInfo?.isConnected == true
    }

    fun roundToTwoDecimalsRounded(value: Double): Double = FormatUtils.roundToTwoDecimals(value)
}

fun Double.roundToOneDecimal(): Double =
    if (isNaN() || isInfinite()) this else BigDecimal.valueOf(this).setScale(1, RoundingMode.HALF_UP).toDouble()
