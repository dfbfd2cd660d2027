/*
 * Holds one SIM's radio measurements: two integer identifiers (simNo, subId) and twenty-one string
 * readings such as technology, operator, cell identifiers and signal-quality values. The
 * constructor, copy and every string setter check their string arguments for null, so absent
 * readings have to be passed as text; the mask constructor substitutes "" for them. The
 * mask-taking constructor and copyWithDefaults let a caller supply only some arguments, with bits
 * choosing between a default or current value and the passed one. toStringBuilder turns a record
 * into a CSV row through FormatUtils, while equals, hashCode and toString cover all twenty-three
 * fields.
 */
package app.ads;

import app.device.FormatUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Equality is structural over every field, so two records with the same readings are
 * interchangeable in sets and maps; because most fields have setters, changing one after the
 * object is stored in a hash-based collection changes its hash and can make it unfindable there.
 */
public final class SimKpi {
    private String bsic;
    private String channelNumber;
    private String cid;
    private String cqi;
    private String csiRsrp;
    private String csiRsrq;
    private String csiSinr;
    private String lac;
    private String mmc;
    private String mnc;
    private String operator;
    private String psc;
    private String rsrp;
    private String rsrq;
    /**
     * Assigned only by the constructors; there is no setter, so a different SIM number needs copy
     * or copyWithDefaults.
     */
    private int simNo;
    private String sinr;
    private String ssRsrp;
    private String ssRsrq;
    private String ssSinr;
    /**
     * Mutable through setSubId and part of equals, hashCode and toString, but not written by
     * toStringBuilder.
     */
    private int subId;
    private String subTech;
    private String tech;
    private String timingAdvance;

    /**
     * All twenty-one string parameters are checked before any field is assigned, so a null in any
     * of them throws and no half-filled object escapes; the two ints need no check.
     */
    public SimKpi(int simNo, int subId, String tech, String subTech, String operator, String mmc, String mnc, String lac, String cid, String psc, String channelNumber, String timingAdvance, String cqi, String bsic, String rsrp, String rsrq, String sinr, String ssRsrp, String ssRsrq, String ssSinr, String csiRsrp, String csiRsrq, String csiSinr) {
        Intrinsics.checkNotNullParameter(tech, "tech");
        Intrinsics.checkNotNullParameter(subTech, "subTech");
        Intrinsics.checkNotNullParameter(operator, "operator");
        Intrinsics.checkNotNullParameter(mmc, "mmc");
        Intrinsics.checkNotNullParameter(mnc, "mnc");
        Intrinsics.checkNotNullParameter(lac, "lac");
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(psc, "psc");
        Intrinsics.checkNotNullParameter(channelNumber, "channelNumber");
        Intrinsics.checkNotNullParameter(timingAdvance, "timingAdvance");
        Intrinsics.checkNotNullParameter(cqi, "cqi");
        Intrinsics.checkNotNullParameter(bsic, "bsic");
        Intrinsics.checkNotNullParameter(rsrp, "rsrp");
        Intrinsics.checkNotNullParameter(rsrq, "rsrq");
        Intrinsics.checkNotNullParameter(sinr, "sinr");
        Intrinsics.checkNotNullParameter(ssRsrp, "ssRsrp");
        Intrinsics.checkNotNullParameter(ssRsrq, "ssRsrq");
        Intrinsics.checkNotNullParameter(ssSinr, "ssSinr");
        Intrinsics.checkNotNullParameter(csiRsrp, "csiRsrp");
        Intrinsics.checkNotNullParameter(csiRsrq, "csiRsrq");
        Intrinsics.checkNotNullParameter(csiSinr, "csiSinr");
        this.simNo = simNo;
        this.subId = subId;
        this.tech = tech;
        this.subTech = subTech;
        this.operator = operator;
        this.mmc = mmc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
        this.psc = psc;
        this.channelNumber = channelNumber;
        this.timingAdvance = timingAdvance;
        this.cqi = cqi;
        this.bsic = bsic;
        this.rsrp = rsrp;
        this.rsrq = rsrq;
        this.sinr = sinr;
        this.ssRsrp = ssRsrp;
        this.ssRsrq = ssRsrq;
        this.ssSinr = ssSinr;
        this.csiRsrp = csiRsrp;
        this.csiRsrq = csiRsrq;
        this.csiSinr = csiSinr;
    }

