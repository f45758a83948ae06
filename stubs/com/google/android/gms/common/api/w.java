// Stand-in for Google Play services' pending result (PendingResult, obfuscated as com.google.android.gms.common.api.w).
// Used as a type only.
package com.google.android.gms.common.api;

public interface w<T> {
}
