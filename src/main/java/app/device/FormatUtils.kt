/*
 * Small pure helpers for text and numbers; decimal output uses Locale.US, so the separator is
 * always a dot.
 */
package app.device

import android.telephony.CellInfo
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Number and text formatting shared by the KPI records, the test engine and the screens.
 * The radio APIs report a missing value as CellInfo.UNAVAILABLE, which is written as "" (or null).
 */
object FormatUtils {

    /** Appends one CSV column: the value and its separator. */
    fun appendCsvField(builder: StringBuilder, value: String) {
        // Every field gets a trailing comma, so a row built from fields ends in ','.
        builder.append(value).append(',')
    }

    fun intToStringOrEmpty(value: Int): String = intToNullableString(value) ?: ""

    fun intToNullableString(value: Int): String? =
        if (value == CellInfo.UNAVAILABLE) null else value.toString()

    fun longToStringOrEmpty(value: Long): String =
        if (value == CellInfo.UNAVAILABLE_LONG) "" else value.toString()

    /**
     * Blank or malformed text, such as "" or "n/a", gives the default.
     */
    fun toDoubleOrDefault(value: String, default: Double): Double = value.toDoubleOrNull() ?: default

    fun formatDecimal(value: Double, digits: Int): String = String.format(Locale.US, "%.${digits}f", value)

    /**
     * BigDecimal.valueOf throws on NaN or infinity, so those values pass through; others round
     * half-up from their decimal text, so 2.675 gives 2.68.
     */
    fun roundToTwoDecimals(value: Double): Double =
        if (value.isNaN() || value.isInfinite()) value
        else BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

    /** "url;latency" pairs, comma separated, in the map's order. */
    fun toCsv(map: Map<String, Long>): String = map.entries.joinToString(",") { "${it.key};${it.value}" }
}

/**
 * Like roundToTwoDecimals but to one place: 3.45 becomes 3.5.
 */
fun Double.roundToOneDecimal(): Double =
    if (isNaN() || isInfinite()) this else BigDecimal.valueOf(this).setScale(1, RoundingMode.HALF_UP).toDouble()
