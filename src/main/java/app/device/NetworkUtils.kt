/*
 * Reads connectivity, radio, Wi-Fi and SIM details from ConnectivityManager, TelephonyManager and
 * WifiManager and turns them into short string labels and into NetworkInfo2, SimKpi,
 * CellularTechData and PingResult values. getNetworkType yields exactly "WiFi", "Cellular",
 * "ethernet" or "none", and those strings are matched again by isWifiConnected and by
 * toInterfaceName, which picks the link whose DNS servers are reported. Radio detection goes
 * through getRadioNetworkType, whose integer code is mapped to a generation label or a technology
 * name; getSubTechInfo keys on the same names. The ping path runs the system ping binary, waits
 * for it to exit and passes its text to parsePingResult. The object keeps no state, so every call
 * queries the system services again.
 */
package app.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.ads.CellularTechData
import app.ads.NetworkInfo2
import app.ads.PingResult
import app.ads.SimKpi
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern

object NetworkUtils {

    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network info counts as not connected, so this returns false rather than
        // throwing.
        return connectivity.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun registerNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?) {
        // A null callback makes this a no-op, so callers may pass an optional callback without
        // checking it.
        networkCallback?.let {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From N on, the callback follows whichever network is the system default. Below N it
            // is instead registered for any network with the INTERNET capability, so it can hear
            // about more than one network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(it)
            } else {
                val builder = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                connectivityManager.registerNetworkCallback(builder.build(), it)
            }
        }
    }

    // Splits the input MCC-MNC string, if non-null and non-blank, into a pair. Otherwise, returns a pair of two empty strings.
    private fun parseMccMnc(networkOperatorStr: String?): Pair<String, String> {
        // The pair starts empty and is only replaced on a successful split, so null, blank or
        // failing input all return ("", "").
        var resultPair = Pair("", "")
        try {
            networkOperatorStr?.let {
                if (networkOperatorStr.isNotBlank()) {
                    // The first three characters are the MCC and the rest is the MNC; for example
                    // "310260" gives ("310", "260"). A string shorter than three characters makes
                    // substring throw, which the catch below logs.
                    resultPair = Pair(networkOperatorStr.substring(0, 3), networkOperatorStr.substring(3))
                }
            }
        } catch (e: Exception) {
            AppLog.info("NetworkUtils", "getMccMnc(networkOperatorStr) - $e")
        }
        return resultPair
    }

    @JvmStatic
    fun unregisterNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?) {
        // Pass the same instance that was given to registerNetworkCallback; ConnectivityManager
        // rejects a callback that is not currently registered.
        networkCallback?.let {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(it)
        }
    }

    private fun findConnectedNetwork(connManager: ConnectivityManager): Network? {
        val networks = connManager.allNetworks
        var connectedNetwork: Network? = null
        // The loop does not stop at the first match, so when several networks are connected the
        // last one in allNetworks wins; null means none is connected.
        networks.forEach {
            val networkInfo = connManager.getNetworkInfo(it)
            if (networkInfo?.isConnected == true) {
                connectedNetwork = it
            }
        }
        return connectedNetwork
    }

    @JvmStatic
    fun getNetworkType(context: Context, network: Network? = null): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An explicit network is checked when given; otherwise the active network is used. A
            // null manager or null capabilities falls through to "none".
            connectivityManager?.getNetworkCapabilities(network ?: connectivityManager.activeNetwork)?.let {
                // The order of the checks decides the label when a network reports several
                // transports; for example, cellular plus VPN gives "Cellular" because cellular is
                // tested before VPN.
                return when {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        return "WiFi"
                    }
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        return "Cellular"
                    }
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        return "ethernet"
                    }
                    // A VPN is reported as WiFi.
                    it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                        return "WiFi"
                    }
                    else -> "none"
                }
            }
            // Returns "none" if the network capabilities are unavailable.
            return "none"
        } else {
            // Below M, the legacy type of the active network info is mapped; the VPN case has no
            // counterpart here.
            connectivityManager?.activeNetworkInfo?.let {
                return when (it.type) {
                    ConnectivityManager.TYPE_MOBILE -> {
                        "Cellular"
                    }
                    ConnectivityManager.TYPE_ETHERNET -> {
                        "ethernet"
                    }
                    ConnectivityManager.TYPE_WIFI -> {
                        "WiFi"
                    }
                    else -> "none"
                }
            }
            // Returns "none" if the active network info is unavailable.
            return "none"
        }
    }

    @JvmStatic
    fun getDnsServers(context: Context): List<String> {
        var jsonArray: List<String> = listOf()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val ifaceName = getNetworkType(context).toInterfaceName()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, the active network's link properties are read; a null manager or
            // null link properties leaves the list empty.
            val linkedProperties = connectivityManager?.getLinkProperties(connectivityManager.activeNetwork)
            if (linkedProperties != null)
                jsonArray = getDnsFromLinkProperties(linkedProperties, ifaceName)
        } else if (connectivityManager != null) {
            // Below M, there is no activeNetwork, so the last connected network found by
            // findConnectedNetwork is used instead.
            findConnectedNetwork(connectivityManager)?.let {
                val linkedProperties = connectivityManager.getLinkProperties(it)
                if (linkedProperties != null)
                    jsonArray = getDnsFromLinkProperties(linkedProperties, ifaceName)
            }
        }
        return jsonArray
    }

    private fun getDnsFromLinkProperties(linkedProperties: LinkProperties, ifaceName: String): List<String> {
        val iface = linkedProperties.interfaceName
        val jsonArray: MutableList<String> = arrayListOf()
        // Only a link whose interface name starts with the prefix contributes servers; with
        // "wlan", "wlan0" passes and "rmnet0" does not. The empty cellular prefix lets any
        // interface pass, and a null interface name yields an empty list.
        if (iface?.startsWith(ifaceName) == true) {
            AppLog.info("NetworkUtils", "getDnsFromLinkedProperties() - Connected to iface = $iface")
            AppLog.info("NetworkUtils", "getDnsFromLinkedProperties() - iface = $iface")
            AppLog.info("NetworkUtils", "getDnsFromLinkedProperties() - dns = ${linkedProperties.dnsServers}")
            val dnsServers = linkedProperties.dnsServers
            for (dnsServer in dnsServers) {
                // An address with a null hostAddress is kept as an empty string, so the list
                // length matches the number of DNS servers.
                jsonArray.add(dnsServer.hostAddress ?: "")
            }
            AppLog.info("NetworkUtils", "getDnsFromLinkedProperties() - dns json = $jsonArray")
        }
        return jsonArray
    }

    // Get the MCC-MNC pair. result first = mcc, second = mnc.
    private fun getMccMnc(subscriptionInfo: SubscriptionInfo): Pair<String, String> {
        // From Q on, the string getters keep the codes as the SIM reports them, including leading
        // zeros.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Pair(subscriptionInfo.mccString ?: "", subscriptionInfo.mncString ?: "")
        } else {
            // Below Q, the integer getters are converted with toString, so an MNC of 5 becomes "5"
            // where the string form may be "05".
            Pair(subscriptionInfo.mcc.toString(), subscriptionInfo.mnc.toString())
        }
    }

    @JvmStatic
    fun getDeviceNetworkInfo(context: Context): NetworkInfo2 {
        // Each of the three arguments reads the radio type again through getRadioNetworkType, so
        // the three values come from separate reads.
        return NetworkInfo2(getNetworkGeneration(context), getCurrentNetworkTypeName(context), getRadioNetworkType(context))
    }

    // Prefix of the interface name for the given network type; cellular matches any interface.
    private fun String.toInterfaceName(): String {
        // With "WiFi", the prefix "wlan" matches "wlan0"; with "ethernet", "eth" matches "eth0".
        // "none" maps to "xyz", which only an interface named with those letters would match.
        return when (this) {
            "Cellular" -> ""
            "WiFi" -> "wlan"
            "ethernet" -> "eth"
            else -> "xyz"
        }
    }

    /**
     * Returns the generation label and the name of the current radio network type.
     */
    @JvmStatic
    fun getNetworkTypePair(context: Context, tm: TelephonyManager?): Pair<String, String> {
        // The radio type is read once here and both labels are derived from that one value, using
        // the caller's TelephonyManager when one is given.
        val networkType = getRadioNetworkType(context, tm)
        return Pair(NetworkUtils.getGenerationName(networkType), NetworkUtils.networkTypeNameOf(networkType))
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkGeneration(context: Context): String {
        return getGenerationName(getRadioNetworkType(context))
    }

    // Returns -1 if the network type cannot be read.
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRadioNetworkType(context: Context, tm: TelephonyManager? = null): Int {
        // -1 is kept whenever the type cannot be read; getGenerationName maps it to "ER" and
        // getNetworkTypeName maps it to "UNKNOWN".
        var networkType = -1 //default value
        // Any exception, including a failed cast of the system service, is swallowed, and -1 is
        // returned.
        try {
            val telephonyManager = tm ?: context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // From R on, only dataNetworkType is used, and only with READ_PHONE_STATE; without the
            // permission the result stays -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    networkType = telephonyManager.dataNetworkType
                }
            } else {
                networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // Without READ_PHONE_STATE, falls back to the plain network type.
                        telephonyManager.networkType
                    } else {
                        // preferable
                        telephonyManager.dataNetworkType
                    }
                } else {
                    telephonyManager.networkType
                }
            }
        } catch (e: Exception) {
        }
        return networkType
    }

    // Maps a network type to its generation label.
    @JvmStatic
    fun getGenerationName(networkType: Int): String {
        // For example, 13 gives "4", 19 gives "4.1" and 0 gives "ER". EHRPD, IDEN and TD_SCDMA are
        // named by getNetworkTypeName but fall to "ER" here.
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_LTE -> "4" // NETWORK_TYPE_LTE = 13
            TelephonyManager.NETWORK_TYPE_GSM,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE -> "2" // NETWORK_TYPE_GSM = 16, NETWORK_TYPE_GPRS = 1, NETWORK_TYPE_EDGE = 2
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B -> "1" // NETWORK_TYPE_CDMA (4), NETWORK_TYPE_1xRTT (7), EVDO_0 (5), EVDO_A (6), EVDO_B (12)
            TelephonyManager.NETWORK_TYPE_NR -> "5" // NETWORK_TYPE_NR = 20
            TelephonyManager.NETWORK_TYPE_UMTS, // TelephonyManager.NETWORK_TYPE_UMTS = 3
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP -> "3" // NETWORK_TYPE_HSDPA (8), NETWORK_TYPE_HSUPA (9), NETWORK_TYPE_HSPA (10), NETWORK_TYPE_HSPAP = 15
            TelephonyManager.NETWORK_TYPE_IWLAN -> "IWLAN" // IWLAN = 18
            // Code 19 is matched as a literal number rather than through a TelephonyManager
            // constant.
            19 -> "4.1" // LTE-CA = 19, LTE with carrier aggregation
            else -> "ER"
        }
    }

    private fun getNetworkTypeName(networkType: Int): String {
        // The names returned here are the same strings that getSubTechInfo accepts, except
        // "UNKNOWN", which takes its else branch.
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS     // General Packet Radio Service
                -> "GPRS"
            TelephonyManager.NETWORK_TYPE_EDGE     // Enhanced Data rates for GSM Evolution
                -> "EDGE"
            TelephonyManager.NETWORK_TYPE_UMTS     // Universal Mobile Telecommunications System.
                -> "UMTS"
            TelephonyManager.NETWORK_TYPE_HSDPA    // High Speed Downlink Packet Access.
                -> "HSDPA"
            TelephonyManager.NETWORK_TYPE_HSUPA    // High Speed Uplink Packet Access.
                -> "HSUPA"
            TelephonyManager.NETWORK_TYPE_CDMA     // Code Division Multiple Access
                -> "CDMA"
            TelephonyManager.NETWORK_TYPE_EVDO_0   // Evolution-Data Optimized.
                -> "EVDO_0"
            TelephonyManager.NETWORK_TYPE_EVDO_A   // Evolution-Data Optimized.
                -> "EVDO_A"
            TelephonyManager.NETWORK_TYPE_HSPA     // High Speed Packet Access.
                -> "HSPA"
            TelephonyManager.NETWORK_TYPE_EVDO_B   // Evolution-Data Optimized.
                -> "EVDO_B"
            TelephonyManager.NETWORK_TYPE_1xRTT     // 1xRTT (RadioTransmissionTechnology)
                -> "1xRTT"
            TelephonyManager.NETWORK_TYPE_EHRPD    // Evolved High Rate Packet Data
                -> "EHRPD"
            TelephonyManager.NETWORK_TYPE_LTE      // LTE - Long Term Evolution.
                -> "LTE"
            TelephonyManager.NETWORK_TYPE_HSPAP    // High Speed Packet Access Plus.
                -> "HSPAP"
            TelephonyManager.NETWORK_TYPE_IDEN     // iDEN (Integrated Digital Enhanced Network)
                -> "IDEN"
            TelephonyManager.NETWORK_TYPE_GSM      // Global System for Mobile Communications
                -> "GSM"
            TelephonyManager.NETWORK_TYPE_TD_SCDMA // TD-SCDMA = 17
                -> "SCDMA"
            TelephonyManager.NETWORK_TYPE_IWLAN
                -> "IWLAN"
            // Code 19 is again matched as a literal, keeping this table aligned with the "4.1"
            // generation label.
            19 -> "LTE_CA" // LTE with carrier aggregation
            TelephonyManager.NETWORK_TYPE_NR -> "NR" // NETWORK_TYPE_NR = 20
            else -> "UNKNOWN"
        }
    }

    @JvmStatic
    fun networkTypeNameOf(networkType: Int): String {
        return getNetworkTypeName(networkType)
    }

    @JvmStatic
    fun getCurrentNetworkTypeName(context: Context): String {
        return getNetworkTypeName(getRadioNetworkType(context))
    }

    /**
     * Returns the frequency band of the wifi network device
     */
    private fun getWifiFrequencyBand(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        @Suppress("DEPRECATION")
        val frequency = wifiManager.connectionInfo.frequency
        // WifiInfo reports the frequency in MHz; 2437 gives "W2" and 5180 gives "W5". Any value at
        // or below 4000 gives "W2".
        return if (frequency > 4000) "W5" else "W2"
    }

    /**
     * Returns the NetworkInfo instance using the WifiManager static utilities
     */
    @JvmStatic
    fun getWifiDeviceInfo(context: Context): NetworkInfo2 {
        // -1 in the third slot is the same value getRadioNetworkType returns when it has no radio
        // type, because Wi-Fi has no radio network code.
        return NetworkInfo2(getWifiFrequencyBand(context), "WiFi", -1)
    }

    /**
     * @return Wifi RSSI
     */
    @JvmStatic
    fun getWifiRssi(context: Context): Int {
        // The RSSI is returned raw from WifiInfo, in dBm, without any scaling or bounds.
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        val rssi = wifiManager.connectionInfo.rssi
        return rssi
    }

    /**
     * @return whether device is connected to a wifi network
     */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        // On M and later, a VPN network is also reported as "WiFi", so this returns true over a
        // VPN whose other transports are not Wi-Fi, cellular or ethernet.
        return getNetworkType(context) == "WiFi"
    }


    // -i 0.2  Wait interval seconds between sending each packet.
    @JvmStatic
    fun ping(host: String): PingResult {
        return try {
            // -c 10 sends at most ten echo requests, -w 5 ends the whole run after five seconds,
            // and -W 2 waits two seconds per reply. With a 0.2-second interval, the deadline
            // usually ends the run before the count is reached.
            val command = "ping -i 0.2 -c 10 -w 5 -W 2 $host"
            AppLog.info("NetworkUtils", "ping() - $command")
            val pingResultText = StringBuilder()
            val process = Runtime.getRuntime().exec(command)
            // readLines blocks until ping closes its output, so this call waits for the whole run
            // of up to about five seconds. Only standard output is read.
            BufferedReader(InputStreamReader(process.inputStream)).use { bufferedReader ->
                bufferedReader.readLines().forEach { pingResultText.append(it).append("\n") }
            }
            // Ends the process and closes its remaining streams
            process.destroy()
            AppLog.info("NetworkUtils", "ping() response - ${pingResultText.toString().replace("%", "")}")
            // Parsing happens after the process is destroyed, so it works on the full, finished
            // text.
            parsePingResult(pingResultText)
        } catch (e: Exception) {
            AppLog.info("NetworkUtils", "ping() - $e")
            PingResult() // Empty string as invalid.
        }
    }

    fun getSubTechInfo(subTech: String): CellularTechData {
        // Each technology name maps to a pair of numbers. Several names share a network type: the
        // three NR variants all use the NR code, and LTE and LTE_ADV_PRO both use LTE. HSDPA and
        // HSUPA also share the first value 10. Unrecognised strings fall to (23,
        // NETWORK_TYPE_UNKNOWN).
        return when (subTech) {
            "NR" -> CellularTechData(1, getNrCode())
            "NR_NSA" -> CellularTechData(2, getNrCode())
            "NR_NSA_MMWAVE" -> CellularTechData(3, getNrCode())
            "LTE" -> CellularTechData(6, TelephonyManager.NETWORK_TYPE_LTE)
            "LTE_CA" -> CellularTechData(4, 19)
            "LTE_ADV_PRO" -> CellularTechData(5, TelephonyManager.NETWORK_TYPE_LTE)
            "EHRPD" -> CellularTechData(20, TelephonyManager.NETWORK_TYPE_EHRPD)
            "EVDO_0" -> CellularTechData(17, TelephonyManager.NETWORK_TYPE_EVDO_0)
            "EVDO_A" -> CellularTechData(16, TelephonyManager.NETWORK_TYPE_EVDO_A)
            "EVDO_B" -> CellularTechData(15, TelephonyManager.NETWORK_TYPE_EVDO_B)
            "HSDPA" -> CellularTechData(10, TelephonyManager.NETWORK_TYPE_HSDPA)
            "HSUPA" -> CellularTechData(10, TelephonyManager.NETWORK_TYPE_HSUPA)
            "HSPA" -> CellularTechData(9, TelephonyManager.NETWORK_TYPE_HSPA)
            "HSPAP" -> CellularTechData(8, TelephonyManager.NETWORK_TYPE_HSPAP)
            "GSM" -> CellularTechData(14, TelephonyManager.NETWORK_TYPE_GSM)
            "EDGE" -> CellularTechData(12, TelephonyManager.NETWORK_TYPE_EDGE)
            "GPRS" -> CellularTechData(13, TelephonyManager.NETWORK_TYPE_GPRS)
            "IDEN" -> CellularTechData(21, TelephonyManager.NETWORK_TYPE_IDEN)
            "UMTS" -> CellularTechData(11, TelephonyManager.NETWORK_TYPE_UMTS)
            "1xRTT" -> CellularTechData(18, TelephonyManager.NETWORK_TYPE_1xRTT)
            "CDMA" -> CellularTechData(19, TelephonyManager.NETWORK_TYPE_CDMA)
            "IWLAN" -> CellularTechData(7, TelephonyManager.NETWORK_TYPE_IWLAN)
            "SCDMA" -> CellularTechData(22, TelephonyManager.NETWORK_TYPE_TD_SCDMA)
            else -> CellularTechData(23, TelephonyManager.NETWORK_TYPE_UNKNOWN)
        }
    }

    // Fills the SIM's MCC, MNC and carrier name; without subscription info only MCC and MNC are cleared.
    fun fillSimInfo(subscriptionInfo: SubscriptionInfo?, simKPI: SimKpi): SimKpi {
        // The same SimKpi instance is changed and returned, so calls can be chained. These values
        // describe the SIM subscription.
        subscriptionInfo?.let {
            val mccmnc = getMccMnc(it)
            simKPI.setMmc(mccmnc.first)
            simKPI.setMnc(mccmnc.second)
            simKPI.setOperator(it.carrierName?.toString() ?: "")
        } ?: run {
            simKPI.setMmc("")
            simKPI.setMnc("")
        }
        return simKPI
    }

    fun fillNetworkOperatorInfo(context: Context, simKPI: SimKpi): SimKpi {
        // The network operator is a concatenation of the mobile country code (MCC) and the mobile network code (MNC).
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The network operator is the network the device is registered on, which can differ from
        // the SIM values set by fillSimInfo. Whichever of the two fill methods runs last decides
        // the stored MCC, MNC and operator.
        val networkOperator = telephonyManager.networkOperator
        // A null, blank or too short operator string leaves MCC and MNC empty; the operator name
        // below is still set.
        val mccmnc = parseMccMnc(networkOperator)
        simKPI.setMmc(mccmnc.first)
        simKPI.setMnc(mccmnc.second)
        simKPI.setOperator(telephonyManager.networkOperatorName ?: "")
        return simKPI
    }

    fun parsePingResult(pingResultText: StringBuilder): PingResult {
        return try {
            // The pattern matches a summary line such as "10 packets transmitted, 10 received, 0%
            // packet loss, time 1809ms", capturing 10, 10, 0 and 1809.
            val patternRxTxPacketLossTime = Pattern.compile("\\b.*?(\\d+)\\spackets\\stransmitted.*?(\\d+)\\sreceived.*?(\\d+)%\\spacket\\sloss.*?time\\s(\\d+)ms")
            val pingRxTxPacketLossTimeMatcher = patternRxTxPacketLossTime.matcher(pingResultText)
            if (pingRxTxPacketLossTimeMatcher.find()) {
                val ipGeninTx = pingRxTxPacketLossTimeMatcher.group(1) // Packets transmitted
                val ipGeninRx = pingRxTxPacketLossTimeMatcher.group(2) // Packets received
                val packetLoss = pingRxTxPacketLossTimeMatcher.group(3) // % packet loss
                val time = pingRxTxPacketLossTimeMatcher.group(4) // milli seconds
                AppLog.info("NetworkUtils", "processPingResult() - tx - $ipGeninTx, rx - $ipGeninRx, packetLoss - $packetLoss, time - $time")
                // Elvis binds tighter than >=, so this is (received ?: 0) >= 4. Requiring at least
                // four replies also keeps rx - 1 below from being zero. A received count too large
                // for Int throws, which the catch turns into an empty PingResult.
                if (ipGeninRx?.toInt() ?: 0 >= 4) {
                    val rx: Int = ipGeninRx?.toInt() ?: 0
                    // rtt min/avg/max/mdev = 6.344/7.934/11.395/1.489 ms
                    val patternPingMaxMinAvg = Pattern.compile("\\b.*?=\\s([^\\/]*)\\/([^\\/]*)\\/([^\\/]*)\\/(.*)\\sms")
                    val pingMaxMinAvgMatcher = patternPingMaxMinAvg.matcher(pingResultText)
                    // The groups come out in the order min, avg, max, mdev, matching the sample
                    // line above.
                    if (pingMaxMinAvgMatcher.find()) {
                        val minTime = pingMaxMinAvgMatcher.group(1) // Minimum round-trip time
                        val avgTime = pingMaxMinAvgMatcher.group(2) // Average round-trip time
                        val maxTime = pingMaxMinAvgMatcher.group(3) // Maximum round-trip time
                        val mdev_msec = pingMaxMinAvgMatcher.group(4) // Mean deviation
                        AppLog.info("NetworkUtils", "processPingResult() - min = $minTime, avg - $avgTime, max - $maxTime, mdev - $mdev_msec")
                        // -1 is the sentinel for a missing value; any group that parses as -1
                        // leads to the "N.A." result.
                        val minT = minTime?.toDouble() ?: -1.toDouble()
                        val maxT = maxTime?.toDouble() ?: -1.toDouble()
                        val avgT = avgTime?.toDouble() ?: -1.toDouble()
                        if (minT != -1.toDouble() && maxT != -1.toDouble() && avgT != -1.toDouble()) {
                            // With rx = 10 and min/avg/max = 6.344/7.934/11.395, this is (79.34 -
                            // 11.395) / 9 - 6.344 ≈ 1.205. The value is computed from these three
                            // times only, not from the mdev group.
                            var stdev = ((avgT * rx - maxT) / (rx - 1) - minT) / 1.0
                            // Results below 1.0, including negative ones, are raised to 1.0, so
                            // the reported spread is never under one millisecond.
                            if (stdev < 1.0) {
                                stdev = 1.0
                            }
                            // Argument order is min time, computed spread, packet-loss percentage,
                            // then an empty fourth value. The time captured from the summary line
                            // is logged but not passed on.
                            PingResult(
                                minT.roundToOneDecimal().toString(),
                                stdev.roundToOneDecimal().toString(), // Calculated std. dev.
                                packetLoss ?: "100", ""
                            )
                        } else {
                            PingResult("N.A.", "N.A.", packetLoss ?: "100", "")
                        }
                    } else {
                        AppLog.info("NetworkUtils", "processPingResult() - Failed to find patternPingMaxMinAvg.")
                        PingResult("N.A.", "N.A.", packetLoss ?: "100", "")
                    }
                } else {
                    // With fewer than four replies, only the packet loss is reported, and both
                    // times are "N.A.".
                    PingResult("N.A.", "N.A.", packetLoss ?: "100", "")
                }
            } else {
                AppLog.info("NetworkUtils", "processPingResult() - Failed to find patternRxTxPacketLossTime.")
                // Output without a summary line, such as an unknown host, gives the same empty
                // PingResult as an exception.
                PingResult()
            }
        } catch (e: Exception) {
            AppLog.info("NetworkUtils", "processPingResult() - $e")
            PingResult()
        }
    }

    // Network type code of NR (5G).
    @JvmStatic
    fun getNrCode(): Int {
        // getGenerationName maps it to "5".
        return TelephonyManager.NETWORK_TYPE_NR
    }
}
