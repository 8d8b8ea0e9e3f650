/*
 * Describes a ManagerReport for printing: one column per report column name, each with value code
 * 1, an empty description, the report's name as title and its print criteria. format returns an
 * AttributeEntry's attribute for column 0, its value for column 1, and null otherwise.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.ManagerReport;

public final class ManagerTableModel implements ValueSource {

    private ManagerReport report;

    public ManagerTableModel(ManagerReport managerreport) {
        report = managerreport;
    }

    @Override
    public final int getCount() {
        // If getColumnNames holds more than two names, the extra columns print as null.
        return ManagerReport.getColumnNames().length;
    }

    @Override
    public final int getValueCode(int i) {
        return 1;
    }

    @Override
    public final String getLabel(int i) {
        return ManagerReport.getColumnNames()[i];
    }

    @Override
    public final String getDescription(int i) {
        return "";
    }

    @Override
    public final String getTitle() {
        return report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return ManagerReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object obj, int col) {
        String s;
        AttributeEntry attributeentry;
        attributeentry = (AttributeEntry) obj;
        // A null row gives null for every column.
        if (attributeentry == null) {
            s = null;
            return s;
        }
        switch (col) {
            case 0: /* '\0' */
                s = attributeentry.attribute;
                break;

            case 1: /* '\001' */
                s = attributeentry.value;
                break;

            default:
                s = null;
                break;
        }
        return s;
    }
}
