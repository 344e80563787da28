/*
 * Shows a modal dialog asking for one line of text, with a label and text field above ok and
 * cancel buttons. The constructor builds the components through lazy getters, sets the title and
 * label, then packs and centres the dialog on its owner without showing it. Pressing ok passes the
 * field's text to the listener's setString and hides the dialog; cancel only hides it, so the
 * listener hears nothing.
 */
package ch.evvadex.allg;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ReadString shows a dialog for reading a string
 * 
 */
public class ReadString extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	public JPanel main_panel = null;
	private JPanel input_panel = null;
	private JPanel button_panel = null;
	private JLabel input_label = null;
	private JTextField input_text = null;
	private JButton button_ok = null;
	private JButton button_cancel = null;

	/**
	 * Receives the text when ok is pressed; may be null, and then ok only closes the dialog.
	 */
	private ReadStringlListener listener = null;

	/**
	 * Creates the dialog with the given title and label
	 */
	public ReadString(Frame owner, String title, String label,
			ReadStringlListener listener) {
		super(owner);
		// Must come before the label text is set, because input_label only exists once initialize
		// has built the input panel; otherwise setText below would hit a null label.
		initialize();
		this.listener = listener;

		setTitle(title);
		input_label.setText(label);
		
		// Positioning follows pack(), so the dialog is centred with its packed size.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setTitle("Read URL");
		// Modal, so a caller's setVisible(true) blocks until ok or cancel hides the dialog again.
		this.setModal(true);
		this.setContentPane(getMain_panel());
	}

	/**
	 * This method initializes main_panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMain_panel() {
		if (main_panel == null) {
			// The input panel goes in row 0 and the button panel in row 1; both have weight 1 each
			// way, so extra height is shared and both stretch to full width.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.gridy = 1;
			main_panel = new JPanel();
			main_panel.setLayout(new GridBagLayout());
			main_panel.add(getInput_panel(), gridBagConstraints1);
			main_panel.add(getButton_panel(), gridBagConstraints);
		}
		return main_panel;
	}

	/**
	 * This method initializes input_panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getInput_panel() {
		if (input_panel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			// The text field in column 1 takes all extra width, while the label in column 0 keeps
			// its natural size.
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 0.0D;
			gridBagConstraints2.insets = new Insets(0, 4, 0, 4);
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.gridx = 0;
			input_label = new JLabel();
			input_label.setText("URL:");
			input_panel = new JPanel();
			input_panel.setLayout(new GridBagLayout());
			input_panel.add(input_label, gridBagConstraints1);
			input_panel.add(getInput_text(), gridBagConstraints2);
		}
		return input_panel;
	}

	/**
	 * This method initializes button_panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButton_panel() {
		if (button_panel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.weighty = 1.0D;
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.ipadx = 0;
			gridBagConstraints.ipady = 0;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.gridx = 0;
			button_panel = new JPanel();
			button_panel.setLayout(new GridBagLayout());
			button_panel.add(getButton_ok(), gridBagConstraints);
			button_panel.add(getButton_cancel(), gridBagConstraints3);
		}
		return button_panel;
	}

	/**
	 * This method initializes input_text
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getInput_text() {
		if (input_text == null) {
			input_text = new JTextField();
			// This preferred width decides how wide pack makes the field, and with it the dialog.
			input_text.setPreferredSize(new Dimension(200, 20));
		}
		return input_text;
	}

	/**
	 * This method initializes button_ok
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButton_ok() {
		if (button_ok == null) {
			button_ok = new JButton();
			button_ok.setText("ok");
			// Both buttons share this size and weightx 1, so extra width is split equally between
			// them.
			button_ok.setPreferredSize(new Dimension(100, 26));
			// The dialog itself handles ok in actionPerformed; cancel gets its own listener.
			button_ok.addActionListener(this);
		}
		return button_ok;
	}

	/**
	 * This method initializes button_cancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButton_cancel() {
		if (button_cancel == null) {
			button_cancel = new JButton();
			button_cancel.setText("cancel");
			button_cancel
					.setPreferredSize(new Dimension(100, 26));
			button_cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides without calling the listener, so the typed text is dropped.
					setVisible(false);
				}
			});
		}
		return button_cancel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The text is passed as typed, even when empty; the dialog hides whether or not a listener
		// was given.
		if (listener != null) {
			listener.setString(input_text.getText());
		}
		setVisible(false);
	}
}
