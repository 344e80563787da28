/*
 * Runs the window as an applet: each start sets the message source and the system look and feel,
 * builds an applet-mode Frame, fills its URL field from the datafile parameter, attaches a
 * CheckListener and moves the frame's menu bar and content pane into the applet.
 */
package ch.evvadex.randomgui;

import ch.evvadex.allg.Message;

import javax.swing.JApplet;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class Applet extends JApplet
{
    private static final long serialVersionUID = 1L;

    private static Frame frame = null;

    /* (non-Javadoc)
     * @see javax.swing.JApplet#start()
     */
    @Override
    public void start()
    {
        Message.setMessageProg("ch.evvadex.randomgui.frame");
        
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            
            try
            {
                // The bg parameter is read as hex, e.g. C0C0C0 gives 0xC0C0C0; a missing or
                // malformed value throws here and the default colors stay.
                int rgb=Integer.parseInt(this.getParameter("bg"),16);
                UIManager.put("Panel.background",new ColorUIResource(rgb)); 
                UIManager.put("MenuBar.background",new ColorUIResource(rgb)); 
                UIManager.put("Menu.background",new ColorUIResource(rgb)); 
            }
            catch (Exception e)
            {
                System.out.println(e.getLocalizedMessage());
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getLocalizedMessage());
        }
        
        frame = new Frame(true);
        frame.getUrl_input().setText(this.getParameter("datafile"));
        // Must run before the menu bar and content pane are taken, since the CheckListener adds
        // its menu and panel to the frame's.
        new CheckListener(frame, frame.getUrl_input());
        this.setJMenuBar(frame.getJMenuBar());
        this.setContentPane(frame.getContentPane());
    }

    /**
     * This is the default constructor
     */
    public Applet()
    {
        super();
        initComponents();
    }

    private void initComponents()
    {

    }

}
