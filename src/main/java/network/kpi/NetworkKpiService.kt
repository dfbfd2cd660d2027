/*
 * Gathers radio, location, Wi-Fi and board readings into one mutable NetworkKPI, and turns saved
 * snapshots of it into a KpiPojo of session and interval data. Construction reads the Wi-Fi and
 * board info, builds a TelephonyManager and a SimStateListener for each active subscription (or
 * for the single SIM before Android N), and starts fused location updates that write coordinates
 * into currentKpi. Once registerListeners runs, each listener's callbacks pass cell info, signal
 * strength and display info through the reader methods into its own SIM record inside currentKpi.
 * recordNetworkKpi freezes a copy of currentKpi into kpiRecords, getNetworkKpiPojo converts those
 * copies, and reset clears them but keeps the SIM records the listeners still write into.
 */
package network.kpi

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellLocation
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthWcdma
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.SubscriptionManager
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener

import app.ads.IntervalKpi
import app.ads.IntervalSimKpi
import app.ads.KpiPojo
import app.ads.NetworkKPI
import app.ads.SessionKpi
import app.ads.SessionSimKpi
import app.ads.SimKpi

import app.device.AppLog
import app.device.DeviceInfo
import app.device.FormatUtils
import app.device.NetworkUtils

/**
 * Collection engine for cellular, GPS, Wi-Fi and signal KPIs.
 *
 * This class owns the Android telephony listeners and emits a session/interval payload.
 */
class NetworkKpiService(appContext: Context) {

    private val context: Context = appContext

    /**
     * Kept index-aligned with simListeners: entry i is the manager that registerListeners pairs
     * with listener i, and getTelephonyManager reads it at simNo minus one. Both lists stay empty
     * on N and later when READ_PHONE_STATE is not granted.
     */
    private val telephonyManagers: MutableList<TelephonyManager> = ArrayList()
    /**
     * Filled in the same order as telephonyManagers, so unregisterListeners detaches each listener
     * from the manager it was attached to.
     */
    private val simListeners: MutableList<SimStateListener> = ArrayList()

    /**
     * The live sample that location callbacks, the Wi-Fi and board reads and the SIM listeners
     * write into, and that recordNetworkKpi copies. reset replaces it but carries over its sim1
     * and sim2 objects.
     */
    private var currentKpi: NetworkKPI = NetworkKPI()
    /**
     * Frozen copies in call order. getNetworkKpiPojo takes session fields from the first copy and
     * builds one interval from each copy.
     */
    private val kpiRecords: MutableList<NetworkKPI> = ArrayList()

    /**
     * Set only on Lollipop MR1 and later. While it is null, initForAndroidN finds no subscriptions
     * and sets up no SIM.
     */
    private var subscriptionManager: SubscriptionManager? = null

    /**
     * The three lateinit location fields are assigned in setupLocationUpdate, and a
     * SecurityException there can leave them unset.
     */
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * initSubscriptionManager must run before initTelephonyManager because initForAndroidN reads
     * subscriptionManager. checkGpsState runs last, so the SIM records and managers already exist
     * when it reads cell info.
     */
    init {
        setupLocationUpdate()
        readStaticInfo()
        initSubscriptionManager()
        initTelephonyManager()
        if (DeviceInfo.isAtLeastLollipopMr1) {
            checkGpsState()
        }
    }

// ══════════════════════════════════════════════════════════════════════
// region Signal / Cell level readers
// ══════════════════════════════════════════════════════════════════════

    // ─── GSM readers ──────────────────────────────────────────────────
    private fun readGsmFull(gsm: CellInfoGsm, simKpi: SimKpi) {
        // Used on P and later. Each helper rewrites the base fields, so the net result is LAC,
        // CID, dBm, BSIC and ARFCN. The operator name and MCC/MNC strings follow. A null operator
        // name leaves any earlier operator unchanged.
        readGsmBase(gsm, simKpi)
        readGsmBsicArfcn(gsm, simKpi)
        readGsmWithBsic(gsm, simKpi)

        gsm.cellIdentity.operatorAlphaLong?.let { simKpi.operator = it.toString() }
        // A null mccString or mncString is stored as an empty string, not kept from before.
        simKpi.mmc = gsm.cellIdentity.mccString ?: ""
        simKpi.mnc = gsm.cellIdentity.mncString ?: ""
    }

    private fun readGsmBase(gsm: CellInfoGsm, simKpi: SimKpi) {
        // Blanking psc clears any value left by an earlier WCDMA or LTE reading into the same
        // SimKpi.
        simKpi.psc = ""
        simKpi.lac = FormatUtils.intToStringOrEmpty(gsm.cellIdentity.lac)
        simKpi.cid = FormatUtils.intToStringOrEmpty(gsm.cellIdentity.cid)
        // The GSM dBm level goes into rsrp, the field every technology here uses for its main
        // signal level.
        simKpi.rsrp = FormatUtils.intToStringOrEmpty(gsm.cellSignalStrength.dbm)
    }

    /**
     * Used on N and later. It adds BSIC and ARFCN as channelNumber on top of the base fields.
     */
    private fun readGsmBsicArfcn(gsm: CellInfoGsm, simKpi: SimKpi) {
        readGsmBase(gsm, simKpi)
        simKpi.bsic = FormatUtils.intToStringOrEmpty(gsm.cellIdentity.bsic)
        simKpi.channelNumber = FormatUtils.intToStringOrEmpty(gsm.cellIdentity.arfcn)
    }

