package unnamed;

import java.sql.Timestamp;

import ro.prinezo.utils.noarch.Formatters;

/**
 * Start and stop times of a shift or a pause; kind tells which.
 * */
public final class ShiftBound {

	public Timestamp start;
	public Timestamp stop;
	public int kind;
	
	@Override
	public final String toString() {
		return Formatters.TIME_FORMAT.format(start)+" - "+Formatters.TIME_FORMAT.format(stop);
	}
	
};
