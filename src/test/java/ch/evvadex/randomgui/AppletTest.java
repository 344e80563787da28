/*
 * Starts the applet through AppletHost with a bg and a datafile parameter, and takes it as the
 * first content component of the visible AppletHost frame. It then checks what the applet built
 * from them.
 */
package ch.evvadex.randomgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;

import org.junit.Test;

import examples.AppletHost;

public class AppletTest
{
    @Test
    public void startBuildsThePanelsAndMenusFromTheParameters() throws Exception
    {
        AppletHost.main(new String[] { "bg=c0e0c0", "datafile=file:///tmp/random.dat" });
        Applet applet = null;
        for (Window window : Window.getWindows())
        {
            if (window.isVisible() && window instanceof JFrame && "AppletHost".equals(((JFrame) window).getTitle()))
            {
                applet = (Applet) ((JFrame) window).getContentPane().getComponent(0);
            }
        }
        assertNotNull(applet);
        try
        {
            // Read with get(null), so frame is a static field; its URL field holds the datafile
            // value.
            java.lang.reflect.Field frame = Applet.class.getDeclaredField("frame");
            frame.setAccessible(true);
            assertEquals("file:///tmp/random.dat", ((Frame) frame.get(null)).getUrl_input().getText());
            assertEquals("File", applet.getJMenuBar().getMenu(0).getText());
            assertEquals("Check", applet.getJMenuBar().getMenu(1).getText());
            // getRGB puts alpha in the top byte, so only the low 24 bits are compared with c0e0c0.
            assertEquals(0xc0e0c0, applet.getContentPane().getBackground().getRGB() & 0xffffff);
            assertEquals(0xc0e0c0, applet.getJMenuBar().getBackground().getRGB() & 0xffffff);

            // quit in an applet leaves the host running
            final javax.swing.JMenuItem quit = applet.getJMenuBar().getMenu(0).getItem(0);
            // invokeAndWait returns after the click has run on the event thread, so isShowing sees
            // the result of quit.
            javax.swing.SwingUtilities.invokeAndWait(() -> quit.doClick());
            assertTrue(applet.isShowing());
        }
        finally
        {
            javax.swing.SwingUtilities.getWindowAncestor(applet).dispose();
        }
    }
}
