package unnamed;

import java.util.Comparator;

public final class BarcodeComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        // Orders rows by barcode, ignoring case. A null barcode throws.
        return intrariSorter.barcode.compareToIgnoreCase(((ReportRow3) obj2).barcode);
    }
}
