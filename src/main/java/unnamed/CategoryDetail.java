package unnamed;

import java.util.Vector;

/**
 * The order lines of one category that OrderPanel3 sends to the category's printers.
 */
final class CategoryDetail {
	Vector<OrderLine> sales;
}
