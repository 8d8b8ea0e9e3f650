package unnamed;

import java.util.Vector;

/**
 * Totals of the accommodation lines of one reservation, when accommodation is cumulated on the
 * invoice: the value of the lines, the value of the room services included, the number of nights
 * and the ids of the order items summed up.
 */
public final class ServiceTotals {
    public double totalValue;

    public double servicesValue;

    public int count;

    public Vector<Integer> itemIds = new Vector<Integer>();
}
