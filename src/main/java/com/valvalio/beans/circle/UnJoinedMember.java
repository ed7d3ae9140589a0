/*
 * Pairs an UnJoinedName with an UnJoinedSvcNum, both plain strings set and read through accessors
 * without checks.
 */
package com.valvalio.beans.circle;

public class UnJoinedMember {
    private String UnJoinedName;

    private String UnJoinedSvcNum;

    public String getUnJoinedName() {
        return UnJoinedName;
    }

    public void setUnJoinedName(String unJoinedName) {
        UnJoinedName = unJoinedName;
    }

    public String getUnJoinedSvcNum() {
        return UnJoinedSvcNum;
    }

    public void setUnJoinedSvcNum(String unJoinedSvcNum) {
        UnJoinedSvcNum = unJoinedSvcNum;
    }
}
