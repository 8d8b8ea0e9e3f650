package ro.ixsanix.utils;

/**
 * Kind of an order (column orders.tip_order holds tip): a sale, or an order taken to be delivered
 * later; ALL selects both in report criteria.
 */
public enum TIP_ORDER {
    VANZARE(0),
    COMANDA(1),
    ALL(-1);

    public final int tip;

    TIP_ORDER(int tip) {
        this.tip = tip;
    }
}
