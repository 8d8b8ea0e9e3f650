/*
 * Implements ClientFormFactory like PersonPanelFactory, except that the physical-person panel is
 * the PersFizicaAddEditPanelShort subtype. The legal-person panel is the same full one.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class PersonShortPanelFactory implements ClientFormFactory {
    public final PersFizicaAddEditPanel createPersonPanel() {
        // The declared return type stays PersFizicaAddEditPanel, so callers of either factory get
        // the same type.
        return new PersFizicaAddEditPanelShort();
    }

    public final PersJuridicaAddEditPanel createLegalPersonPanel() {
        return new PersJuridicaAddEditPanel();
    }

    @Override
    public final PersFizicaAddEditPanel createPersFizicaPanel() {
        // The interface method hands out the short panel.
        return createPersonPanel();
    }

    @Override
    public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
        return createLegalPersonPanel();
    }
}
