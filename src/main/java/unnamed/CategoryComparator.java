package unnamed;

import java.util.Comparator;

public final class CategoryComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        // Orders rows by category, ignoring case. A null category throws.
        return intrariSorter.category.compareToIgnoreCase(((ReportRow3) obj2).category);
    }
}
