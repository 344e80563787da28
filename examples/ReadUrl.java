/*
 * The library's short example: ReadString asks for a data URL, Evvadex reads a few random numbers
 * from it.
 *
 *     java -cp target/classes examples/ReadUrl.java
 */
package examples;

import ch.evvadex.allg.ReadString;
import ch.evvadex.allg.ReadStringlListener;
import ch.evvadex.random.Evvadex;
import ch.evvadex.random.Puran2Exception;

public class ReadUrl {

	public static void main(String[] args) {
		final Evvadex evvadex = new Evvadex();
		ReadString dialog = new ReadString(null, "Read URL", "URL:", new ReadStringlListener() {
			public void setString(String url) {
				// Any Puran2Exception ends the remaining reads; only its message is printed.
				try {
					evvadex.setURL(url);
					for (int i = 0; i < 3; i++) {
						System.out.println("int: " + evvadex.getInt());
					}
					for (int i = 0; i < 3; i++) {
						System.out.println("double: " + evvadex.getDouble());
					}
				} catch (Puran2Exception e) {
					System.out.println(e.getMessage());
				}
			}
		});
		// modal: returns after ok or cancel
		dialog.setVisible(true);
		// This is reached after cancel too, when no URL was handed over.
		evvadex.closeFile();
		dialog.dispose();
	}
}
