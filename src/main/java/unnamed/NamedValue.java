/*
 * NumericOption that pairs an int id with a double value and a label. Equality and hashing use all
 * three, display uses the label, and ordering uses only the label, ignoring case.
 */
package unnamed;

import java.util.Objects;

/**
 * Id with a numeric value and a display label.
 */
public final class NamedValue implements NumericOption
{
    public int id;
    private double value;
    private String label;

    /**
     * Public constructor.
     * 
     * @param id
     * @param value
     * @param label
     */
    public NamedValue(int id, double value, String label)
    {
        this.label = label;
        this.value = value;
        this.id = id;
    }
    
    @Override    
    public final Double asDouble()
    {
        return this.value;
    }

    @Override
    public final String toString()
    {
        return label;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NamedValue cardType = (NamedValue) o;
        // Double.compare treats two NaN values as equal and treats 0.0 and -0.0 as different.
        return (id == cardType.id &&
                Double.compare(cardType.value, value) == 0 &&
                Objects.equals(label, cardType.label));
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(id, value, label);
    }

    /**
     * Compares by label, ignoring case.
     *
     * @param o
     * @return
     */
    @Override
    public final int compareTo(Object o)
    {
        NamedValue other = (NamedValue) o;
        // Ordering ignores id and value, so labels that differ only in case compare as 0 even
        // where equals is false; a null label throws NullPointerException.
        return label.compareToIgnoreCase(other.label);
    }
}
