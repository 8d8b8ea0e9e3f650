package unnamed;

/**
 * Direction of a manual cash movement: a load adds the amount, a withdrawal takes it out.
 */
public enum MovementDirection {
	INCARCARE("Incarcare", 1),
	RETRAGERE("Retragere", -1);

	/**
	 * multiplies the amount entered by the user
	 */
	public final int sign;

	private final String label;

	private MovementDirection(String label, int sign) {
		this.label = label;
		this.sign = sign;
	}

	@Override
	public String toString() {
		return label;
	}
}
