// Stand-in for Google Play services' API client type (GoogleApiClient, obfuscated as com.google.android.gms.common.api.p).
// Used as a type only; the stand-in helper never hands one out.
package com.google.android.gms.common.api;

public interface p {
}
