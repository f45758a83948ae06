// Stand-in for Facebook's error type (com.facebook.FacebookException, obfuscated as p).
package com.facebook;

public class p extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public p(String message) {
        super(message);
    }
}
