/*
 * Scrambles text by XOR with the key repeated in a cycle, then Base64-encodes the UTF-8 bytes;
 * decrypt undoes the same steps in reverse. A failed conversion prints and returns null, and xor
 * returns null for a null input or key, so null passes through either path.
 */
package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.utils.Base64Coder;

import java.io.UnsupportedEncodingException;

public class XorCodec {
	private static String encodeBase64(String input){
		try {
			return new String(Base64Coder.encode(input.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static String encrypt(String input,String key){
		return encodeBase64(xor(input,key));
	}
	
	private static String decodeBase64(String input){
		try {
			return new String(Base64Coder.decode(input),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static String decrypt(String input,String key){
		return xor(decodeBase64(input),key);
	}
	
	public static String xor(String input,String key) {
		String out = null;
		if (input != null && key != null) {
			try {
				char[] keys = key.toCharArray();
				char[] input_char = input.toCharArray();
				int input_length = input_char.length;
				int key_length = keys.length;
				char[] output=new char[input_length];
				
				for (int i = 0; i < input_length; i++) {
					// i % key_length cycles the key: key "ab" over five chars applies a,b,a,b,a.
					// With an empty key, i % 0 throws and is caught, leaving null for a non-empty
					// input.
					output[i] = (char) (input_char[i] ^ keys[i % key_length]);
				}
				out = new String(output);
			} catch (Exception e) {
				// looks like we can not return a valid xor-ed string, we will use
				// the default value

			}
		}
		return out;
	}	
}
