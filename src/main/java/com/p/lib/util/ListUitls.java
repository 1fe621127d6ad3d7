package com.p.lib.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUitls {
    /** A new list without repeats, each item where it first occurred. */
    public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
