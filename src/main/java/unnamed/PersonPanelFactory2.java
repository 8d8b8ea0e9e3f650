package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Client form factory that uses the short individual form and the full company form.
 */
final class PersonPanelFactory2
        implements ClientFormFactory {

  @Override
  public final PersFizicaAddEditPanel createPhysicalPanel() {
    return new PersFizicaAddEditPanelShort();
  }

  @Override
  public final PersJuridicaAddEditPanel createLegalPanel() {
    return new PersJuridicaAddEditPanel();
  }
}
