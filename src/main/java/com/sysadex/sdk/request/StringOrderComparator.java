package com.sysadex.sdk.request;

import java.util.Comparator;

/**
 * Orders two String values by their natural order.
 */
public final class StringOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be Strings; a null first argument throws NullPointerException.
        String param = (String)o1;
        String anotherString = (String)o2;
        return param.compareTo(anotherString);
    }

}
