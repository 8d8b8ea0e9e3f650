package unnamed;

/**
 * Interfata pentru clasele ce contin plati.
 */
public interface PaymentSource {

	public boolean isFixed();

	public double getTotal();

	/**
	 * Tells whether this source can be paid with the given payment type.
	 */
	public boolean accepts(PaymentType t);
}
