package ro.ixsanix.restaurant.gui.shop;

import ro.ixsanix.users.gui.UserLogReport;

/**
 * User actions report for the shop screens: the same report as UserLogReport, with only the
 * operations a shop has (no kitchen marks, tables, reservations or rooms) in the operation filter.
 */
public class ShopUserLogReport extends UserLogReport {

    /**
     * "All" stays at index 0 as the choice that applies no operation filter.
     */
    @Override
    protected void fillOperationTypes() {
        tipOperatie.addItem("All");
        tipOperatie.addItem("Incasat ");
        tipOperatie.addItem("Nota ");
        tipOperatie.addItem("Retiparire nota ");
        tipOperatie.addItem("Retur ");
        tipOperatie.addItem("Seara ");
        tipOperatie.addItem("X ");
        tipOperatie.addItem("Sters nota ");
        tipOperatie.addItem("Tiparire factura ");
        tipOperatie.addItem("Modificare factura ");
        tipOperatie.addItem("Factura temporara ");
        tipOperatie.addItem("Anulare factura ");
    }
}
