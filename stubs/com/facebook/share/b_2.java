// Stand-in for Facebook's share result (com.facebook.share.Sharer.Result, obfuscated as b_2). Nothing
// is ever shared here, so none is made.
package com.facebook.share;

public final class b_2 {
    private b_2() {
    }
}