    /**
     * Used on O. Because the base fields are written again, it ends with the same fields as
     * readGsmBsicArfcn.
     */
    private fun readGsmWithBsic(gsm: CellInfoGsm, simKpi: SimKpi) {
        readGsmBase(gsm, simKpi)
        readGsmBsicArfcn(gsm, simKpi)
    }

    /**
     * Signal path for Q and later. Only rsrp changes, and the identity fields stay as they were.
     */
    private fun readGsmSignal(gsm: CellSignalStrengthGsm, simKpi: SimKpi) {
        simKpi.rsrp = FormatUtils.intToStringOrEmpty(gsm.dbm)
    }

    // ─── WCDMA / UMTS readers ─────────────────────────────────────────
    private fun readWcdmaUarfcn(wcdma: CellInfoWcdma, simKpi: SimKpi) {
        // Used on N and later: the base fields plus UARFCN as channelNumber.
        readWcdmaBase(wcdma, simKpi)
        simKpi.channelNumber = FormatUtils.intToStringOrEmpty(wcdma.cellIdentity.uarfcn)
    }

    private fun readWcdmaWithUarfcn(wcdma: CellInfoWcdma, simKpi: SimKpi) {
        readWcdmaBase(wcdma, simKpi)
        readWcdmaUarfcn(wcdma, simKpi)
    }

    /**
     * Used on P and later. It ends with the fields of readWcdmaUarfcn plus the operator, MCC and
     * MNC strings.
     */
    private fun readWcdmaFull(wcdma: CellInfoWcdma, simKpi: SimKpi) {
        readWcdmaBase(wcdma, simKpi)
        readWcdmaUarfcn(wcdma, simKpi)
        readWcdmaWithUarfcn(wcdma, simKpi)

        wcdma.cellIdentity.operatorAlphaLong?.let { simKpi.operator = it.toString() }
        simKpi.mmc = wcdma.cellIdentity.mccString ?: ""
        simKpi.mnc = wcdma.cellIdentity.mncString ?: ""
    }

    private fun readWcdmaBase(wcdma: CellInfoWcdma, simKpi: SimKpi) {
        simKpi.psc = FormatUtils.intToStringOrEmpty(wcdma.cellIdentity.psc)
        simKpi.lac = FormatUtils.intToStringOrEmpty(wcdma.cellIdentity.lac)
        simKpi.cid = FormatUtils.intToStringOrEmpty(wcdma.cellIdentity.cid)
        // Only a negative level is recorded. For example, -85 is stored as "-85", while zero or a
        // positive value leaves the earlier rsrp in place.
        if (wcdma.cellSignalStrength.dbm < 0) {
            simKpi.rsrp = FormatUtils.intToStringOrEmpty(wcdma.cellSignalStrength.dbm)
            AppLog.info(TAG, "record 3G RSRP from API - ${simKpi.rsrp}")
        }
    }

    private fun readWcdmaSignal(wcdma: CellSignalStrengthWcdma, simKpi: SimKpi) {
        simKpi.rsrp = FormatUtils.intToStringOrEmpty(wcdma.dbm)
    }

    // ─── LTE readers ───────────────────────────────────────────────────
    private fun readLteEarfcn(lte: CellInfoLte, simKpi: SimKpi) {
        // readLteBase supplies PCI in psc, TAC in lac and CI in cid. EARFCN is then stored as
        // channelNumber.
        readLteBase(lte, simKpi)
        simKpi.channelNumber = FormatUtils.intToStringOrEmpty(lte.cellIdentity.earfcn)
    }

    /**
     * Used on O. RSRP, RSRQ and SINR are written only when intToNullableString returns a value, so
     * an unavailable reading keeps the old one. CQI is always overwritten.
     */
    private fun readLteSignal(lte: CellInfoLte, simKpi: SimKpi) {
        readLteBase(lte, simKpi)
        readLteEarfcn(lte, simKpi)

        FormatUtils.intToNullableString(lte.cellSignalStrength.rsrp)?.let {
            simKpi.rsrp = it
            AppLog.info(TAG, "record 4G RSRP from API - ${simKpi.rsrp}")
        }

        FormatUtils.intToNullableString(lte.cellSignalStrength.rsrq)?.let {
            simKpi.rsrq = it
            AppLog.info(TAG, "record 4G RSRQ from API - ${simKpi.rsrq}")
        }

        FormatUtils.intToNullableString(lte.cellSignalStrength.rssnr)?.let {
            // Example: an rssnr of 125 becomes 125.0 / 10 = 12.5, which is passed to formatDecimal
            // with one decimal place. A token that cannot be parsed becomes 0.0.
            val sinr = FormatUtils.toDoubleOrDefault(it, 0.0)
            // SINR is usually reported in tenths of dB.
            simKpi.sinr = FormatUtils.formatDecimal(sinr / 10.0, 1)
            AppLog.info(TAG, "record 4G SINR from API - ${simKpi.sinr}")
        }

        simKpi.cqi = FormatUtils.intToStringOrEmpty(lte.cellSignalStrength.cqi)
    }

