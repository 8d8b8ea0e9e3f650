package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanelShort;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Client form factory for a client added on the spot: the short person form comes prefilled with
 * the generated phone code in its name, surname, mobile and email fields.
 */
final class PhoneClientFormFactory implements ClientFormFactory {
    private final String phone;

    PhoneClientFormFactory(String phone) {
        this.phone = phone;
    }

    @Override
    public final PersFizicaAddEditPanel createPersFizicaPanel() {
        return new PersFizicaAddEditPanelShort(true, phone);
    }

    @Override
    public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
        return new PersJuridicaAddEditPanel();
    }
}
