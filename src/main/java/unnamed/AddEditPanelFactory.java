/*
 * Supplies the client add/edit form panels; the physical-person panel is the
 * PersFizicaAddEditPanelAccesShort variant. The ClientFormFactory methods delegate to the two
 * create methods, so each panel type is built in one place.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelAccesShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class AddEditPanelFactory implements ClientFormFactory {

	public final PersFizicaAddEditPanel createPhysicalPersonPanel() {
		return new PersFizicaAddEditPanelAccesShort();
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
