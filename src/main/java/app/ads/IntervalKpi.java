package app.ads;

import java.io.Serializable;

/**
 * Snapshot of one measurement interval: test type, time, position, radio values, download speed
 * and two SIM records. All measured values are held as strings.
 */
public final class IntervalKpi implements Serializable {


    @m8.a_2
    @m8.c_2(value = "test_type")
    private String testType;
    @m8.a_2
    @m8.c_2(value = "timestamp")
    private String timestamp;
    @m8.a_2
    @m8.c_2(value = "altitude")
    private String altitude;
    @m8.a_2
    @m8.c_2(value = "accuracy")
    private String accuracy;
    @m8.a_2
    @m8.c_2(value = "latitude")
    private String latitude;
    @m8.a_2
    @m8.c_2(value = "longitude")
    private String longitude;
    @m8.a_2
    @m8.c_2(value = "frequency")
    private String frequency;
    @m8.a_2
    @m8.c_2(value = "signal_strength")
    private String signalStrength;
    @m8.a_2
    @m8.c_2(value = "dl_speed")
    private String downlinkSpeed;
    @m8.a_2
    @m8.c_2(value = "sim_1")
    private Sim sim1;
    @m8.a_2
    @m8.c_2(value = "sim_2")
    private Sim sim2;

    public IntervalKpi() {
        // Mask 2047 sets all eleven bits, so every string is empty and both SIM slots get default
        // Sim objects.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }

    public IntervalKpi(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, Sim firstSim, Sim secondSim) {
        ib.l_2.e(str, "testType");
        ib.l_2.e(str2, "timestamp");
        ib.l_2.e(str3, "altitude");
        ib.l_2.e(str4, "accuracy");
        ib.l_2.e(str5, "latitude");
        ib.l_2.e(str6, "longitude");
        ib.l_2.e(str7, "frequency");
        ib.l_2.e(str8, "signalStrength");
        ib.l_2.e(str9, "speed");
        ib.l_2.e(firstSim, "sim1");
        ib.l_2.e(secondSim, "sim2");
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
    public final Sim getFirstSim() {
        return this.sim1;
    }

    /**
     * Reads the same field as getSim2; the two getters are interchangeable.
     */
    public final Sim getSecondSim() {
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
        Sim firstSim = this.sim1;
        int hashCode10 = (hashCode9 + (firstSim != null ? firstSim.hashCode() : 0)) * 31;
        Sim secondSim = this.sim2;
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
            return ib.l_2.a(this.testType, intervalKpi.testType) && ib.l_2.a(this.timestamp, intervalKpi.timestamp) && ib.l_2.a(this.altitude, intervalKpi.altitude) && ib.l_2.a(this.accuracy, intervalKpi.accuracy) && ib.l_2.a(this.latitude, intervalKpi.latitude) && ib.l_2.a(this.longitude, intervalKpi.longitude) && ib.l_2.a(this.frequency, intervalKpi.frequency) && ib.l_2.a(this.signalStrength, intervalKpi.signalStrength) && ib.l_2.a(this.downlinkSpeed, intervalKpi.downlinkSpeed) && ib.l_2.a(this.sim1, intervalKpi.sim1) && ib.l_2.a(this.sim2, intervalKpi.sim2);
        }
        return false;
    }

    public final Sim getSim1() {
        return this.sim1;
    }

    public final Sim getSim2() {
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

    public IntervalKpi(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, Sim firstSim, Sim secondSim, int i, ib.g_2 defaultConstructorMarker) {
        // Bits 1 to 256 map to the nine strings in order, and 512 and 1024 to the two SIMs. Each
        // default Sim is built with mask 262143, all eighteen bits set. A separate object is made
        // per slot, so two defaulted slots never share an instance.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4, (i & 16) != 0 ? "" : str5, (i & 32) != 0 ? "" : str6, (i & 64) != 0 ? "" : str7, (i & 128) != 0 ? "" : str8, (i & 256) == 0 ? str9 : "", (i & 512) != 0 ? new Sim(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null) : firstSim, (i & 1024) != 0 ? new Sim(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null) : secondSim);
    }
}
