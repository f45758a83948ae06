package com.privodex.game.fishdefense.util;

/**
 * Decodes from Base64 notation.
 */
public final class Base64 {

    private static final byte[] decodeTable;

    private static final char[] encodeTable;
    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];

        for (int i = 0; i < 128; i++) {
            // 0xFF as a byte is -1, the marker isBase64Char treats as "not a Base64 character".
            decodeTable[i] = (byte) 0xFF;
        }

        // Resulting values: A-Z are 0-25, a-z are 26-51, 0-9 are 52-61.
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = (byte) 62;// 62
        decodeTable['/'] = (byte) 63;// 63

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);// A=65;Z=90
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);// a=97;z=122
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);// 0=48;9=57
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Compacts the array in place and returns the new length; chars past that length are leftovers
     * and must be ignored. A null array gives 0.
     */
    private static int stripWhitespace(final char[] chars) {
        int p = 0;

        if (chars != null) {
            for (int i = 0, len = chars.length; i < len; i++) {
                if (!isWhitespace(chars[i])) {
                    chars[p++] = chars[i];
                }
            }
        }

        return p;
    }

    /**
     * @param c
     *            char
     * @return whether the char is a whitespace character/
     */
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * Decodes a Base64 string, ignoring whitespace.
     * 
     * @param source
     *            the string to convert
     * 
     * @return <tt>null</tt> if <var>source</var> is null, its length is not a multiple of 4, or a character is
     *         encountered that was not valid within a Base64 encoded stream.
     */
    public static byte[] decode(final String source) {
        if (source == null) {
            return null;
        }

        final char[] sourceChars = source.toCharArray();
        final int len = stripWhitespace(sourceChars);

        // The length is counted after whitespace removal, so line breaks inside the text are
        // allowed.
        if ((len % 4) != 0) {
            return null;// should be divisible by four
        }

        final int fullGroups = len / 4;

        // Empty or whitespace-only input yields an empty array, not null.
        if (fullGroups == 0) {
            return new byte[0];// empty code array
        }

        // Sized for full groups; a padded last group causes a shorter copy.
        final byte[] buffer = new byte[fullGroups * 3];
        int sIx = 0;
        int destIx = 0;
        int i = 0;
        char ic1, ic2, ic3, ic4;
        byte b1, b2, b3, b4;

        // Translate all but the last group of four.
        for (i = 0; i < fullGroups - 1; i++) {
            if (!isBase64Char(ic1 = sourceChars[sIx++])
                    || !isBase64Char(ic2 = sourceChars[sIx++])
                    || !isBase64Char(ic3 = sourceChars[sIx++])
                    || !isBase64Char(ic4 = sourceChars[sIx++])) {
                return null;// invalid base64 code!
            }

            b1 = decodeTable[ic1];
            b2 = decodeTable[ic2];
            b3 = decodeTable[ic3];
            b4 = decodeTable[ic4];

            // Four 6-bit values become three bytes, e.g. "TWFu" = 19,22,5,46 gives bytes
            // 77,97,110.
            buffer[destIx++] = (byte) ((b1 << 2) | (b2 >> 4));
            buffer[destIx++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            // The byte cast drops the bits of b3 shifted above bit 7.
            buffer[destIx++] = (byte) ((b3 << 6) | b4);
        }

        // Translate the last four
        if (!isBase64Char(ic1 = sourceChars[sIx++]) || !isBase64Char(ic2 = sourceChars[sIx++])) {
            return null;
        }

        b1 = decodeTable[ic1];
        b2 = decodeTable[ic2];
        ic3 = sourceChars[sIx++];
        ic4 = sourceChars[sIx++];

        if (!isBase64Char((char) ic3) || !isBase64Char((char) ic4)) {
            byte[] retBuffer;

            // Padding is only accepted in the last group; "=X" falls to the final else and is
            // rejected. A '=' in any earlier group fails isBase64Char and returns null.
            if (isPadding((char) ic3) && isPadding((char) ic4)) {
                if ((b2 & 0xf) != 0) {// last 4 bits should be zero on padding X==
                    return null;
                }

                // destIx equals i*3 here, because each full group advanced it by 3.
                retBuffer = new byte[i * 3 + 1];
                System.arraycopy(buffer, 0, retBuffer, 0, i * 3);
                retBuffer[destIx] = (byte) (b1 << 2 | b2 >> 4);
            }
            else if (!isPadding((char) ic3) && isPadding((char) ic4)) {
                // one padding :X=
                b3 = decodeTable[ic3];

                if ((b3 & 3) != 0) {// last 2 bits should be zero on padding XX=
                    return null;
                }

                retBuffer = new byte[i * 3 + 2];
                System.arraycopy(buffer, 0, retBuffer, 0, i * 3);
                retBuffer[destIx++] = (byte) ((b1 << 2) | (b2 >> 4));
                retBuffer[destIx] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            }
            else {
                return null;
            }

            return retBuffer;
        }

        b3 = decodeTable[ic3];
        b4 = decodeTable[ic4];

        buffer[destIx++] = (byte) ((b1 << 2) | (b2 >> 4));
        buffer[destIx++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
        buffer[destIx++] = (byte) ((b3 << 6) | b4);

        return buffer;
    }

    /**
     * @param c
     *            char
     * 
     * @return whether the given char is padding character
     * 
     * @see #decode(String)
     */
    private static boolean isPadding(final char c) {
        return c == '=';
    }

    /**
     * @param c
     *            char
     * @return whether the char is a valid base64 character
     */
    private static boolean isBase64Char(final char c) {
        // Chars at 128 or above are checked first, since they would index past the table; '=' maps
        // to -1, so it never counts as data.
        return (c < 128) && (decodeTable[c] != -1);
    }

}
