/*
 * Builds an admin screen that holds a tabbed pane with a printer configuration tab and a users
 * tab, where the users tab is backed by the AccessManager singleton. doStuff must run first: it
 * creates both tabs, passes each one this panel's userLogInterface and lays the pane out. execute
 * then clears the users panel's tables, so it relies on the field that doStuff sets.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.print.gui.PrintersPanel;
import ro.ixsanix.utils.users.gui.UsersPanel;

import unnamed.AccessManager;
import unnamed.Action;
import unnamed.TabColorPanel;

public class EasySellAdminPanel extends TabColorPanel implements Action
{
	private JTabbedPane _tabbedPane = null;
	private PrintersPanel _printersPanel = null;
	private UsersPanel usersPanel;

	@Override
	public void doStuff()
	{
		this._tabbedPane = (new JTabbedPane());
		this._printersPanel = (new PrintersPanel());
		
		this._tabbedPane.add("Configurare imprimanta", this._printersPanel);
		
		usersPanel = new UsersPanel(AccessManager.getInstance());
		_tabbedPane.add("Utilizatori", usersPanel);
		
		// Counted after both adds so that each tab receives this panel's userLogInterface. Every
		// tab must be a TabColorPanel, or the cast throws.
		int tabCount = this._tabbedPane.getTabCount();
		for (int i = 0; i < tabCount; i++)
		{
			((TabColorPanel)this._tabbedPane.getComponentAt(i)).userLogInterface = (this.userLogInterface);
		}

		setLayout(new GridBagLayout());
		GridBagConstraints gc = null;
		gc = (new GridBagConstraints());
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		gc.insets = new Insets(0, 0, 0, 0);
		add(this._tabbedPane, gc);
	}

	@Override
	public final void execute()
	{
		usersPanel.clearTables();
	}
}