    /**
     * Used on P and later. It adds the operator name and MCC/MNC strings to everything
     * readLteSignal records.
     */
    private fun readLteFull(lte: CellInfoLte, simKpi: SimKpi) {
        readLteBase(lte, simKpi)
        readLteEarfcn(lte, simKpi)
        readLteSignal(lte, simKpi)

        lte.cellIdentity.operatorAlphaLong?.let { simKpi.operator = it.toString() }
        simKpi.mmc = lte.cellIdentity.mccString ?: ""
        simKpi.mnc = lte.cellIdentity.mncString ?: ""
    }

    private fun readLteBase(lte: CellInfoLte, simKpi: SimKpi) {
        simKpi.psc = FormatUtils.intToStringOrEmpty(lte.cellIdentity.pci)
        simKpi.lac = FormatUtils.intToStringOrEmpty(lte.cellIdentity.tac)
        simKpi.cid = FormatUtils.intToStringOrEmpty(lte.cellIdentity.ci)
        // Timing advance comes from the signal-strength part of the cell info, not from its
        // identity.
        simKpi.timingAdvance = FormatUtils.intToStringOrEmpty(lte.cellSignalStrength.timingAdvance)
    }

    private fun readLteSignalStrength(lte: CellSignalStrengthLte, simKpi: SimKpi) {
        // Q and later path. All five fields are written on every call, unlike readLteSignal, which
        // skips readings that intToNullableString turns into null.
        simKpi.rsrp = FormatUtils.intToStringOrEmpty(lte.rsrp)
        simKpi.rsrq = FormatUtils.intToStringOrEmpty(lte.rsrq)
        // An unavailable rssnr leaves SINR empty, as the other readings here.
        simKpi.sinr = FormatUtils.intToNullableString(lte.rssnr)?.let {
            FormatUtils.formatDecimal(FormatUtils.toDoubleOrDefault(it, 0.0) / 10.0, 1)
        } ?: ""
        simKpi.cqi = FormatUtils.intToStringOrEmpty(lte.cqi)
        simKpi.timingAdvance = FormatUtils.intToStringOrEmpty(lte.timingAdvance)
    }

    // ─── NR / 5G reader ───────────────────────────────────────────────
    private fun readNrCell(info: CellInfo, simKpi: SimKpi) {
        // These casts are unchecked. readCellInfo reaches this method only after isNrCellInfo has
        // confirmed a CellInfoNr on Q or later.
        val nrInfo = info as CellInfoNr
        val nrIdentity = nrInfo.cellIdentity as CellIdentityNr
        val nrSignal = nrInfo.cellSignalStrength as CellSignalStrengthNr

        nrInfo.cellIdentity.operatorAlphaLong?.let { simKpi.operator = it.toString() }
        simKpi.mmc = nrIdentity.mccString ?: ""
        simKpi.mnc = nrIdentity.mncString ?: ""
        simKpi.psc = FormatUtils.intToStringOrEmpty(nrIdentity.pci)
        simKpi.lac = FormatUtils.intToStringOrEmpty(nrIdentity.tac)
        // The NR cell identity is a long, so it goes through longToStringOrEmpty.
        simKpi.cid = FormatUtils.longToStringOrEmpty(nrIdentity.nci)
        simKpi.channelNumber = FormatUtils.intToStringOrEmpty(nrIdentity.nrarfcn)

        // NR levels go to the separate ss* and csi* fields, leaving rsrp, rsrq and sinr as they
        // were.
        simKpi.ssRsrp = FormatUtils.intToStringOrEmpty(nrSignal.ssRsrp)
        simKpi.ssRsrq = FormatUtils.intToStringOrEmpty(nrSignal.ssRsrq)
        simKpi.ssSinr = FormatUtils.intToStringOrEmpty(nrSignal.ssSinr)
        simKpi.csiRsrp = FormatUtils.intToStringOrEmpty(nrSignal.csiRsrp)
        simKpi.csiRsrq = FormatUtils.intToStringOrEmpty(nrSignal.csiRsrq)
        simKpi.csiSinr = FormatUtils.intToStringOrEmpty(nrSignal.csiSinr)
    }

