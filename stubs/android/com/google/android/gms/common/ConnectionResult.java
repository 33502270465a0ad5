// Stand-in for com.google.android.gms.common.ConnectionResult (Play services base): the outcome of a
// connection; the stand-in always succeeds.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
