/*
 * Converts a test result between the server's object form and its database row, and derives
 * network labels from the KPIs. Lists and nested objects become Gson JSON strings on the way in.
 * On the way out they are parsed back, with empty defaults. The 5G and best-network helpers read
 * the per-interval sub-technologies of both SIMs.
 */
package app.device

import app.ads.KpiPojo
import app.ads.NetworkInfo2
import app.ads.SessionKpi
import app.ads.SpeedTestResult2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import speedtest.SpeedTestEntity

/**
 * Maps between a test's result (SpeedTestResult2, the server's JSON shape) and its database row
 * (SpeedTestEntity), where dns, network info and KPIs are kept as JSON text.
 */
object SpeedTestMapper {
    private val gson = Gson()

    /** The radio sub-technologies recorded for either SIM during the test, best (lowest order) first. */
    private fun subTechs(kpi: KpiPojo): List<String> =
        kpi.intervalKpis.flatMap { listOf(it.sim1.subTech, it.sim2.subTech) }
            .filter { it.isNotEmpty() }
            .distinct()
            .sortedBy { NetworkUtils.getSubTechInfo(it).order }

    /** An NR (5G) sub-technology seen during the test, such as NR_NSA; null when there was none. */
    fun findNrSubTech(kpi: KpiPojo): String? =
        subTechs(kpi).firstOrNull { NetworkUtils.getSubTechInfo(it).subTechConstant == NetworkUtils.getNrCode() }

    /**
     * An LTE connection that carried traffic while a 5G (NR) signal was measured counts as 5G
     * (non-standalone NR anchored on LTE).
     */
    fun isEligibleFiveG(downloadSpeed: Double, connectivityTech: String, kpi: KpiPojo): Boolean =
        connectivityTech == "4" && downloadSpeed > 0 &&
            kpi.intervalKpis.any { it.sim1.ssRsrp.isNotEmpty() || it.sim2.ssRsrp.isNotEmpty() }

    /** The network of the best sub-technology seen during the test. */
    fun pickBestKpi(kpi: KpiPojo): NetworkInfo2 {
        // When no sub-technology was recorded, "UNKNOWN" is still passed to NetworkUtils for its
        // constant and generation.
        val subTech = subTechs(kpi).firstOrNull() ?: "UNKNOWN"
        val code = NetworkUtils.getSubTechInfo(subTech).subTechConstant
        return NetworkInfo2(NetworkUtils.getGenerationName(code), subTech, code)
    }

    /** The database row of a test's result; dns, network info and KPIs are kept as JSON. */
    fun toSpeedTestEntity(result: SpeedTestResult2): SpeedTestEntity = SpeedTestEntity(
        0, result.requestFrom, result.timestamp, result.ip, result.isp, result.downloadSpeed, result.uploadSpeed,
        result.osVersion, result.make, result.model, result.app, result.appVersion, result.connectivityType,
        result.connectivityTech, result.signalLevel, result.latitude, result.longitude, result.fcmId,
        result.screenResolution, result.screenDpi, result.maxRam, result.ramUsageBeforeTest,
        result.ramUsageDuringTest, result.ping, result.jitter, result.mcc1, result.mnc1, result.operator1,
        result.mcc2, result.mnc2, result.operator2, gson.toJson(result.dns), result.apiUrl, result.serverDetails,
        gson.toJson(result.networkInfo), gson.toJson(result.networkKpi), false, 0
    )

    /** The upload's detail field: the row as the server's JSON, with this device's id. */
    fun toJson(entity: SpeedTestEntity, deviceId: String): String {
        // A null list was stored as the text "null", which parses back to null; the fallbacks here
        // and below turn that into empty values.
        val dns: List<String> = gson.fromJson(entity.dns, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        // Also positional, against SpeedTestResult2's constructor; the platform is always
        // "Android".
        val result = SpeedTestResult2(
            entity.entityId, entity.timestamp, entity.ip, entity.isp, entity.downloadSpeed, entity.uploadSpeed,
            entity.syncAttemptCount, entity.requestFrom, entity.serverDetails, "Android", entity.osVersion,
            entity.make, entity.model, entity.app, entity.appVersion, entity.connectivityType,
            entity.connectivityTech, entity.signalLevel, entity.latitude, entity.longitude, entity.fcmId,
            entity.screenResolution, entity.screenDpi, entity.maxRam, entity.ramUsageBeforeTest,
            entity.ramUsageDuringTest, entity.ping, entity.jitter, entity.mcc1, entity.mnc1, entity.operator1,
            entity.mcc2, entity.mnc2, entity.operator2, dns, entity.apiUrl,
            gson.fromJson(entity.networkInfo, NetworkInfo2::class.java) ?: NetworkInfo2(),
            gson.fromJson(entity.networkKpi, KpiPojo::class.java) ?: KpiPojo(SessionKpi(), emptyList()),
            deviceId
        )
        return gson.toJson(result)
    }
}
