/*
 * Holds one record of sixteen values, fourteen strings plus two SimKpi objects, and turns it into
 * text through buildString. The public constructor, copy and each setter reject null. The masked
 * constructor fills a masked string with "" and a masked sim with a new SimKpi, so every write
 * shown here stores a non-null value. copyWithDefaults feeds copy to make a changed copy without
 * touching the original. equals, hashCode and toString cover all sixteen fields.
 */
package app.ads;

import app.device.FormatUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkKPI {
    /**
     * The fields are mutable and carry no Gson annotations. packetLoss has neither getter nor
     * setter, so it is set only through a constructor or copy. sim2 has a getter but no setter.
     */
    private String testType;
    private String timestamp;
    private String altitude;
    private String accuracy;
    private String latitude;
    private String longitude;
    private String simCount;
    private String chipset;
    private String ssid;
    private String bssid;
    private String frequency;
    private String signalStrength;
    private String packetLoss;
    private String speed;
    private SimKpi sim1;
    private SimKpi sim2;

   /**
    * All sixteen arguments go through Intrinsics.checkNotNullParameter before any field is set. The sim1 and sim2 references
    * are stored as given, not copied.
    */
   public NetworkKPI(String testType, String timestamp, String altitude, String accuracy, String latitude, String longitude, String simCount, String chipset, String ssid, String bssid, String frequency, String signalStrength, String packetLoss, String speed, SimKpi sim1, SimKpi sim2) {
      Intrinsics.checkNotNullParameter(testType, "testType");
      Intrinsics.checkNotNullParameter(timestamp, "timestamp");
      Intrinsics.checkNotNullParameter(altitude, "altitude");
      Intrinsics.checkNotNullParameter(accuracy, "accuracy");
      Intrinsics.checkNotNullParameter(latitude, "latitude");
      Intrinsics.checkNotNullParameter(longitude, "longitude");
      Intrinsics.checkNotNullParameter(simCount, "simCount");
      Intrinsics.checkNotNullParameter(chipset, "chipset");
      Intrinsics.checkNotNullParameter(ssid, "ssid");
      Intrinsics.checkNotNullParameter(bssid, "bssid");
      Intrinsics.checkNotNullParameter(frequency, "frequency");
      Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
      Intrinsics.checkNotNullParameter(packetLoss, "packetLoss");
      Intrinsics.checkNotNullParameter(speed, "speed");
      Intrinsics.checkNotNullParameter(sim1, "sim1");
      Intrinsics.checkNotNullParameter(sim2, "sim2");
      this.testType = testType;
      this.timestamp = timestamp;
      this.altitude = altitude;
      this.accuracy = accuracy;
      this.latitude = latitude;
      this.longitude = longitude;
      this.simCount = simCount;
      this.chipset = chipset;
      this.ssid = ssid;
      this.bssid = bssid;
      this.frequency = frequency;
      this.signalStrength = signalStrength;
      this.packetLoss = packetLoss;
      this.speed = speed;
      this.sim1 = sim1;
      this.sim2 = sim2;
   }

   public final void setSimCount(String simCount) {
      // Every setter passes its value through Intrinsics.checkNotNullParameter before storing it, just as the constructor
      // does.
      Intrinsics.checkNotNullParameter(simCount, "<set-?>");
      this.simCount = simCount;
   }

   public final void setSpeed(String speed) {
      Intrinsics.checkNotNullParameter(speed, "<set-?>");
      this.speed = speed;
   }

   public final void setSsid(String ssid) {
      Intrinsics.checkNotNullParameter(ssid, "<set-?>");
      this.ssid = ssid;
   }

   public final void setTestType(String testType) {
      Intrinsics.checkNotNullParameter(testType, "<set-?>");
      this.testType = testType;
   }

   public final void setTimestamp(String timestamp) {
      Intrinsics.checkNotNullParameter(timestamp, "<set-?>");
      this.timestamp = timestamp;
   }

   /**
    * Nothing is cached: each call reads the current fields, so setter changes show in the next
    * result. The returned StringBuilder is new on every call and belongs to the caller, who may
    * append more before calling toString.
    */
   public final StringBuilder buildString() {
      StringBuilder builder = new StringBuilder();
      FormatUtils format = FormatUtils.INSTANCE;
      // Fields go to FormatUtils.appendCsvField one by one in this fixed order, which is not the
      // declaration order: latitude and longitude come before accuracy here. Anything reading the
      // output relies on this order, so inserting or moving a line shifts every later column.
      format.appendCsvField(builder, this.testType);
      format.appendCsvField(builder, this.timestamp);
      format.appendCsvField(builder, this.altitude);
      format.appendCsvField(builder, this.latitude);
      format.appendCsvField(builder, this.longitude);
      format.appendCsvField(builder, this.accuracy);
      format.appendCsvField(builder, this.simCount);
      format.appendCsvField(builder, this.chipset);
      format.appendCsvField(builder, this.ssid);
      format.appendCsvField(builder, this.bssid);
      format.appendCsvField(builder, this.frequency);
      format.appendCsvField(builder, this.signalStrength);
      format.appendCsvField(builder, this.packetLoss);
      format.appendCsvField(builder, this.speed);
      // The two SimKpi parts are appended as text after the fourteen strings, sim1 first, using
      // whatever SimKpi.toStringBuilder produces. They do not pass through appendCsvField.
      builder.append(this.sim1.toStringBuilder().toString());
      builder.append(this.sim2.toStringBuilder().toString());
      return builder;
   }

   public final String getAccuracy() {
      return this.accuracy;
   }

   public final String getAltitude() {
      return this.altitude;
   }

   public final String getBssid() {
      return this.bssid;
   }

   public final String getChipset() {
      return this.chipset;
   }

   public final String getFrequency() {
      return this.frequency;
   }

   public final String getLatitude() {
      return this.latitude;
   }

   public final String getLongitude() {
      return this.longitude;
   }

   public final String getSignalStrength() {
      return this.signalStrength;
   }

   /**
    * Returns the stored SimKpi itself, not a copy, so any change made through it also shows in
    * this record and in buildString.
    */
   public final SimKpi getSim1() {
      return this.sim1;
   }

   public final SimKpi getSim2() {
      return this.sim2;
   }

   public final String getSimCount() {
      return this.simCount;
   }

   public final String getSpeed() {
      return this.speed;
   }

   public final String getSsid() {
      return this.ssid;
   }

   public final String getTestType() {
      return this.testType;
   }

   public final String getTimestamp() {
      return this.timestamp;
   }

   public final void setAccuracy(String accuracy) {
      Intrinsics.checkNotNullParameter(accuracy, "<set-?>");
      this.accuracy = accuracy;
   }

   public final void setAltitude(String altitude) {
      Intrinsics.checkNotNullParameter(altitude, "<set-?>");
      this.altitude = altitude;
   }

   public final void setBssid(String bssid) {
      Intrinsics.checkNotNullParameter(bssid, "<set-?>");
      this.bssid = bssid;
   }

   public final void setChipset(String chipset) {
      Intrinsics.checkNotNullParameter(chipset, "<set-?>");
      this.chipset = chipset;
   }

   public final void setFrequency(String frequency) {
      Intrinsics.checkNotNullParameter(frequency, "<set-?>");
      this.frequency = frequency;
   }

   public final void setLatitude(String latitude) {
      Intrinsics.checkNotNullParameter(latitude, "<set-?>");
      this.latitude = latitude;
   }

   public final void setLongitude(String longitude) {
      Intrinsics.checkNotNullParameter(longitude, "<set-?>");
      this.longitude = longitude;
   }

   public final void setSignalStrength(String signalStrength) {
      Intrinsics.checkNotNullParameter(signalStrength, "<set-?>");
      this.signalStrength = signalStrength;
   }

   public final void setSim1(SimKpi sim1) {
      Intrinsics.checkNotNullParameter(sim1, "<set-?>");
      this.sim1 = sim1;
   }

   // Every bit set in mask replaces the matching argument with its default.
   public NetworkKPI(String testType, String timestamp, String altitude, String accuracy, String latitude, String longitude, String simCount, String chipset, String ssid, String bssid, String frequency, String signalStrength, String packetLoss, String speed, SimKpi sim1, SimKpi sim2, int mask, DefaultConstructorMarker marker) {
      // Bits 1 through 8192 cover the fourteen strings in parameter order, each defaulting to "".
      // Bit 16384 covers sim1 and bit 32768 covers sim2. A masked sim is a new SimKpi built
      // through its own masked constructor, with first argument 1 for sim1 and 2 for sim2, so no
      // two records share a default sim.
      this((mask & 1) != 0 ? "" : testType,
            (mask & 2) != 0 ? "" : timestamp,
            (mask & 4) != 0 ? "" : altitude,
            (mask & 8) != 0 ? "" : accuracy,
            (mask & 16) != 0 ? "" : latitude,
            (mask & 32) != 0 ? "" : longitude,
            (mask & 64) != 0 ? "" : simCount,
            (mask & 128) != 0 ? "" : chipset,
            (mask & 256) != 0 ? "" : ssid,
            (mask & 512) != 0 ? "" : bssid,
            (mask & 1024) != 0 ? "" : frequency,
            (mask & 2048) != 0 ? "" : signalStrength,
            (mask & 4096) != 0 ? "" : packetLoss,
            (mask & 8192) != 0 ? "" : speed,
            (mask & 16384) != 0 ? new SimKpi(1, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 8388606, null) : sim1,
            (mask & 32768) != 0 ? new SimKpi(2, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 8388606, null) : sim2);
   }

   public NetworkKPI() {
      // 65535 is 2^16 − 1, which sets all sixteen bits, so every null here is replaced before the
      // null checks. Every string is then "", which hashes to 0, so this instance's hashCode
      // reduces to sim1Hash · 31 + sim2Hash.
      this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535, null);
   }

   // Every bit set in mask keeps the current value of kpi instead of the argument.
   public static NetworkKPI copyWithDefaults(NetworkKPI kpi, String testType, String timestamp, String altitude, String accuracy, String latitude, String longitude, String simCount, String chipset, String ssid, String bssid, String frequency, String signalStrength, String packetLoss, String speed, SimKpi sim1, SimKpi sim2, int mask, Object ignored) {
      // Example: mask 65533, which is all sixteen bits except 2, with timestamp "T" copies kpi
      // with only its timestamp replaced by "T". The other arguments are never looked at and may
      // be null. Any argument whose bit is clear must be non-null, or copy throws.
      if ((mask & 1) != 0) {
         testType = kpi.testType;
      }

      if ((mask & 2) != 0) {
         timestamp = kpi.timestamp;
      }

      if ((mask & 4) != 0) {
         altitude = kpi.altitude;
      }

      if ((mask & 8) != 0) {
         accuracy = kpi.accuracy;
      }

      if ((mask & 16) != 0) {
         latitude = kpi.latitude;
      }

      if ((mask & 32) != 0) {
         longitude = kpi.longitude;
      }

      if ((mask & 64) != 0) {
         simCount = kpi.simCount;
      }

      if ((mask & 128) != 0) {
         chipset = kpi.chipset;
      }

      if ((mask & 256) != 0) {
         ssid = kpi.ssid;
      }

      if ((mask & 512) != 0) {
         bssid = kpi.bssid;
      }

      if ((mask & 1024) != 0) {
         frequency = kpi.frequency;
      }

      if ((mask & 2048) != 0) {
         signalStrength = kpi.signalStrength;
      }

      if ((mask & 4096) != 0) {
         packetLoss = kpi.packetLoss;
      }

      if ((mask & 8192) != 0) {
         speed = kpi.speed;
      }

      if ((mask & 16384) != 0) {
         sim1 = kpi.sim1;
      }

      if ((mask & 32768) != 0) {
         sim2 = kpi.sim2;
      }

      // copy builds a new object and leaves kpi unchanged. Unless sim1 or sim2 is replaced by an
      // argument, the copy holds the same SimKpi references as kpi, so the two records share them.
      return kpi.copy(testType, timestamp, altitude, accuracy, latitude, longitude, simCount, chipset, ssid, bssid, frequency, signalStrength, packetLoss, speed, sim1, sim2);
   }

   /**
    * Unlike copyWithDefaults, this method takes every argument as given and has no mask. A caller
    * must pass all sixteen values even to change one.
    */
   public final NetworkKPI copy(String testType, String timestamp, String altitude, String accuracy, String latitude, String longitude, String simCount, String chipset, String ssid, String bssid, String frequency, String signalStrength, String packetLoss, String speed, SimKpi sim1, SimKpi sim2) {
      // These checks repeat the constructor's, so a null argument fails here before any new object
      // is made.
      Intrinsics.checkNotNullParameter(testType, "testType");
      Intrinsics.checkNotNullParameter(timestamp, "timestamp");
      Intrinsics.checkNotNullParameter(altitude, "altitude");
      Intrinsics.checkNotNullParameter(accuracy, "accuracy");
      Intrinsics.checkNotNullParameter(latitude, "latitude");
      Intrinsics.checkNotNullParameter(longitude, "longitude");
      Intrinsics.checkNotNullParameter(simCount, "simCount");
      Intrinsics.checkNotNullParameter(chipset, "chipset");
      Intrinsics.checkNotNullParameter(ssid, "ssid");
      Intrinsics.checkNotNullParameter(bssid, "bssid");
      Intrinsics.checkNotNullParameter(frequency, "frequency");
      Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
      Intrinsics.checkNotNullParameter(packetLoss, "packetLoss");
      Intrinsics.checkNotNullParameter(speed, "speed");
      Intrinsics.checkNotNullParameter(sim1, "sim1");
      Intrinsics.checkNotNullParameter(sim2, "sim2");
      return new NetworkKPI(testType, timestamp, altitude, accuracy, latitude, longitude, simCount, chipset, ssid, bssid, frequency, signalStrength, packetLoss, speed, sim1, sim2);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof NetworkKPI) {
            NetworkKPI kpi = (NetworkKPI)other;
            // Strings compare by content through areEqual. sim1 and sim2 compare through
            // SimKpi.equals, so two records are equal only if SimKpi also reports their sims
            // equal. This field list must stay in step with hashCode's.
            if (Intrinsics.areEqual(this.testType, kpi.testType) && Intrinsics.areEqual(this.timestamp, kpi.timestamp) && Intrinsics.areEqual(this.altitude, kpi.altitude) && Intrinsics.areEqual(this.accuracy, kpi.accuracy) && Intrinsics.areEqual(this.latitude, kpi.latitude) && Intrinsics.areEqual(this.longitude, kpi.longitude) && Intrinsics.areEqual(this.simCount, kpi.simCount) && Intrinsics.areEqual(this.chipset, kpi.chipset) && Intrinsics.areEqual(this.ssid, kpi.ssid) && Intrinsics.areEqual(this.bssid, kpi.bssid) && Intrinsics.areEqual(this.frequency, kpi.frequency) && Intrinsics.areEqual(this.signalStrength, kpi.signalStrength) && Intrinsics.areEqual(this.packetLoss, kpi.packetLoss) && Intrinsics.areEqual(this.speed, kpi.speed) && Intrinsics.areEqual(this.sim1, kpi.sim1) && Intrinsics.areEqual(this.sim2, kpi.sim2)) {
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
      String value = this.testType;
      // sim2Hash starts at 0 and is overwritten only for a non-null sim2. Every other field gets
      // an explicit 0 in its else branch.
      int sim2Hash = 0;
      int testTypeHash;
      if (value != null) {
         testTypeHash = value.hashCode();
      } else {
         testTypeHash = 0;
      }

      value = this.timestamp;
      int timestampHash;
      if (value != null) {
         timestampHash = value.hashCode();
      } else {
         timestampHash = 0;
      }

      value = this.altitude;
      int altitudeHash;
      if (value != null) {
         altitudeHash = value.hashCode();
      } else {
         altitudeHash = 0;
      }

      value = this.accuracy;
      int accuracyHash;
      if (value != null) {
         accuracyHash = value.hashCode();
      } else {
         accuracyHash = 0;
      }

      value = this.latitude;
      int latitudeHash;
      if (value != null) {
         latitudeHash = value.hashCode();
      } else {
         latitudeHash = 0;
      }

      value = this.longitude;
      int longitudeHash;
      if (value != null) {
         longitudeHash = value.hashCode();
      } else {
         longitudeHash = 0;
      }

      value = this.simCount;
      int simCountHash;
      if (value != null) {
         simCountHash = value.hashCode();
      } else {
         simCountHash = 0;
      }

      value = this.chipset;
      int chipsetHash;
      if (value != null) {
         chipsetHash = value.hashCode();
      } else {
         chipsetHash = 0;
      }

      value = this.ssid;
      int ssidHash;
      if (value != null) {
         ssidHash = value.hashCode();
      } else {
         ssidHash = 0;
      }

      value = this.bssid;
      int bssidHash;
      if (value != null) {
         bssidHash = value.hashCode();
      } else {
         bssidHash = 0;
      }

      value = this.frequency;
      int frequencyHash;
      if (value != null) {
         frequencyHash = value.hashCode();
      } else {
         frequencyHash = 0;
      }

      value = this.signalStrength;
      int signalStrengthHash;
      if (value != null) {
         signalStrengthHash = value.hashCode();
      } else {
         signalStrengthHash = 0;
      }

      value = this.packetLoss;
      int packetLossHash;
      if (value != null) {
         packetLossHash = value.hashCode();
      } else {
         packetLossHash = 0;
      }

      value = this.speed;
      int speedHash;
      if (value != null) {
         speedHash = value.hashCode();
      } else {
         speedHash = 0;
      }

      // The sims hash through SimKpi.hashCode. That method must agree with SimKpi.equals for this
      // class's equals and hashCode to agree.
      SimKpi sim = this.sim1;
      int sim1Hash;
      if (sim != null) {
         sim1Hash = sim.hashCode();
      } else {
         sim1Hash = 0;
      }

      sim = this.sim2;
      if (sim != null) {
         sim2Hash = sim.hashCode();
      }

      // Uses the same base-31 nesting as the strings: testType's hash ends up multiplied by 31^15
      // and sim2's by 1, and int overflow wraps. Example: two records that differ only in speed,
      // with speed hashes one apart, differ by 31 · 31 = 961 in the result, because sim1 and sim2
      // follow speed.
      return ((((((((((((((testTypeHash * 31 + timestampHash) * 31 + altitudeHash) * 31 + accuracyHash) * 31 + latitudeHash) * 31 + longitudeHash) * 31 + simCountHash) * 31 + chipsetHash) * 31 + ssidHash) * 31 + bssidHash) * 31 + frequencyHash) * 31 + signalStrengthHash) * 31 + packetLossHash) * 31 + speedHash) * 31 + sim1Hash) * 31 + sim2Hash;
   }

   @Override
   public String toString() {
      // Each SimKpi is printed through its own toString here, whereas buildString uses its
      // toStringBuilder.
      return "NetworkKPI(testType=" + this.testType + ", timestamp=" + this.timestamp + ", altitude=" + this.altitude + ", accuracy=" + this.accuracy + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", simCount=" + this.simCount + ", chipset=" + this.chipset + ", ssid=" + this.ssid + ", bssid=" + this.bssid + ", frequency=" + this.frequency + ", signalStrength=" + this.signalStrength + ", packetLoss=" + this.packetLoss + ", speed=" + this.speed + ", sim1=" + this.sim1 + ", sim2=" + this.sim2 + ")";
   }
}