    // Each bit set in mask replaces the matching argument with its default (0 or "")
    public SimKpi(int simNo, int subId, String tech, String subTech, String operator, String mmc, String mnc, String lac, String cid, String psc, String channelNumber, String timingAdvance, String cqi, String bsic, String rsrp, String rsrq, String sinr, String ssRsrp, String ssRsrq, String ssSinr, String csiRsrp, String csiRsrq, String csiSinr, int mask, DefaultConstructorMarker marker) {
        // simNo has no mask bit and is always taken as passed; bits 2 up to 4194304 follow
        // parameter order. Example: mask 16388 is 4 + 16384, so tech and rsrp become "" and every
        // other argument is kept, including the null-checked strings, which must still be
        // non-null.
        this(simNo, (mask & 2) != 0 ? 0 : subId, (mask & 4) != 0 ? "" : tech, (mask & 8) != 0 ? "" : subTech, (mask & 16) != 0 ? "" : operator, (mask & 32) != 0 ? "" : mmc, (mask & 64) != 0 ? "" : mnc, (mask & 128) != 0 ? "" : lac, (mask & 256) != 0 ? "" : cid, (mask & 512) != 0 ? "" : psc, (mask & 1024) != 0 ? "" : channelNumber, (mask & 2048) != 0 ? "" : timingAdvance, (mask & 4096) != 0 ? "" : cqi, (mask & 8192) != 0 ? "" : bsic, (mask & 16384) != 0 ? "" : rsrp, (mask & 32768) != 0 ? "" : rsrq, (mask & 65536) != 0 ? "" : sinr, (mask & 131072) != 0 ? "" : ssRsrp, (mask & 262144) != 0 ? "" : ssRsrq, (mask & 524288) != 0 ? "" : ssSinr, (mask & 1048576) != 0 ? "" : csiRsrp, (mask & 2097152) != 0 ? "" : csiRsrq, (mask & 4194304) != 0 ? "" : csiSinr);
    }

    /**
     * Getters hand back the stored references; Strings are immutable, so callers can't change
     * state through them and must use the setters instead.
     */
    public final int getSimNo() {
        return this.simNo;
    }

    public final int getSubId() {
        return this.subId;
    }

    public final String getTech() {
        return this.tech;
    }

    public final String getSubTech() {
        return this.subTech;
    }

    public final String getOperator() {
        return this.operator;
    }

    public final String getMmc() {
        return this.mmc;
    }

    public final String getMnc() {
        return this.mnc;
    }

    public final String getLac() {
        return this.lac;
    }

    public final String getCid() {
        return this.cid;
    }

    public final String getPsc() {
        return this.psc;
    }

    public final String getChannelNumber() {
        return this.channelNumber;
    }

    public final String getTimingAdvance() {
        return this.timingAdvance;
    }

    public final String getCqi() {
        return this.cqi;
    }

    public final String getBsic() {
        return this.bsic;
    }

    public final String getRsrp() {
        return this.rsrp;
    }

    public final String getRsrq() {
        return this.rsrq;
    }

    public final String getSinr() {
        return this.sinr;
    }

    public final String getSsRsrp() {
        return this.ssRsrp;
    }

    public final String getSsRsrq() {
        return this.ssRsrq;
    }

    public final String getSsSinr() {
        return this.ssSinr;
    }

    public final String getCsiRsrp() {
        return this.csiRsrp;
    }

    public final String getCsiRsrq() {
        return this.csiRsrq;
    }

    public final String getCsiSinr() {
        return this.csiSinr;
    }

