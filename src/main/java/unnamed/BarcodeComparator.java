package unnamed;

import java.util.Comparator;

public final class BarcodeComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        // Despite its name, orders rows by invoice date, oldest first. A null date throws.
        return intrariSorter.invoiceTimestamp.compareTo(((ReportRow3) obj2).invoiceTimestamp);
    }
}
