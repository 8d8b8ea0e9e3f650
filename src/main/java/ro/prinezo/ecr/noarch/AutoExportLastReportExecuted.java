package ro.prinezo.ecr.noarch;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * Record of the last XML report run by the automatic export, passed with the report parameters
 * and written as JSON (last_auto_exported_xml_report.json) once all the report files are
 * downloaded, so the next automatic run knows which period was already exported.
 */
public class AutoExportLastReportExecuted implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private static final long serialVersionUID = 1L;

	private String reportType;
	private Date from;
	private Date until;
	private Date executedAt;

	public AutoExportLastReportExecuted(String reportType, Date from, Date until, Date executedAt) {
		this.reportType = reportType;
		this.from = from;
		this.until = until;
		this.executedAt = executedAt;
	}
}
