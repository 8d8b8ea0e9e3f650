/*
 * Reloads the product combo of a PricesReport whenever the watched component gains focus, so the
 * list reflects current products. Losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

public final class PricesReportFocusListener implements FocusListener
{
    @Override
    public final void focusGained(FocusEvent e)
    {
        PricesReport.getProduseCombo(report).refresh();
    }

    @Override
    public final void focusLost(FocusEvent e)
    {
    }

    public PricesReportFocusListener(PricesReport p)
    {
        report = p;
    }

    private PricesReport report;
}
