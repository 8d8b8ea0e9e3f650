package unnamed;

/**
 * A screen that takes the weights read from the scale; RestLogic passes every reading on to it
 * through onWeight.
 */
public interface WeightListener extends QuantityListener {
}
