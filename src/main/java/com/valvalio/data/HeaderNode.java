/*
 * Holds one table header's attributes, the same set Cell carries, plus the data cells under it as
 * a CellData array. toString joins the fifteen attributes with commas in declaration order and
 * leaves out the cell array.
 */
package com.valvalio.data;

/**
 * 头，包括它的Node，它的CellData[]
 */
public class HeaderNode {
    public String colClass; // --node
    public int colspan; // --node
    public boolean data; // --node
    public String displayStatus; // --node
    public boolean drillable; // --node
    public String formate; // --node
    public String headerId; // --node
    public String label; // --node
    public boolean leaf; // --node
    public String name; // --node
    public String parentHeaderId; // --node
    public String ptColId; // --node
    public int rowspan; // --node
    public boolean query; // --node
    public String title; // --node
    public CellData[] cell;

    @Override
    public String toString() {
        return colClass + "," + colspan + "," + data + "," + displayStatus + "," + drillable + "," + formate + "," + headerId + "," + label + "," + leaf + "," + name + "," + parentHeaderId + "," + ptColId + "," + rowspan + "," + query + "," + title;
    }
}
