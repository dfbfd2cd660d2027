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

    /** The upload's detail field: the row as the server's JSON, with this device's id. */
    fun toJson(entity: SpeedTestEntity, deviceId: String): String {
        val dns: List<String> = gson.fromJson(entity.dns, object : TypeToken<List<String>>() {}.type) ?: emptyList()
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
