package unnamed;

/**
 * Receives each quantity (weight) read from the scale; RestLogic keeps these listeners and passes
 * every reading on to them.
 */
public interface QuantityListener {
	public void onWeight(double weight);
}
