/*
 * Ties a current dimension to its child, parent and sibling dimensions. toString joins the current
 * item with the first child item with no separator, so it throws when childDimension is null or
 * empty.
 */
package com.valvalio.data;

public class Dimension {

    /**
     * 当前维度
     */
    public DimensionItem currentDimension;

    /**
     * 子维度 只有一个
     */
    public DimensionItem[] childDimension;

    /**
     * 父维度集合
     */
    public DimensionItem[] parentDimension;

    /**
     * 兄弟维度集合 一般包括当前维度，都是被选中的
     */
    public DimensionItem[] brotherDimension;

    @Override
    public String toString() {
        return currentDimension.toString() + childDimension[0].toString();
    }

}
