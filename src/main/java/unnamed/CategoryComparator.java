package unnamed;

import java.util.Comparator;

public final class CategoryComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        // Despite its name, orders rows by NIR number, ignoring case. A null NIR number throws.
        return intrariSorter.nirNumber.compareToIgnoreCase(((ReportRow3) obj2).nirNumber);
    }
}
