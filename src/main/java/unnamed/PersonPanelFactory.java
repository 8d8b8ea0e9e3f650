/*
 * Supplies the full physical-person and legal-person edit panels to ClientFormFactory users such
 * as the client and agent dialogs. The two interface methods return what the two public creators
 * build.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class PersonPanelFactory implements ClientFormFactory {
    public final PersFizicaAddEditPanel createPersonPanel() {
        return new PersFizicaAddEditPanel();
    }

    public final PersJuridicaAddEditPanel createLegalPersonPanel() {
        return new PersJuridicaAddEditPanel();
    }

    @Override
    public final PersFizicaAddEditPanel createPersFizicaPanel() {
        // A new panel is built on each call; nothing is cached.
        return createPersonPanel();
    }

    @Override
    public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
        // Each call builds a new legal-person panel in the same way.
        return createLegalPersonPanel();
    }
}
