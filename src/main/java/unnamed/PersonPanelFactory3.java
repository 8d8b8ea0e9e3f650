/*
 * Supplies ClientFormFactory with natural-person and legal-person edit panels. Each interface
 * method delegates to a public create method, which builds a new panel on every call.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Creates the panels for editing natural and legal person clients.
 */
public final class PersonPanelFactory3 implements ClientFormFactory {
	public final PersFizicaAddEditPanel createFizicaPanel() {
		return new PersFizicaAddEditPanel();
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
