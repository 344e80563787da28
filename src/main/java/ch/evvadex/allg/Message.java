/*
 * Resolves message keys to text for the default locale: the program bundle from setMessageProg
 * first, then the general bundle, else the key itself.
 */
package ch.evvadex.allg;

import java.util.Locale;
import java.util.ResourceBundle;

public class Message {
	
	private static ResourceBundle  message_allg = ResourceBundle.getBundle("ch.evvadex.allg.messages",
				   Locale.getDefault());
	
	private static ResourceBundle  message_prog = null;
	
	public static String getString(String key) {

		try {
			if (message_prog!=null) {
				return message_prog.getString(key);
			} 
		} catch (Exception e) {}
		
		try {
			return message_allg.getString(key);
		} catch (Exception e) {}
		
		return key;
	}
	
	/**
	 * program messages
	 * @param name
	 */
	public static void setMessageProg(String name) {
		try {
			message_prog = ResourceBundle.getBundle(name,
					Locale.getDefault());
		} catch (Exception  e) {
			message_prog = null;
		}
	}
}
