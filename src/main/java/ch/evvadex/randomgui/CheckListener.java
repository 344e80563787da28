/*
 * Adds a check panel and a check menu to a frame and uses them to run a Puran2CheckThread on the
 * URL typed in a given text field, showing the running block and byte counts, the end state and
 * errors. The constructor hooks the menu into the frame's menu bar and adds the panel hidden; the
 * start item shows it and launches a new check, while stop and close ask the current check to
 * stop. The check reports back through the Puran2CheckListener methods, and every one of them
 * hands its values to the Swing event thread with invokeLater before touching a label. The check
 * field and blocks_waiting are the state shared between the menu actions and these callbacks.
 */
package ch.evvadex.randomgui;

import ch.evvadex.allg.Message;
import ch.evvadex.random.Puran2CheckListener;
import ch.evvadex.random.Puran2CheckThread;
import ch.evvadex.random.Puran2Exception;
import ch.evvadex.random.Puran2Read;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CheckListener extends JPanel implements Puran2CheckListener
{
    private static final long serialVersionUID = 1L;

    private JLabel block_label = null;

    private JLabel block_output = null;

    private JLabel byte_label = null;

    private JLabel byte_output = null;

    private JLabel stop_output = null;
    private JMenu menu = null;

    private JMenuItem menu_start = null;

    private JMenuItem menu_stop = null;

    private JMenuItem menu_close = null;

    /**
     * Frame that holds the menu and the panel; it is packed after each change of the panel's text
     * so the window fits the new label widths.
     */
    private JFrame parent = null;

    /**
     * The URL is read from this field at each start, so edits made after a check has begun only
     * affect the next start.
     */
    private JTextField filename = null;

    /**
     * The check created by the last start; null before any start and after a start that failed,
     * which turns stop and close into mere hiding.
     */
    private Puran2CheckThread check = null;

    private JLabel titel = null;

    private JLabel error_output = null; //  @jve:decl-index=0:visual-constraint="17,257"

    // newest block count not yet shown, -1 when none waits for the event thread
    private AtomicLong blocks_waiting = new AtomicLong(-1);

    public CheckListener(JFrame parent,JTextField filename)
    {
        super();
        initialize();
        // The parent must already have a menu bar, otherwise this call fails; Frame sets its bar
        // while it is built, before any CheckListener is made.
        parent.getJMenuBar().add(this.getMenu());
        // JFrame.add puts the panel into the parent's content pane, after the parts already there.
        parent.add(this);
        // The panel stays hidden until the first start.
        this.setVisible(false);
        this.parent = parent;
        this.filename = filename;
    }

    private void start(ActionEvent evt)
    {
        this.setVisible(true);
        try
        {
        // Each start replaces the previous check object; a check still running from an earlier
        // start is stopped first, as it holds the lock that a new check waits for.
        stop(evt);
        // A fresh check object is made for every start; the listener is registered before the
        // thread starts, so its callbacks reach this panel from the first block on.
        check = new Puran2CheckThread();
        check.evvadex.registerChecklistener(this);
        // The old error text is cleared before opening, so a message shown after this start
        // belongs to this start.
        error_output.setText("");
        check.evvadex.setURL(filename.getText());
        check.start();
        }
        catch (Puran2Exception e)
        {
            // Dropping the failed check keeps later stop and close calls from reaching it; the
            // error is shown with the prefix error: followed by the exception message.
            check = null;
            System.gc();
            error_output.setText("error:"+e.getMessage());
        }
    }
    private void stop(ActionEvent evt)
    {
        // Only asks the check to stop; the counts and the stopped or ready text arrive later
        // through check_ready. Without a check this does nothing.
        if (check!=null) {
            check.evvadex.StopCheck();
        }
    }
    private void close(ActionEvent evt)
    {
        if (check!=null) {
            check.evvadex.StopCheck();
        }
        this.setVisible(false);
        // Repacking lets the parent shrink back to its size without the hidden panel.
        this.parent.pack();
    }
    /**
     * Called by the check thread with the running block count; the panel is updated on the Swing
     * event thread. Only the newest count waits there, so a fast check can't flood the event
     * queue ahead of the user's stop.
     */
    public void blocks_readed(long block_count)
    {
        // getAndSet returns the value before this call, and only a negative one queues a new
        // Runnable. For counts 5, 6 and 7 arriving before the event thread runs, 5 finds -1 and
        // queues, 6 and 7 just overwrite, and the single Runnable shows 7.
        if (blocks_waiting.getAndSet(block_count) < 0)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Taking the value and setting -1 in one step means the next count from the
                    // check queues a new Runnable instead of being left behind.
                    long block_count = blocks_waiting.getAndSet(-1);
                    block_output.setText(Long.toString(block_count));
                    // Each block counts as BUFFLEN (128) bytes, e.g. 10 blocks show 1280 bytes.
                    byte_output.setText(Long.toString(block_count*Puran2Read.BUFFLEN));
                    parent.pack();
                }
            });
        }
    }
    /**
     * Final report of a check: the count is written directly, not through blocks_waiting, and
     * stoped picks between the texts under the keys stoped and ready.
     */
    public void check_ready(final boolean stoped,final long block_count)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                block_output.setText(Long.toString(block_count));
                byte_output.setText(Long.toString(block_count*Puran2Read.BUFFLEN));
                if (stoped)
                {
                    stop_output.setText(Message.getString("stoped"));
                }
                else
                {
                    stop_output.setText(Message.getString("ready"));
                }
                parent.pack();
            }
        });
    }
    /**
     * Shows the given text as it is, without the error: prefix that start puts before its own
     * errors.
     */
    public void setErrorstring(final String err) {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                error_output.setText(err);
                parent.pack();
            }
        });
    }

    private JMenu getMenu()
    {
        // Built once, on the constructor's call, with the items in the order start, stop, close.
        if (menu == null)
        {
            menu = new JMenu();
            menu.setText(Message.getString("check"));
            menu.add(this.getMenu_start());
            menu.add(this.getMenu_stop());
            menu.add(this.getMenu_close());
        }
        return menu;
    }

    /**
     * This method initializes menu_close
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenu_close()
    {
        if (menu_close == null)
        {
            menu_close = new JMenuItem();
            menu_close.setText(Message.getString("close"));
            menu_close.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    close(e);
                }
            });
        }
        return menu_close;
    }

    /**
     * This method initializes menu_start
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenu_start()
    {
        if (menu_start == null)
        {
            menu_start = new JMenuItem();
            menu_start.setText(Message.getString("start"));
            menu_start.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    start(e);
                }
            });
        }
        return menu_start;
    }

    /**
     * This method initializes menu_stop
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenu_stop()
    {
        if (menu_stop == null)
        {
            menu_stop = new JMenuItem();
            menu_stop.setText(Message.getString("stop"));
            menu_stop.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    stop(e);
                }
            });
        }
        return menu_stop;
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        // Grid of five columns: row 0 holds the title across all of them, row 1 the block label,
        // block count, byte label, byte count and state text, row 2 the error text across all
        // five.
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.insets = new java.awt.Insets(4,4,4,4);
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weighty = 0.0;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.gridwidth = 5;
        gridBagConstraints6.gridy = 2;
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.insets = new java.awt.Insets(4,4,4,4);
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weighty = 0.0;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.gridwidth = 5;
        gridBagConstraints5.gridy = 0;
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new java.awt.Insets(0,4,0,4);
        gridBagConstraints4.gridx = 4;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weighty = 0.0;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.gridy = 1;
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 1;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.insets = new java.awt.Insets(0,4,0,4);
        gridBagConstraints2.gridy = 1;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.insets = new java.awt.Insets(0,4,0,4);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridy = 1;
        this.setLayout(new java.awt.GridBagLayout());
        this.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.SystemColor.controlDkShadow, 1));
        error_output = new JLabel();
        error_output.setText("");
        titel = new JLabel();
        titel.setText(Message.getString("checkdatafile"));
        titel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        block_label = new JLabel();
        block_label.setText(Message.getString("blocks"));
        block_output = new JLabel();
        // Six zeros stand until the first count arrives and give the count labels a starting
        // width.
        block_output.setText("000000");
        byte_label = new JLabel();
        byte_label.setText(Message.getString("bytes"));
        byte_output = new JLabel();
        byte_output.setText("000000");
        this.add(titel, gridBagConstraints5);
        this.add(block_label, gridBagConstraints);
        this.add(block_output, gridBagConstraints1);
        this.add(byte_label, gridBagConstraints2);
        stop_output = new JLabel();
        // A single space instead of an empty text, so the state label has a line of text before
        // the first check ends.
        stop_output.setText(" ");
        this.add(byte_output, gridBagConstraints3);
        this.add(stop_output, gridBagConstraints4);
        this.add(error_output, gridBagConstraints6);
    }

}
