/*
 * Bundles session values, namely sim count, chipset, ssid, bssid and packet loss as strings,
 * together with two nested SessionSimKpi records, all annotated for Gson under snake_case keys.
 * Every field has a setter that rejects null, but only the two SIM records have getters. The
 * no-argument constructor passes mask 127, so all strings start empty and each SIM slot gets its
 * own new SessionSimKpi built with its defaults. Equality and hashing cover all seven fields and
 * delegate to SessionSimKpi for the SIM pair.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SessionKpi implements Serializable {
    @Expose
    @SerializedName("bssid")
    private String bssid;
    @Expose
    @SerializedName("chipset")
    private String chipset;
    /**
     * The JSON key is "packet_loss", so JSON that spells the key any other way will not map onto
     * this field.
     */
    @Expose
    @SerializedName("packet_loss")
    private String packetLoss;
    /**
     * Serialized under the key "sim_1" as a nested object, whose own fields follow SessionSimKpi's
     * annotations.
     */
    @Expose
    @SerializedName("sim_1")
    private SessionSimKpi sim1;
    @Expose
    @SerializedName("sim_2")
    private SessionSimKpi sim2;
    @Expose
    @SerializedName("sim_count")
    private String simCount;
    @Expose
    @SerializedName("ssid")
    private String ssid;

    public final SessionSimKpi getSim1() {
        return this.sim1;
    }

    public final SessionSimKpi getSim2() {
        return this.sim2;
    }

    /**
     * Like every setter here, this rejects null, the same rule the constructor applies, so calls
     * through setters never store null.
     */
    public final void setBssid(String bssid) {
        Intrinsics.checkNotNullParameter(bssid, "<set-?>");
        this.bssid = bssid;
    }

    public final void setChipset(String chipset) {
        Intrinsics.checkNotNullParameter(chipset, "<set-?>");
        this.chipset = chipset;
    }

    public final void setPacketLoss(String packetLoss) {
        Intrinsics.checkNotNullParameter(packetLoss, "<set-?>");
        this.packetLoss = packetLoss;
    }

    public final void setSim1(SessionSimKpi sessionSimKpi) {
        Intrinsics.checkNotNullParameter(sessionSimKpi, "<set-?>");
        this.sim1 = sessionSimKpi;
    }

    public final void setSim2(SessionSimKpi sessionSimKpi) {
        Intrinsics.checkNotNullParameter(sessionSimKpi, "<set-?>");
        this.sim2 = sessionSimKpi;
    }

    public final void setSimCount(String simCount) {
        Intrinsics.checkNotNullParameter(simCount, "<set-?>");
        this.simCount = simCount;
    }

    public final void setSsid(String ssid) {
        Intrinsics.checkNotNullParameter(ssid, "<set-?>");
        this.ssid = ssid;
    }

    public SessionKpi(String simCount, String chipset, String ssid, String bssid, String packetLoss, SessionSimKpi sim1, SessionSimKpi sim2) {
        Intrinsics.checkNotNullParameter(simCount, "simCount");
        Intrinsics.checkNotNullParameter(chipset, "chipset");
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        Intrinsics.checkNotNullParameter(bssid, "bssid");
        Intrinsics.checkNotNullParameter(packetLoss, "packetLoss");
        Intrinsics.checkNotNullParameter(sim1, "sim1");
        Intrinsics.checkNotNullParameter(sim2, "sim2");
        this.simCount = simCount;
        this.chipset = chipset;
        this.ssid = ssid;
        this.bssid = bssid;
        this.packetLoss = packetLoss;
        this.sim1 = sim1;
        this.sim2 = sim2;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public SessionKpi(String simCount, String chipset, String ssid, String bssid, String packetLoss, SessionSimKpi sim1, SessionSimKpi sim2, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 32 and 64 each build a separate SessionSimKpi with mask 15, leaving operator, mmc
        // and mnc empty and the data flag false. The two defaults are distinct objects.
        this((mask & 1) != 0 ? "" : simCount, (mask & 2) != 0 ? "" : chipset, (mask & 4) != 0 ? "" : ssid, (mask & 8) != 0 ? "" : bssid, (mask & 16) != 0 ? "" : packetLoss, (mask & 32) != 0 ? new SessionSimKpi(null, null, null, false, 15, null) : sim1, (mask & 64) != 0 ? new SessionSimKpi(null, null, null, false, 15, null) : sim2);
    }

    public SessionKpi() {
        this(null, null, null, null, null, null, null, 127, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SessionKpi) {
                SessionKpi sessionKpi = (SessionKpi) o;
                // sim1 and sim2 compare through SessionSimKpi.equals, so two sessions match only
                // when both SIM records match field by field, including the data flag.
                if (Intrinsics.areEqual(this.simCount, sessionKpi.simCount) && Intrinsics.areEqual(this.chipset, sessionKpi.chipset) && Intrinsics.areEqual(this.ssid, sessionKpi.ssid) && Intrinsics.areEqual(this.bssid, sessionKpi.bssid) && Intrinsics.areEqual(this.packetLoss, sessionKpi.packetLoss) && Intrinsics.areEqual(this.sim1, sessionKpi.sim1) && Intrinsics.areEqual(this.sim2, sessionKpi.sim2)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String simCount = this.simCount;
        int sim2Hash = 0;
        int simCountHash = simCount != null ? simCount.hashCode() : 0;
        String chipset = this.chipset;
        int chipsetHash = chipset != null ? chipset.hashCode() : 0;
        String ssid = this.ssid;
        int ssidHash = ssid != null ? ssid.hashCode() : 0;
        String bssid = this.bssid;
        int bssidHash = bssid != null ? bssid.hashCode() : 0;
        String packetLoss = this.packetLoss;
        int packetLossHash = packetLoss != null ? packetLoss.hashCode() : 0;
        SessionSimKpi sim1 = this.sim1;
        int sim1Hash = sim1 != null ? sim1.hashCode() : 0;
        SessionSimKpi sim2 = this.sim2;
        if (sim2 != null) {
            sim2Hash = sim2.hashCode();
        }
        // A seven-field fold in constructor order, from simCount first to sim2 last, with each
        // earlier sum multiplied by 31.
        return (((((((((((simCountHash * 31) + chipsetHash) * 31) + ssidHash) * 31) + bssidHash) * 31) + packetLossHash) * 31) + sim1Hash) * 31) + sim2Hash;
    }

    public String toString() {
        return "SessionKpi(simCount=" + this.simCount + ", chipset=" + this.chipset + ", ssid=" + this.ssid + ", bssid=" + this.bssid + ", packetLoss=" + this.packetLoss + ", sim1=" + this.sim1 + ", sim2=" + this.sim2 + ")";
    }
}
