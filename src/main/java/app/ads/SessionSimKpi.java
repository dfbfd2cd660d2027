/*
 * Describes one SIM with operator, mmc and mnc strings plus a flag saying whether it is the data
 * SIM. The three strings carry Gson @Expose and @SerializedName annotations while the flag has
 * neither, so a Gson instance that filters on @Expose writes and reads only the strings. The
 * no-argument constructor passes mask 15, so all strings start empty and the flag starts false.
 * Values are set only through constructors, since the class has getters and no setters.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SessionSimKpi implements Serializable {
    /**
     * Read through isDataSim(). It takes part in equals and hashCode even when it is left out of
     * JSON.
     */
    private boolean isDataSim;
    @Expose
    @SerializedName("mmc")
    private String mmc;
    @Expose
    @SerializedName("mnc")
    private String mnc;
    @Expose
    @SerializedName("operator")
    private String operator;

    public final String getMmc() {
        return this.mmc;
    }

    public final String getMnc() {
        return this.mnc;
    }

    public final String getOperator() {
        return this.operator;
    }

    public final boolean isDataSim() {
        return this.isDataSim;
    }

    public SessionSimKpi(String operator, String mmc, String mnc, boolean isDataSim) {
        Intrinsics.checkNotNullParameter(operator, "operator");
        Intrinsics.checkNotNullParameter(mmc, "mmc");
        Intrinsics.checkNotNullParameter(mnc, "mnc");
        this.operator = operator;
        this.mmc = mmc;
        this.mnc = mnc;
        this.isDataSim = isDataSim;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public SessionSimKpi(String operator, String mmc, String mnc, boolean isDataSim, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 8 selects false for the flag, so a mask of 8 alone keeps the three given strings.
        this((mask & 1) != 0 ? "" : operator, (mask & 2) != 0 ? "" : mmc, (mask & 4) != 0 ? "" : mnc, (mask & 8) != 0 ? false : isDataSim);
    }

    public SessionSimKpi() {
        this(null, null, null, false, 15, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SessionSimKpi) {
                SessionSimKpi sessionSimKpi = (SessionSimKpi) o;
                // The strings compare by content and the flag by ==, and all four must match.
                if (Intrinsics.areEqual(this.operator, sessionSimKpi.operator) && Intrinsics.areEqual(this.mmc, sessionSimKpi.mmc) && Intrinsics.areEqual(this.mnc, sessionSimKpi.mnc) && this.isDataSim == sessionSimKpi.isDataSim) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String operator = this.operator;
        int mncHash = 0;
        int operatorHash = operator != null ? operator.hashCode() : 0;
        String mmc = this.mmc;
        int mmcHash = mmc != null ? mmc.hashCode() : 0;
        String mnc = this.mnc;
        if (mnc != null) {
            mncHash = mnc.hashCode();
        }
        int partial = ((((operatorHash * 31) + mmcHash) * 31) + mncHash) * 31;
        int dataSim = this.isDataSim ? 1 : 0;
        // Adds 1 when isDataSim is true and 0 otherwise, so two records that differ only in the
        // flag hash exactly one apart.
        return partial + (dataSim != 0 ? 1 : dataSim);
    }

    public String toString() {
        return "SessionSimKpi(operator=" + this.operator + ", mmc=" + this.mmc + ", mnc=" + this.mnc + ", isDataSim=" + this.isDataSim + ")";
    }
}
