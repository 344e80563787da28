package ch.evvadex.allg;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class MessageTest {

	/**
	 * The program bundle is static in Message, so it is put back for the tests that follow.
	 */
	@After
	public void programBundle() {
		Message.setMessageProg("ch.evvadex.randomgui.frame");
	}

	@Test
	public void programBundleFirstThenGeneralThenKey() {
		// the test bundle has "file" too, and not "blocks"
		Message.setMessageProg("ch.evvadex.allg.testprog");
		assertEquals("Test file", Message.getString("file"));
		assertEquals("Blocks:", Message.getString("blocks"));
		// A key found in neither bundle comes back as itself.
		assertEquals("no such key", Message.getString("no such key"));

		// a program bundle that can't be found leaves the general bundle alone
		Message.setMessageProg("ch.evvadex.allg.nosuchbundle");
		assertEquals("File", Message.getString("file"));
	}
}
