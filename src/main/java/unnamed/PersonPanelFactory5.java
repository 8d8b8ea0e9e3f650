/*
 * Client form factory that supplies the short individual-person panel and a default legal-entity
 * panel. The short panel is built with the short-panel setting and the stored name. The interface
 * methods simply forward to the two create methods.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class PersonPanelFactory5 implements ClientFormFactory{
	private String name;

	PersonPanelFactory5(final String name) {
		this.name = name;
	}
	
	public final PersFizicaAddEditPanel createFizicaPanel() {
		// The name given at construction is passed into every individual-person panel this factory
		// makes.
		return new PersFizicaAddEditPanelShort(AppSettings2.getInstance().shortClientPanelSetting, name);
	}
	
	public final PersJuridicaAddEditPanel createJuridicaPanel() {
		return new PersJuridicaAddEditPanel();
	}

	@Override
	public final PersFizicaAddEditPanel createPersFizicaPanel() {
		return createFizicaPanel();
	}

	@Override
	public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
		return createJuridicaPanel();
	}
}
