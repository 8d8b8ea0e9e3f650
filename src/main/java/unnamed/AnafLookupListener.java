/*
 * Fills a legal-person edit panel from a company lookup when the action fires. The text of the
 * name panel's cuiField is sent with today's date. A non-empty result map is copied into the
 * groups, address and name panels. A missing lookup module or an empty result only shows a
 * message.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class AnafLookupListener implements ActionListener
{
	
	private PersJuridicaAddEditPanel panel;
	private Component parent;
	
	
	
	public AnafLookupListener(PersJuridicaAddEditPanel panel, Component parent) 
	{
		super();
		this.panel = panel;
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		CompanyDirectoryClient lookup = RestLogic.counter().locationInfo;
		if (lookup != null)
		{
			Map details = lookup.lookupAddress(PersJuridicaAddEditPanel.getNamePanel(this.panel).cuiField.getText(), new Date());
			// An empty map is the only failure signal checked here, and no panel is changed in
			// that case.
			if (details.size() > 0)
			{
				PersJuridicaAddEditPanel.getGroupsFieldsListener(this.panel).fillFields(details);
				PersJuridicaAddEditPanel.getAdresaPanel(this.panel).fillFields(details);
				PersJuridicaAddEditPanel.getNamePanel(this.panel).fillFields(details);
			}
			else
				DialogUtils.showNimbusMessage(
						this.parent, "Operatie esuata. Daca configurarile si internetul sunt OK e foarte probabil sa fie serviciul ANAF in mentenanta ! ", UiStrings.eroare);
		}
		else
			DialogUtils.showNimbusMessage(this.parent, "Modul neactivat", UiStrings.nuPotContinua);
	}


}
