/*
 * T is the type of the whole rows value, such as a List of items, not of a single row; total is
 * read alongside it.
 */
package com.syrovio.library.net.data;

import java.io.Serializable;

/**
 * 分页接口的返回: data holds one page, {"rows":[...],"total":n}.
 */
public class PageRestResponse<T> implements Serializable {

    public PageData<T> data;

    public static class PageData<T> implements Serializable {
        private T rows;
        private int total;

        public T getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
