// Stand-in for Facebook's result callback (com.facebook.FacebookCallback, obfuscated as n).
package com.facebook;

public interface n<T> {
    /** Success, with its result. */
    void a(T result);

    /** Cancelled. */
    void a();

    /** Failed. */
    void a(p error);
}