    /**
     * The only setter without a check, since an int can't be null; it may be given any value,
     * including negatives.
     */
    public final void setSubId(int subId) {
        this.subId = subId;
    }

    /**
     * Every string setter follows this pattern: a null value throws before the field is touched,
     * so the non-null rule set by the constructor holds for the object's whole life.
     */
    public final void setTech(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.tech = value;
    }

    public final void setSubTech(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.subTech = value;
    }

    public final void setOperator(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.operator = value;
    }

    public final void setMmc(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.mmc = value;
    }

    public final void setMnc(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.mnc = value;
    }

    public final void setLac(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.lac = value;
    }

    public final void setCid(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.cid = value;
    }

    public final void setPsc(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.psc = value;
    }

    public final void setChannelNumber(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.channelNumber = value;
    }

    public final void setTimingAdvance(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.timingAdvance = value;
    }

    public final void setCqi(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.cqi = value;
    }

    public final void setBsic(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.bsic = value;
    }

    public final void setRsrp(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.rsrp = value;
    }

    public final void setRsrq(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.rsrq = value;
    }

    public final void setSinr(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.sinr = value;
    }

    public final void setSsRsrp(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.ssRsrp = value;
    }

    public final void setSsRsrq(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.ssRsrq = value;
    }

    public final void setSsSinr(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.ssSinr = value;
    }

    public final void setCsiRsrp(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.csiRsrp = value;
    }

    public final void setCsiRsrq(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.csiRsrq = value;
    }

    public final void setCsiSinr(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.csiSinr = value;
    }

    /**
     * Builds a fresh CSV row each call, so the caller may append further columns or a line end
     * without affecting later calls. The column order is fixed by the sequence of calls below, and
     * readers of these rows depend on it.
     */
    public final StringBuilder toStringBuilder() {
        StringBuilder stringBuilder = new StringBuilder();
        FormatUtils formatUtils = FormatUtils.INSTANCE;
        // simNo is turned into text with String.valueOf; subId is not written at all, so the row
        // has twenty-two columns for twenty-three fields.
        formatUtils.appendCsvField(stringBuilder, String.valueOf(this.simNo));
        formatUtils.appendCsvField(stringBuilder, this.tech);
        formatUtils.appendCsvField(stringBuilder, this.subTech);
        formatUtils.appendCsvField(stringBuilder, this.operator);
        formatUtils.appendCsvField(stringBuilder, this.mmc);
        formatUtils.appendCsvField(stringBuilder, this.mnc);
        formatUtils.appendCsvField(stringBuilder, this.lac);
        formatUtils.appendCsvField(stringBuilder, this.cid);
        formatUtils.appendCsvField(stringBuilder, this.psc);
        formatUtils.appendCsvField(stringBuilder, this.channelNumber);
        formatUtils.appendCsvField(stringBuilder, this.timingAdvance);
        formatUtils.appendCsvField(stringBuilder, this.cqi);
        formatUtils.appendCsvField(stringBuilder, this.bsic);
        formatUtils.appendCsvField(stringBuilder, this.rsrp);
        formatUtils.appendCsvField(stringBuilder, this.rsrq);
        formatUtils.appendCsvField(stringBuilder, this.sinr);
        formatUtils.appendCsvField(stringBuilder, this.ssRsrp);
        formatUtils.appendCsvField(stringBuilder, this.ssRsrq);
        formatUtils.appendCsvField(stringBuilder, this.ssSinr);
        formatUtils.appendCsvField(stringBuilder, this.csiRsrp);
        formatUtils.appendCsvField(stringBuilder, this.csiRsrq);
        formatUtils.appendCsvField(stringBuilder, this.csiSinr);
        // Returned as a StringBuilder, not a String, so the caller decides when to convert it.
        return stringBuilder;
    }

