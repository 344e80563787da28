/*
 * Starts the standalone program: sets the message source and the system look and feel, builds a
 * non-applet Frame with a CheckListener, packs it, centers it on the screen and shows it with its
 * title and icon.
 */
package ch.evvadex.randomgui;

import ch.evvadex.allg.Message;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class Main
{
    public Main()
    {
        super();
        initComponents();
    }

    private void initComponents()
    {
        Message.setMessageProg("ch.evvadex.randomgui.frame");
        
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            System.out.println(e.getLocalizedMessage());
        }
        Frame main = new Frame(false);
        new CheckListener(main,main.getUrl_input());
        // Packing before getSize makes the centering use the packed size and not the 300 by 200
        // set in Frame.
        main.pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = main.getSize();

        // E.g. a 1920 by 1080 screen and a 400 by 300 window place the corner at 760, 390.
        main.setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
        main.setVisible(true);
        main.setTitle("Evvadex");
        main.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/ch/evvadex/randomgui/icon.png")));

    }
    
    public static void main(String [] args) {
        new Main();
    }
}
