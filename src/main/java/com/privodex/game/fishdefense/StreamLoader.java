/*
 * One method maps a string key to an InputStream, and implementations decide where it comes from.
 */
package com.privodex.game.fishdefense;

import java.io.InputStream;

public interface StreamLoader {
    InputStream openStream(String key);
}
