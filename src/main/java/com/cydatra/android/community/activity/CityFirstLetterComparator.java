/*
 * Orders City objects by their first-letter string so cities can be grouped alphabetically. The
 * raw Comparator casts both arguments to City, so any other type throws ClassCastException.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.model.City;

import java.util.Comparator;

class CityFirstLetterComparator implements Comparator {

    final CitySelectResponseListener listener;

    CityFirstLetterComparator(final CitySelectResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Gives String ordering of getFirst(), or 0 when equal, so "A" against "B" is negative;
     * getFirst() must not be null on o1.
     */
    public int compareFirst(final City o1, final City o2) {
        if (!o1.getFirst().equals(o2.getFirst())) {
            return o1.getFirst().compareTo(o2.getFirst());
        }
        return 0;
    }

    @Override
    public int compare(final Object lhs, final Object rhs) {
        return compareFirst((City)lhs, (City)rhs);
    }

    @Override
    public boolean equals(final Object object) {
        return false;
    }

}
