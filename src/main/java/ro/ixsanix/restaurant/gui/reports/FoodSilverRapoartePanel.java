/*
 * Builds the fullest tabbed report screen here, with twelve fixed report tabs and up to two
 * optional ones. Each report panel is constructed, set up with doStuff and, where it is shown,
 * added as a tab titled by its getName. The corrections tab depends on AppSettings3, and the
 * custom reports tab depends on whether that panel has reports. After all tabs are added, one pass
 * gives each tab this panel's userLogInterface and a background colour, and installPirateMode is
 * applied to the pane. A one-cell GridBagLayout then makes the tabbed pane fill the panel.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.base.reports.BonReport;
import ro.ixsanix.restaurant.base.reports.CustomReportsPanel;
import ro.ixsanix.users.gui.UserLogReport;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.DisplayKeys;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class FoodSilverRapoartePanel extends TabColorPanel implements Action{

	private JTabbedPane _tabbedPane = null;
    
    private IncasariReport incasariReport;
    
    private MonetarReportPanel monetarPanel;
    
    private AdaosReportPanel adaosPanel;
    
    private DocumenteReportPanel documentePanel;
    
    private SalesReport salesReport;
    
    private NoteReportPanel notePanel;
    
    private CorrectionsPanel correctionsPanel;
    
    private FoodCostPanel costPanel;
    
    private BonReport bonuriPanel;
    
    @Override
    public final void execute(){
    }

    @Override
    public void doStuff() {
    	_tabbedPane = new JTabbedPane();
    	    	    	
    	incasariReport = new IncasariReport();
    	incasariReport.doStuff();
    	_tabbedPane.add(incasariReport, incasariReport.getName());
    	
    	bonuriPanel = new BonReport();
    	bonuriPanel.doStuff();
    	_tabbedPane.add(bonuriPanel, bonuriPanel.getName());
    	
    	salesReport = new SalesReport();    	
    	salesReport.doStuff();    	
    	_tabbedPane.add(salesReport, salesReport.getName());
    	
    	// The setting is read once for each doStuff call. Changing it afterwards does not add or
    	// remove the corrections tab on this screen.
    	AppSettings3 settings = AppSettings3.getInstance();
    	
    	// corrections tab only when enabled in settings
    	if (settings.correctionsReportEnabled){
	    	correctionsPanel = new CorrectionsPanel();
	    	correctionsPanel.doStuff();
	    	_tabbedPane.add(correctionsPanel, correctionsPanel.getName());
    	}
    	    	
    	// NOTE 
    	notePanel = new NoteReportPanel();    	
    	notePanel.doStuff();
    	_tabbedPane.add(notePanel, notePanel.getName());
    	
    	ClientiIncasariReport clientiTabelPanel = new ClientiIncasariReport();
    	clientiTabelPanel.doStuff();
    	_tabbedPane.add(clientiTabelPanel, clientiTabelPanel.getName());	
    	
    	ClientiPeZileReport clientiPeZileTabelPanel = new ClientiPeZileReport();
    	clientiPeZileTabelPanel.doStuff();
    	_tabbedPane.add(clientiPeZileTabelPanel, clientiPeZileTabelPanel.getName());
    	 
    	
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
    	
    	UserLogReport userLogPanel = new UserLogReport();
    	userLogPanel.doStuff();
    	_tabbedPane.add(userLogPanel, userLogPanel.getName());

    	RaportOperatiuni opsPanel = new RaportOperatiuni();
    	opsPanel.doStuff();
    	_tabbedPane.add(opsPanel, opsPanel.getName());
    	
    	ManagerReport managerReport = new ManagerReport();
    	managerReport.doStuff();
    	_tabbedPane.add(managerReport, managerReport.getName());

    	// CustomReportsPanel is always built and set up. Its tab is added only when hasReports
    	// returns true after doStuff, so the panel has to be set up before that check.
    	CustomReportsPanel customReportPanel = new CustomReportsPanel();
    	customReportPanel.doStuff();
    	if (customReportPanel.hasReports()){
    		_tabbedPane.add(customReportPanel, customReportPanel.getName());
    	}
    	
    	    	
    	// The count is read after the optional tabs, so it is 12, 13 or 14. Every added panel,
    	// BonReport and CustomReportsPanel included, must be a TabColorPanel or the cast throws.
    	// The userLogInterface reference is copied only once, here, so this panel's value must be
    	// set before doStuff.
    	int n = _tabbedPane.getTabCount();
    	for ( int i=0; i<n; i++ ){
    		TabColorPanel xp = (TabColorPanel)_tabbedPane.getComponentAt(i);
    		xp.userLogInterface = userLogInterface;
    		_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
    	}
    	
    	RestGuiUtils.installPirateMode(_tabbedPane);
    	
    	
    	// One cell with weights of 1 and BOTH fill gives the tabbed pane all the space the panel
    	// receives.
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
