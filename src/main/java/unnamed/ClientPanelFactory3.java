/*
 * Implements ClientFormFactory by returning a new, default-constructed PersFizicaAddEditPanel or
 * PersJuridicaAddEditPanel on every call.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class ClientPanelFactory3 implements ClientFormFactory {

	@Override
	public PersFizicaAddEditPanel createPersFizicaPanel() {
		return new PersFizicaAddEditPanel();
	}

	@Override
	public PersJuridicaAddEditPanel createPersJuridicaPanel() {
		return new PersJuridicaAddEditPanel();
	}
}
