/*
 * Builds a tabbed report screen from five report panels. Each panel is constructed, set up with
 * doStuff and added as a tab whose title comes from its getName. Once every tab exists, one pass
 * gives each tab this panel's userLogInterface and colours its tab. The tabbed pane is then placed
 * in a single GridBagLayout cell that fills the whole panel.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class FoodBronzeRapoarteShortPanel extends TabColorPanel implements Action{

	private JTabbedPane _tabbedPane = null;
    
    private IncasariReport incasariReport;
    
    private MonetarReportPanel monetarPanel;
    
    private SalesReport salesReport;
    
    private NoteReportPanel notePanel;
    
    
    @Override
    public final void execute(){
    }

    @Override
    public void doStuff() {
    	// Tabs appear in the order of the add calls below: IncasariReport, SalesReport,
    	// NoteReportPanel, MonetarReportPanel, ManagerReport.
    	_tabbedPane = new JTabbedPane();
    	    	
    	incasariReport = new IncasariReport();
    	incasariReport.doStuff();
    	_tabbedPane.add(incasariReport, incasariReport.getName());
    	
    	// SALES
    	salesReport = new SalesReport();    	
    	salesReport.doStuff();    	
    	_tabbedPane.add(salesReport, salesReport.getName());    	    	
    	
    	// NOTE 
    	notePanel = new NoteReportPanel();    	
    	notePanel.doStuff();
    	_tabbedPane.add(notePanel, notePanel.getName());
    	
    	monetarPanel = new MonetarReportPanel();
    	monetarPanel.doStuff();
    	_tabbedPane.add(monetarPanel, monetarPanel.getName());
    	
    	ManagerReport managerReport = new ManagerReport();
    	managerReport.doStuff();
    	_tabbedPane.add(managerReport, managerReport.getName());
    	
    	    	
    	// The count is read after the last add, so the loop covers all five tabs. Each tab must be
    	// a TabColorPanel, or the cast throws ClassCastException. The userLogInterface reference
    	// is copied only once, here, so it must be set on this panel before doStuff runs.
    	int n = _tabbedPane.getTabCount();
    	for ( int i=0; i<n; i++ ){
    		TabColorPanel xp = (TabColorPanel)_tabbedPane.getComponentAt(i);
    		xp.userLogInterface = userLogInterface;
    		_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
    	}
    	
    	RestGuiUtils.installPirateMode(_tabbedPane);
    	
    	
    	// Weights of 1 with BOTH fill let the one cell, and the tabbed pane in it, take all the
    	// space the panel is given.
    	this.setLayout(new GridBagLayout()); 
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);                
        this.add(_tabbedPane, gbc);        
    }
}
