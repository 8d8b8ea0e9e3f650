/*
 * Splits the gross amount in the report's grand-total field into a net base and a VAT part when
 * that field loses focus. It uses the rate selected in the VAT combo and writes both results back
 * into the report's total and VAT fields. All access to the report goes through its static
 * accessors. If the total is not a valid number, both fields stay unchanged.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.prinezo.utils.noarch.Validators;

public final class FacturiFurnizoriFocusListener implements FocusListener {

    private FacturiFurnizoriReport report;

    public FacturiFurnizoriFocusListener(FacturiFurnizoriReport report) {
        this.report = report;
    }

    @Override
    public final void focusGained(FocusEvent e) {
    }

    @Override
    public final void focusLost(final FocusEvent e) {
        double tva = MathUtils.toFraction(((TvaRate) FacturiFurnizoriReport.getTva(this.report).getSelectedItem()).value);
        String raw;
        if (Validators.correctDouble(raw = FacturiFurnizoriReport.getTotalGeneral(this.report).getText())) {
            double total = StringUtils.parseAmount(raw);
            // Reverse VAT: with a total of 119 and a rate fraction of 0.19, the base is 119 / 1.19
            // = 100 and the VAT is 19.
            double base = total / (1.0D + tva);
            double tAmount = total - base;
            FacturiFurnizoriReport.getTotal(this.report).setText(AppUtils.formatMoney2(base));
            FacturiFurnizoriReport.getTotalTVA(this.report).setText(AppUtils.formatMoney2(tAmount));
        }
    }
}
