/*
 * Swing tab that shows NativeOnline messages in a large text area, with buttons below for
 * reloading products and restarting communication. All construction happens in doStuff. It
 * prefixes the main window title with displayName and subscribes a ConsoleOutputListener to the
 * shared ProductCatalog. It then lays out the text area across two grid columns on row 0 and the
 * two buttons side by side on row 1. execute does nothing. Each call to doStuff adds another
 * listener, prefixes the title again and adds more components.
 */
package ro.ixsanix.restaurant.modules.nativeonline.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.Action;
import unnamed.ConsoleOutputListener;
import unnamed.ProductCatalog;
import unnamed.ReloadProductsListener;
import unnamed.RestartCommunicationListener;
import unnamed.TabColorPanel;
import unnamed.UiUtils;

public class NativeOnlineMain extends TabColorPanel implements Action
{
	private JTextArea messages;
	private JButton reloadProduse;
	private JButton restartCom;

	/**
	 * Set by the NativeOnline module at startup; with "x" and an existing title "App", doStuff
	 * produces "x = App".
	 */
	public static String displayName = "";

	/**
	 * Static accessor so listener classes given the panel can reach its text area; it returns null
	 * before doStuff has run.
	 */
	public static JTextArea getMessages(NativeOnlineMain panel) {
		return panel.messages;
	}

	@Override
	public void doStuff()
	{
		final String existingTitle = UiUtils.mainFrame.getTitle();
		UiUtils.mainFrame.setTitle(displayName + " = " + existingTitle);

		final ProductCatalog manager = ProductCatalog.getInstance();
		// The listener gets this panel, and through getMessages it can reach the text area created
		// below.
		manager.addObjectListener(new ConsoleOutputListener(this), 501);

		this.setLayout(new GridBagLayout());
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);

		// Weights of 1 give the text area all extra space in both directions.
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Spans both button columns so the text area covers the full width.
		gridBagConstraints.gridwidth = 2;

		this.messages = new JTextArea(20, 120);
		this.add(new JScrollPane(this.messages), gridBagConstraints);

		// Weighty 0 keeps the button row at its preferred height while the text area takes the
		// remaining height.
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;

		reloadProduse = new JButton("Reincarca produse");
		reloadProduse.addActionListener(new ReloadProductsListener(this));

		this.add(reloadProduse, gridBagConstraints);

		// The second button goes in column 1 of the same row.
		gridBagConstraints.gridx++;

		restartCom = new JButton("Restart com");
		restartCom.addActionListener(new RestartCommunicationListener(this));
		this.add(restartCom, gridBagConstraints);
	}

	@Override
	public final void execute()
	{
	}
}
