package unnamed;

import java.util.Date;

/**
 * The stock movement values of one day: in and out at purchase price (pa) and at sale price (pv).
 */
public final class DailyMovement {
	public String label;
	public double inPa;
	public double outPa;
	public double inPv;
	public double outPv;
	public Date date;

	public DailyMovement(String label, double inPa, double outPa, double inPv, double outPv, Date date) {
		this.label = label;
		this.inPa = inPa;
		this.outPa = outPa;
		this.inPv = inPv;
		this.outPv = outPv;
		this.date = date;
	}
}
