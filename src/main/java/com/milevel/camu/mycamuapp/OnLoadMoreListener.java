/*
 * Callback that a list calls to request its next page of items.
 */
package com.milevel.camu.mycamuapp;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
