/*
 * Bundles one SessionKpi with an ordered list of IntervalKpi objects for Gson, under the keys
 * session_kpi and interval_kpi, and lets the bundle cross an Android Parcel. writeToParcel writes
 * the session, then the list size, then each interval as a Serializable. KpiPojoCreator reads them
 * back in exactly that order into a new ArrayList, so the two methods must change together.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class KpiPojo implements Serializable, Parcelable {
    @Expose
    @SerializedName("session_kpi")
    private final SessionKpi sessionKpi;
    @Expose
    @SerializedName("interval_kpi")
    private final List<IntervalKpi> intervalKpis;
   /**
    * Android looks up this public static CREATOR field by name to rebuild a KpiPojo from a Parcel.
    */
   public static final Creator<KpiPojo> CREATOR = new KpiPojoCreator();

   public KpiPojo(SessionKpi sessionKpi, List<IntervalKpi> intervalKpis) {
      Intrinsics.checkNotNullParameter(sessionKpi, "sessionKpi");
      Intrinsics.checkNotNullParameter(intervalKpis, "intervalKpis");
      this.sessionKpi = sessionKpi;
      this.intervalKpis = intervalKpis;
   }

   public final List<IntervalKpi> getIntervalKpis() {
      return this.intervalKpis;
   }

   public final SessionKpi getSessionKpi() {
      return this.sessionKpi;
   }

   @Override
   public int describeContents() {
      // 0 declares that the parcelled data holds no file descriptors.
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof KpiPojo) {
            KpiPojo pojo = (KpiPojo)other;
            if (Intrinsics.areEqual(this.sessionKpi, pojo.sessionKpi) && Intrinsics.areEqual(this.intervalKpis, pojo.intervalKpis)) {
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
      SessionKpi session = this.sessionKpi;
      int intervalsHash = 0;
      int sessionHash;
      if (session != null) {
         sessionHash = session.hashCode();
      } else {
         sessionHash = 0;
      }

      List<IntervalKpi> intervals = this.intervalKpis;
      if (intervals != null) {
         intervalsHash = intervals.hashCode();
      }

      // List.hashCode depends on element order, as does the List.equals that areEqual uses above.
      // The same intervals in another order therefore give an unequal object with, in general, a
      // different hash.
      return sessionHash * 31 + intervalsHash;
   }

   @Override
   public String toString() {
      return "KpiPojo(sessionKpi=" + this.sessionKpi + ", intervalKpis=" + this.intervalKpis + ")";
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeSerializable(this.sessionKpi);
      Collection<IntervalKpi> intervals = this.intervalKpis;
      // The size is written before the elements so the reader knows how many readSerializable
      // calls to make. With an empty list, only the session and a 0 are written.
      parcel.writeInt(intervals.size());
      Iterator<IntervalKpi> iterator = intervals.iterator();

      while(iterator.hasNext()) {
         IntervalKpi kpi = iterator.next();
         parcel.writeSerializable(kpi);
      }

   }

   public static final class KpiPojoCreator implements Creator<KpiPojo> {
      @Override
      public final KpiPojo createFromParcel(Parcel in) {
         Intrinsics.checkNotNullParameter(in, "in");
         SessionKpi sessionKpi = (SessionKpi)in.readSerializable();
         int count = in.readInt();
         Collection<IntervalKpi> intervals = new ArrayList<>(count);

         // Counts down from the size read, so a size of 0 leaves the list empty. Each element is
         // cast to IntervalKpi, and a stored object of another type fails with ClassCastException.
         for(; count != 0; --count) {
            intervals.add((IntervalKpi)in.readSerializable());
         }

         return new KpiPojo(sessionKpi, (List<IntervalKpi>)intervals);
      }

      @Override
      public final KpiPojo[] newArray(int size) {
         return new KpiPojo[size];
      }
   }
}
