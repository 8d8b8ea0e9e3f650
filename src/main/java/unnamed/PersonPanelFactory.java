package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Supplies the full-length person and legal-person edit panels.
 */
final class PersonPanelFactory implements ClientFormFactory {
    @Override
    public final PersFizicaAddEditPanel createPersonPanel() {
        return new PersFizicaAddEditPanel();
    }

    @Override
    public final PersJuridicaAddEditPanel createLegalPersonPanel() {
        return new PersJuridicaAddEditPanel();
    }
}
