/*
 * Plain mutable holder for one row: ids, texts, start and end timestamps, a count, an amount and a
 * sequence.
 */
package unnamed;

import java.sql.Timestamp;

public final class DataRecord
{
	public int rowId;
	public int rowType;
	public int rowStatus;
	String name;
	public String code;
	String description;
	String note;
	public Timestamp startedAt;
	public Timestamp endedAt;
	public int count;
	public double amount;
	public int sequence;
}
