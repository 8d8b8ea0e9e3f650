package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Supplies the forms that ClientEditDialog shows: one for natural persons, one for companies.
 */
public interface ClientFormFactory {

	PersFizicaAddEditPanel createPersFizicaPanel();

	PersJuridicaAddEditPanel createPersJuridicaPanel();
}
