/*
 * Each call constructs a fresh PersFizicaAddEditPanel or PersJuridicaAddEditPanel with its
 * no-argument constructor, so no panel instance is reused between dialogs.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Default implementation for the ClientFormFactory returning
 * simple client panels.
 * 
 */
final class ClientPanelProvider implements ClientFormFactory {
	@Override
	public PersFizicaAddEditPanel createPersFizicaPanel() {
		return new PersFizicaAddEditPanel();
	}

	@Override
	public PersJuridicaAddEditPanel createPersJuridicaPanel() {
		return new PersJuridicaAddEditPanel();
	}
}
