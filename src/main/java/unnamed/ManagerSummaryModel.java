/*
 * Presents a ManagerReport for printing as one pipe-separated column. The label joins the
 * attribute and value captions, each passed through AppUtils.identity, and format joins an entry's
 * attribute and value the same way. The description is always empty, and the title and criteria
 * come from the report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.ManagerReport;

public final class ManagerSummaryModel implements ValueSource {

    private ManagerReport report;

    public ManagerSummaryModel(ManagerReport managerreport) {
        report = managerreport;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final int getValueCode(int i) {
        return 1;
    }

    @Override
    public final String getLabel(int i) {
        String s;
        switch (i) {
            case 0: /* '\0' */
                s = AppUtils.identity(UiStrings.atribut) + "|" + AppUtils.identity(UiStrings.valoare);
                break;

            default:
                s = null;
                break;
        }
        return s;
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
    public final String format(Object obj, int i) {
        AttributeEntry attributeentry;
        attributeentry = (AttributeEntry) obj;
        // A null entry throws NullPointerException here, unlike ManagerTableModel. Null fields
        // print as the text "null", so attribute "X" with a null value gives "X|null".
        return attributeentry.attribute + "|" + attributeentry.value;
    }
}
