/*
 * Carries a tech label, a type name and an optional integer type code, with Gson key annotations
 * and Android Parcelable support. The public constructor does not check any field for null.
 * Defaults come only from the masked constructor, and the no-arg constructor asks for all three.
 * writeToParcel and NetworkInfoCreator share one field order and a presence flag for the nullable
 * Integer.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NetworkInfo2 implements Parcelable {
    @Expose
    @SerializedName("tech")
    private final String tech;
    @Expose
    @SerializedName("type")
    private final String type;
    @Expose
    @SerializedName("typeInt")
    private final Integer typeInt;
   public static final Creator<NetworkInfo2> CREATOR = new NetworkInfoCreator();

   public NetworkInfo2(String tech, String type, Integer typeInt) {
      this.tech = tech;
      this.type = type;
      this.typeInt = typeInt;
   }

   public final String getTech() {
      return this.tech;
   }

   // Every bit set in mask replaces the matching argument with its default.
   public NetworkInfo2(String tech, String type, Integer typeInt, int mask, DefaultConstructorMarker marker) {
      // Bit 1 defaults tech to "ER", bit 2 defaults type to "", and bit 4 defaults typeInt to -1.
      this((mask & 1) != 0 ? "ER" : tech,
            (mask & 2) != 0 ? "" : type,
            (mask & 4) != 0 ? Integer.valueOf(-1) : typeInt);
   }

   public NetworkInfo2() {
      // 7 sets all three bits, giving ("ER", "", -1). Its hashCode is ("ER".hashCode() 2221 · 31 +
      // 0) · 31 + (-1) = 2134380.
      this(null, null, null, 7, null);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof NetworkInfo2) {
            NetworkInfo2 info = (NetworkInfo2)other;
            if (Intrinsics.areEqual(this.tech, info.tech) && Intrinsics.areEqual(this.type, info.type) && Intrinsics.areEqual(this.typeInt, info.typeInt)) {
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
      String value = this.tech;
      int typeIntHash = 0;
      int techHash;
      if (value != null) {
         techHash = value.hashCode();
      } else {
         techHash = 0;
      }

      value = this.type;
      int typeHash;
      if (value != null) {
         typeHash = value.hashCode();
      } else {
         typeHash = 0;
      }

      Integer number = this.typeInt;
      if (number != null) {
         typeIntHash = number.hashCode();
      }

      return (techHash * 31 + typeHash) * 31 + typeIntHash;
   }

   @Override
   public String toString() {
      return "NetworkInfo(tech=" + this.tech + ", type=" + this.type + ", typeInt=" + this.typeInt + ")";
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeString(this.tech);
      parcel.writeString(this.type);
      Integer number = this.typeInt;
      int value;
      // A non-null typeInt is written as a 1 flag followed by the value, and null is written as a
      // lone 0. Example: typeInt 5 writes 1 and 5. typeInt 0 writes 1 and 0 and reads back as 0,
      // not null.
      if (number != null) {
         parcel.writeInt(1);
         value = number;
      } else {
         value = 0;
      }

      parcel.writeInt(value);
   }

   public static final class NetworkInfoCreator implements Creator<NetworkInfo2> {
      @Override
      public final NetworkInfo2 createFromParcel(Parcel in) {
         Intrinsics.checkNotNullParameter(in, "in");
         // Java evaluates arguments left to right, so the two strings are read before the flag,
         // matching the write order. The second readInt runs only when the flag is non-zero.
         return new NetworkInfo2(in.readString(), in.readString(), in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null);
      }

      @Override
      public final NetworkInfo2[] newArray(int size) {
         return new NetworkInfo2[size];
      }
   }
}
