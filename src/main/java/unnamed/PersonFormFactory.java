/*
 * ClientFormFactory whose interface methods each delegate to a public method that builds a new
 * add/edit panel, one for persons and one for companies, so no panel instance is shared between
 * calls.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class PersonFormFactory implements ClientFormFactory {

    public final PersFizicaAddEditPanel createIndividualPersonPanel() {
        return new PersFizicaAddEditPanel();
    }

    public final PersJuridicaAddEditPanel createCompanyPanel() {
        return new PersJuridicaAddEditPanel();
    }

    @Override
    public final PersFizicaAddEditPanel createPersFizicaPanel() {
        return createIndividualPersonPanel();
    }

    @Override
    public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
        return createCompanyPanel();
    }
}
