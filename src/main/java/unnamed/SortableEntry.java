/*
 * Entry with a position, category and name that sorts by category, then name, both ignoring case.
 * Equality and hash use the exact category and name, so "A"/"x" and "a"/"x" compare as 0 yet are
 * not equal; position affects neither.
 */
package unnamed;

public final class SortableEntry implements Comparable {

    public int position;
    public String category;
    public String name;

    public SortableEntry() {
        super();
    }

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SortableEntry swatch = (SortableEntry) o;

        return category.equals(swatch.category) &&
                name.equals(swatch.name);
    }

    public final int hashCode() {
        int result;

        result = name.hashCode();
        result = 31 * result + category.hashCode();

        return result;
    }

    public final int compareTo(final Object o) {
        // A null argument ranks below any entry.
        if (o == null) {
            return 1;
        }
        final SortableEntry swatch = (SortableEntry) o;
        int result;

        result = category.compareToIgnoreCase(swatch.category);

        if (result != 0) {
            return result;
        }

        return name.compareToIgnoreCase(swatch.name);
    }
}
