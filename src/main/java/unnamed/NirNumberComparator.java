package unnamed;

import java.util.Comparator;

/**
 * Compares invoices by NIR number, padded with zeros to 10 characters
 */
public final class NirNumberComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        Invoice3 f1 = (Invoice3)o1;
        Invoice3 f2 = (Invoice3)o2;
        // Padding to 10 with '0' makes numbers sort by value: "0000000009" comes before
        // "0000000010".
        return StringUtils.padLeft(10, f1.nrNir, Character.valueOf('0'), true).compareToIgnoreCase(StringUtils.padLeft(10, f2.nrNir, Character.valueOf('0'), true));
    }
}
