package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Supplies the short person panel together with the full legal-person panel.
 */
final class PersonShortPanelFactory implements ClientFormFactory {
    @Override
    public final PersFizicaAddEditPanel createPersonPanel() {
        // Returned as the base type, so callers cannot tell it is the short form.
        return new PersFizicaAddEditPanelShort();
    }

    @Override
    public final PersJuridicaAddEditPanel createLegalPersonPanel() {
        return new PersJuridicaAddEditPanel();
    }
}
