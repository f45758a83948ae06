/*
 * Opens a text resource through GameHelper.screen and reads it as ISO-8859-1. It then returns it
 * either as is or decrypted with the profile key. On any exception it prints the stack trace and
 * returns an empty string rather than null.
 */
package com.privodex.game.fishdefense.util;

import com.privodex.game.crypto.Crypto;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;

public class SecureText {
	
	public static String decryptText(String text){
		try {
			return Crypto.decrypt(StreamReader.readToString(GameHelper.screen.openStream(text)),GameProfile.getKey());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}		
	}
	public static String decodeText(String text){
		try {
			return StreamReader.readToString(GameHelper.screen.openStream(text));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}	
	}

}
