/*
 * Builds a tabbed panel of client-card and client report screens when doStuff runs, and leaves the
 * panel empty until then. Each child panel is created, set up with its own doStuff and added as a
 * tab. Every tab then gets this panel's userLogInterface and a red tab background, and the tabbed
 * pane fills the whole panel.
 */
package ro.ixsanix.promo.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.clienti.gui.CentralizatorClientiReport;
import ro.ixsanix.clienti.gui.FisaClientReport;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.AppSettings3;

public class FidelitateCreditPanel extends TabColorPanel implements Action{
	private JTabbedPane _tabbedPane = null;
	
	@Override
	public void doStuff() {
        _tabbedPane = new JTabbedPane();
		// The card association tab exists only when client cards are enabled in settings, so the
		// pane holds three or four tabs and the later tab indexes shift by one.
		if(AppSettings3.getInstance().clientCardsEnabled){
			PromotiiClientiList pcList = new PromotiiClientiList();
			pcList.doStuff();
			_tabbedPane.add(UiStrings.asociereCard, pcList);
		}
		FisaClientReport fisaClientReport = new FisaClientReport();
		fisaClientReport.doStuff();
        _tabbedPane.add(fisaClientReport.getName(), fisaClientReport);
		CentralizatorClientiReport centralizatorReport = new CentralizatorClientiReport();
		centralizatorReport.doStuff();
        _tabbedPane.add(centralizatorReport.getName(), centralizatorReport);
        PremiiInstantPanel instantPremii = new PremiiInstantPanel();
        instantPremii.doStuff();
        _tabbedPane.add("Premii instant", instantPremii);
        
        //we set the user log interface
        for(int i=0; i<_tabbedPane.getTabCount(); i++){
        	// The cast requires every tab component to be a TabColorPanel; any other component
        	// type added above would throw ClassCastException here. userLogInterface is copied at
        	// this point, so it must be set on this panel before doStuff runs.
        	TabColorPanel tabPanel = (TabColorPanel)_tabbedPane.getComponentAt(i);
        	tabPanel.userLogInterface = this.userLogInterface;
        	_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }
        
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 1;
		c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(0,0,0,0);
        this.add(_tabbedPane, c);
	}
	@Override
	public final void execute() {	
		
	}
}
