/*
 * Touch-screen login panel with a scrollable grid of waiter buttons beside a column holding the
 * chosen name, a masked password field, a keypad and a cancel button. A waiter button sets the
 * name, the keypad fills the password through setParola, and keys typed while the grid has focus
 * build a card code. tryLogin checks these with AccessManager and passes the result to the
 * TouchMain parent through switchUser. The listener classes work on the package-private fields
 * directly.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.gui.touch.TouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class WaiterLoginPanel extends JPanel {
	/**
	 * Creates a new WaiterLoginPanel object.
	 */
	public WaiterLoginPanel(TouchMain parent, boolean controllerMode) {
		this.parent = parent;
		this.controllerMode = controllerMode;

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;

		c.weighty = 1;
		c.gridwidth = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0D;
		c.gridx = 0;
		add(buildWaitersPanel(), c);

		c.fill = GridBagConstraints.VERTICAL;
		c.weightx = 0;
		c.gridx = 1;
		rightPanel = buildKeypadPanel();
		add(rightPanel, c);
		// The grid is asked for focus because its key listener is what gathers the card code.
		waitersPanel.requestFocus();
	}

	// selected waiter, password field, keypad and cancel button
	private JPanel buildKeypadPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder(Messages.selectie));
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = insets;
		c.weightx = 0;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel("Ospatar"), c);

		c.gridx = 1;
		ospatar = new JLabel("");
		c.anchor = GridBagConstraints.EAST;
		panel.add(ospatar, c);

		c.gridx = 0;
		c.gridy++;
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(Messages.parola), c);

		c.gridx = 1;
		c.anchor = GridBagConstraints.EAST;
		password.setEditable(false);
		panel.add(password, c);

		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.CENTER;
		KeypadPanel keypad = new KeypadPanel(AppSettings.getInstance().keypadMode);
		keypad.addListener(new LoginKeypadListener(this));
		panel.add(keypad, c);

		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.SOUTH;
		JButton cancelButton = new JButton(Messages.renunta);
		cancelButton.addActionListener(new CancelLoginListener(this));
		panel.add(cancelButton, c);
		return panel;
	}

	private JScrollPane buildWaitersPanel() {
		waitersPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		waitersPanel.setBorder(new TitledBorder("Ospatari"));

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 1.0D;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;

		for (Iterator i = RestLogic.copyCount().getFoUsers().iterator(); i.hasNext();) {
			User2 waiter = (User2) i.next();
			JPanel butonOspatar = buildWaiterButton(waiter);
			waitersPanel.add(butonOspatar, c);
			c.gridx++;
			// Buttons wrap after waitersPerLine columns, so with 4 per line the fifth waiter lands
			// at gridx 0, gridy 1. A setting of 0 or less never wraps.
			if (c.gridx == AppSettings.getInstance().waitersPerLine) {
				c.gridx = 0;
				c.gridy++;
			}
		}

		// A plain JPanel is not focusable by default, and without focus its key listener receives
		// no events.
		waitersPanel.addKeyListener(new CardCodeKeyListener(this));
		waitersPanel.setFocusable(true);

		return new JScrollPane(waitersPanel);
	}

	private JPanel buildWaiterButton(User2 waiter) {
		JPanel butonOspatar = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 0;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;

		ImageIcon icon = null;
		// Icons are looked up as the display name plus .gif. A MalformedURLException or a null
		// result falls back to the resource nobody.gif.
		try {
			icon = NumberFormatter.loadFileIcon(waiter.displayName + ".gif");
		} catch (MalformedURLException e1) {
			Logger.logException(this, e1);
			icon = null;
		}

		if (icon == null) {
			icon = NumberFormatter.loadResourceIcon("nobody.gif");
		}

		JButton waiterButton = new JButton(icon);
		waiterButton.addActionListener(new WaiterButtonListener(this, waiter));
		butonOspatar.add(waiterButton, c);

		c.gridy++;
		JLabel waiterName = new JLabel(waiter.displayName);
		butonOspatar.add(waiterName, c);
		return butonOspatar;
	}

	final void tryLogin(boolean cardReading, boolean controllerMode) {
		AccessManager.getInstance();
		String name = ospatar.getText();
		boolean passwordMode = AppSettings.getInstance().allowPasswords;
		// Controller mode overrides the settings: card reading is off and passwords are on.
		if (controllerMode) {
			cardReading = false;
			passwordMode = true;
		}
		User2 waiter = AccessManager.getInstance().loginWaiter(name, parola, codAutentificare, passwordMode, cardReading);
		User2 keyHolder = AccessManager.getInstance().loginUser(name, parola, codAutentificare, passwordMode, cardReading);
		// A key holder is kept only when AccessManager places its id in group_bo_users.
		if (keyHolder == null || !AccessManager.getInstance().isInGroup(keyHolder.id, "group_bo_users")) {
			keyHolder = null;
		}
		// The password is cleared after every attempt, whether it succeeds or fails.
		setParola("");
		if (waiter == null && keyHolder == null) {
			// Failures accumulate, and the third one clears the name, calls switchUser(null, null)
			// and restarts the count at 0. A success leaves retries unchanged.
			retries++;
			if (retries >= 3) {
				retries = 0;
				ospatar.setText("");
				setParola("");
				parent.switchUser(null, null);
			}
		} else { // keyHolder could be null (no key to the control area)
			ospatar.setText("");
			parent.switchUser(waiter, keyHolder);
		}
	}

	/**
	 * Keeps parola and the masked field in step. The keypad, cancel and login paths all change the
	 * password through here.
	 */
	void setParola(String parola) {
		this.parola = parola;
		password.setText(parola);
	}

	// password text field
	private JPasswordField password = new JPasswordField(5);

	// password
	String parola = "";

	/**
	 * Characters gathered by CardCodeKeyListener. They are emptied after the login that listener
	 * triggers, and by cancel.
	 */
	String codAutentificare = "";

	TouchMain parent;

	private JPanel rightPanel;

	// insets used for the grid bag
	private Insets insets = new Insets(4, 4, 4, 4);

	private int retries = 0;

	JPanel waitersPanel;

	/**
	 * The selected waiter's display name, which tryLogin uses as the login name.
	 */
	JLabel ospatar = new JLabel("");

	boolean controllerMode;
}
