package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Creates the add/edit panels for physical and legal persons.
 */
final class ClientPanelFactory implements PersonPanelFactory {

	@Override
	public final PersFizicaAddEditPanel createPhysicalPersonPanel() {
		return new PersFizicaAddEditPanel();
	}

	@Override
	public final PersJuridicaAddEditPanel createLegalPersonPanel() {
		return new PersJuridicaAddEditPanel();
	}

}
