/*
 * Accumulates order totals for export. Each addValue call takes a VAT-inclusive amount and its VAT
 * rate, splits out the net part, and adds to the gross total, the net total and the per-rate VAT
 * map. Each sum passes through MathUtils.round with 2 places.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss.export;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.MathUtils;

public class ErpSapByRpssExportOrderTotal implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private double vatIncludedTotal;
    private double vatExclusiveTotal;
    private Map<Integer, Double> vatValuePerQuota = new HashMap<Integer, Double>();

    public double getVatIncludedTotal() {
        return vatIncludedTotal;
    }

    public double getVatExclusiveTotal() {
        return vatExclusiveTotal;
    }

    public void addValue(int vat, double value) {
        // Net equals gross divided by (1 + rate/100). For example, 119.00 at rate 19 gives a net
        // of 100.00 and VAT of 19.00, and that 19.00 is added to the entry for 19.
        double vatExcl = value / (1 + (double)vat / 100);
        // se calculeaza totalul pt tva
        vatExcl = MathUtils.round(vatExcl, 2);
        double vatTotal = MathUtils.round(value - vatExcl, 2);

        // actualizeaza totalurile
        vatIncludedTotal = MathUtils.round(vatIncludedTotal + value, 2);
        vatExclusiveTotal = MathUtils.round(vatExclusiveTotal + vatExcl, 2);

        // actualizeaza totalul pt cotele de tva
        Integer iVat = vat;
        // A rate not yet in the map starts from 0.0.
        double vatValue = MathUtils.round(vatValuePerQuota.getOrDefault(iVat, 0.0) + vatTotal, 2);
        vatValuePerQuota.put(iVat, vatValue);
    }

    /**
     * Seeds the listed rates with 0.0 so they appear in the map even when they have no lines.
     * Calling it after addValue resets the VAT already summed for those rates.
     */
    public void initializeOrderTotalsPerVatWithZeroes(List<Integer> vatQuotas) {
        for (Integer vatQuota : vatQuotas) {
            vatValuePerQuota.put(vatQuota, 0.0);
        }
    }
}
