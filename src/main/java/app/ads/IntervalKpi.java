/*
 * Records one interval measurement: test type, timestamp, location fix (altitude, accuracy,
 * latitude, longitude), frequency, signal strength, downlink speed, and one IntervalSimKpi per SIM
 * slot, serialized by Gson under each field's key. The eleven-argument constructor rejects any
 * null, including either SIM object. The mask constructor swaps selected arguments for defaults
 * before calling it, and the no-argument constructor sets every bit, so a blank instance has empty
 * strings and freshly built SIM objects instead of nulls. equals and hashCode fold all eleven
 * fields in declaration order.
 */
package app.ads;

import java.io.Serializable;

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
        // Mask 2047 is 2^11 - 1, one bit per constructor argument, so all eleven take their
        // defaults and none of these nulls is stored.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }

    public IntervalKpi(String testType, String timestamp, String altitude, String accuracy, String latitude, String longitude, String frequency, String signalStrength, String speed, IntervalSimKpi firstSim, IntervalSimKpi secondSim) {
        // Every check runs before any assignment, so one null argument aborts construction. The
        // two SIM arguments are reported under the names sim1 and sim2.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(testType, "testType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(altitude, "altitude");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accuracy, "accuracy");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(latitude, "latitude");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(longitude, "longitude");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frequency, "frequency");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(speed, "speed");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(firstSim, "sim1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(secondSim, "sim2");
        this.testType = testType;
        this.timestamp = timestamp;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.longitude = longitude;
        this.frequency = frequency;
        this.signalStrength = signalStrength;
        this.downlinkSpeed = speed;
        this.sim1 = firstSim;
        this.sim2 = secondSim;
    }

    /**
     * getFirstSim and getSim1 return the same field, as do getSecondSim and getSim2, so either
     * getter of a pair gives the same object.
     */
    public final IntervalSimKpi getFirstSim() {
        return this.sim1;
    }

    public final IntervalSimKpi getSecondSim() {
        return this.sim2;
    }

    public int hashCode() {
        String str = this.testType;
        int i = 0;
        // i stays 0 unless sim2 is non-null, so a null last field adds 0, like the ternaries used
        // above.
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
        IntervalSimKpi firstSim = this.sim1;
        // Each SIM object adds its own hashCode, so two IntervalKpi values hash alike only when
        // their SIM data hash alike too.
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
            // areEqual compares null-safely and otherwise delegates to equals, so IntervalSimKpi's
            // own equals decides whether the SIM data match.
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
        // downlinkSpeed is printed under the label speed, which matches the constructor parameter
        // rather than the field or its dl_speed key.
        return "IntervalKpi(testType=" + this.testType + ", timestamp=" + this.timestamp + ", altitude=" + this.altitude + ", accuracy=" + this.accuracy + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", frequency=" + this.frequency + ", signalStrength=" + this.signalStrength + ", speed=" + this.downlinkSpeed + ", sim1=" + this.sim1 + ", sim2=" + this.sim2 + ')';
    }

    public IntervalKpi(String testType, String timestamp, String altitude, String accuracy, String latitude, String longitude, String frequency, String signalStrength, String speed, IntervalSimKpi firstSim, IntervalSimKpi secondSim, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1 through 256 default the nine strings to "". Bit 256 is written as an == 0 test
        // with its branches swapped but follows the same rule. Bits 512 and 1024 replace a SIM
        // argument with a new IntervalSimKpi built from 18 nulls and a mask with all 18 low bits
        // set (262143), so each defaulted SIM is a separate object. Example: mask 512 alone keeps
        // the given strings and second SIM and supplies only a fresh first SIM.
        this((mask & 1) != 0 ? "" : testType, (mask & 2) != 0 ? "" : timestamp, (mask & 4) != 0 ? "" : altitude, (mask & 8) != 0 ? "" : accuracy, (mask & 16) != 0 ? "" : latitude, (mask & 32) != 0 ? "" : longitude, (mask & 64) != 0 ? "" : frequency, (mask & 128) != 0 ? "" : signalStrength, (mask & 256) == 0 ? speed : "", (mask & 512) != 0 ? new IntervalSimKpi(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null) : firstSim, (mask & 1024) != 0 ? new IntervalSimKpi(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null) : secondSim);
    }
}
