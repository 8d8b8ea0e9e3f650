/*
 * Builds the administration tab as a tabbed pane of printers, users and configuration panels that
 * fills the whole area. doStuff creates and adds the tabs, passes userLogInterface on to each one
 * and colours its tab. execute clears the users tables, so doStuff must have run first.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.print.gui.PrintersPanel;
import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.ixsanix.utils.users.gui.UsersPanel;

import unnamed.AccessManager;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.Messages;

public class AdminPanel extends TabColorPanel implements Action
{
	private JTabbedPane _tabbedPane = null;
	private PrintersPanel _printersPanel = null;
	private UsersPanel usersPanel;
	private ConfigReport configPanel;
    
    
    @Override
    public void doStuff()
    {
    	_tabbedPane = new JTabbedPane();
        
        //Panel-ul cu IMPRIMANTE
        _printersPanel = new PrintersPanel();
        _tabbedPane.add(Messages.imprimante, _printersPanel);
        
    	usersPanel = new UsersPanel(AccessManager.getInstance());
    	_tabbedPane.add(Messages.utilizatori, usersPanel);
    	
    	configPanel = new ConfigReport();
    	_tabbedPane.add(Messages.configurare, configPanel);
    	// The configuration panel's own doStuff is called here; the printers and users panels are
    	// used as constructed.
    	configPanel.doStuff();
    	
        // Every tab component must be a TabColorPanel, or the cast throws ClassCastException; each
        // receives the userLogInterface reference held at this moment, so a later reassignment
        // here does not reach the tabs.
        int tbs = _tabbedPane.getTabCount();
        for(int i=0; i<tbs; i++) {
        	((TabColorPanel) _tabbedPane.getComponentAt(i)).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }

        this.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        this.add(_tabbedPane, gridBagConstraints);

    }
    
   
	@Override
	public final void execute()
	{
		// usersPanel is set only in doStuff; before that it is null and this call throws
		// NullPointerException.
		usersPanel.clearTables();
	}
}
