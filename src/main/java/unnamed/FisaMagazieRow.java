package unnamed;

/**
 * A stock card row as the stock card panel totals it: quantities in and out, their values at
 * purchase (pa) and sale (pv) price, and the running stock and values.
 */
public final class FisaMagazieRow extends FisaEntry {
	public double intrare;
	public double iesire;
	public double valIntrarePa;
	public double valIntrarePv;
	public double valIesirePa;
	public double valIesirePv;
	public double stoc;
	public double valStocPa;
	public double valStocPv;

	@Override
	public final void fill() {
		super.fill();
		intrare = quantityIn;
		iesire = quantityOut;
		valIntrarePa = valueInPa;
		valIntrarePv = valueInPv;
		valIesirePa = valueOutPa;
		valIesirePv = valueOutPv;
		stoc = runningQty;
		valStocPa = runningPa;
		valStocPv = runningPv;
	}
}
