/*
 * Handles the tax registration number reply. It casts the parsed response, removes every non-digit
 * character and stores the rest as the driver's taxId before logging the response.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;

final class DatecsTaxRegistrationHandler extends ResponseHandler {

    private FiscalPrinterThread driver;

    DatecsTaxRegistrationHandler(FiscalPrinterThread _driver) {
        super(_driver);
        this.driver = _driver;
    }


    @Override
    final void handle(Response2018 _response, Response2 _command, Command2018 _command2) {
        final TaxRegistrationNumber _taxRegistrationNumber = (TaxRegistrationNumber) _command;
        String _s = _taxRegistrationNumber.getRegistrationNumber();
        // For example, "AB 123-45" becomes "12345".
        _s = _s.replaceAll("[^\\d]", "");
        driver.taxId = _s;
        driver.logger.translateTaxRegistrationNumber(_taxRegistrationNumber);
    }
}
