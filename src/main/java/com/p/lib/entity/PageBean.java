package com.p.lib.entity;

import java.util.List;

// One page of a paged list: {"records":[...],"total":n,"current":p,"size":s}.
public class PageBean<T> {

    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
