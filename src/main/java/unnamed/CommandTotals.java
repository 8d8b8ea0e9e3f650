package unnamed;

/**
 * The quantities of a stock seen by the order screens: sold from the warehouse, held by firm orders
 * and already ordered from suppliers.
 */
public final class CommandTotals {
	public double magazie;
	public double comenziFerme;
	public double comandat;
}
