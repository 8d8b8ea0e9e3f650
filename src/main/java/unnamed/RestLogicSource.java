/*
 * Decides printer matching from PrinterConfig: a category and an order item match when the printer
 * holds their id pair, and a lone item matches when the printer holds its id. The candidate list
 * comes from restLogic.getOrderItems(-1).
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

final class RestLogicSource implements PrinterFilter {

    private RestLogic restLogic;

    RestLogicSource(RestLogic restLogic_) {
        this.restLogic = restLogic_;
    }

    @Override
    public boolean isMatch(Object menu, Object menuItem, PrinterConfig printer) {
        CategoryItem item = (CategoryItem) menu;
        ListItem2 orderItem = (ListItem2) menuItem;
        return printer.hasPair(item.id, orderItem.getId());
    }

    @Override
    public Vector listPrinters() {
        return restLogic.getOrderItems(-1);
    }

    @Override
    public boolean isAvailable(Object menuItem,  PrinterConfig printer) {
        ListItem2 orderItem = (ListItem2) menuItem;
        int idarticle = orderItem.getId();
        return printer.hasSingle(idarticle);
    }
}
