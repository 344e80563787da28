/*
 * Drives a ReadString dialog that is never shown: it clicks the field and buttons in main_panel
 * and keeps each string the listener gets, in order. Cancel hands nothing, and ok hands the text
 * even when it is empty.
 */
package ch.evvadex.allg;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

public class ReadStringTest {

	private final List<String> strings = new ArrayList<String>();

	@Test
	public void okHandsTheTextAndCancelNothing() {
		ReadString dialog = new ReadString(null, "Read URL", "URL:", new ReadStringlListener() {
			public void setString(String str) {
				strings.add(str);
			}
		});
		JTextField text = (JTextField) find(dialog.main_panel, JTextField.class, null);
		text.setText("file:///tmp/random.dat");
		((AbstractButton) find(dialog.main_panel, AbstractButton.class, "cancel")).doClick();
		((AbstractButton) find(dialog.main_panel, AbstractButton.class, "ok")).doClick();
		// The empty string still reaches the listener; it is the second element, after the comma.
		text.setText("");
		((AbstractButton) find(dialog.main_panel, AbstractButton.class, "ok")).doClick();
		assertEquals("[file:///tmp/random.dat, ]", strings.toString());
		dialog.dispose();
	}

	/**
	 * Depth-first search, each child before its later siblings. With a non-null text the match is
	 * cast to AbstractButton, so text suits button types only.
	 */
	private static Component find(Container container, Class<?> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)
					&& (text == null || text.equals(((AbstractButton) component).getText()))) {
				return component;
			}
			Component found = component instanceof Container ? find((Container) component, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