    /**
     * Takes every field explicitly and repeats the null checks before building, so a null fails
     * here with the parameter's name rather than deeper in the constructor.
     */
    public final SimKpi copy(int simNo, int subId, String tech, String subTech, String operator, String mmc, String mnc, String lac, String cid, String psc, String channelNumber, String timingAdvance, String cqi, String bsic, String rsrp, String rsrq, String sinr, String ssRsrp, String ssRsrq, String ssSinr, String csiRsrp, String csiRsrq, String csiSinr) {
        Intrinsics.checkNotNullParameter(tech, "tech");
        Intrinsics.checkNotNullParameter(subTech, "subTech");
        Intrinsics.checkNotNullParameter(operator, "operator");
        Intrinsics.checkNotNullParameter(mmc, "mmc");
        Intrinsics.checkNotNullParameter(mnc, "mnc");
        Intrinsics.checkNotNullParameter(lac, "lac");
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(psc, "psc");
        Intrinsics.checkNotNullParameter(channelNumber, "channelNumber");
        Intrinsics.checkNotNullParameter(timingAdvance, "timingAdvance");
        Intrinsics.checkNotNullParameter(cqi, "cqi");
        Intrinsics.checkNotNullParameter(bsic, "bsic");
        Intrinsics.checkNotNullParameter(rsrp, "rsrp");
        Intrinsics.checkNotNullParameter(rsrq, "rsrq");
        Intrinsics.checkNotNullParameter(sinr, "sinr");
        Intrinsics.checkNotNullParameter(ssRsrp, "ssRsrp");
        Intrinsics.checkNotNullParameter(ssRsrq, "ssRsrq");
        Intrinsics.checkNotNullParameter(ssSinr, "ssSinr");
        Intrinsics.checkNotNullParameter(csiRsrp, "csiRsrp");
        Intrinsics.checkNotNullParameter(csiRsrq, "csiRsrq");
        Intrinsics.checkNotNullParameter(csiSinr, "csiSinr");
        // Goes through the checking constructor and returns a new object; the receiver is left as
        // it was.
        return new SimKpi(simNo, subId, tech, subTech, operator, mmc, mnc, lac, cid, psc, channelNumber, timingAdvance, cqi, bsic, rsrp, rsrq, sinr, ssRsrp, ssRsrq, ssSinr, csiRsrp, csiRsrq, csiSinr);
    }

    // Each bit set in mask keeps the current value of the matching field
    public static SimKpi copyWithDefaults(SimKpi simKpi, int simNo, int subId, String tech, String subTech, String operator, String mmc, String mnc, String lac, String cid, String psc, String channelNumber, String timingAdvance, String cqi, String bsic, String rsrp, String rsrq, String sinr, String ssRsrp, String ssRsrq, String ssSinr, String csiRsrp, String csiRsrq, String csiSinr, int mask, Object marker) {
        // Bit 1 stands for simNo and each next bit for the next parameter up to 4194304 for
        // csiSinr; a set bit takes the receiver's value. Example: mask 4194303 is every bit except
        // csiSinr's, so the result equals simKpi except that csiSinr is the passed argument. Kept
        // strings are already non-null, so only passed ones can fail copy's checks.
        return simKpi.copy((mask & 1) != 0 ? simKpi.simNo : simNo, (mask & 2) != 0 ? simKpi.subId : subId, (mask & 4) != 0 ? simKpi.tech : tech, (mask & 8) != 0 ? simKpi.subTech : subTech, (mask & 16) != 0 ? simKpi.operator : operator, (mask & 32) != 0 ? simKpi.mmc : mmc, (mask & 64) != 0 ? simKpi.mnc : mnc, (mask & 128) != 0 ? simKpi.lac : lac, (mask & 256) != 0 ? simKpi.cid : cid, (mask & 512) != 0 ? simKpi.psc : psc, (mask & 1024) != 0 ? simKpi.channelNumber : channelNumber, (mask & 2048) != 0 ? simKpi.timingAdvance : timingAdvance, (mask & 4096) != 0 ? simKpi.cqi : cqi, (mask & 8192) != 0 ? simKpi.bsic : bsic, (mask & 16384) != 0 ? simKpi.rsrp : rsrp, (mask & 32768) != 0 ? simKpi.rsrq : rsrq, (mask & 65536) != 0 ? simKpi.sinr : sinr, (mask & 131072) != 0 ? simKpi.ssRsrp : ssRsrp, (mask & 262144) != 0 ? simKpi.ssRsrq : ssRsrq, (mask & 524288) != 0 ? simKpi.ssSinr : ssSinr, (mask & 1048576) != 0 ? simKpi.csiRsrp : csiRsrp, (mask & 2097152) != 0 ? simKpi.csiRsrq : csiRsrq, (mask & 4194304) != 0 ? simKpi.csiSinr : csiSinr);
    }

