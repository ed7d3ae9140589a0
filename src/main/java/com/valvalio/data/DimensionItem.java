/*
 * One dimension value given by name and id; toString joins them with three spaces.
 */
package com.valvalio.data;

public class DimensionItem {

    /**
     * 维度名字
     */
    public String dimensionName;
    /**
     * 维度ID
     */
    public String dimensionId;

    @Override
    public String toString() {
        return dimensionName + "   " + dimensionId;
    }

}
