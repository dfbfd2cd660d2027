/*
 * Holds one measurement record as a mutable object: transfer speeds, ping and jitter strings,
 * device, SIM-slot and location details, DNS servers, and two nested network objects. Gson
 * annotations map it to JSON, and it moves between Android components as a Parcel. The shown
 * constructors and setters never store null in a reference field. The full constructor and each
 * object setter reject null, and the no-argument constructor goes through the mask constructor,
 * which swaps every argument for a placeholder such as "NA". equals and hashCode cover all fields
 * in one fixed order, and writeToParcel and SpeedTestCreator.createFromParcel must share one
 * identical field sequence, because a Parcel is read back strictly in order.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

public final class SpeedTestResult2 implements Parcelable {
    /**
     * Android finds the Parcelable.Creator through a static field that must be named CREATOR; it
     * rebuilds instances with the matching read order in SpeedTestCreator.
     */
    public static final Parcelable.Creator<SpeedTestResult2> CREATOR = new SpeedTestCreator();
    @SerializedName("api_url")
    @Expose
    private String apiUrl;
    @SerializedName("app")
    @Expose
    private String app;
    @SerializedName("app_version")
    @Expose
    private String appVersion;
    @SerializedName("connectivity_tech")
    @Expose
    private String connectivityTech;
    @SerializedName("connectivity_type")
    @Expose
    private String connectivityType;
    /**
     * The mask constructor defaults this to an empty string rather than "NA", so an empty value
     * and a missing one look the same here.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    /**
     * Holds the list object it was given, not a copy. The mask default is Kotlin's shared empty
     * list, which cannot be modified, so replace it through setDns instead of adding to it.
     */
    @SerializedName("dns")
    @Expose
    private List<String> dns;
    private double downloadSpeed;
    @SerializedName("fcm_id")
    @Expose
    private String fcmId;
    private String ip;
    private String isp;
    private double uploadSpeed;
    @SerializedName("jitter")
    @Expose
    private String jitter;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("max_ram")
    @Expose
    private String maxRam;
    /**
     * The mask defaults for ping, jitter and mcc1 are "N.A.", while the other string fields get
     * "NA" or an empty string. A check for a missing value has to match the exact placeholder of
     * that field.
     */
    @SerializedName("mcc1")
    @Expose
    private String mcc1;
    @SerializedName("mcc2")
    @Expose
    private String mcc2;
    @SerializedName("mnc1")
    @Expose
    private String mnc1;
    @SerializedName("mnc2")
    @Expose
    private String mnc2;
    @SerializedName("model")
    @Expose
    private String model;
    /**
     * Defaults to an empty string in the mask constructor, unlike most other string fields.
     */
    private String requestFrom;
    /**
     * Must stay non-null, because writeToParcel calls writeToParcel on this object directly. The
     * mask default is a freshly built NetworkInfo2.
     */
    @SerializedName("network_info")
    @Expose
    private NetworkInfo2 networkInfo;
    /**
     * Same non-null rule as networkInfo. The mask default is a new KpiPojo holding a new
     * SessionKpi and an empty list.
     */
    @SerializedName("network_kpi")
    @Expose
    private KpiPojo networkKpi;
    @SerializedName("os")
    @Expose
    private String os;
    @SerializedName("os_version")
    @Expose
    private String osVersion;
    @SerializedName("operator1")
    @Expose
    private String operator1;
    @SerializedName("operator2")
    @Expose
    private String operator2;
    @SerializedName("ping")
    @Expose
    private String ping;
    @SerializedName("ram_usage_before_test")
    @Expose
    private String ramUsageBeforeTest;
    @SerializedName("ram_usage_during_test")
    @Expose
    private String ramUsageDuringTest;
    private String serverDetails;
    @SerializedName("scr_dpi")
    @Expose
    private String screenDpi;
    @SerializedName("scr_res")
    @Expose
    private String screenResolution;
    @SerializedName("signal_level")
    @Expose
    private String signalLevel;
    /**
     * A primitive, so it needs no null check. It defaults to 0 and is the only numeric field
     * besides the two speeds with a setter.
     */
    private long timestamp;
    /**
     * Final and set only by the constructor. It is the first field compared in equals, folded into
     * hashCode and written to the parcel.
     */
    private final long id;
    /**
     * Nothing in this class changes it after construction. It defaults to 0, is compared in equals
     * and travels through the parcel as an int.
     */
    private int syncAttemptCount;

    /**
     * Checks every reference parameter with checkNotNullParameter, which throws naming the
     * parameter, before any field is assigned, so a null argument yields no instance. Primitives
     * such as id, timestamp, the speeds and the attempt count are taken as given, negative values
     * included.
     */
    public SpeedTestResult2(
            long id,
            long timestamp,
            String ip,
            String isp,
            double downloadSpeed,
            double uploadSpeed,
            int syncAttemptCount,
            String requestFrom,
            String serverDetails,
            String os,
            String osVersion,
            String make,
            String model,
            String app,
            String appVersion,
            String connectivityType,
            String connectivityTech,
            String signalLevel,
            String latitude,
            String longitude,
            String fcmId,
            String screenResolution,
            String screenDpi,
            String maxRam,
            String ramUsageBeforeTest,
            String ramUsageDuringTest,
            String ping,
            String jitter,
            String mcc1,
            String mnc1,
            String operator1,
            String mcc2,
            String mnc2,
            String operator2,
            List<String> dns,
            String apiUrl,
            NetworkInfo2 networkInfo,
            KpiPojo networkKpi,
            String deviceId
    ) {
        checkNotNullParameter(ip, "ip");
        checkNotNullParameter(isp, "isp");
        checkNotNullParameter(requestFrom, "requestFrom");
        checkNotNullParameter(serverDetails, "serverDetails");
        checkNotNullParameter(os, "os");
        checkNotNullParameter(osVersion, "osVersion");
        checkNotNullParameter(make, "make");
        checkNotNullParameter(model, "model");
        checkNotNullParameter(app, "app");
        checkNotNullParameter(appVersion, "appVersion");
        checkNotNullParameter(connectivityType, "connectivityType");
        checkNotNullParameter(connectivityTech, "connectivityTech");
        checkNotNullParameter(signalLevel, "signalLevel");
        checkNotNullParameter(latitude, "latitude");
        checkNotNullParameter(longitude, "longitude");
        checkNotNullParameter(fcmId, "fcmId");
        checkNotNullParameter(screenResolution, "screenResolution");
        checkNotNullParameter(screenDpi, "screenDpi");
        checkNotNullParameter(maxRam, "maxRam");
        checkNotNullParameter(ramUsageBeforeTest, "ramUsageBeforeTest");
        checkNotNullParameter(ramUsageDuringTest, "ramUsageDuringTest");
        checkNotNullParameter(ping, "ping");
        checkNotNullParameter(jitter, "jitter");
        checkNotNullParameter(mcc1, "mcc1");
        checkNotNullParameter(mnc1, "mnc1");
        checkNotNullParameter(operator1, "operator1");
        checkNotNullParameter(mcc2, "mcc2");
        checkNotNullParameter(mnc2, "mnc2");
        checkNotNullParameter(operator2, "operator2");
        checkNotNullParameter(dns, "dns");
        checkNotNullParameter(apiUrl, "apiUrl");
        checkNotNullParameter(networkInfo, "networkInfo");
        checkNotNullParameter(networkKpi, "networkKpi");
        checkNotNullParameter(deviceId, "deviceId");
        // Plain assignment stores references as passed, so the dns list and both nested objects
        // are shared with the caller rather than copied.
        this.id = id;
        this.timestamp = timestamp;
        this.ip = ip;
        this.isp = isp;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.syncAttemptCount = syncAttemptCount;
        this.requestFrom = requestFrom;
        this.serverDetails = serverDetails;
        this.osVersion = osVersion;
        this.make = make;
        this.model = model;
        this.app = app;
        this.appVersion = appVersion;
        this.connectivityType = connectivityType;
        this.connectivityTech = connectivityTech;
        this.signalLevel = signalLevel;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fcmId = fcmId;
        this.screenResolution = screenResolution;
        this.screenDpi = screenDpi;
        this.maxRam = maxRam;
        this.ramUsageBeforeTest = ramUsageBeforeTest;
        this.ramUsageDuringTest = ramUsageDuringTest;
        this.ping = ping;
        this.jitter = jitter;
        this.mcc1 = mcc1;
        this.mnc1 = mnc1;
        this.operator1 = operator1;
        this.mcc2 = mcc2;
        this.mnc2 = mnc2;
        this.operator2 = operator2;
        this.dns = dns;
        this.apiUrl = apiUrl;
        this.networkInfo = networkInfo;
        this.networkKpi = networkKpi;
        this.deviceId = deviceId;
        this.os = os;
    }

    /**
     * Passes mask -1 (all 32 bits set) and mask2 127 (low seven bits set), so the mask constructor
     * replaces all 39 arguments and the placeholder nulls never reach the null checks. The result
     * has id and timestamp 0, speeds -1.0, syncAttemptCount 0, os "Android", empty requestFrom and
     * deviceId, an empty dns list and fresh nested objects.
     */
    public SpeedTestResult2() {
        this(0L, 0L, null, null, 0.0, 0.0, 0,
                null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                -1, 127, null);
    }

    // Every bit set in mask (first 32 parameters) or mask2 (the rest) replaces that parameter with its default.
    public /* synthetic */ SpeedTestResult2(long id, long timestamp, String ip, String isp,
                                           double downloadSpeed, double uploadSpeed, int syncAttemptCount,
                                           String requestFrom, String serverDetails,
                                           String os, String osVersion, String make, String model, String app, String appVersion,
                                           String connectivityType, String connectivityTech, String signalLevel, String latitude, String longitude,
                                           String fcmId, String screenResolution, String screenDpi, String maxRam, String ramUsageBeforeTest,
                                           String ramUsageDuringTest, String ping, String jitter, String mcc1, String mnc1,
                                           String operator1, String mcc2, String mnc2, String operator2, List dns, String apiUrl,
                                           NetworkInfo2 networkInfo, KpiPojo networkKpi, String deviceId, int mask, int mask2,
                                           DefaultConstructorMarker marker) {
        // Bit i of mask selects the i-th parameter in declaration order, from id (1) up to mcc2
        // (Integer.MIN_VALUE, bit 31), and mask2 continues with mnc2 (1) through deviceId (64).
        // Example: mask 12 (4 | 8) with mask2 0 sets ip and isp to "NA" and keeps every other
        // argument, each of which must then be non-null to pass the main constructor's checks. The
        // marker is never read.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? 0L : timestamp, (mask & 4) != 0 ? "NA" : ip,
                (mask & 8) != 0 ? "NA" : isp, (mask & 16) != 0 ? -1.0 : downloadSpeed, (mask & 32) != 0 ? -1.0 : uploadSpeed,
                (mask & 64) != 0 ? 0 : syncAttemptCount, (mask & 128) != 0 ? "" : requestFrom, (mask & 256) != 0 ? "NA" : serverDetails,
                (mask & 512) != 0 ? "Android" : os, (mask & 1024) != 0 ? "NA" : osVersion, (mask & 2048) != 0 ? "NA" : make,
                (mask & 4096) != 0 ? "NA" : model, (mask & 8192) != 0 ? "NA" : app, (mask & 16384) != 0 ? "NA" : appVersion, (mask & 32768) != 0 ? "NA" : connectivityType, (mask & 65536) != 0 ? "NA" : connectivityTech, (mask & 131072) != 0 ? "NA" : signalLevel, (mask & 262144) != 0 ? "NA" : latitude, (mask & 524288) != 0 ? "NA" : longitude, (mask & 1048576) != 0 ? "NA" : fcmId, (mask & 2097152) != 0 ? "NA" : screenResolution, (mask & 4194304) != 0 ? "NA" : screenDpi, (mask & 8388608) != 0 ? "NA" : maxRam, (mask & 16777216) != 0 ? "NA" : ramUsageBeforeTest, (mask & 33554432) != 0 ? "NA" : ramUsageDuringTest, (mask & 67108864) != 0 ? "N.A." : ping, (mask & 134217728) != 0 ? "N.A." : jitter, (mask & 268435456) != 0 ? "N.A." : mcc1, (mask & 536870912) != 0 ? "NA" : mnc1, (mask & 1073741824) != 0 ? "NA" : operator1, (mask & Integer.MIN_VALUE) != 0 ? "NA" : mcc2, (mask2 & 1) != 0 ? "NA" : mnc2, (mask2 & 2) != 0 ? "NA" : operator2, (mask2 & 4) != 0 ? CollectionsKt.emptyList() : dns, (mask2 & 8) != 0 ? "NA" : apiUrl, (mask2 & 16) != 0 ? new NetworkInfo2(null, null, null, 7, null) : networkInfo, (mask2 & 32) != 0 ? new KpiPojo(new SessionKpi(null, null, null, null, null, null, null, 127, null), CollectionsKt.emptyList()) : networkKpi, (mask2 & 64) != 0 ? "" : deviceId);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Accepts any long without a range check; 0 is what the defaults produce.
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final String getPing() {
        return this.ping;
    }

    /**
     * Object setters call checkNotNullParameter with the name "<set-?>", so a null throws before
     * assignment and the field keeps its previous value.
     */
    public final void setPing(String ping) {
        checkNotNullParameter(ping, "<set-?>");
        this.ping = ping;
    }

    public final String getRamUsageBeforeTest() {
        return this.ramUsageBeforeTest;
    }

    public final void setRamUsageBeforeTest(String ramUsageBeforeTest) {
        checkNotNullParameter(ramUsageBeforeTest, "<set-?>");
        this.ramUsageBeforeTest = ramUsageBeforeTest;
    }

    public final String getRamUsageDuringTest() {
        return this.ramUsageDuringTest;
    }

    public final void setRamUsageDuringTest(String ramUsageDuringTest) {
        checkNotNullParameter(ramUsageDuringTest, "<set-?>");
        this.ramUsageDuringTest = ramUsageDuringTest;
    }

    public final String getRequestFrom() {
        return this.requestFrom;
    }

    public final void setRequestFrom(String requestFrom) {
        checkNotNullParameter(requestFrom, "<set-?>");
        this.requestFrom = requestFrom;
    }

    public final String getScreenDpi() {
        return this.screenDpi;
    }

    public final void setScreenDpi(String screenDpi) {
        checkNotNullParameter(screenDpi, "<set-?>");
        this.screenDpi = screenDpi;
    }

    public final String getScreenResolution() {
        return this.screenResolution;
    }

    public final void setScreenResolution(String screenResolution) {
        checkNotNullParameter(screenResolution, "<set-?>");
        this.screenResolution = screenResolution;
    }

    public final String getServerDetails() {
        return this.serverDetails;
    }

    public final void setServerDetails(String serverDetails) {
        checkNotNullParameter(serverDetails, "<set-?>");
        this.serverDetails = serverDetails;
    }

    public final String getSignalLevel() {
        return this.signalLevel;
    }

    public final void setSignalLevel(String signalLevel) {
        checkNotNullParameter(signalLevel, "<set-?>");
        this.signalLevel = signalLevel;
    }

    public final double getUploadSpeed() {
        return this.uploadSpeed;
    }

    /**
     * Accepts any double, including the -1.0 default and NaN, and the value goes unchanged into
     * equals, hashCode and the parcel.
     */
    public final void setUploadSpeed(double uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public final String getApiUrl() {
        return this.apiUrl;
    }

    public final void setApiUrl(String apiUrl) {
        checkNotNullParameter(apiUrl, "<set-?>");
        this.apiUrl = apiUrl;
    }

    public final String getApp() {
        return this.app;
    }

    public final void setApp(String app) {
        checkNotNullParameter(app, "<set-?>");
        this.app = app;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String appVersion) {
        checkNotNullParameter(appVersion, "<set-?>");
        this.appVersion = appVersion;
    }

    public final String getConnectivityTech() {
        return this.connectivityTech;
    }

    public final void setConnectivityTech(String connectivityTech) {
        checkNotNullParameter(connectivityTech, "<set-?>");
        this.connectivityTech = connectivityTech;
    }

    public final String getConnectivityType() {
        return this.connectivityType;
    }

    public final void setConnectivityType(String connectivityType) {
        checkNotNullParameter(connectivityType, "<set-?>");
        this.connectivityType = connectivityType;
    }

    /**
     * Returns the stored list itself, not a copy, so any change made through it shows up in
     * equals, hashCode and the next writeToParcel.
     */
    public final List<String> getDns() {
        return this.dns;
    }

    /**
     * Keeps a reference to the caller's list. After a parcel round trip the field holds an
     * ArrayList from createStringArrayList instead of the original list type.
     */
    public final void setDns(List<String> list) {
        checkNotNullParameter(list, "<set-?>");
        this.dns = list;
    }

    public final double getDownloadSpeed() {
        return this.downloadSpeed;
    }

    /**
     * Applies no range check, so negative values such as the -1.0 default are stored and parceled
     * as they are.
     */
    public final void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public final String getFcmId() {
        return this.fcmId;
    }

    public final void setFcmId(String fcmId) {
        checkNotNullParameter(fcmId, "<set-?>");
        this.fcmId = fcmId;
    }

    public final String getIp() {
        return this.ip;
    }

    public final void setIp(String ip) {
        checkNotNullParameter(ip, "<set-?>");
        this.ip = ip;
    }

    public final String getIsp() {
        return this.isp;
    }

    public final void setIsp(String isp) {
        checkNotNullParameter(isp, "<set-?>");
        this.isp = isp;
    }

    public final String getJitter() {
        return this.jitter;
    }

    public final void setJitter(String jitter) {
        checkNotNullParameter(jitter, "<set-?>");
        this.jitter = jitter;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(String latitude) {
            checkNotNullParameter(latitude, "<set-?>");
            this.latitude = latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(String longitude) {
        checkNotNullParameter(longitude, "<set-?>");
        this.longitude = longitude;
    }

    public final String getMake() {
        return this.make;
    }

    public final void setMake(String make) {
        checkNotNullParameter(make, "<set-?>");
        this.make = make;
    }

    public final String getMaxRam() {
        return this.maxRam;
    }

    public final void setMaxRam(String maxRam) {
        checkNotNullParameter(maxRam, "<set-?>");
        this.maxRam = maxRam;
    }

    public final String getMcc1() {
        return this.mcc1;
    }

    public final void setMcc1(String mcc1) {
        checkNotNullParameter(mcc1, "<set-?>");
        this.mcc1 = mcc1;
    }

    public final String getMcc2() {
        return this.mcc2;
    }

    public final void setMcc2(String mcc2) {
        checkNotNullParameter(mcc2, "<set-?>");
        this.mcc2 = mcc2;
    }

    public final String getMnc1() {
        return this.mnc1;
    }

    public final void setMnc1(String mnc1) {
        checkNotNullParameter(mnc1, "<set-?>");
        this.mnc1 = mnc1;
    }

    public final String getMnc2() {
        return this.mnc2;
    }

    public final void setMnc2(String mnc2) {
        checkNotNullParameter(mnc2, "<set-?>");
        this.mnc2 = mnc2;
    }

    public final String getModel() {
        return this.model;
    }

    public final void setModel(String model) {
        checkNotNullParameter(model, "<set-?>");
        this.model = model;
    }

    public final NetworkInfo2 getNetworkInfo() {
        return this.networkInfo;
    }

    /**
     * Rejecting null here protects writeToParcel, which dereferences this field without a check.
     */
    public final void setNetworkInfo(NetworkInfo2 networkInfo) {
        checkNotNullParameter(networkInfo, "<set-?>");
        this.networkInfo = networkInfo;
    }

    public final KpiPojo getNetworkKpi() {
        return this.networkKpi;
    }

    /**
     * Same rule as setNetworkInfo: writeToParcel calls writeToParcel on this object directly.
     */
    public final void setNetworkKpi(KpiPojo pojo) {
        checkNotNullParameter(pojo, "<set-?>");
        this.networkKpi = pojo;
    }

    public final String getOperator1() {
        return this.operator1;
    }

    public final void setOperator1(String operator1) {
        checkNotNullParameter(operator1, "<set-?>");
        this.operator1 = operator1;
    }

    public final String getOperator2() {
        return this.operator2;
    }

    public final void setOperator2(String operator2) {
        checkNotNullParameter(operator2, "<set-?>");
        this.operator2 = operator2;
    }

    /**
     * Only osVersion can change afterwards; os is fixed once the constructor has run.
     */
    public final void setOsVersion(String osVersion) {
        checkNotNullParameter(osVersion, "<set-?>");
        this.osVersion = osVersion;
    }

    @Override
    public final int describeContents() {
        // Returns 0, declaring no file descriptors in the written data; the nested objects are
        // also written with flags 0.
        return 0;
    }

    /**
     * Two results are equal only when every field matches, and the chain stops at the first
     * difference. References go through Intrinsics.areEqual, which treats two nulls as equal and
     * otherwise calls equals, so dns compares element by element. Speeds are boxed and compared
     * with Double.equals, so NaN equals NaN while 0.0 and -0.0 differ; hashCode uses
     * Double.hashCode to stay consistent with that.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, and because the class is final no subclass can make the
        // comparison asymmetric.
        if (!(obj instanceof SpeedTestResult2)) {
            return false;
        }
        SpeedTestResult2 other = (SpeedTestResult2) obj;
        return this.id == other.id && this.timestamp == other.timestamp && Intrinsics.areEqual(this.ip, other.ip) && Intrinsics.areEqual(this.isp, other.isp) && Intrinsics.areEqual(Double.valueOf(this.downloadSpeed), Double.valueOf(other.downloadSpeed)) && Intrinsics.areEqual(Double.valueOf(this.uploadSpeed), Double.valueOf(other.uploadSpeed)) && this.syncAttemptCount == other.syncAttemptCount && Intrinsics.areEqual(this.requestFrom, other.requestFrom) && Intrinsics.areEqual(this.serverDetails, other.serverDetails) && Intrinsics.areEqual(this.os, other.os) && Intrinsics.areEqual(this.osVersion, other.osVersion) && Intrinsics.areEqual(this.make, other.make) && Intrinsics.areEqual(this.model, other.model) && Intrinsics.areEqual(this.app, other.app) && Intrinsics.areEqual(this.appVersion, other.appVersion) && Intrinsics.areEqual(this.connectivityType, other.connectivityType) && Intrinsics.areEqual(this.connectivityTech, other.connectivityTech) && Intrinsics.areEqual(this.signalLevel, other.signalLevel) && Intrinsics.areEqual(this.latitude, other.latitude) && Intrinsics.areEqual(this.longitude, other.longitude) && Intrinsics.areEqual(this.fcmId, other.fcmId) && Intrinsics.areEqual(this.screenResolution, other.screenResolution) && Intrinsics.areEqual(this.screenDpi, other.screenDpi) && Intrinsics.areEqual(this.maxRam, other.maxRam) && Intrinsics.areEqual(this.ramUsageBeforeTest, other.ramUsageBeforeTest) && Intrinsics.areEqual(this.ramUsageDuringTest, other.ramUsageDuringTest) && Intrinsics.areEqual(this.ping, other.ping) && Intrinsics.areEqual(this.jitter, other.jitter) && Intrinsics.areEqual(this.mcc1, other.mcc1) && Intrinsics.areEqual(this.mnc1, other.mnc1) && Intrinsics.areEqual(this.operator1, other.operator1) && Intrinsics.areEqual(this.mcc2, other.mcc2) && Intrinsics.areEqual(this.mnc2, other.mnc2) && Intrinsics.areEqual(this.operator2, other.operator2) && Intrinsics.areEqual(this.dns, other.dns) && Intrinsics.areEqual(this.apiUrl, other.apiUrl) && Intrinsics.areEqual(this.networkInfo, other.networkInfo) && Intrinsics.areEqual(this.networkKpi, other.networkKpi) && Intrinsics.areEqual(this.deviceId, other.deviceId);
    }

    /**
     * Folds the fields in the same order as equals with the usual multiplier 31, reading null as
     * 0, and int overflow wraps silently. Example: with id 1, timestamp 2 and every later term 0,
     * the running value is (1*31 + 2)*31 = 1023 before ip is added.
     */
    public final int hashCode() {
        int result = ((Long.hashCode(this.id) * 31) + Long.hashCode(this.timestamp)) * 31;
        String ip = this.ip;
        // Starts at 0 and stays 0 when deviceId is null; it becomes the last term added in the
        // return expression.
        int hashCode3 = 0;
        int hashCode = (result + (ip == null ? 0 : ip.hashCode())) * 31;
        String isp = this.isp;
        int downloadHash = Double.hashCode(this.downloadSpeed);
        int uploadHash = Double.hashCode(this.uploadSpeed);
        int syncAttemptCount = this.syncAttemptCount;
        String requestFrom = this.requestFrom;
        int hashCode2 = requestFrom == null ? 0 : requestFrom.hashCode();
        String serverDetails = this.serverDetails;
        int hashCode4 = serverDetails == null ? 0 : serverDetails.hashCode();
        String os = this.os;
        int hashCode5 = os == null ? 0 : os.hashCode();
        String osVersion = this.osVersion;
        int hashCode6 = osVersion == null ? 0 : osVersion.hashCode();
        String make = this.make;
        int hashCode7 = make == null ? 0 : make.hashCode();
        String model = this.model;
        int hashCode8 = model == null ? 0 : model.hashCode();
        String app = this.app;
        int hashCode9 = app == null ? 0 : app.hashCode();
        String appVersion = this.appVersion;
        int hashCode10 = appVersion == null ? 0 : appVersion.hashCode();
        String connectivityType = this.connectivityType;
        int hashCode11 = connectivityType == null ? 0 : connectivityType.hashCode();
        String connectivityTech = this.connectivityTech;
        int hashCode12 = connectivityTech == null ? 0 : connectivityTech.hashCode();
        String signalLevel = this.signalLevel;
        int hashCode13 = signalLevel == null ? 0 : signalLevel.hashCode();
        String latitude = this.latitude;
        int hashCode14 = latitude == null ? 0 : latitude.hashCode();
        String longitude = this.longitude;
        int hashCode15 = longitude == null ? 0 : longitude.hashCode();
        String fcmId = this.fcmId;
        int hashCode16 = fcmId == null ? 0 : fcmId.hashCode();
        String screenResolution = this.screenResolution;
        int hashCode17 = screenResolution == null ? 0 : screenResolution.hashCode();
        String screenDpi = this.screenDpi;
        int hashCode18 = screenDpi == null ? 0 : screenDpi.hashCode();
        String maxRam = this.maxRam;
        int hashCode19 = maxRam == null ? 0 : maxRam.hashCode();
        String ramUsageBeforeTest = this.ramUsageBeforeTest;
        int hashCode20 = ramUsageBeforeTest == null ? 0 : ramUsageBeforeTest.hashCode();
        String ramUsageDuringTest = this.ramUsageDuringTest;
        int hashCode21 = ramUsageDuringTest == null ? 0 : ramUsageDuringTest.hashCode();
        String ping = this.ping;
        int hashCode22 = ping == null ? 0 : ping.hashCode();
        String jitter = this.jitter;
        int hashCode23 = jitter == null ? 0 : jitter.hashCode();
        String mcc1 = this.mcc1;
        int hashCode24 = mcc1 == null ? 0 : mcc1.hashCode();
        String mnc1 = this.mnc1;
        int hashCode25 = mnc1 == null ? 0 : mnc1.hashCode();
        String operator1 = this.operator1;
        int hashCode26 = operator1 == null ? 0 : operator1.hashCode();
        String mcc2 = this.mcc2;
        int hashCode27 = mcc2 == null ? 0 : mcc2.hashCode();
        String mnc2 = this.mnc2;
        int hashCode28 = mnc2 == null ? 0 : mnc2.hashCode();
        String operator2 = this.operator2;
        int hashCode29 = operator2 == null ? 0 : operator2.hashCode();
        List<String> list = this.dns;
        int hashCode30 = list == null ? 0 : list.hashCode();
        String apiUrl = this.apiUrl;
        int hashCode31 = apiUrl == null ? 0 : apiUrl.hashCode();
        NetworkInfo2 networkInfo = this.networkInfo;
        int hashCode32 = networkInfo == null ? 0 : networkInfo.hashCode();
        KpiPojo networkKpi = this.networkKpi;
        int hashCode33 = networkKpi == null ? 0 : networkKpi.hashCode();
        String deviceId = this.deviceId;
        if (deviceId != null) {
            hashCode3 = deviceId.hashCode();
        }
        // The running total is multiplied by 31 before each next term is added, so term order
        // matters and swapping two fields changes the hash. Every input is a mutable field, so
        // change a result only while it is not a key in a hash-based collection.
        return ((((((((((((((((((((
                (((((((((((((((hashCode + (isp == null ? 0 : isp.hashCode())) * 31
                        + downloadHash) * 31
                        + uploadHash) * 31
                        + syncAttemptCount) * 31
                        + hashCode2) * 31
                        + hashCode4) * 31
                        + hashCode5) * 31
                        + hashCode6) * 31
                        + hashCode7) * 31
                        + hashCode8) * 31
                        + hashCode9) * 31
                        + hashCode10) * 31
                        + hashCode11) * 31
                        + hashCode12) * 31
                        + hashCode13) * 31
                        + hashCode14) * 31
                        + hashCode15) * 31
                        + hashCode16) * 31
                        + hashCode17) * 31
                        + hashCode18) * 31
                        + hashCode19) * 31
                        + hashCode20) * 31
                        + hashCode21) * 31
                        + hashCode22) * 31
                        + hashCode23) * 31
                        + hashCode24) * 31
                        + hashCode25) * 31
                        + hashCode26) * 31
                        + hashCode27) * 31
                        + hashCode28) * 31
                        + hashCode29) * 31
                        + hashCode30) * 31
                        + hashCode31) * 31
                        + hashCode32) * 31
                        + hashCode33) * 31
                        + hashCode3;
    }

    /**
     * Lists every field in equals order under the label SpeedTest rather than the class name.
     * StringBuilder.append prints a null reference as the text null.
     */
    public final String toString() {
        long id = this.id;
        long timestamp = this.timestamp;
        String ip = this.ip;
        String isp = this.isp;
        double downloadSpeed = this.downloadSpeed;
        double uploadSpeed = this.uploadSpeed;
        int syncAttemptCount = this.syncAttemptCount;
        String requestFrom = this.requestFrom;
        String serverDetails = this.serverDetails;
        String os = this.os;
        String osVersion = this.osVersion;
        String make = this.make;
        String model = this.model;
        String app = this.app;
        String appVersion = this.appVersion;
        String connectivityType = this.connectivityType;
        String connectivityTech = this.connectivityTech;
        String signalLevel = this.signalLevel;
        String latitude = this.latitude;
        String longitude = this.longitude;
        String fcmId = this.fcmId;
        String screenResolution = this.screenResolution;
        String screenDpi = this.screenDpi;
        String maxRam = this.maxRam;
        String ramUsageBeforeTest = this.ramUsageBeforeTest;
        String ramUsageDuringTest = this.ramUsageDuringTest;
        String ping = this.ping;
        String jitter = this.jitter;
        String mcc1 = this.mcc1;
        String mnc1 = this.mnc1;
        String operator1 = this.operator1;
        String mcc2 = this.mcc2;
        String mnc2 = this.mnc2;
        String operator2 = this.operator2;
        List<String> list = this.dns;
        String apiUrl = this.apiUrl;
        NetworkInfo2 networkInfo = this.networkInfo;
        KpiPojo networkKpi = this.networkKpi;
        String deviceId = this.deviceId;
        StringBuilder sb = new StringBuilder();
        sb.append("SpeedTest(id=");
        sb.append(id);
        sb.append(", timestamp=");
        sb.append(timestamp);
        sb.append(", ip=");
        sb.append(ip);
        sb.append(", isp=");
        sb.append(isp);
        sb.append(", downloadSpeed=");
        sb.append(downloadSpeed);
        sb.append(", uploadSpeed=");
        sb.append(uploadSpeed);
        sb.append(", syncAttemptCount=");
        sb.append(syncAttemptCount);
        sb.append(", requestFrom=");
        sb.append(requestFrom);
        sb.append(", serverDetails=");
        sb.append(serverDetails);
        sb.append(", os=");
        sb.append(os);
        sb.append(", osVersion=");
        sb.append(osVersion);
        sb.append(", make=");
        sb.append(make);
        sb.append(", model=");
        sb.append(model);
        sb.append(", app=");
        sb.append(app);
        sb.append(", appVersion=");
        sb.append(appVersion);
        sb.append(", connectivityType=");
        sb.append(connectivityType);
        sb.append(", connectivityTech=");
        sb.append(connectivityTech);
        sb.append(", signalLevel=");
        sb.append(signalLevel);
        sb.append(", latitude=");
        sb.append(latitude);
        sb.append(", longitude=");
        sb.append(longitude);
        sb.append(", fcmId=");
        sb.append(fcmId);
        sb.append(", screenResolution=");
        sb.append(screenResolution);
        sb.append(", screenDpi=");
        sb.append(screenDpi);
        sb.append(", maxRam=");
        sb.append(maxRam);
        sb.append(", ramUsageBeforeTest=");
        sb.append(ramUsageBeforeTest);
        sb.append(", ramUsageDuringTest=");
        sb.append(ramUsageDuringTest);
        sb.append(", ping=");
        sb.append(ping);
        sb.append(", jitter=");
        sb.append(jitter);
        sb.append(", mcc1=");
        sb.append(mcc1);
        sb.append(", mnc1=");
        sb.append(mnc1);
        sb.append(", operator1=");
        sb.append(operator1);
        sb.append(", mcc2=");
        sb.append(mcc2);
        sb.append(", mnc2=");
        sb.append(mnc2);
        sb.append(", operator2=");
        sb.append(operator2);
        sb.append(", dns=");
        sb.append(list);
        sb.append(", apiUrl=");
        sb.append(apiUrl);
        sb.append(", networkInfo=");
        sb.append(networkInfo);
        sb.append(", networkKpi=");
        sb.append(networkKpi);
        sb.append(", deviceId=");
        sb.append(deviceId);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Writes fields in one fixed sequence that createFromParcel reads back by position. Adding,
     * removing or reordering a write without the same change there shifts every later read. The
     * flags argument is not forwarded; both nested objects receive 0.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.id);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.ip);
        parcel.writeString(this.isp);
        parcel.writeDouble(this.downloadSpeed);
        parcel.writeDouble(this.uploadSpeed);
        parcel.writeInt(this.syncAttemptCount);
        parcel.writeString(this.requestFrom);
        parcel.writeString(this.serverDetails);
        parcel.writeString(this.os);
        parcel.writeString(this.osVersion);
        parcel.writeString(this.make);
        parcel.writeString(this.model);
        parcel.writeString(this.app);
        parcel.writeString(this.appVersion);
        parcel.writeString(this.connectivityType);
        parcel.writeString(this.connectivityTech);
        parcel.writeString(this.signalLevel);
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
        parcel.writeString(this.fcmId);
        parcel.writeString(this.screenResolution);
        parcel.writeString(this.screenDpi);
        parcel.writeString(this.maxRam);
        parcel.writeString(this.ramUsageBeforeTest);
        parcel.writeString(this.ramUsageDuringTest);
        parcel.writeString(this.ping);
        parcel.writeString(this.jitter);
        parcel.writeString(this.mcc1);
        parcel.writeString(this.mnc1);
        parcel.writeString(this.operator1);
        parcel.writeString(this.mcc2);
        parcel.writeString(this.mnc2);
        parcel.writeString(this.operator2);
        // writeStringList stores the element count before the strings, so createStringArrayList
        // can rebuild the list at this exact position.
        parcel.writeStringList(this.dns);
        parcel.writeString(this.apiUrl);
        // Both nested writers run between apiUrl and deviceId. Their creators must consume exactly
        // what these calls wrote, or deviceId is read from the wrong offset.
        this.networkInfo.writeToParcel(parcel, 0);
        this.networkKpi.writeToParcel(parcel, 0);
        parcel.writeString(this.deviceId);
    }

    /**
     * Stateless factory reached through CREATOR, whose reads have to stay in step with
     * writeToParcel.
     */
    public static final class SpeedTestCreator implements Parcelable.Creator<SpeedTestResult2> {
        @Override
        public final SpeedTestResult2 createFromParcel(Parcel in_) {
            checkNotNullParameter(in_, "in");
            // Java evaluates arguments left to right, so each read lines up with its write: two
            // longs, two strings, two doubles, an int, 27 strings from requestFrom to operator2,
            // the dns list, apiUrl, both nested objects and deviceId last. A null string read here
            // would make the constructor throw.
            return new SpeedTestResult2(in_.readLong(), in_.readLong(), in_.readString(), in_.readString(),
                    in_.readDouble(), in_.readDouble(), in_.readInt(),
                    in_.readString(), in_.readString(), in_.readString(), in_.readString(), in_.readString(),
                    in_.readString(), in_.readString(), in_.readString(), in_.readString(), in_.readString(),
                    in_.readString(), in_.readString(), in_.readString(), in_.readString(), in_.readString(),
                    in_.readString(), in_.readString(), in_.readString(), in_.readString(), in_.readString(),
                    in_.readString(), in_.readString(), in_.readString(), in_.readString(), in_.readString(),
                    in_.readString(), in_.readString(),
                    in_.createStringArrayList(), in_.readString(), NetworkInfo2.CREATOR.createFromParcel(in_),
                    KpiPojo.CREATOR.createFromParcel(in_), in_.readString());
        }

        @Override
        public final SpeedTestResult2[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new SpeedTestResult2[size];
        }
    }
}
