/*
 * Supplies PersFizicaAddEditPanelShort as the PersFizica panel and a plain
 * PersJuridicaAddEditPanel as the PersJuridica one.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class PersonPanelFactory2
        implements ClientFormFactory {

  public final PersFizicaAddEditPanel createPhysicalPanel() {
    return new PersFizicaAddEditPanelShort();
  }

  public final PersJuridicaAddEditPanel createLegalPanel() {
    return new PersJuridicaAddEditPanel();
  }

    /**
     * The two ClientFormFactory methods only delegate, so changing the create methods changes what
     * the interface returns.
     */
    @Override
    public final PersFizicaAddEditPanel createPersFizicaPanel() {
        return createPhysicalPanel();
    }

    @Override
    public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
        return createLegalPanel();
    }
}
