/*
 * Merges a tax-rate reply into the two maps shared with the caller. Entries from valueToIndex go
 * into taxRates keyed by rate value, and entries from indexToValue go into taxRatesByPeriod keyed
 * by index. The reply is then translated for the log. Existing keys are overwritten and keys
 * absent from the reply are kept, so the maps accumulate across replies.
 */
package unnamed;

import java.util.Map;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class TaxRateHandler extends ResponseHandler {
    private Map taxRates, taxRatesByPeriod;

    private FiscalPrinterThread owner;

    TaxRateHandler(FiscalPrinterThread printer, Map taxRates, Map taxRatesByPeriod) {
        super(printer);
        this.owner = printer;
        this.taxRates = taxRates;
        this.taxRatesByPeriod = taxRatesByPeriod;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        TaxDateResponse taxDateResponse = (TaxDateResponse) result;
        Map<Double, ?> valueToIndex = taxDateResponse.valueToIndex;
        for (Double value : valueToIndex.keySet())
            this.taxRates.put(value, valueToIndex.get(value));
        Map<Integer, ?> indexToValue = taxDateResponse.indexToValue;
        for (Integer index : indexToValue.keySet())
            this.taxRatesByPeriod.put(index, indexToValue.get(index));
        this.owner.logger.translateTaxRateDruingPeriod(taxDateResponse);
    }
}
