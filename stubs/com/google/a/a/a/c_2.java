// Stand-in for the Play Games helper's sign-in listener (BaseGameUtils GameHelperListener, obfuscated as com.google.a.a.a.c_2).
// The stand-in helper never signs in, so it never calls these.
package com.google.a.a.a;

public interface c_2 {
    void a();

    void b();
}
