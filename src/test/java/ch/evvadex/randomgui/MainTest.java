package ch.evvadex.randomgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.swing.JFrame;

import org.junit.Test;

public class MainTest
{
    @Test
    public void startOpensTheWindowWithReadableMenus()
    {
        new Main();
        JFrame main = null;
        for (java.awt.Frame frame : java.awt.Frame.getFrames())
        {
            if (frame.isVisible() && "Evvadex".equals(frame.getTitle()))
            {
                main = (JFrame) frame;
            }
        }
        assertNotNull(main);
        try
        {
            assertEquals("File", main.getJMenuBar().getMenu(0).getText());
            assertEquals("Quit", main.getJMenuBar().getMenu(0).getItem(0).getText());
            assertEquals("Check", main.getJMenuBar().getMenu(1).getText());
            assertEquals("Start", main.getJMenuBar().getMenu(1).getItem(0).getText());
            assertFalse(main.getIconImages().isEmpty());
        }
        finally
        {
            main.dispose();
        }
    }
}