    @Override
    public boolean equals(Object obj) {
        // Identical references are equal without comparing fields; they fall through to the final
        // return true.
        if (this != obj) {
            // instanceof is false for null and for any other type, so both give false.
            if (!(obj instanceof SimKpi)) {
                return false;
            }
            SimKpi simKpi = (SimKpi) obj;
            // The two ints are compared first as the cheapest test, then each string with
            // Intrinsics.areEqual, which compares by equals and treats two nulls as equal; the
            // first mismatch returns false.
            if (this.simNo != simKpi.simNo || this.subId != simKpi.subId || !Intrinsics.areEqual(this.tech, simKpi.tech) || !Intrinsics.areEqual(this.subTech, simKpi.subTech) || !Intrinsics.areEqual(this.operator, simKpi.operator) || !Intrinsics.areEqual(this.mmc, simKpi.mmc) || !Intrinsics.areEqual(this.mnc, simKpi.mnc) || !Intrinsics.areEqual(this.lac, simKpi.lac) || !Intrinsics.areEqual(this.cid, simKpi.cid) || !Intrinsics.areEqual(this.psc, simKpi.psc) || !Intrinsics.areEqual(this.channelNumber, simKpi.channelNumber) || !Intrinsics.areEqual(this.timingAdvance, simKpi.timingAdvance) || !Intrinsics.areEqual(this.cqi, simKpi.cqi) || !Intrinsics.areEqual(this.bsic, simKpi.bsic) || !Intrinsics.areEqual(this.rsrp, simKpi.rsrp) || !Intrinsics.areEqual(this.rsrq, simKpi.rsrq) || !Intrinsics.areEqual(this.sinr, simKpi.sinr) || !Intrinsics.areEqual(this.ssRsrp, simKpi.ssRsrp) || !Intrinsics.areEqual(this.ssRsrq, simKpi.ssRsrq) || !Intrinsics.areEqual(this.ssSinr, simKpi.ssSinr) || !Intrinsics.areEqual(this.csiRsrp, simKpi.csiRsrp) || !Intrinsics.areEqual(this.csiRsrq, simKpi.csiRsrq) || !Intrinsics.areEqual(this.csiSinr, simKpi.csiSinr)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chain in field order, matching the fields equals compares,
        // so equal records always hash alike. Example: simNo 1 and subId 2 give (1 * 31 + 2) * 31
        // = 1023.
        int base = ((this.simNo * 31) + this.subId) * 31;
        String tech = this.tech;
        // Starts at 0 so a null csiSinr adds nothing, the same as the null branches for the other
        // strings.
        int csiSinrHash = 0;
        // Each step adds one field's hash and then multiplies by 31; int overflow wraps silently,
        // which is harmless for hashing. Since "".hashCode() is 0, an all-empty record with simNo
        // 1 and subId 2 only keeps multiplying 1023 by 31.
        int afterTech = (base + (tech != null ? tech.hashCode() : 0)) * 31;
        String subTech = this.subTech;
        int afterSubTech = (afterTech + (subTech != null ? subTech.hashCode() : 0)) * 31;
        String operator = this.operator;
        int afterOperator = (afterSubTech + (operator != null ? operator.hashCode() : 0)) * 31;
        String mmc = this.mmc;
        int afterMmc = (afterOperator + (mmc != null ? mmc.hashCode() : 0)) * 31;
        String mnc = this.mnc;
        int afterMnc = (afterMmc + (mnc != null ? mnc.hashCode() : 0)) * 31;
        String lac = this.lac;
        int afterLac = (afterMnc + (lac != null ? lac.hashCode() : 0)) * 31;
        String cid = this.cid;
        int afterCid = (afterLac + (cid != null ? cid.hashCode() : 0)) * 31;
        String psc = this.psc;
        int afterPsc = (afterCid + (psc != null ? psc.hashCode() : 0)) * 31;
        String channelNumber = this.channelNumber;
        int afterChannelNumber = (afterPsc + (channelNumber != null ? channelNumber.hashCode() : 0)) * 31;
        String timingAdvance = this.timingAdvance;
        int afterTimingAdvance = (afterChannelNumber + (timingAdvance != null ? timingAdvance.hashCode() : 0)) * 31;
        String cqi = this.cqi;
        int afterCqi = (afterTimingAdvance + (cqi != null ? cqi.hashCode() : 0)) * 31;
        String bsic = this.bsic;
        int afterBsic = (afterCqi + (bsic != null ? bsic.hashCode() : 0)) * 31;
        String rsrp = this.rsrp;
        int afterRsrp = (afterBsic + (rsrp != null ? rsrp.hashCode() : 0)) * 31;
        String rsrq = this.rsrq;
        int afterRsrq = (afterRsrp + (rsrq != null ? rsrq.hashCode() : 0)) * 31;
        String sinr = this.sinr;
        int afterSinr = (afterRsrq + (sinr != null ? sinr.hashCode() : 0)) * 31;
        String ssRsrp = this.ssRsrp;
        int afterSsRsrp = (afterSinr + (ssRsrp != null ? ssRsrp.hashCode() : 0)) * 31;
        String ssRsrq = this.ssRsrq;
        int afterSsRsrq = (afterSsRsrp + (ssRsrq != null ? ssRsrq.hashCode() : 0)) * 31;
        String ssSinr = this.ssSinr;
        int afterSsSinr = (afterSsRsrq + (ssSinr != null ? ssSinr.hashCode() : 0)) * 31;
        String csiRsrp = this.csiRsrp;
        int afterCsiRsrp = (afterSsSinr + (csiRsrp != null ? csiRsrp.hashCode() : 0)) * 31;
        String csiRsrq = this.csiRsrq;
        int afterCsiRsrq = (afterCsiRsrp + (csiRsrq != null ? csiRsrq.hashCode() : 0)) * 31;
        String csiSinr = this.csiSinr;
        if (csiSinr != null) {
            csiSinrHash = csiSinr.hashCode();
        }
        // The last field is added without a further multiply, closing the chain.
        return afterCsiRsrq + csiSinrHash;
    }

    @Override
    public String toString() {
        // Lists all twenty-three fields by name, subId included, unlike the CSV row; the string
        // values appear unquoted, so commas inside them are not escaped here.
        return "SimKPI(simNo=" + this.simNo + ", subId=" + this.subId + ", tech=" + this.tech + ", subTech=" + this.subTech + ", operator=" + this.operator + ", mmc=" + this.mmc + ", mnc=" + this.mnc + ", lac=" + this.lac + ", cid=" + this.cid + ", psc=" + this.psc + ", channelNumber=" + this.channelNumber + ", timingAdvance=" + this.timingAdvance + ", cqi=" + this.cqi + ", bsic=" + this.bsic + ", rsrp=" + this.rsrp + ", rsrq=" + this.rsrq + ", sinr=" + this.sinr + ", ssRsrp=" + this.ssRsrp + ", ssRsrq=" + this.ssRsrq + ", ssSinr=" + this.ssSinr + ", csiRsrp=" + this.csiRsrp + ", csiRsrq=" + this.csiRsrq + ", csiSinr=" + this.csiSinr + ")";
    }
}
