/*
 * Report kinds, each carrying a digit character byte used as its id.
 */
package unnamed;

public
enum ReportType4
{
	DAILY_Z((byte)'0'),
	DAILY_X((byte)'2'),
	PERIODIC_Z((byte)'8'),
	PERIODIC_X((byte)'9'),
	PRINT_ELECTRONIC_JOURNAL_WHEN_FULL((byte)'5');

	public byte id;

	ReportType4(byte id) { this.id = id; }
}
