/*
 * Builds a four-tab report screen from IncasariReport, SalesReport, NoteReportPanel and
 * MonetarReportPanel, each set up with doStuff and titled by its getName. After the tabs are
 * added, one pass passes this panel's userLogInterface to each tab and colours it. The tabbed pane
 * then fills the panel through one GridBagLayout cell.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;

public class FoodLiteRapoarteShortPanel extends TabColorPanel implements Action{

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
    	_tabbedPane = new JTabbedPane();
    	
    	
    	incasariReport = new IncasariReport();
    	incasariReport.doStuff();
    	_tabbedPane.add(incasariReport, incasariReport.getName());
    	
    	salesReport = new SalesReport();    	
    	salesReport.doStuff();    	
    	_tabbedPane.add(salesReport, salesReport.getName());
    	
    	notePanel = new NoteReportPanel();    	
    	notePanel.doStuff();
    	_tabbedPane.add(notePanel, notePanel.getName());
    	
    	monetarPanel = new MonetarReportPanel();
    	monetarPanel.doStuff();
    	_tabbedPane.add(monetarPanel, monetarPanel.getName());
    	
    	    	
    	// The count is read after the fourth add. A tab that is not a TabColorPanel would make the
    	// cast throw. userLogInterface is copied once here, so it must be set before doStuff runs.
    	int n = _tabbedPane.getTabCount();
    	for ( int i=0; i<n; i++ ){
    		TabColorPanel xp = (TabColorPanel)_tabbedPane.getComponentAt(i);
    		xp.userLogInterface = userLogInterface;
    		_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
    	}
    	
    	
    	// Weights of 1 and BOTH fill let the tabbed pane stretch over the whole panel.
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