    // ─── Unified cell info reader (with API-level branching) ──────────
    private fun readCellInfo(info: CellInfo, simKpi: SimKpi) {
        // tech and subTech are refreshed first. The identity and signal fields are then read by
        // cell type, with one reader chosen per API level (P, O, N, older). A cell of any other
        // type gets only the network-type refresh.
        readNetworkType(simKpi)

        when {
            // NR is tested first. Before Q, isNrCellInfo is false, so a cell is matched only by
            // the LTE, WCDMA and GSM branches.
            isNrCellInfo(info)   -> readNrCell(info, simKpi)

            info is CellInfoLte -> {
                AppLog.info(TAG, "getCellInfo() SIM ${simKpi.simNo} - CellInfoLte")
                when {
                    DeviceInfo.isAtLeastP -> readLteFull(info, simKpi)
                    DeviceInfo.isAtLeastO  -> readLteSignal(info, simKpi)
                    DeviceInfo.isAtLeastN  -> readLteEarfcn(info, simKpi)
                    else -> readLteBase(info, simKpi)
                }
            }

            info is CellInfoWcdma -> {
                AppLog.info(TAG, "getCellInfo() SIM ${simKpi.simNo} - CellInfoWcdma")
                when {
                    DeviceInfo.isAtLeastP -> readWcdmaFull(info, simKpi)
                    DeviceInfo.isAtLeastO  -> readWcdmaWithUarfcn(info, simKpi)
                    DeviceInfo.isAtLeastN  -> readWcdmaUarfcn(info, simKpi)
                    else -> readWcdmaBase(info, simKpi)
                }
            }

            info is CellInfoGsm -> {
                AppLog.info(TAG, "getCellInfo() SIM ${simKpi.simNo} - CellInfoGsm")
                when {
                    DeviceInfo.isAtLeastP -> readGsmFull(info, simKpi)
                    DeviceInfo.isAtLeastO  -> readGsmWithBsic(info, simKpi)
                    DeviceInfo.isAtLeastN  -> readGsmBsicArfcn(info, simKpi)
                    else -> readGsmBase(info, simKpi)
                }
            }
        }
    }

// ══════════════════════════════════════════════════════════════════════
// endregion
// ══════════════════════════════════════════════════════════════════════

    // region GPS state check
    /** If GPS is disabled, reads all registered cell info directly. */
    private fun checkGpsState() {
        // With GPS off, cell info is read once here. readAllCellInfo itself returns early without
        // ACCESS_FINE_LOCATION.
        if (!DeviceInfo.isGpsEnabled(context)) {
            AppLog.info(TAG, "GPS is OFF !")
            readAllCellInfo()
        }
    }
    // endregion

    // region Network type / sub-tech reading
    private fun readNetworkType(simKpi: SimKpi) {
        // If no manager is found for this simNo, the run block is skipped and tech and subTech
        // stay unchanged.
        val manager = getTelephonyManager(simKpi)
        manager?.run {
            // getNetworkTypePair gives the tech and subTech strings, and getSubTechInfo ranks each
            // subTech by its order value.
            val networkTypeInfo = NetworkUtils.getNetworkTypePair(context, this)
            val tech = networkTypeInfo.first
            val subTech = networkTypeInfo.second
            val newSubTech = NetworkUtils.getSubTechInfo(subTech)
            val existingSubTech = NetworkUtils.getSubTechInfo(simKpi.subTech)
            // Overwrite only when the stored sub-tech ranks at least as high as the new one
            if (existingSubTech.order >= newSubTech.order) {
                simKpi.tech = tech
                simKpi.subTech = subTech
            }
            AppLog.info(TAG, "readNetworkType() SUB-TECH -  ${simKpi.tech} | ${simKpi.subTech}")
        }
    }

    /** Fallback for Pre-Q: parse raw signal string. */
    private fun readSignalStringFallback(strength: SignalStrength, simKpi: SimKpi) {
        AppLog.info(TAG, "record - $strength")
        // The fallback relies on fixed token positions in SignalStrength.toString(), split on
        // single spaces.
        val signalTokens = strength.toString().split(" ").toTypedArray()
        val nwType = NetworkUtils.getRadioNetworkType(context, getTelephonyManager(simKpi))

        when (nwType) {
            // 3G types take their level from parseCoverageFromString. Nothing is written when it
            // returns null.
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_UMTS -> {
                parseCoverageFromString(signalTokens)?.let {
                    simKpi.rsrp = FormatUtils.intToStringOrEmpty(it)
                    AppLog.info(TAG, "record 3G RSRP from string - ${simKpi.rsrp}")
                }
            }
            TelephonyManager.NETWORK_TYPE_LTE -> {
                // LTE tokens 9, 10 and 11 are taken as RSRP, RSRQ and SINR in tenths of dB, each
                // only when present and non-blank. For example, token "135" gives sinr 13.5. Other
                // network types write nothing.
                if (signalTokens.size > 9 && signalTokens[9].isNotBlank()) {
                    simKpi.rsrp = signalTokens[9]
                    AppLog.info(TAG, "record 4G RSRP from string - ${simKpi.rsrp}")
                }
                if (signalTokens.size > 10 && signalTokens[10].isNotBlank()) {
                    simKpi.rsrq = signalTokens[10]
                    AppLog.info(TAG, "record 4G RSRQ from string - ${simKpi.rsrq}")
                }
                if (signalTokens.size > 11 && signalTokens[11].isNotBlank()) {
                    val sinr = FormatUtils.toDoubleOrDefault(signalTokens[11], 0.0)
                    simKpi.sinr = FormatUtils.formatDecimal(sinr / 10.0, 1)
                    AppLog.info(TAG, "record 4G SINR from string - ${signalTokens[11]}")
                }
            }
        }
    }

    private fun readSignalStrengths(strength: SignalStrength?, simKpi: SimKpi) {
        // A null strength is ignored entirely, including the network-type refresh.
        strength ?: return
        AppLog.info(TAG, "readSignalStrengths() - ${strength.toString()}")
        readNetworkType(simKpi)

        when {
            // Q and later use the typed strengths. From Lollipop MR1 through P, readAllCellInfo
            // also runs, and it writes into currentKpi.sim1 and sim2 by registered-cell order, not
            // only into the SIM whose listener fired.
            DeviceInfo.isAtLeastQ -> readCellSignalStrengths(strength, simKpi)
            DeviceInfo.isAtLeastLollipopMr1 -> {
                readSignalStringFallback(strength, simKpi)
                readAllCellInfo()
            }
            else -> readSignalStringFallback(strength, simKpi)
        }
    }
    // endregion

