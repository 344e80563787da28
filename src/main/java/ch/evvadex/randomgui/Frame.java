/*
 * Builds the window for reading values from a data source given by URL: a URL row, a panel with a
 * seek field, a value label and a next button, and a file menu to quit or choose a local file. All
 * handlers share one Evvadex object; it is opened by pressing Enter in the URL field, by choosing
 * a file, or on demand when seek or next finds it not open. Results and error messages all go to
 * the same value label, and the window is packed after most of its changes. Components are made
 * lazily by their getters; the constructor builds them all, and getUrl_input is public so the
 * field can also be handed to a CheckListener. The applet flag only decides whether the frame sets
 * its own size and exits the program on close.
 */
package ch.evvadex.randomgui;

import ch.evvadex.allg.Message;
import ch.evvadex.random.Evvadex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Frame extends JFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * One reader per frame; opening a new URL through the URL field or the file chooser closes the
     * current one first, while seek and next only open when is_open reports false.
     */
    private Evvadex evvadex = new Evvadex();

    private JPanel main_panel = null;

    private JMenuBar main_menu = null;

    private JMenu menu_file = null;

    private JMenuItem menu_item_quit = null;

    private JMenuItem menu_item_file = null;

    private JTextField url_input = null;

    private JLabel url_label = null;

    private JPanel url_panel = null;

    private JPanel random_panel = null;

    private JLabel seek_label = null;

    private JLabel value_label = null;

    private JTextField seek_input = null;

    private JLabel value_output = null;

    private JFileChooser file_choose = null;

    private JButton value_button = null;

    private JPanel space_panel1 = null;

    private JPanel space_panel2 = null;

    private JLabel random_title = null;

    public Frame(boolean applet)
    {
        super();
        initialize(applet);
    }

    /**
     * Datenfile einlesen
     */
    private void read_file()
    {

        // Only an approved choice changes anything; a cancelled dialog leaves the URL field and
        // the open reader as they were.
        if (this.getFile_choose().showDialog(this, Message.getString("puran2datafile")) == JFileChooser.APPROVE_OPTION)
        {
            url_input.setText("file:///" + this.getFile_choose().getSelectedFile());
            // Closing before opening means a failed open leaves no reader open, so the next seek
            // or next press tries setURL again with the field's text.
            evvadex.closeFile();
            try
            {
                evvadex.setURL(url_input.getText());
            }
            catch (Exception e)
            {
                // Unlike the URL field's handler, a failure here is shown without repacking and a
                // success shows no message.
                value_output.setText(e.getLocalizedMessage());
            }
        }
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize(boolean applet)
    {
        // As an applet the host decides size and closing, so only a standalone frame gets 300 by
        // 200 and ends the program when closed.
        if (!applet)
        {
            this.setSize(300, 200);
            this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        // The bar must be set here, since a CheckListener built later adds its menu to it.
        this.setJMenuBar(this.getMain_menu());
        this.setContentPane(this.getMain_panel());
        // Placeholder title; Main replaces it once the window is shown, and in an applet the frame
        // itself is not displayed.
        this.setTitle("JFrame");
    }

    /**
     * This method initializes main_panel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getMain_panel()
    {
        if (main_panel == null)
        {
            // The label must exist before getUrl_panel runs below, because that method adds it to
            // the URL panel.
            url_label = new JLabel();
            url_label.setText(Message.getString("Url") + ":");
            main_panel = new JPanel();
            // main_panel is already set here, so this call returns the same panel at once;
            // BoxLayout needs the container it lays out.
            main_panel.setLayout(new BoxLayout(this.getMain_panel(),
                    BoxLayout.Y_AXIS));
            main_panel.setBorder(javax.swing.BorderFactory
                    .createEmptyBorder(4, 4, 4, 4));
            // Stacked top to bottom: URL row, an 8 pixel gap, the value panel and another gap; a
            // CheckListener panel goes below these.
            main_panel.add(this.getUrl_panel(), null);
            main_panel.add(this.getSpace_panel1(), null);
            main_panel.add(this.getRandom_panel(), null);
            main_panel.add(this.getSpace_panel2(), null);
        }
        return main_panel;
    }

    /**
     * This method initializes main_menu.
     *
     * @return javax.swing.JMenuBar
     */
    private JMenuBar getMain_menu()
    {
        if (main_menu == null)
        {
            main_menu = new JMenuBar();
            main_menu.add(this.getMenu_file());
        }
        return main_menu;
    }

    /**
     * This method initializes menu_file
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getMenu_file()
    {
        if (menu_file == null)
        {
            menu_file = new JMenu();
            menu_file.setText(Message.getString("file"));
            // The menu lists Quit before Open file.
            menu_file.add(this.getMenu_item_quit());
            menu_file.add(this.getMenu_item_file());
        }
        return menu_file;
    }

    /**
     * This method initializes menu_item_quit
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenu_item_quit()
    {
        if (menu_item_quit == null)
        {
            menu_item_quit = new JMenuItem();
            menu_item_quit.setText(Message.getString("quit"));
            menu_item_quit.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // Closes the frame as its close box does: the program ends (EXIT_ON_CLOSE),
                    // in an applet the host keeps running.
                    Frame.this.dispatchEvent(new java.awt.event.WindowEvent(Frame.this,
                            java.awt.event.WindowEvent.WINDOW_CLOSING));
                }
            });
        }
        return menu_item_quit;
    }

    /**
     * This method initializes menu_item_file
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenu_item_file()
    {
        if (menu_item_file == null)
        {
            menu_item_file = new JMenuItem();
            menu_item_file.setText(Message.getString("openfile"));
            menu_item_file.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    read_file();
                }
            });
        }
        return menu_item_file;
    }

    /**
     * This method initializes url_input
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getUrl_input()
    {
        if (url_input == null)
        {
            url_input = new JTextField();
            // The field's starting background is kept so Enter can restore it after the green edit
            // mark.
            final java.awt.Color url_input_color = url_input.getBackground();
            url_input.addKeyListener(new java.awt.event.KeyAdapter()
            {
                public void keyTyped(java.awt.event.KeyEvent e)
                {
                    // Enter opens the typed URL; the close comes first so the reader never keeps
                    // the old source after a new one was asked for.
                    if (e.getKeyChar() == '\n')
                    {
                        Frame.this.url_input.setBackground(url_input_color);
                        try
                        {
                            Frame.this.evvadex.closeFile();
                            Frame.this.evvadex.setURL(Frame.this.url_input
                                    .getText());
                        }
                        catch (Exception ex)
                        {
                            // On failure the exception text goes to the value label and the
                            // handler returns before the success message.
                            Frame.this.value_output.setText(ex
                                    .getLocalizedMessage());
                            Frame.this.pack();
                            return;
                        }
                        Frame.this.value_output.setText(Message
                                .getString("open ok"));
                    }
                    else
                    {
                        // Any other typed key turns the field green, marking text not yet
                        // confirmed with Enter.
                        Frame.this.url_input.setBackground(java.awt.Color.green);
                    }

                }
            });
        }
        return url_input;
    }

    /**
     * This method initializes url_panel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getUrl_panel()
    {
        if (url_panel == null)
        {
            java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
            // Label in column 0 aligned right, field in column 1 taking the extra width through
            // weightx 1.
            gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
            gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
            gridBagConstraints1.gridx = 0;
            java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            url_panel = new JPanel();
            url_panel.setLayout(new java.awt.GridBagLayout());
            url_panel.setBorder(javax.swing.BorderFactory.createLineBorder(
                    java.awt.SystemColor.controlDkShadow, 1));
            url_panel.add(url_label, gridBagConstraints1);
            url_panel.add(this.getUrl_input(), gridBagConstraints);
        }
        return url_panel;
    }

    /**
     * This method initializes random_panel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getRandom_panel()
    {
        if (random_panel == null)
        {
            // Grid of three columns: row 0 the title across all three, row 1 the seek label and
            // the seek field across columns 1 and 2, row 2 the value label, the value text and the
            // next button.
            java.awt.GridBagConstraints value_button_gridbag = new GridBagConstraints();
            value_button_gridbag.gridx = 2;
            value_button_gridbag.anchor = GridBagConstraints.EAST;
            value_button_gridbag.fill = GridBagConstraints.NONE;
            value_button_gridbag.gridheight = 1;
            value_button_gridbag.gridwidth = 1;
            value_button_gridbag.insets = new Insets(4, 4, 4, 4);
            value_button_gridbag.gridy = 2;
            java.awt.GridBagConstraints random_title_gridbag = new GridBagConstraints();
            random_title_gridbag.gridx = 0;
            random_title_gridbag.anchor = GridBagConstraints.EAST;
            random_title_gridbag.fill = GridBagConstraints.HORIZONTAL;
            random_title_gridbag.gridheight = 1;
            random_title_gridbag.gridwidth = 3;
            random_title_gridbag.insets = new Insets(4, 4, 4, 4);
            random_title_gridbag.gridy = 0;
            java.awt.GridBagConstraints value_output_gridbag = new GridBagConstraints();
            value_output_gridbag.gridx = 1;
            value_output_gridbag.weighty = 1.0;
            value_output_gridbag.fill = GridBagConstraints.HORIZONTAL;
            value_output_gridbag.insets = new Insets(4, 4, 4, 4);
            value_output_gridbag.anchor = GridBagConstraints.EAST;
            value_output_gridbag.gridy = 2;
            // Made here, during construction, so every handler that writes results or errors finds
            // it already built.
            value_output = new JLabel();
            value_output.setText("");
            java.awt.GridBagConstraints seek_input_gridbag = new GridBagConstraints();
            seek_input_gridbag.fill = GridBagConstraints.HORIZONTAL;
            seek_input_gridbag.gridy = 1;
            seek_input_gridbag.weightx = 1.0;
            seek_input_gridbag.insets = new Insets(4, 4, 4, 4);
            seek_input_gridbag.gridwidth = 2;
            seek_input_gridbag.gridx = 1;
            java.awt.GridBagConstraints value_label_gridbag = new GridBagConstraints();
            value_label_gridbag.gridx = 0;
            value_label_gridbag.anchor = GridBagConstraints.EAST;
            value_label_gridbag.fill = GridBagConstraints.VERTICAL;
            value_label_gridbag.insets = new Insets(4, 4, 4, 4);
            value_label_gridbag.weighty = 1.0;
            value_label_gridbag.gridy = 2;
            java.awt.GridBagConstraints seek_gridbag = new GridBagConstraints();
            seek_gridbag.gridx = 0;
            seek_gridbag.insets = new Insets(4, 4, 4, 4);
            seek_gridbag.anchor = GridBagConstraints.EAST;
            seek_gridbag.fill = GridBagConstraints.VERTICAL;
            seek_gridbag.weighty = 1.0;
            seek_gridbag.gridy = 1;
            random_title = new JLabel();
            random_title.setText(Message.getString("readvalues"));
            random_title.setFont(new java.awt.Font("Dialog",
                    java.awt.Font.BOLD, 14));
            seek_label = new JLabel();
            seek_label.setText(Message.getString("seek") + ":");
            value_label = new JLabel();
            value_label.setText(Message.getString("value") + ":");
            random_panel = new JPanel();
            random_panel.setLayout(new java.awt.GridBagLayout());
            random_panel.setBorder(javax.swing.BorderFactory.createLineBorder(
                    java.awt.SystemColor.controlDkShadow, 1));
            random_panel.add(random_title, random_title_gridbag);
            random_panel.add(seek_label, seek_gridbag);
            random_panel.add(this.getSeek_input(), seek_input_gridbag);
            random_panel.add(value_label, value_label_gridbag);
            random_panel.add(value_output, value_output_gridbag);
            random_panel.add(this.getValue_button(), value_button_gridbag);
        }
        return random_panel;
    }

    /**
     * This method initializes seek_input
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getSeek_input()
    {
        if (seek_input == null)
        {
            seek_input = new JTextField();
            final java.awt.Color seek_input_color = seek_input.getBackground();
            seek_input.addKeyListener(new java.awt.event.KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    // Enter opens the URL field's source when nothing is open and seeks to the
                    // typed position; an empty or too large number, such as twenty nines, makes
                    // parseLong throw and its message is shown.
                    if (e.getKeyChar() == '\n')
                    {
                        Frame.this.seek_input.setBackground(seek_input_color);
                        try
                        {
                            if (!Frame.this.evvadex.is_open())
                            {
                                Frame.this.evvadex.setURL(Frame.this.url_input
                                        .getText());
                            }
                            // Seek failures return at once; after a successful seek the code goes
                            // on to the digit filter below.
                            Frame.this.evvadex.seek(Long
                                    .parseLong(Frame.this.seek_input.getText()));
                        }
                        catch (Exception ex)
                        {
                            Frame.this.value_output.setText(ex
                                    .getLocalizedMessage());
                            Frame.this.pack();
                            return;
                        }
                        Frame.this.value_output.setText(Message
                                .getString("seek ok"));
                    }

                    // Only characters that parse as a single digit get through. Typing 7 parses
                    // and marks the field green; typing a letter, a minus sign or the Enter just
                    // handled fails, is consumed and leaves the color as it is.
                    try
                    {
                        Integer.parseInt(String.valueOf(e.getKeyChar()));
                    }
                    catch (Exception ex)
                    {
                        e.consume();
                        return;
                    }
                    Frame.this.seek_input.setBackground(java.awt.Color.green);
                }
            });
        }
        return seek_input;
    }

    /**
     * This method initializes file_choose
     * 
     * @return javax.swing.JFileChooser
     */
    private JFileChooser getFile_choose()
    {
        if (file_choose == null)
        {
            file_choose = new JFileChooser();
        }
        return file_choose;
    }

    /**
     * This method initializes value_button
     * 
     * @return javax.swing.JButton
     */
    private JButton getValue_button()
    {
        if (value_button == null)
        {
            value_button = new JButton();
            value_button.setText(Message.getString("next"));
            value_button.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    try
                    {
                        // Opens on demand from the URL field, so next works even when the URL was
                        // never confirmed with Enter.
                        if (!Frame.this.evvadex.is_open())
                        {
                            Frame.this.evvadex.setURL(Frame.this.url_input
                                    .getText());
                        }
                        // Reads the next int from the current position and shows it in decimal;
                        // any exception's message takes its place.
                        Frame.this.value_output.setText(Integer
                                .toString(Frame.this.evvadex.getInt()));
                    }
                    catch (Exception ex)
                    {
                        Frame.this.value_output.setText(ex
                                .getLocalizedMessage());
                    }
                    // Packed on success and failure alike, so the window grows to fit a long error
                    // or number.
                    Frame.this.pack();
                }
            });
        }
        return value_button;
    }

    /**
     * This method initializes space_panel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getSpace_panel1()
    {
        if (space_panel1 == null)
        {
            space_panel1 = new JPanel();
            // An empty panel with no layout and a preferred size of 8 by 8 serves only as a gap in
            // the vertical stack.
            space_panel1.setLayout(null);
            space_panel1.setPreferredSize(new Dimension(8, 8));
        }
        return space_panel1;
    }

    /**
     * This method initializes space_panel2
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getSpace_panel2()
    {
        if (space_panel2 == null)
        {
            space_panel2 = new JPanel();
            space_panel2.setLayout(null);
            space_panel2.setPreferredSize(new Dimension(8, 8));
        }
        return space_panel2;
    }
}
