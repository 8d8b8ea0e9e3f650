/*
 * Builds the login screen: a scrolling grid of operator buttons beside a panel with the chosen
 * name, a read-only password field, a keypad and a cancel button. Operator buttons, codes typed
 * into the focused grid and the keypad drive login, which authenticates and passes the record to
 * the parent consumer. A failure reports null instead. Before reporting, the card handler in
 * loginWithCardEvent is detached from a listener registry through removeCardListener.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class LoginPanel extends JPanel
{
	// instance variables
	// --------------------------
	private JPasswordField password;
	/**
	 * Holds the chosen operator name; login uses it as the user name and clears it after each
	 * result.
	 */
	JLabel ospatar;
	/**
	 * Password text and accumulated typed code, both passed to authenticate by login.
	 */
	String parola, codAutentificare;
	/**
	 * Any failed attempt raises this above zero, so each failure resets it and clears the panel.
	 */
	int retries;
	public JPanel waitersPanel;
	private Insets insets;
	private JPanel rightPanel;
	/**
	 * Taken from the showFolder argument and passed as login's second argument, which turns off
	 * dialogs and turns on password acceptance.
	 */
	boolean controllerMode;
	/**
	 * When false, pressing an operator button logs in at once.
	 */
	boolean passwordNeeded;
	private boolean allowPasswords;
	/**
	 * Picks the group refreshWaiters lists: 1 gives "group_fo_users", anything else
	 * "group_receptioneri". It is still 0 when the constructor builds the grid, so that first
	 * build lists the second group.
	 */
	public int tipLocatie;
	/**
	 * Buttons per row; with 0 or less, gridx never equals it after incrementing, so all buttons
	 * stay on one row.
	 */
	private int waitersPerLine;
	/**
	 * Length at which CodeKeyListener triggers login and at which CardReadListener2 looks up a
	 * card.
	 */
	int codAutentificareLength;
	private int fontSize;
	// notified when somebody logs in, or with null when the login is cleared
	public RecordConsumer parent;
	public Handler loginWithCardEvent;

	// ctor
	// --------------------------
	public LoginPanel(RecordConsumer parent,
			boolean showFolder,
			boolean passwordNeeded,
			boolean allowPasswords,
			int waitersPerLine,
			int codAutentificareLength,
			int fontSize)
	{
		this.password = new JPasswordField(5);
		this.ospatar = new JLabel("");
		this.parola = "";
		this.codAutentificare = "";
		this.retries = 0;
		this.insets = new Insets(4, 4, 4, 4);

		// init ui
		// -------------------------
		this.passwordNeeded = passwordNeeded;
		this.allowPasswords = allowPasswords;
		this.waitersPerLine = waitersPerLine;
		this.codAutentificareLength = codAutentificareLength;
		this.fontSize = fontSize;
		this.parent = parent;
		this.controllerMode = showFolder;

		// Column 0 holds the operator grid with both weights 1, so it takes the spare space.
		// Column 1 holds the selection panel with vertical fill only.
		this.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.insets = insets;
		gc.weighty = 1;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.gridx = 0;

		waitersPanel = new JPanel(new GridBagLayout());
		waitersPanel.setBorder(new TitledBorder(UiStrings.operator));
		refreshWaiters();
		// Typed codes reach CodeKeyListener only while the grid has focus, hence setFocusable
		// here, unfocusable buttons, and the requestFocus at the end.
		waitersPanel.addKeyListener(new CodeKeyListener(this));
		waitersPanel.setFocusable(true);

		JScrollPane scp = new JScrollPane(waitersPanel);
		this.add(scp, gc);

		gc.fill = GridBagConstraints.VERTICAL;
		gc.weightx = 0;
		gc.gridx = 1;

		// add selection panel
		// -------------------------
		JPanel selectionPanel = new JPanel(new GridBagLayout());
		selectionPanel.setBorder(new TitledBorder(UiStrings.selectie));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = insets;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;

		selectionPanel.add(new JLabel(UiStrings.operator), gbc);
		gbc.gridx = 1;
		// Replaces the label created earlier; this instance is the one shown and the one listeners
		// read.
		ospatar = new JLabel("");
		gbc.anchor = GridBagConstraints.EAST;
		selectionPanel.add(ospatar, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.WEST;
		selectionPanel.add(new JLabel(UiStrings.parola), gbc);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		// Not editable, so its text changes only through setPassword.
		password.setEditable(false);
		selectionPanel.add(password, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.CENTER;

		KeypadPanel keypad = new KeypadPanel(this.fontSize);
		keypad.addListener(new LoginKeypadListener(this));
		selectionPanel.add(keypad, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTH;
		JButton cancelMenuButton = new JButton(UiStrings.renunta);
		cancelMenuButton.addActionListener(new ClearLoginListener(this));
		cancelMenuButton.setFocusable(false);
		selectionPanel.add(cancelMenuButton, gbc);
		this.rightPanel = selectionPanel;
		this.add(rightPanel, gc);

		waitersPanel.requestFocus();
	}

	// helpers
	// --------------------------
	// rebuilds the waiter buttons
	public final void refreshWaiters()
	{
		// Cleared first so repeated calls rebuild the grid instead of appending duplicates.
		this.waitersPanel.removeAll();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = insets;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		Collection users;
		if(this.tipLocatie == 1)
		{
			users = AccessManager.getInstance().getUsersByGroup(
					"group_fo_users");
		}
		else
		{
			users = AccessManager.getInstance().getUsersByGroup(
					"group_receptioneri");
		}
		for(Iterator i = users.iterator(); i.hasNext();)
		{
			StockRecord r = (StockRecord)i.next();
			// Only records whose active flag is false get a button. With waitersPerLine 3, gridx
			// runs 0, 1, 2, then wraps to 0 on the next row.
			if(!r.active)
			{
				JPanel buttonPanel = this.createWaiterPanel(r);
				this.waitersPanel.add(buttonPanel, gbc);
				gbc.gridx++;
				if(gbc.gridx == this.waitersPerLine)
				{
					gbc.gridx = 0;
					gbc.gridy++;
				}
			}
		}
	}

	// ---------------------------------
	private JPanel createWaiterPanel(StockRecord waiter)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = insets;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		ImageIcon icon;
		try
		{
			// Looks for an icon named after the operator plus ".gif", falling back to "nobody.gif"
			// on a malformed URL or a null result.
			icon = AppUtils.loadFileIcon(waiter.displayName + ".gif");
		}
		catch(MalformedURLException e)
		{
			Logger.logException(this, e);
			icon = null;
		}
		if(icon == null)
		{
			icon = AppUtils.loadResourceIcon("nobody.gif");
		}
		JButton button = new JButton(icon);
		button.addActionListener(new WaiterButtonListener2(this, waiter));
		button.setFocusable(false);
		panel.add(button, gbc);

		gbc.gridy++;
		panel.add(new JLabel(waiter.displayName), gbc);

		return panel;
	}

	// ----------------------------------------------
	final void login(boolean areDialogs, boolean allowPasswords)
	{
		AccessManager am = AccessManager.getInstance();
		StockRecord r = null;
		String name = this.ospatar.getText();
		// forced login: no dialogs and passwords always accepted
		if(allowPasswords)
		{
			areDialogs = false;
			this.allowPasswords = true;
		}
		// Takes the registry from accessInterface, while the other listeners detach from
		// listenerRegistry.
		ListenerRegistry c = RestLogic.getCounter().accessInterface;

		r = am.authenticate(name, this.parola,
				this.codAutentificare, this.allowPasswords, areDialogs);
		// The password is cleared right after authenticate, whatever the result.
		setPassword("");

		if(r != null)
		{
			this.ospatar.setText("");
			removeCardListener(c);
			this.parent.accept(r);
		}
		else
		{
			this.retries++;
			if(this.retries > 0)
			{
				this.retries = 0;
				this.ospatar.setText("");
				this.setPassword("");
				removeCardListener(c);
				this.parent.accept(null);
			}
		}
	}

	// ---------------------------------------------------
	void setPassword(String pass)
	{
		// Keeps parola and the visible field in step.
		this.parola = pass;
		password.setText(this.parola);
	}

	void removeCardListener(ListenerRegistry c)
	{
		if(c != null && loginWithCardEvent != null)
			c.removeObjectListener(loginWithCardEvent);
		// Cleared even when c is null, so a later call has nothing left to detach.
		loginWithCardEvent = null;
	}
}
