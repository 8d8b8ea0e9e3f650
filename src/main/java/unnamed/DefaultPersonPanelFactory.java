/*
 * createPersFizicaPanel returns the PersFizicaAddEditPanelShort variant and
 * createPersJuridicaPanel a PersJuridicaAddEditPanel, each call building a new instance.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class DefaultPersonPanelFactory implements ClientFormFactory {

    @Override
    public final PersFizicaAddEditPanel createPersFizicaPanel() {
        return new PersFizicaAddEditPanelShort();
    }

    @Override
    public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
        return new PersJuridicaAddEditPanel();
    }
}