    // region Cell signal strengths (Q+)
    private fun readCellSignalStrengths(strength: SignalStrength, simKpi: SimKpi) {
        // The entries are handled in list order. An NR and an LTE entry both fill their own
        // fields, but a later entry that maps to the same fields overwrites an earlier one. Any
        // other type stores only its dBm in rsrp.
        strength.cellSignalStrengths.forEach { signalStrength ->
            when (signalStrength) {
                is CellSignalStrengthNr -> readNrSignal(signalStrength, simKpi)
                is CellSignalStrengthLte -> readLteSignalStrength(signalStrength, simKpi)
                is CellSignalStrengthWcdma -> readWcdmaSignal(signalStrength, simKpi)
                is CellSignalStrengthGsm -> readGsmSignal(signalStrength, simKpi)
                else -> simKpi.rsrp = FormatUtils.intToStringOrEmpty(signalStrength.dbm)
            }
        }
    }

    private fun readNrSignal(nr: CellSignalStrengthNr, simKpi: SimKpi) {
        simKpi.ssRsrp = FormatUtils.intToStringOrEmpty(nr.ssRsrp)
        simKpi.ssRsrq = FormatUtils.intToStringOrEmpty(nr.ssRsrq)
        simKpi.ssSinr = FormatUtils.intToStringOrEmpty(nr.ssSinr)
        simKpi.csiRsrp = FormatUtils.intToStringOrEmpty(nr.csiRsrp)
        simKpi.csiRsrq = FormatUtils.intToStringOrEmpty(nr.csiRsrq)
        simKpi.csiSinr = FormatUtils.intToStringOrEmpty(nr.csiSinr)
    }
    // endregion

