/*
 * A named, Serializable list of DrugBean items, read-only through getters.
 */
package com.solrazo.chhd.module.home.entity;

import java.io.Serializable;
import java.util.List;

public class DtplEntity implements Serializable {
    private String name;
    private List<DrugBean> list;

    public String getName() {
        return name;
    }

    public List<DrugBean> getList() {
        return list;
    }
}
