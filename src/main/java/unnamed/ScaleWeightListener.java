package unnamed;

/**
 * Receives the weights read from the scale.
 */
public interface ScaleWeightListener {
	void weightRead(double weight);
}
