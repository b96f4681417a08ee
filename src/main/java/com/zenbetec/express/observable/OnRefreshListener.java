/*
 * No-argument callback that implementers run when a refresh is triggered.
 */
package com.zenbetec.express.observable;

public interface OnRefreshListener {
    void onRefresh();
}
