/*
 * Holds one set of radio-cell readings as eighteen strings, for Gson to map to and from snake_case
 * JSON keys and for Java serialization. The public constructor rejects null arguments, while the
 * masked constructor and the no-arg constructor built on it first swap in empty strings, so an
 * instance made in code starts with no null field. equals, hashCode and toString all walk the same
 * eighteen fields in declaration order. Only three of the fields have getters here.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class IntervalSimKpi implements Serializable {
    @Expose
    @SerializedName("tech")
    private String tech;
    @Expose
    @SerializedName("sub_tech")
    private String subTech;
    @Expose
    @SerializedName("lac")
    private String lac;
    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("psc")
    private String psc;
    @Expose
    @SerializedName("channel_number")
    private String channelNumber;
    @Expose
    @SerializedName("timing_advance")
    private String timingAdvance;
    @Expose
    @SerializedName("cqi")
    private String cqi;
    @Expose
    @SerializedName("bsic")
    private String bsic;
    @Expose
    @SerializedName("rsrp")
    private String rsrp;
    @Expose
    @SerializedName("rsrq")
    private String rsrq;
    @Expose
    @SerializedName("sinr")
    private String sinr;
    @Expose
    @SerializedName("ss_rsrp")
    private String ssRsrp;
    @Expose
    @SerializedName("ss_rsrq")
    private String ssRsrq;
    @Expose
    @SerializedName("ss_sinr")
    private String ssSinr;
    @Expose
    @SerializedName("csi_rsrp")
    private String csiRsrp;
    @Expose
    @SerializedName("csi_rsrq")
    private String csiRsrq;
    @Expose
    @SerializedName("csi_sinr")
    private String csiSinr;

   /**
    * Every argument goes through Intrinsics.checkNotNullParameter under its own name before any field is assigned, so all the
    * checks run before the object holds a value. The references are stored as passed.
    */
   public IntervalSimKpi(String tech, String subTech, String lac, String cid, String psc, String channelNumber, String timingAdvance, String cqi, String bsic, String rsrp, String rsrq, String sinr, String ssRsrp, String ssRsrq, String ssSinr, String csiRsrp, String csiRsrq, String csiSinr) {
      Intrinsics.checkNotNullParameter(tech, "tech");
      Intrinsics.checkNotNullParameter(subTech, "subTech");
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
      this.tech = tech;
      this.subTech = subTech;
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

   /**
    * Getters return the stored reference, which the public constructor required to be non-null
    * when the object was built.
    */
   public final String getRsrp() {
      return this.rsrp;
   }

   public final String getSsRsrp() {
      return this.ssRsrp;
   }

   public final String getSubTech() {
      return this.subTech;
   }

   // Every bit set in mask replaces the matching argument with an empty string.
   public IntervalSimKpi(String tech, String subTech, String lac, String cid, String psc, String channelNumber, String timingAdvance, String cqi, String bsic, String rsrp, String rsrq, String sinr, String ssRsrp, String ssRsrq, String ssSinr, String csiRsrp, String csiRsrq, String csiSinr, int mask, DefaultConstructorMarker marker) {
      // Bits map to parameters in order, from 1 for tech up to 131072 for csiSinr, each the next
      // power of two. Example: mask 512 empties only rsrp and passes every other argument on
      // unchanged, so each of those must be non-null or the delegated constructor throws. A
      // masked-out argument is never looked at, which is why callers may pass null for it.
      this((mask & 1) != 0 ? "" : tech,
            (mask & 2) != 0 ? "" : subTech,
            (mask & 4) != 0 ? "" : lac,
            (mask & 8) != 0 ? "" : cid,
            (mask & 16) != 0 ? "" : psc,
            (mask & 32) != 0 ? "" : channelNumber,
            (mask & 64) != 0 ? "" : timingAdvance,
            (mask & 128) != 0 ? "" : cqi,
            (mask & 256) != 0 ? "" : bsic,
            (mask & 512) != 0 ? "" : rsrp,
            (mask & 1024) != 0 ? "" : rsrq,
            (mask & 2048) != 0 ? "" : sinr,
            (mask & 4096) != 0 ? "" : ssRsrp,
            (mask & 8192) != 0 ? "" : ssRsrq,
            (mask & 16384) != 0 ? "" : ssSinr,
            (mask & 32768) != 0 ? "" : csiRsrp,
            (mask & 65536) != 0 ? "" : csiRsrq,
            (mask & 131072) != 0 ? "" : csiSinr);
   }

   public IntervalSimKpi() {
      // 262143 is 2^18 − 1, so all eighteen low bits from 1 through 131072 are set and every null
      // here becomes "" before the null checks run. Adding a field means adding a bit and raising
      // this mask. Otherwise the new null argument reaches checkNotNullParameter and throws.
      this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null);
   }

   @Override
   public boolean equals(Object other) {
      // An identical reference returns true at once. Otherwise only another IntervalSimKpi whose
      // eighteen fields all pass Intrinsics.areEqual counts as equal. equals and hashCode cover the same fields,
      // so a new field must be added to both.
      if (this != other) {
         if (other instanceof IntervalSimKpi) {
            IntervalSimKpi kpi = (IntervalSimKpi)other;
            // areEqual treats two nulls as equal and otherwise calls equals on the first value, so
            // strings compare by content, not by reference. The && chain stops at the first field
            // that differs.
            if (Intrinsics.areEqual(this.tech, kpi.tech) && Intrinsics.areEqual(this.subTech, kpi.subTech) && Intrinsics.areEqual(this.lac, kpi.lac) && Intrinsics.areEqual(this.cid, kpi.cid) && Intrinsics.areEqual(this.psc, kpi.psc) && Intrinsics.areEqual(this.channelNumber, kpi.channelNumber) && Intrinsics.areEqual(this.timingAdvance, kpi.timingAdvance) && Intrinsics.areEqual(this.cqi, kpi.cqi) && Intrinsics.areEqual(this.bsic, kpi.bsic) && Intrinsics.areEqual(this.rsrp, kpi.rsrp) && Intrinsics.areEqual(this.rsrq, kpi.rsrq) && Intrinsics.areEqual(this.sinr, kpi.sinr) && Intrinsics.areEqual(this.ssRsrp, kpi.ssRsrp) && Intrinsics.areEqual(this.ssRsrq, kpi.ssRsrq) && Intrinsics.areEqual(this.ssSinr, kpi.ssSinr) && Intrinsics.areEqual(this.csiRsrp, kpi.csiRsrp) && Intrinsics.areEqual(this.csiRsrq, kpi.csiRsrq) && Intrinsics.areEqual(this.csiSinr, kpi.csiSinr)) {
               return true;
            }

            return false;
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Each field contributes String.hashCode() or 0 for null. A null therefore hashes the same
      // as an empty string, and objects that areEqual calls equal get equal hashes.
      String value = this.tech;
      // csiSinrHash starts at 0, so only the non-null branch for the last field needs an
      // assignment. The other seventeen fields reach the same result through explicit else
      // branches.
      int csiSinrHash = 0;
      int techHash;
      if (value != null) {
         techHash = value.hashCode();
      } else {
         techHash = 0;
      }

      value = this.subTech;
      int subTechHash;
      if (value != null) {
         subTechHash = value.hashCode();
      } else {
         subTechHash = 0;
      }

      value = this.lac;
      int lacHash;
      if (value != null) {
         lacHash = value.hashCode();
      } else {
         lacHash = 0;
      }

      value = this.cid;
      int cidHash;
      if (value != null) {
         cidHash = value.hashCode();
      } else {
         cidHash = 0;
      }

      value = this.psc;
      int pscHash;
      if (value != null) {
         pscHash = value.hashCode();
      } else {
         pscHash = 0;
      }

      value = this.channelNumber;
      int channelNumberHash;
      if (value != null) {
         channelNumberHash = value.hashCode();
      } else {
         channelNumberHash = 0;
      }

      value = this.timingAdvance;
      int timingAdvanceHash;
      if (value != null) {
         timingAdvanceHash = value.hashCode();
      } else {
         timingAdvanceHash = 0;
      }

      value = this.cqi;
      int cqiHash;
      if (value != null) {
         cqiHash = value.hashCode();
      } else {
         cqiHash = 0;
      }

      value = this.bsic;
      int bsicHash;
      if (value != null) {
         bsicHash = value.hashCode();
      } else {
         bsicHash = 0;
      }

      value = this.rsrp;
      int rsrpHash;
      if (value != null) {
         rsrpHash = value.hashCode();
      } else {
         rsrpHash = 0;
      }

      value = this.rsrq;
      int rsrqHash;
      if (value != null) {
         rsrqHash = value.hashCode();
      } else {
         rsrqHash = 0;
      }

      value = this.sinr;
      int sinrHash;
      if (value != null) {
         sinrHash = value.hashCode();
      } else {
         sinrHash = 0;
      }

      value = this.ssRsrp;
      int ssRsrpHash;
      if (value != null) {
         ssRsrpHash = value.hashCode();
      } else {
         ssRsrpHash = 0;
      }

      value = this.ssRsrq;
      int ssRsrqHash;
      if (value != null) {
         ssRsrqHash = value.hashCode();
      } else {
         ssRsrqHash = 0;
      }

      value = this.ssSinr;
      int ssSinrHash;
      if (value != null) {
         ssSinrHash = value.hashCode();
      } else {
         ssSinrHash = 0;
      }

      value = this.csiRsrp;
      int csiRsrpHash;
      if (value != null) {
         csiRsrpHash = value.hashCode();
      } else {
         csiRsrpHash = 0;
      }

      value = this.csiRsrq;
      int csiRsrqHash;
      if (value != null) {
         csiRsrqHash = value.hashCode();
      } else {
         csiRsrqHash = 0;
      }

      value = this.csiSinr;
      if (value != null) {
         csiSinrHash = value.hashCode();
      }

      // In this nested form each field hash is multiplied by 31 once for every field after it, so
      // tech is weighted by 31^17 and csiSinr by 1, and int overflow wraps without error. Example:
      // the no-arg instance holds eighteen empty strings, each hashing to 0. Every step is then
      // 31·0 + 0, so its hash is 0.
      return ((((((((((((((((techHash * 31 + subTechHash) * 31 + lacHash) * 31 + cidHash) * 31 + pscHash) * 31 + channelNumberHash) * 31 + timingAdvanceHash) * 31 + cqiHash) * 31 + bsicHash) * 31 + rsrpHash) * 31 + rsrqHash) * 31 + sinrHash) * 31 + ssRsrpHash) * 31 + ssRsrqHash) * 31 + ssSinrHash) * 31 + csiRsrpHash) * 31 + csiRsrqHash) * 31 + csiSinrHash;
   }

   @Override
   public String toString() {
      // String concatenation prints a null field as the text null. The empty strings from the
      // no-arg constructor print as nothing after the equals sign, as in tech=, subTech=.
      return "IntervalSimKpi(tech=" + this.tech + ", subTech=" + this.subTech + ", lac=" + this.lac + ", cid=" + this.cid + ", psc=" + this.psc + ", channelNumber=" + this.channelNumber + ", timingAdvance=" + this.timingAdvance + ", cqi=" + this.cqi + ", bsic=" + this.bsic + ", rsrp=" + this.rsrp + ", rsrq=" + this.rsrq + ", sinr=" + this.sinr + ", ssRsrp=" + this.ssRsrp + ", ssRsrq=" + this.ssRsrq + ", ssSinr=" + this.ssSinr + ", csiRsrp=" + this.csiRsrp + ", csiRsrq=" + this.csiRsrq + ", csiSinr=" + this.csiSinr + ")";
   }
}
