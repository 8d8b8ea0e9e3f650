package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class PersonPanelFactory5 implements PersonPanelFactory{
	private String name;

	PersonPanelFactory5(final String name) {
		this.name = name;
	}
	
	@Override
	public final PersFizicaAddEditPanel createFizicaPanel() {
		// Natural persons get the short edit panel prefilled with the given name; legal persons
		// get the full panel.
		return new PersFizicaAddEditPanelShort(AppSettings2.getInstance().shortClientPanelSetting, name);
	}
	
	@Override
	public final PersJuridicaAddEditPanel createJuridicaPanel() {
		return new PersJuridicaAddEditPanel();
	}
}
