/*
 * Builds an eight-tab report screen. Every tab panel is constructed, set up with doStuff and added
 * under its getName. The tabs, in order, are IncasariReport, SalesReport, NoteReportPanel,
 * ClientiIncasariReport, MonetarReportPanel, AdaosReportPanel, DocumenteReportPanel and
 * ManagerReport. A FoodCostPanel is also built and set up along the way. Once the tabs exist, each
 * one receives this panel's userLogInterface and a background colour, installPirateMode is
 * applied, and the pane fills the panel through a one-cell GridBagLayout.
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

public class FoodSilverRapoarteShortPanel extends TabColorPanel implements Action{

	private JTabbedPane _tabbedPane = null;
    
    private IncasariReport incasariReport;
    
    private MonetarReportPanel monetarPanel;
    
    private AdaosReportPanel adaosPanel;
    
    private DocumenteReportPanel documentePanel;
    
    private SalesReport salesReport;
    
    private NoteReportPanel notePanel;
    
    private FoodCostPanel costPanel;
    
    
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
    	
    	// NOTE 
    	notePanel = new NoteReportPanel();    	
    	notePanel.doStuff();
    	_tabbedPane.add(notePanel, notePanel.getName());
    	
    	ClientiIncasariReport clientiTabelPanel = new ClientiIncasariReport();
    	clientiTabelPanel.doStuff();
    	_tabbedPane.add(clientiTabelPanel, clientiTabelPanel.getName()); 
    	
    	monetarPanel = new MonetarReportPanel();
    	monetarPanel.doStuff();
    	_tabbedPane.add(monetarPanel, monetarPanel.getName());
    	
    	adaosPanel = new AdaosReportPanel();
    	adaosPanel.doStuff();
    	_tabbedPane.add(adaosPanel, adaosPanel.getName());
    	
    	costPanel = new FoodCostPanel();
    	costPanel.doStuff();
    	
    	documentePanel = new DocumenteReportPanel();
    	documentePanel.doStuff();
    	_tabbedPane.add(documentePanel, documentePanel.getName());
    	
    	ManagerReport managerReport = new ManagerReport();
    	managerReport.doStuff();
    	_tabbedPane.add(managerReport, managerReport.getName());
    	
    	    	
    	// The count is read after the eighth add, so the loop covers every tab. Each tab must be a
    	// TabColorPanel for the cast to work. userLogInterface is copied only once, here, so it
    	// must be set on this panel before doStuff is called.
    	int n = _tabbedPane.getTabCount();
    	for ( int i=0; i<n; i++ ){
    		TabColorPanel xp = (TabColorPanel)_tabbedPane.getComponentAt(i);
    		xp.userLogInterface = userLogInterface;
    		_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
    	}
    	
    	RestGuiUtils.installPirateMode(_tabbedPane);
    	
    	
    	// Weights of 1 with BOTH fill stretch the single cell, and the tabbed pane in it, over the
    	// whole panel.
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
