/*
 * Mouse listener on the prices report that, on any press, builds a new popup. The popup has one
 * price-adjust item per configured price tag name and, when a CSV import path is set, a CSV price
 * import item. The listeners it creates receive this object and the menu.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.prinezo.utils.noarch.Validators;

public final class PricesReportMouseListener extends MouseAdapter {

    final Component parent;

    final JPanel panel;

    final PricesReport report;

    public PricesReportMouseListener(PricesReport report, Component parent, JPanel panel) {
        super();
        this.report = report;
        this.parent = parent;
        this.panel = panel;
    }

    /**
     * Looks up the entry's category in ObjectCache, uses the category's priority field as the VAT
     * id, and scales that rate's value by 100 and rounds it. Example: a value of 0.09 gives 9.0,
     * returned as 9.
     */
    static int getMarginPercent(PriceEntry e) {
        int idCat = e.categoryId;
        ColoredItem cat = (ColoredItem) ObjectCache.getInstance().getQuietly(CacheKeys.CATEGORY_BY_ID, idCat);
        int idTva = cat.priority;
        TvaRate tva = (TvaRate) ObjectCache.getInstance().getQuietly(CacheKeys.TVA_BY_ID_TVA, idTva);
        double mul = tva.value;
        mul = 100 * mul;
        mul = MathUtils.roundTo(mul, 0);
        return (int) mul;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        final JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem;
        // Each price tag name gets its own item and its own PriceAdjustListener bound to that
        // name.
        for (String name : AppSettings3.getInstance().priceTagNames) {
            String label = AppUtils.formatWithArgs(UiStrings.modificaPretLaCantitate, name);
            menuItem = new JMenuItem(label);
            menu.add(menuItem);
            menuItem.addActionListener(new PriceAdjustListener(this, menu, name));
        }
        // The import item appears only when csvPriceImportPath passes Validators.correctString.
        if (Validators.correctString(AppSettings3.getInstance().csvPriceImportPath)) {
            menuItem = new JMenuItem("Importa preturile din fisier CSV ( cu supervizare personal tehnic ) !!");
            menuItem.addActionListener(new CsvPriceImportListener(this, menu));
            menu.add(menuItem);
        }
        menu.setInvoker(report.table);
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
