package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import java.util.Date;
import java.util.Map;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

/**
 * Base of the XML report requests, all sent as command 0x80. The first field selects the step:
 * 0 starts a report for a period or month (told apart by the number of dates), 1 starts a report
 * for a range of Z closures, 2 starts the download of one named file, 3 reads the header (name and
 * size) of the current file and 4 reads the next base64 chunk of it.
 */
public abstract class XmlReportInit extends Command2018 {

	/**
	 * Builds the request that starts the report described by the params: "XML_MONTH" reads
	 * "month", "XML_Z" reads "z_start" and "z_stop", and any other type reads "date_start" and
	 * "date_stop".
	 */
	public static Command2018 getInitCommand(Map params) {
		Object reportType = params.get("tip_raport");
		if ("XML_MONTH".equals(reportType)) {
			return new XmlReportInitForMonthRequest2018((Date) params.get("month"));
		}
		if ("XML_Z".equals(reportType)) {
			return new ForClosures(((Integer) params.get("z_start")).intValue(), ((Integer) params.get("z_stop")).intValue());
		}
		return new XmlReportInitForPeriodRequest2018((Date) params.get("date_start"), (Date) params.get("date_stop"));
	}

	// starts a report for the Z closures from..until, both included
	private static class ForClosures extends XmlReportInit {
		private int from;
		private int until;

		ForClosures(int from, int until) {
			this.CMD = 0x80;
			this.from = from;
			this.until = until;
		}

		@Override
		public byte[] buildData() {
			String data = "1" + "\t" + from + "\t" + until + "\t";
			return data.getBytes();
		}
	}
}
