/*
 * String helpers: ellipsize cuts text to maxLength characters including a trailing "...", so
 * ("abcdefgh", 6) gives "abc...". isBlank treats null or whitespace-only text as blank.
 */
package com.privodex.game.fishdefense.util;

public class StringUtil {
  public static String ellipsize(String input, int maxLength) {
    String ellip = "...";
    if (input == null) {
      return "";
    } else if (input.length() <= maxLength) {
      return input;
    }
    return input.substring(0, maxLength - ellip.length()) + ellip;
  }

  public static boolean isBlank(String str) {
    if (str==null||str.trim().length() == 0) {
      return true;
    }
    return false;
  }
}
