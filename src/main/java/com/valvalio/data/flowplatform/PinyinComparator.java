/*
 * Sorts RelevanceFriendBean items by their sort-letter string for list ordering.
 */
package com.valvalio.data.flowplatform;

import java.util.Comparator;

/**
 * Orders "☆" entries first, then "#", then by sort letter.
 */
public class PinyinComparator implements Comparator<RelevanceFriendBean> {

    @Override
    public int compare(RelevanceFriendBean o1, RelevanceFriendBean o2) {
        // Both beans need a non-null sort-letter string. Two equal special markers return 0, so
        // the ordering stays consistent in both directions.
        if (o1.getSortLetters().equals("☆")) {
            return o2.getSortLetters().equals("☆") ? 0 : -1;
        } else if (o2.getSortLetters().equals("☆")) {
            return 1;
        } else if (o1.getSortLetters().equals("#")) {
            return o2.getSortLetters().equals("#") ? 0 : -1;
        } else if (o2.getSortLetters().equals("#")) {
            return 1;
        } else {
            // All other keys use String.compareTo, which is case-sensitive and compares by UTF-16
            // code unit.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
