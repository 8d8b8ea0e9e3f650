/*
 * Print job requesting a report, using DAILY_Z when given a null type.
 */
package unnamed;

public final class ReportRequest extends PrintJob
{
	public ReportType4 type;

	public ReportRequest(ReportType4 type) { this.type = type == null ? ReportType4.DAILY_Z : type; }

	public ReportRequest() { this(null); }
}
