/*
 * Delegates every mouse press to PricesReport.showScaleExportMenu, passing the event, parent
 * component and logic. The report reference is stored but not used by the handler.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Any press on the "Export cantar" button opens the scale export menu.
 */
public final class PricesReportMouseListener2 extends MouseAdapter
{
    @Override
    public final void mousePressed(MouseEvent e)
    {

        PricesReport.showScaleExportMenu(e, parent, logic);
    }

    /**
     * The parent and logic are passed straight through to the menu.
     */
    private Component parent;
    private RestLogic logic;
    private PricesReport report;

    public PricesReportMouseListener2(PricesReport report, Component parent, RestLogic logic)
    {
        super();
        this.report = report;
        this.parent = parent;
        this.logic = logic;
    }
}