    // region Location update
    private fun setupLocationUpdate() {
        try {
            // lastLocation seeds currentKpi with the last known fix, if there is one, before
            // periodic updates arrive. A null location is ignored.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context).apply {
                lastLocation.addOnSuccessListener(object : OnSuccessListener<Location?> {
                    override fun onSuccess(location: Location?) {
                        location?.let { updateLocation(it) }
                    }
                })
            }

            // Asks for a fix every 5 s, never more often than every 5 s, at balanced power
            // accuracy.
            locationRequest = LocationRequest.create()
                .apply {
                    setInterval(5000L)
                    setFastestInterval(5000L)
                    setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                }

            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    super.onLocationResult(locationResult)
                    // Each location in a batch is applied in order, so the last one is what stays
                    // in currentKpi.
                    locationResult?.locations?.forEach { it?.let { updateLocation(it) } }
                }
            }
            // Updates start at construction, before registerListeners, and stop only in
            // unregisterListeners.
            startLocationUpdates()
        } catch (e: SecurityException) {
            // A SecurityException skips the rest of the setup. Anything assigned before the throw
            // keeps its value.
            AppLog.info(TAG, "setupLocationUpdate() - $e")
        }
    }

    private fun updateLocation(location: Location) {
        // These fields live on the shared currentKpi, so each recorded sample carries the latest
        // fix known at record time.
        currentKpi.altitude = location.altitude.toString()
        currentKpi.accuracy = location.accuracy.toString()
        currentKpi.latitude = location.latitude.toString()
        currentKpi.longitude = location.longitude.toString()
    }

    /** 5G tech override via TelephonyDisplayInfo. */
    private fun applyOverrideNetworkType(simKpi: SimKpi, networkTypeName: String) {
        // "LTE_CA" gives tech "4", and the three listed names give "5". Any other name, including
        // "NONE" and "UNKNOWN", recomputes the pair from this SIM's manager.
        when (networkTypeName) {
            "LTE_CA" -> {
                simKpi.tech = "4"
                simKpi.subTech = networkTypeName
            }
            "NR_NSA", "LTE_ADV_PRO", "NR_NSA_MMWAVE" -> {
                simKpi.tech = "5"
                simKpi.subTech = networkTypeName
            }
            else -> {
                val pair = NetworkUtils.getNetworkTypePair(context, getTelephonyManager(simKpi))
                simKpi.tech = pair.first
                simKpi.subTech = pair.second
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        try {
            // Also called from onCellLocationChanged on each cell-id change, with the same request
            // and callback each time.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        } catch (e: SecurityException) {
            AppLog.info(TAG, "startLocationUpdates() - $e")
        }
    }

    /**
     * Android telephony returns override network type as raw int; this maps it to a string.
     */
    private fun networkTypeNameFor(overrideNetworkType: Int): String =
        when (overrideNetworkType) {
            // "NONE" and "UNKNOWN" are distinct names, but applyOverrideNetworkType handles both
            // through its recompute branch.
            TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE -> "NONE"
            TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA -> "LTE_CA"
            TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO -> "LTE_ADV_PRO"
            TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA -> "NR_NSA"
            TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE -> "NR_NSA_MMWAVE"
            else -> "UNKNOWN"
        }
    // endregion

    // region Static info (board, Wi-Fi)
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun readStaticInfo() {
        // Runs once at construction. reset does not run it again.
        readDeviceInfo()
        readWifiInfo()
    }

    @SuppressLint("HardwareIds")
    private fun readDeviceInfo() {
        currentKpi.chipset = DeviceInfo.getBoard()
    }

    @Suppress("DEPRECATION")
    private fun readWifiInfo() {
        // Only a connected Wi-Fi is read. Otherwise the Wi-Fi fields keep the defaults of
        // NetworkKPI().
        if (NetworkUtils.isWifiConnected(context)) {
            val wifiManager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            // A null SSID or BSSID is stored as an empty string.
            currentKpi.ssid = wifiInfo.ssid ?: ""
            currentKpi.bssid = wifiInfo.bssid ?: ""
            currentKpi.frequency = FormatUtils.intToStringOrEmpty(wifiInfo.frequency)
            currentKpi.signalStrength = FormatUtils.intToStringOrEmpty(wifiInfo.rssi)
        }
    }
    // endregion

    // region SIM info & subscription manager
    private fun initSubscriptionManager() {
        if (DeviceInfo.isAtLeastLollipopMr1) {
            subscriptionManager = context.getSystemService(
                Context.TELEPHONY_SUBSCRIPTION_SERVICE
            ) as SubscriptionManager

            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // simCount is set only with READ_PHONE_STATE granted, as the active subscription
                // count in string form.
                currentKpi.simCount =
                    subscriptionManager?.activeSubscriptionInfoCount.toString()
            }
        }
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    private fun initTelephonyManager() {
        val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE)
                as TelephonyManager

        // On N and later there is one manager per subscription. Before N, the default manager
        // serves sim1 alone.
        if (DeviceInfo.isAtLeastN) {
            initForAndroidN(telephonyMgr)
        } else {
            // Pre-N — single SIM only
            telephonyManagers.add(telephonyMgr)
            // sim1 is replaced by the result of fillNetworkOperatorInfo before its listener is
            // built, so the listener writes into the same object currentKpi holds.
            currentKpi.sim1 = NetworkUtils.fillNetworkOperatorInfo(context, currentKpi.sim1)

            val networkType = NetworkUtils.getRadioNetworkType(context, telephonyMgr)
            val techName = NetworkUtils.networkTypeNameOf(networkType)
            // The generation name becomes tech and the type name becomes subTech. readNetworkType
            // and applyOverrideNetworkType later write the same two fields.
            currentKpi.sim1.tech = NetworkUtils.getGenerationName(networkType)
            currentKpi.sim1.subTech = techName
            simListeners.add(SimStateListener(context, currentKpi.sim1))
            AppLog.info(TAG, "initTelephonyManager() ONLY SIM 1 - ${currentKpi.sim1}")
        }
    }

    private fun initForAndroidN(manager: TelephonyManager) {
        // Without READ_PHONE_STATE, this returns before any manager or listener is added, so
        // registerListeners has nothing to register.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        AppLog.info(TAG, "initForAndroidN() def subId: ${SubscriptionManager.getDefaultSubscriptionId()}")

        // Log all subscriptions for debugging
        subscriptionManager?.activeSubscriptionInfoList?.forEach {
            AppLog.info(
                TAG,
                "initForAndroidN() - subId: ${it.subscriptionId} - carrier: ${it.carrierName} | ${it.toString()}"
            )
        }

        // Index 0 maps to sim1 and every later index maps to sim2, so a third subscription shares
        // sim2 with the second. The lists start empty and indices rise from 0, so add(index, …)
        // appends.
        subscriptionManager?.activeSubscriptionInfoList?.forEachIndexed { index, subInfo ->
            val simKpi = getSimKpi(index)
            simKpi.subId = subInfo.subscriptionId
            // A manager bound to this subscription, so network-type and signal reads apply to this
            // SIM alone.
            val telManager = manager.createForSubscriptionId(subInfo.subscriptionId)
            val networkType = NetworkUtils.getRadioNetworkType(context, telManager)
            val techName = NetworkUtils.networkTypeNameOf(networkType)
            simKpi.tech = NetworkUtils.getGenerationName(networkType)
            simKpi.subTech = techName
            val filledSimKpi = NetworkUtils.fillSimInfo(subInfo, simKpi)

            telephonyManagers.add(index, telManager)
            // The listener receives the object fillSimInfo returns, and all its callbacks write
            // into that object.
            simListeners.add(index, SimStateListener(context, filledSimKpi))
            AppLog.info(
                TAG,
                "initForAndroidN() SIM ${filledSimKpi.subId} - $techName ($networkType)"
            )

            // On P and later, the current signal strength is read at once, so the record holds
            // values before the first listener callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                readSignalStrengths(telManager.signalStrength, filledSimKpi)
            }
        }
    }
    // endregion

    // region CellInfo reading (Q+ vs Pre-Q paths)
    @Suppress("DEPRECATION")
    @SuppressLint("Deprecated")
    fun readAllCellInfo() {
        // Uses the default telephony manager, not the per-subscription ones in telephonyManagers.
        val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE)
                as TelephonyManager

        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        // A null list writes nothing. Only registered cells are used: the first goes to sim1 and
        // every later one to sim2, so with three registered cells the third overwrites what the
        // second wrote.
        telephonyMgr.allCellInfo?.let { cellInfoList ->
            val registeredList = cellInfoList.filter { it.isRegistered }
            registeredList.forEachIndexed { index, cellInfo ->
                if (index == 0) readCellInfo(cellInfo, currentKpi.sim1)
                else            readCellInfo(cellInfo, currentKpi.sim2)
            }
        }
    }

    private fun isNrCellInfo(info: CellInfo): Boolean =
        DeviceInfo.isAtLeastQ && info is CellInfoNr

    /** Returns the first negative value found right before a "gsm|" token. */
    private fun parseCoverageFromString(ss: Array<String>): Int? {
        // Example: in tokens ["-93", "gsm|lte"], -93 is returned. A non-negative value continues
        // the scan. If the match is the first token, or the preceding token is not a number, the
        // exception ends the scan with null.
        try {
            ss.forEachIndexed { index, field ->
                if (field.contains("gsm|")) {
                    val coverage = ss[index - 1].toInt()
                    if (coverage < 0) {
                        return coverage
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.info(TAG, "parseCoverageFromString() - $e")
        }
        return null
    }
    // endregion

    // region Recording & lifecycle
    /** Capture one KPI sample. */
    fun recordNetworkKpi(speed: Long, timestamp: Long, testType: String) {
        // Time, speed and test type stay on currentKpi until the next call.
        currentKpi.timestamp = FormatUtils.longToStringOrEmpty(timestamp)
        currentKpi.speed = FormatUtils.longToStringOrEmpty(speed)
        currentKpi.testType = testType
        // Keep a defensive copy so later updates do not mutate the stored sample.
        val recorded = NetworkKPI.copyWithDefaults(
            currentKpi, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            copyOf(currentKpi.sim1),
            copyOf(currentKpi.sim2), KEEP_ALL_KPI_FIELDS, null
        )
        // The list grows with each call until reset clears it.
        kpiRecords.add(recorded)
        AppLog.info(TAG, "recordNetworkKpi() - NetworkKPI - ${recorded.buildString()}")
    }

    fun registerListeners() {
        try {
            // Manager i is paired with listener i for service state, signal strength, cell
            // location, cell info and display-info events. An exception from one manager stops
            // registration of the rest, while the ones already registered stay active.
            telephonyManagers.forEachIndexed { index, telManager ->
                telManager.listen(
                    simListeners.get(index),
                    PhoneStateListener.LISTEN_SERVICE_STATE or
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS or
                            PhoneStateListener.LISTEN_CELL_LOCATION or
                            PhoneStateListener.LISTEN_CELL_INFO or
                            PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED
                )
            }
        } catch (e: Exception) {
            AppLog.info(TAG, "register() - $e")
            e.printStackTrace()
        }
    }

    fun unregisterListeners() {
        // Unset when setupLocationUpdate failed for want of the location permission.
        if (this::fusedLocationClient.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
        // LISTEN_NONE detaches each listener from its manager, using the same index pairing as
        // registerListeners.
        telephonyManagers.forEachIndexed { index, telManager ->
            telManager.listen(simListeners.get(index), PhoneStateListener.LISTEN_NONE)
        }
    }

    fun reset() {
        kpiRecords.clear()
        // Only the record list and currentKpi are replaced. The SIM records move to the new
        // currentKpi, since the SIM listeners keep writing into them. Fields read in init, such as
        // chipset, SSID and simCount, are not read again.
        currentKpi = NetworkKPI.copyWithDefaults(
            NetworkKPI(), null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            currentKpi.sim1, currentKpi.sim2, KEEP_ALL_KPI_FIELDS, null
        )
    }

    /**
     * Convert collected samples into the internal KPI POJO graph.
     */
    fun getNetworkKpiPojo(packetLoss: String?): KpiPojo {
        // With no records, this returns an empty SessionKpi and an empty interval list, and
        // packetLoss is unused.
        val sessionKpi = SessionKpi()
        val intervalKpis = ArrayList<IntervalKpi>()

        AppLog.info(TAG, "getNetworkKpiPojo() count - ${kpiRecords.size}")

        // Session fields come from the first record only, so later SSID or SIM changes appear only
        // in the intervals. A null packetLoss becomes "".
        kpiRecords.firstOrNull()?.let { kpi ->
            sessionKpi.setSsid(kpi.ssid)
            sessionKpi.setBssid(kpi.bssid)
            sessionKpi.setChipset(kpi.chipset)
            sessionKpi.setPacketLoss(packetLoss ?: "")
            sessionKpi.setSimCount(kpi.simCount)
            // The default-data flag is computed when this method runs, from the current default
            // data subscription, not when the sample was taken.
            sessionKpi.sim1 = kpi.sim1.toSimSummary()
            sessionKpi.sim2 = kpi.sim2.toSimSummary()
        }

        for (kpiRecord in kpiRecords) {
            // One IntervalKpi is built per record, in the order recordNetworkKpi stored them.
            intervalKpis.add(
                IntervalKpi(
                    kpiRecord.testType, kpiRecord.timestamp,
                    kpiRecord.altitude, kpiRecord.accuracy,
                    kpiRecord.latitude, kpiRecord.longitude,
                    kpiRecord.frequency, kpiRecord.signalStrength,
                    kpiRecord.speed,
                    kpiRecord.sim1.toSimPojo(),
                    kpiRecord.sim2.toSimPojo(),
                )
            )
        }
        return KpiPojo(
            sessionKpi,
            intervalKpis
        )
    }
    // endregion

    private fun toSimKpiPojo(simKpi: SimKpi) =
        IntervalSimKpi(
            simKpi.tech, simKpi.subTech,
            simKpi.lac, simKpi.cid, simKpi.psc,
            simKpi.channelNumber, simKpi.timingAdvance,
            simKpi.cqi, simKpi.bsic, simKpi.rsrp,
            simKpi.rsrq, simKpi.sinr,
            simKpi.ssRsrp, simKpi.ssRsrq, simKpi.ssSinr,
            simKpi.csiRsrp, simKpi.csiRsrq, simKpi.csiSinr,
        )

    private fun SimKpi.toSimPojo() = toSimKpiPojo(this)

    /** A copy of every field (the data class's copy(): mask bits set for all 23 fields). */
    private fun copyOf(simKpi: SimKpi): SimKpi = SimKpi.copyWithDefaults(
        simKpi, 0, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, 8388607, null
    )

    /**
     * Before N, every SIM counts as the default data SIM. After that, the result compares subId
     * with the current default data subscription.
     */
    fun isDefaultDataSim(simKpi: SimKpi): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
                SubscriptionManager.getDefaultDataSubscriptionId() == simKpi.subId

    private fun toSessionSimKpi(simKpi: SimKpi) =
        SessionSimKpi(simKpi.operator, simKpi.mmc, simKpi.mnc, isDefaultDataSim(simKpi))

    private fun SimKpi.toSimSummary() = toSessionSimKpi(this)

    private fun getSimKpi(index: Int): SimKpi =
        when (index) {
            // Every index other than 0 gives sim2.
            0 -> currentKpi.sim1
            else -> currentKpi.sim2
        }

    private fun getTelephonyManager(simKpi: SimKpi): TelephonyManager? {
        return try {
            // simNo 1 maps to the first manager. An out-of-range index is caught, and null is
            // returned.
            telephonyManagers[simKpi.simNo - 1]
        } catch (e: Exception) {
            AppLog.info(TAG, "getTelephonyManager() - $e")
            null
        }
    }

    /**
     * Per-SIM phone state listener that keeps its own mutable [SimKpi] up to date.
     */
    inner class SimStateListener(
        private val context: Context,
        private val simKpi: SimKpi
    ) : PhoneStateListener() {

        /**
         * The last cell id that restarted location updates. It starts as "", so the first
         * non-empty id triggers a restart.
         */
        private var cachedCellId = ""

        override fun onCellInfoChanged(list: List<CellInfo>?) {
            super.onCellInfoChanged(list)
            // Only registered cells pass the filter. Each one goes through readCellInfo into this
            // SIM's record, so a later registered cell in the same list overwrites an earlier one.
            list?.filter { it.isRegistered }
                ?.forEach { cellInfo ->
                    AppLog.info(TAG, "onCellInfoChanged() - SIM ${simKpi.simNo} - $cellInfo")
                    readCellInfo(cellInfo, simKpi)
                }
        }

        override fun onCellLocationChanged(location: CellLocation?) {
            super.onCellLocationChanged(location)
            var updated = false
            location?.let { loc ->
                when (loc) {
                    is GsmCellLocation -> {
                        // psc, lac and cid are written on every GsmCellLocation callback, whether
                        // or not the cell changed.
                        simKpi.psc = FormatUtils.intToStringOrEmpty(loc.psc)
                        simKpi.lac = FormatUtils.intToStringOrEmpty(loc.lac)
                        simKpi.cid = FormatUtils.intToStringOrEmpty(loc.cid)
                        // The comparison runs after simKpi.cid has been set. A different id is
                        // cached, and location updates are requested again.
                        if (cachedCellId != simKpi.cid) {
                            cachedCellId = FormatUtils.intToStringOrEmpty(loc.cid)
                            updated = true
                        }
                    }
                    is CdmaCellLocation -> {
                        // No CDMA-specific fields are recorded.
                    }
                }
            }
            if (updated) startLocationUpdates()
        }

        override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
            // Without READ_PHONE_STATE, the callback changes nothing.
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) return

            val networkTypeName =
                networkTypeNameFor(telephonyDisplayInfo.overrideNetworkType)
            applyOverrideNetworkType(simKpi, networkTypeName)
            AppLog.info(TAG, "onDisplayInfoChanged() SUB-TECH -  ${simKpi.tech} | ${simKpi.subTech}")
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            super.onSignalStrengthsChanged(signalStrength)
            // From Lollipop MR1 through P, this also refreshes both SIM records through
            // readAllCellInfo.
            readSignalStrengths(signalStrength, simKpi)
            AppLog.info(TAG, "SIGNAL_CHANGE - ${simKpi.toStringBuilder()}")
        }
    }

    companion object {
        private const val TAG = "NetworkKpiService"
        /** NetworkKPI.copyWithDefaults mask that keeps the first fourteen fields (all but the SIMs). */
        private const val KEEP_ALL_KPI_FIELDS = 16383
    }
}
