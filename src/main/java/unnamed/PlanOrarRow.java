/*
 * Mutable PlanOrar row: id, start and stop timestamps, and hours.
 */
package unnamed;

import java.sql.Timestamp;

public final class PlanOrarRow
{
	public int id;
	public Timestamp start;
	public Timestamp stop;
	public double hours;
}
