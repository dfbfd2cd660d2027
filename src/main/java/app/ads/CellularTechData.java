/*
 * Immutable pair of two ints, order and subTechConstant, with value-based equals and hashCode so
 * instances can be compared directly or used as map keys. It carries no Gson annotations.
 */
package app.ads;

public final class CellularTechData {


    private final int order;
    private final int subTechConstant;

    public CellularTechData(int order, int subTechConstant) {
        this.order = order;
        this.subTechConstant = subTechConstant;
    }


    public final int getOrder() {
        return this.order;
    }

    public int hashCode() {
        // Example: order 2 and subTechConstant 13 hash to 2*31 + 13 = 75. Swapping the values
        // gives 13*31 + 2 = 405, so field order matters.
        return (this.order * 31) + this.subTechConstant;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CellularTechData) {
            CellularTechData cellularTechData = (CellularTechData) obj;
            return this.order == cellularTechData.order && this.subTechConstant == cellularTechData.subTechConstant;
        }
        return false;
    }

    public String toString() {
        return "CellularTechData(order=" + this.order + ", subTechConstant=" + this.subTechConstant + ')';
    }

    public final int getSubTechConstant() {
        return this.subTechConstant;
    }


}
