/*
 * Holds shared paging defaults: twenty items per page, starting at index zero.
 */
package com.p.lib.common;

public class Config {

    // 默认的分页每页数量
    public final static int pageSize = 20;

    public final static int pageIndex = 0;
}
