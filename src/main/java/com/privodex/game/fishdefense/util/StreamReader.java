/*
 * Reads a stream to its end in 4096-byte chunks and returns the bytes as a string, one char per
 * byte.
 */
package com.privodex.game.fishdefense.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
	public static String readToString(InputStream inputStream) throws IOException{
        
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
               result.write(buffer, 0, length);
        }

        // ISO-8859-1 maps each byte value 0-255 to the same char code, so no byte is dropped or
        // merged.
        return new String(result.toByteArray(), "ISO-8859-1");
		
	}
}
