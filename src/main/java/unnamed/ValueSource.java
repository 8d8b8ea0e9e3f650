package unnamed;

/**
 * The report description (title, columns, cell formatting, properties) under the name the report
 * panels use; it is a ReportModel, so the printer manager prints it directly.
 */
public interface ValueSource extends ReportModel {
}
