package ch.evvadex.allg;

/**
 * listener for ReadString
 * 
 */
public interface ReadStringlListener {
	/**
	 * Called with the field text when ok is pressed, possibly empty.
	 */
	public void setString(String str);
}
