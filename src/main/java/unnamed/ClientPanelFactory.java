/*
 * Supplies new, empty edit panels for physical and legal persons. The overriding methods delegate
 * to the other two, so every call builds a fresh panel.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class ClientPanelFactory implements ClientFormFactory {

	public final PersFizicaAddEditPanel createPhysicalPersonPanel() {
		return new PersFizicaAddEditPanel();
	}

	public final PersJuridicaAddEditPanel createLegalPersonPanel() {
		return new PersJuridicaAddEditPanel();
	}

	@Override
	public final PersFizicaAddEditPanel createPersFizicaPanel() {
		return createPhysicalPersonPanel();
	}

	@Override
	public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
		return createLegalPersonPanel();
	}
}
