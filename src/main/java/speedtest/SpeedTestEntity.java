/*
 * Holds one speed-test record as fixed values: identifiers, a timestamp, measured download and
 * upload speeds, device, network, location and radio details, and a sync flag with an attempt
 * count. Values enter through the full constructor, which rejects a null for any String argument,
 * or through the mask constructor, which can first swap in defaults for three arguments and then
 * delegates to the full one. The getters hand back the stored values unchanged. equals, hashCode
 * and toString walk the fields in the same declaration order, so two records are equal, and hash
 * alike, only when every field matches.
 */
package speedtest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declared final, so no subclass can alter equality; combined with the instanceof test in equals,
 * only instances of this exact class can compare equal, which keeps equals symmetric.
 */
public final class SpeedTestEntity {
    public final String getApiUrl() {
        return this.apiUrl;
    }

    public final String getApp() {
        return this.app;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getConnectivityTech() {
        return this.connectivityTech;
    }

    public final String getConnectivityType() {
        return this.connectivityType;
    }

    public final String getDns() {
        return this.dns;
    }

    /**
     * Returns the raw double given to the constructor; no rounding or unit conversion happens in
     * this class.
     */
    public final double getDownloadSpeed() {
        return this.downloadSpeed;
    }

    public final String getFcmId() {
        return this.fcmId;
    }

    /**
     * Zero when the record was built through the mask constructor with the 1 bit of lowMask set;
     * otherwise the caller's value.
     */
    public final long getEntityId() {
        return this.entityId;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getIsp() {
        return this.isp;
    }

    public final String getJitter() {
        return this.jitter;
    }

    /**
     * Latitude and longitude are kept as text, so equals compares them as strings: "1.0" and
     * "1.00" make two records unequal even though the numbers match.
     */
    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getMake() {
        return this.make;
    }

    /**
     * Kept as a String like the RAM usage fields; nothing here parses it into a number.
     */
    public final String getMaxRam() {
        return this.maxRam;
    }

    /**
     * The 1 and 2 suffixed fields form two parallel groups of mcc, mnc and operator; equals,
     * hashCode and toString treat all six as separate fields.
     */
    public final String getMcc1() {
        return this.mcc1;
    }

    public final String getMcc2() {
        return this.mcc2;
    }

    public final String getMnc1() {
        return this.mnc1;
    }

    public final String getMnc2() {
        return this.mnc2;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getNetworkInfo() {
        return this.networkInfo;
    }

    public final String getNetworkKpi() {
        return this.networkKpi;
    }

    public final String getOperator1() {
        return this.operator1;
    }

    public final String getOperator2() {
        return this.operator2;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    /**
     * Printed by toString under the label id rather than entityId.
     */
    private final long entityId;
    private final String requestFrom;
    private final long timestamp;
    private final String ip;
    private final String isp;
    /**
     * Speeds are the only floating-point fields; equals compares them through Double.compare
     * rather than ==.
     */
    private final double downloadSpeed;
    private final double uploadSpeed;
    private final String osVersion;
    private final String make;
    private final String model;
    private final String app;
    private final String appVersion;
    private final String connectivityType;
    private final String connectivityTech;
    private final String signalLevel;
    private final String latitude;
    private final String longitude;
    private final String fcmId;
    private final String screenResolution;
    private final String screenDpi;
    private final String maxRam;
    private final String ramUsageBeforeTest;
    private final String ramUsageDuringTest;
    /**
     * Ping and jitter are text like the other measurements, so "20" and "20.0" count as different
     * values.
     */
    private final String ping;
    private final String jitter;
    private final String mcc1;
    private final String mnc1;
    private final String operator1;
    private final String mcc2;
    private final String mnc2;
    private final String operator2;
    private final String dns;
    private final String apiUrl;
    private final String serverDetails;
    private final String networkInfo;
    private final String networkKpi;
    /**
     * The only non-final field; equals and hashCode both read it, so if it ever changes while the
     * object is a key in a hash-based collection, lookups for that key would miss it.
     */
    private boolean isSync;
    /**
     * Defaults to 0 through the 32 bit of highMask in the mask constructor.
     */
    private final int syncAttemptCount;

    /**
     * Primitive arguments are stored without any range check, so negative or NaN speeds, a zero
     * timestamp and a negative attempt count are all accepted as given; only a null String
     * argument makes construction fail.
     */
    public SpeedTestEntity(long entityId, String requestFrom, long timestamp, String ip, String isp, double downloadSpeed, double uploadSpeed, String osVersion, String make, String model, String app, String appVersion, String connectivityType, String connectivityTech, String signalLevel, String latitude, String longitude, String fcmId, String screenResolution, String screenDpi, String maxRam, String ramUsageBeforeTest, String ramUsageDuringTest, String ping, String jitter, String mcc1, String mnc1, String operator1, String mcc2, String mnc2, String operator2, String dns, String apiUrl, String serverDetails, String networkInfo, String networkKpi, boolean isSync, int syncAttemptCount) {
        // Every String argument is passed to Intrinsics.checkNotNullParameter with its own parameter name before any field is
        // assigned. The label must match the parameter name it is paired with.
        Intrinsics.checkNotNullParameter(requestFrom, "requestFrom");
        Intrinsics.checkNotNullParameter(ip, "ip");
        Intrinsics.checkNotNullParameter(isp, "isp");
        Intrinsics.checkNotNullParameter(osVersion, "osVersion");
        Intrinsics.checkNotNullParameter(make, "make");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(connectivityType, "connectivityType");
        Intrinsics.checkNotNullParameter(connectivityTech, "connectivityTech");
        Intrinsics.checkNotNullParameter(signalLevel, "signalLevel");
        Intrinsics.checkNotNullParameter(latitude, "latitude");
        Intrinsics.checkNotNullParameter(longitude, "longitude");
        Intrinsics.checkNotNullParameter(fcmId, "fcmId");
        Intrinsics.checkNotNullParameter(screenResolution, "screenResolution");
        Intrinsics.checkNotNullParameter(screenDpi, "screenDpi");
        Intrinsics.checkNotNullParameter(maxRam, "maxRam");
        Intrinsics.checkNotNullParameter(ramUsageBeforeTest, "ramUsageBeforeTest");
        Intrinsics.checkNotNullParameter(ramUsageDuringTest, "ramUsageDuringTest");
        Intrinsics.checkNotNullParameter(ping, "ping");
        Intrinsics.checkNotNullParameter(jitter, "jitter");
        Intrinsics.checkNotNullParameter(mcc1, "mcc1");
        Intrinsics.checkNotNullParameter(mnc1, "mnc1");
        Intrinsics.checkNotNullParameter(operator1, "operator1");
        Intrinsics.checkNotNullParameter(mcc2, "mcc2");
        Intrinsics.checkNotNullParameter(mnc2, "mnc2");
        Intrinsics.checkNotNullParameter(operator2, "operator2");
        Intrinsics.checkNotNullParameter(dns, "dns");
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        Intrinsics.checkNotNullParameter(serverDetails, "serverDetails");
        Intrinsics.checkNotNullParameter(networkInfo, "networkInfo");
        Intrinsics.checkNotNullParameter(networkKpi, "networkKpi");
        // Assignments copy each argument straight into its field with no trimming or conversion,
        // so the getters return exactly what was passed in.
        this.entityId = entityId;
        this.requestFrom = requestFrom;
        this.timestamp = timestamp;
        this.ip = ip;
        this.isp = isp;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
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
        this.serverDetails = serverDetails;
        this.networkInfo = networkInfo;
        this.networkKpi = networkKpi;
        // isSync and syncAttemptCount come straight from the arguments; nothing in the constructor
        // resets or increments the count.
        this.isSync = isSync;
        this.syncAttemptCount = syncAttemptCount;
    }

    public final String getPing() {
        return this.ping;
    }

    public final String getRamUsageBeforeTest() {
        return this.ramUsageBeforeTest;
    }

    public final String getRamUsageDuringTest() {
        return this.ramUsageDuringTest;
    }

    public final String getRequestFrom() {
        return this.requestFrom;
    }

    public final String getScreenDpi() {
        return this.screenDpi;
    }

    public final String getScreenResolution() {
        return this.screenResolution;
    }

    public final String getServerDetails() {
        return this.serverDetails;
    }

    public final String getSignalLevel() {
        return this.signalLevel;
    }

    public final int getSyncAttemptCount() {
        return this.syncAttemptCount;
    }

    /**
     * The long is stored as given; this class applies no unit or time-zone conversion.
     */
    public final long getTimestamp() {
        return this.timestamp;
    }

    public final double getUploadSpeed() {
        return this.uploadSpeed;
    }

    /**
     * Reads the one mutable field, so its result reflects the field's current value rather than
     * the value at construction.
     */
    public final boolean isSync() {
        return this.isSync;
    }

    // Default-argument constructor: a set bit in a mask replaces the matching argument with its default value.
    public SpeedTestEntity(long entityId, String requestFrom, long timestamp, String ip, String isp, double downloadSpeed, double uploadSpeed, String osVersion, String make, String model, String app, String appVersion, String connectivityType, String connectivityTech, String signalLevel, String latitude, String longitude, String fcmId, String screenResolution, String screenDpi, String maxRam, String ramUsageBeforeTest, String ramUsageDuringTest, String ping, String jitter, String mcc1, String mnc1, String operator1, String mcc2, String mnc2, String operator2, String dns, String apiUrl, String serverDetails, String networkInfo, String networkKpi, boolean isSync, int syncAttemptCount, int lowMask, int highMask, DefaultConstructorMarker marker) {
        // Only three mask bits are read: the 1 bit of lowMask zeroes entityId, the 16 bit of
        // highMask forces isSync to false and the 32 bit of highMask zeroes syncAttemptCount.
        // Every other argument passes through untouched, so its Strings still face the null
        // checks. Example: lowMask 1 and highMask 48 yield entityId 0, isSync false and
        // syncAttemptCount 0 whatever was passed for those three.
        this(((lowMask & 1) != 0 ? 0L : entityId), requestFrom, timestamp, ip, isp, downloadSpeed, uploadSpeed, osVersion, make, model, app, appVersion, connectivityType, connectivityTech, signalLevel, latitude, longitude, fcmId, screenResolution, screenDpi, maxRam, ramUsageBeforeTest, ramUsageDuringTest, ping, jitter, mcc1, mnc1, operator1, mcc2, mnc2, operator2, dns, apiUrl, serverDetails, networkInfo, networkKpi, ((highMask & 16) != 0 ? false : isSync), (highMask & 32) != 0 ? 0 : syncAttemptCount);
    }

    @Override
    public boolean equals(Object other) {
        // The same reference skips the field walk and falls through to return true.
        if (this != other) {
            // instanceof is false for null, so equals(null) returns false without touching any
            // field.
            if (other instanceof SpeedTestEntity) {
                SpeedTestEntity speedTestEntity = (SpeedTestEntity) other;
                // Stops at the first mismatch in declaration order. Double.compare makes two NaN
                // speeds equal while 0.0 and -0.0 differ, which agrees with Double.hashCode in
                // hashCode; Intrinsics.areEqual treats two nulls as equal and otherwise calls
                // equals on the first value.
                if (this.entityId != speedTestEntity.entityId || !Intrinsics.areEqual(this.requestFrom, speedTestEntity.requestFrom) || this.timestamp != speedTestEntity.timestamp || !Intrinsics.areEqual(this.ip, speedTestEntity.ip) || !Intrinsics.areEqual(this.isp, speedTestEntity.isp) || Double.compare(this.downloadSpeed, speedTestEntity.downloadSpeed) != 0 || Double.compare(this.uploadSpeed, speedTestEntity.uploadSpeed) != 0 || !Intrinsics.areEqual(this.osVersion, speedTestEntity.osVersion) || !Intrinsics.areEqual(this.make, speedTestEntity.make) || !Intrinsics.areEqual(this.model, speedTestEntity.model) || !Intrinsics.areEqual(this.app, speedTestEntity.app) || !Intrinsics.areEqual(this.appVersion, speedTestEntity.appVersion) || !Intrinsics.areEqual(this.connectivityType, speedTestEntity.connectivityType) || !Intrinsics.areEqual(this.connectivityTech, speedTestEntity.connectivityTech) || !Intrinsics.areEqual(this.signalLevel, speedTestEntity.signalLevel) || !Intrinsics.areEqual(this.latitude, speedTestEntity.latitude) || !Intrinsics.areEqual(this.longitude, speedTestEntity.longitude) || !Intrinsics.areEqual(this.fcmId, speedTestEntity.fcmId) || !Intrinsics.areEqual(this.screenResolution, speedTestEntity.screenResolution) || !Intrinsics.areEqual(this.screenDpi, speedTestEntity.screenDpi) || !Intrinsics.areEqual(this.maxRam, speedTestEntity.maxRam) || !Intrinsics.areEqual(this.ramUsageBeforeTest, speedTestEntity.ramUsageBeforeTest) || !Intrinsics.areEqual(this.ramUsageDuringTest, speedTestEntity.ramUsageDuringTest) || !Intrinsics.areEqual(this.ping, speedTestEntity.ping) || !Intrinsics.areEqual(this.jitter, speedTestEntity.jitter) || !Intrinsics.areEqual(this.mcc1, speedTestEntity.mcc1) || !Intrinsics.areEqual(this.mnc1, speedTestEntity.mnc1) || !Intrinsics.areEqual(this.operator1, speedTestEntity.operator1) || !Intrinsics.areEqual(this.mcc2, speedTestEntity.mcc2) || !Intrinsics.areEqual(this.mnc2, speedTestEntity.mnc2) || !Intrinsics.areEqual(this.operator2, speedTestEntity.operator2) || !Intrinsics.areEqual(this.dns, speedTestEntity.dns) || !Intrinsics.areEqual(this.apiUrl, speedTestEntity.apiUrl) || !Intrinsics.areEqual(this.serverDetails, speedTestEntity.serverDetails) || !Intrinsics.areEqual(this.networkInfo, speedTestEntity.networkInfo) || !Intrinsics.areEqual(this.networkKpi, speedTestEntity.networkKpi) || this.isSync != speedTestEntity.isSync || this.syncAttemptCount != speedTestEntity.syncAttemptCount) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds every field with the usual 31 multiplier in the same order equals checks them;
        // each step adds one field's hash to the running total and multiplies by 31, and int
        // overflow wraps silently. Example: entityId 5 and requestFrom "a" (hash 97) give
        // (5*31+97)*31 = 7812 before timestamp is added.
        int afterRequestFrom = ((Long.hashCode(this.entityId) * 31) + this.requestFrom.hashCode()) * 31;
        // Starts true and is cleared below only when isSync is false, so it ends up matching
        // isSync.
        boolean syncFlag = true;
        int afterTimestamp = (afterRequestFrom + Long.hashCode(this.timestamp)) * 31;
        String ip = this.ip;
        // The null guard would add 0 for a null value, but the constructor rejects null, so the
        // string's own hash is what gets added.
        int afterIp = (afterTimestamp + (ip != null ? ip.hashCode() : 0)) * 31;
        String isp = this.isp;
        // Folds isp, then both speeds through Double.hashCode, which hashes the bit pattern;
        // values that Double.compare calls equal therefore hash alike, keeping hashCode consistent
        // with equals.
        int afterUploadSpeed = ((((afterIp + (isp != null ? isp.hashCode() : 0)) * 31) + Double.hashCode(this.downloadSpeed)) * 31 + Double.hashCode(this.uploadSpeed)) * 31;
        String osVersion = this.osVersion;
        int afterOsVersion = (afterUploadSpeed + (osVersion != null ? osVersion.hashCode() : 0)) * 31;
        String make = this.make;
        int afterMake = (afterOsVersion + (make != null ? make.hashCode() : 0)) * 31;
        String model = this.model;
        int afterModel = (afterMake + (model != null ? model.hashCode() : 0)) * 31;
        String app = this.app;
        int afterApp = (afterModel + (app != null ? app.hashCode() : 0)) * 31;
        String appVersion = this.appVersion;
        int afterAppVersion = (afterApp + (appVersion != null ? appVersion.hashCode() : 0)) * 31;
        String connectivityType = this.connectivityType;
        int afterConnectivityType = (afterAppVersion + (connectivityType != null ? connectivityType.hashCode() : 0)) * 31;
        String connectivityTech = this.connectivityTech;
        int afterConnectivityTech = (afterConnectivityType + (connectivityTech != null ? connectivityTech.hashCode() : 0)) * 31;
        String signalLevel = this.signalLevel;
        int afterSignalLevel = (afterConnectivityTech + (signalLevel != null ? signalLevel.hashCode() : 0)) * 31;
        String latitude = this.latitude;
        int afterLatitude = (afterSignalLevel + (latitude != null ? latitude.hashCode() : 0)) * 31;
        String longitude = this.longitude;
        int afterLongitude = (afterLatitude + (longitude != null ? longitude.hashCode() : 0)) * 31;
        String fcmId = this.fcmId;
        int afterFcmId = (afterLongitude + (fcmId != null ? fcmId.hashCode() : 0)) * 31;
        String screenResolution = this.screenResolution;
        int afterScreenResolution = (afterFcmId + (screenResolution != null ? screenResolution.hashCode() : 0)) * 31;
        String screenDpi = this.screenDpi;
        int afterScreenDpi = (afterScreenResolution + (screenDpi != null ? screenDpi.hashCode() : 0)) * 31;
        String maxRam = this.maxRam;
        int afterMaxRam = (afterScreenDpi + (maxRam != null ? maxRam.hashCode() : 0)) * 31;
        String ramUsageBeforeTest = this.ramUsageBeforeTest;
        int afterRamUsageBeforeTest = (afterMaxRam + (ramUsageBeforeTest != null ? ramUsageBeforeTest.hashCode() : 0)) * 31;
        String ramUsageDuringTest = this.ramUsageDuringTest;
        int afterRamUsageDuringTest = (afterRamUsageBeforeTest + (ramUsageDuringTest != null ? ramUsageDuringTest.hashCode() : 0)) * 31;
        String ping = this.ping;
        int afterPing = (afterRamUsageDuringTest + (ping != null ? ping.hashCode() : 0)) * 31;
        String jitter = this.jitter;
        int afterJitter = (afterPing + (jitter != null ? jitter.hashCode() : 0)) * 31;
        String mcc1 = this.mcc1;
        int afterMcc1 = (afterJitter + (mcc1 != null ? mcc1.hashCode() : 0)) * 31;
        String mnc1 = this.mnc1;
        int afterMnc1 = (afterMcc1 + (mnc1 != null ? mnc1.hashCode() : 0)) * 31;
        String operator1 = this.operator1;
        int afterOperator1 = (afterMnc1 + (operator1 != null ? operator1.hashCode() : 0)) * 31;
        String mcc2 = this.mcc2;
        int afterMcc2 = (afterOperator1 + (mcc2 != null ? mcc2.hashCode() : 0)) * 31;
        String mnc2 = this.mnc2;
        int afterMnc2 = (afterMcc2 + (mnc2 != null ? mnc2.hashCode() : 0)) * 31;
        String operator2 = this.operator2;
        int afterOperator2 = (afterMnc2 + (operator2 != null ? operator2.hashCode() : 0)) * 31;
        String dns = this.dns;
        int afterDns = (afterOperator2 + (dns != null ? dns.hashCode() : 0)) * 31;
        String apiUrl = this.apiUrl;
        // Folds apiUrl, then serverDetails, networkInfo and networkKpi without a null guard; those
        // three rely on the constructor having rejected null.
        int afterNetworkKpi = (((((((afterDns + (apiUrl != null ? apiUrl.hashCode() : 0)) * 31) + this.serverDetails.hashCode()) * 31) + this.networkInfo.hashCode()) * 31) + this.networkKpi.hashCode()) * 31;
        boolean isSync = this.isSync;
        // Trace: isSync true leaves syncFlag true and adds 1 below; isSync false reaches the
        // assignment under the second test, sets syncFlag false and adds 0.
        if (isSync) {
            isSync = true;
        }
        if (!isSync) {
            syncFlag = isSync;
        }
        // Adds 1 or 0 for the sync flag, multiplies once more by 31, then adds syncAttemptCount
        // through Integer.hashCode, which returns the int itself.
        return ((afterNetworkKpi + (syncFlag ? 1 : 0)) * 31) + Integer.hashCode(this.syncAttemptCount);
    }

    @Override
    public String toString() {
        // The locals hold the last five fields; reading them this way gives the same output as
        // reading the fields directly.
        String serverDetails = this.serverDetails;
        String networkInfo = this.networkInfo;
        String networkKpi = this.networkKpi;
        boolean isSync = this.isSync;
        int syncAttemptCount = this.syncAttemptCount;
        // Every field appears as name=value in declaration order, with entityId labelled id.
        // Doubles use Java's default text, so 12.0 prints as 12.0 and NaN as NaN. All values print
        // in full, including ip, latitude, longitude and fcmId, so anything that logs this string
        // records those values too.
        return "SpeedTestEntity(id=" + this.entityId + ", requestFrom=" + this.requestFrom + ", timestamp=" + this.timestamp + ", ip=" + this.ip + ", isp=" + this.isp + ", downloadSpeed=" + this.downloadSpeed + ", uploadSpeed=" + this.uploadSpeed + ", osVersion=" + this.osVersion + ", make=" + this.make + ", model=" + this.model + ", app=" + this.app + ", appVersion=" + this.appVersion + ", connectivityType=" + this.connectivityType + ", connectivityTech=" + this.connectivityTech + ", signalLevel=" + this.signalLevel + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", fcmId=" + this.fcmId + ", screenResolution=" + this.screenResolution + ", screenDpi=" + this.screenDpi + ", maxRam=" + this.maxRam + ", ramUsageBeforeTest=" + this.ramUsageBeforeTest + ", ramUsageDuringTest=" + this.ramUsageDuringTest + ", ping=" + this.ping + ", jitter=" + this.jitter + ", mcc1=" + this.mcc1 + ", mnc1=" + this.mnc1 + ", operator1=" + this.operator1 + ", mcc2=" + this.mcc2 + ", mnc2=" + this.mnc2 + ", operator2=" + this.operator2 + ", dns=" + this.dns + ", apiUrl=" + this.apiUrl + ", serverDetails=" + serverDetails + ", networkInfo=" + networkInfo + ", networkKpi=" + networkKpi + ", isSync=" + isSync + ", syncAttemptCount=" + syncAttemptCount + ")";
    }
}
