package app.ads;

import java.io.Serializable;

/**
 * Snapshot of one measurement interval: test type, time, position, radio values, download speed
 * and two SIM records. All measured values are held as strings.
 */
public final class IntervalKpi implements Serializable {


    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "test_type")
    private String testType;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "timestamp")
    private String timestamp;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "altitude")
    private String altitude;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "accuracy")
    private String accuracy;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "latitude")
    private String latitude;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "longitude")
    private String longitude;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "frequency")
    private String frequency;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "signal_strength")
    private String signalStrength;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "dl_speed")
    private String downlinkSpeed;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "sim_1")
    private IntervalSimKpi sim1;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "sim_2")
    private IntervalSimKpi sim2;

    public IntervalKpi() {
        // Mask 2047 sets all eleven bits, so every string is empty and both SIM slots get default
        // Sim objects.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }

    public IntervalKpi(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, IntervalSimKpi firstSim, IntervalSimKpi secondSim) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "testType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "timestamp");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "altitude");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str4, "accuracy");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str5, "latitude");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str6, "longitude");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str7, "frequency");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str8, "signalStrength");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str9, "speed");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(firstSim, "sim1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(secondSim, "sim2");
        this.testType = str;
        this.timestamp = str2;
        this.altitude = str3;
        this.accuracy = str4;
        this.latitude = str5;
        this.longitude = str6;
        this.frequency = str7;
        this.signalStrength = str8;
        this.downlinkSpeed = str9;
        this.sim1 = firstSim;
        this.sim2 = secondSim;
    }

    /**
     * Reads the same field as getSim1; the two getters are interchangeable.
     */
    public final IntervalSimKpi getFirstSim() {
        return this.sim1;
    }

    /**
     * Reads the same field as getSim2; the two getters are interchangeable.
     */
    public final IntervalSimKpi getSecondSim() {
        return this.sim2;
    }

    public int hashCode() {
        String str = this.testType;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.timestamp;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.altitude;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.accuracy;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.latitude;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.longitude;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
        String str7 = this.frequency;
        int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 31;
        String str8 = this.signalStrength;
        int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 31;
        String str9 = this.downlinkSpeed;
        int hashCode9 = (hashCode8 + (str9 != null ? str9.hashCode() : 0)) * 31;
        // SIM hashes come from Sim's own hashCode, so equal snapshots also rely on Sim's equals.
        IntervalSimKpi firstSim = this.sim1;
        int hashCode10 = (hashCode9 + (firstSim != null ? firstSim.hashCode() : 0)) * 31;
        IntervalSimKpi secondSim = this.sim2;
        if (secondSim != null) {
            i = secondSim.hashCode();
        }
        return hashCode10 + i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IntervalKpi) {
            IntervalKpi intervalKpi = (IntervalKpi) obj;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.testType, intervalKpi.testType) && kotlin.jvm.internal.Intrinsics.areEqual(this.timestamp, intervalKpi.timestamp) && kotlin.jvm.internal.Intrinsics.areEqual(this.altitude, intervalKpi.altitude) && kotlin.jvm.internal.Intrinsics.areEqual(this.accuracy, intervalKpi.accuracy) && kotlin.jvm.internal.Intrinsics.areEqual(this.latitude, intervalKpi.latitude) && kotlin.jvm.internal.Intrinsics.areEqual(this.longitude, intervalKpi.longitude) && kotlin.jvm.internal.Intrinsics.areEqual(this.frequency, intervalKpi.frequency) && kotlin.jvm.internal.Intrinsics.areEqual(this.signalStrength, intervalKpi.signalStrength) && kotlin.jvm.internal.Intrinsics.areEqual(this.downlinkSpeed, intervalKpi.downlinkSpeed) && kotlin.jvm.internal.Intrinsics.areEqual(this.sim1, intervalKpi.sim1) && kotlin.jvm.internal.Intrinsics.areEqual(this.sim2, intervalKpi.sim2);
        }
        return false;
    }

    public final IntervalSimKpi getSim1() {
        return this.sim1;
    }

    public final IntervalSimKpi getSim2() {
        return this.sim2;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public String toString() {
        // downlinkSpeed appears under the key speed in this output.
        return "IntervalKpi(testType=" + this.testType + ", timestamp=" + this.timestamp + ", altitude=" + this.altitude + ", accuracy=" + this.accuracy + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", frequency=" + this.frequency + ", signalStrength=" + this.signalStrength + ", speed=" + this.downlinkSpeed + ", sim1=" + this.sim1 + ", sim2=" + this.sim2 + ')';
    }

    public IntervalKpi(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, IntervalSimKpi firstSim, IntervalSimKpi secondSim, int i, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1 to 256 map to the nine strings in order, and 512 and 1024 to the two SIMs. Each
        // default Sim is built with mask 262143, all eighteen bits set. A separate object is made
        // per slot, so two defaulted slots never share an instance.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4, (i & 16) != 0 ? "" : str5, (i & 32) != 0 ? "" : str6, (i & 64) != 0 ? "" : str7, (i & 128) != 0 ? "" : str8, (i & 256) == 0 ? str9 : "", (i & 512) != 0 ? new IntervalSimKpi(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null) : firstSim, (i & 1024) != 0 ? new IntervalSimKpi(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null) : secondSim);
    }
}
