/*
 * Builds the daily or periodic report command, whose data field is the single id byte of the
 * chosen report type.
 */
package unnamed;

public final class DailyReport extends FiscalCommand
{
	private ReportType4 type;

	public DailyReport(ReportType4 type)
	{
		super(EcrCommand.DAILY_REPORT_AND_PERIODIC_REPORT);
		// A null type falls back to DAILY_Z, so buildData always has an id to read.
		this.type = type == null ? ReportType4.DAILY_Z : type;
	}

	public DailyReport() { this(ReportType4.DAILY_Z); }

	@Override
	public final byte[] buildData()
	{
		byte[] data = new byte[1];
		data[0] = this.type.id;
		return data;
	}
}
