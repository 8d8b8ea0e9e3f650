/*
 * Record of public fields that serves as a selectable, coloured entry. Its identity, used by
 * equals, hashCode and getUniqueKey, is the id alone, and its colour comes from the packed
 * colorRgb value. toString returns the label, so lists and combo boxes show that text.
 */
package unnamed;

import java.awt.Color;
import java.util.Date;

public final class ColoredItem implements SelectableItem2, ColorProvider {
    public int id;
    public int sortKey;
    public String label;
    public int count;
    /**
     * Packed RGB value read by getColor. Neither constructor sets it, so it stays 0 and the colour
     * is opaque black until it is assigned.
     */
    public int colorRgb;
    public int position;
    public String description;
    public int priority;
    public boolean active;
    public double weight;
    public int extraOne;
    public int extraTwo;
    public Date createdDate;

    @Override
    public final String getUniqueKey() {
        // For example, id 7 gives "unnamed.ColoredItem_7".
        return getClass().getCanonicalName() + "_" + this.id;
    }

    public ColoredItem(int _id, int _sortKey, String _label, int _count, int _position, String _desc, int _priority, boolean _active, double _weight) {
        this.id = _id;
        this.sortKey = _sortKey;
        this.label = _label;
        this.count = _count;
        this.position = _position;
        this.description = _desc;
        this.priority = _priority;
        this.active = _active;
        this.weight = _weight;
    }

    public ColoredItem(int _id, int _sortKey, String _label, int _count, int _position, String _desc, int _priority, boolean _active, double _weight, int _extraOne) {
        this(_id, _sortKey, _label, _count, _position, _desc, _priority, _active, _weight);
        this.extraOne = _extraOne;
    }

    @Override
    public final Color getColor() {
        return new Color(this.colorRgb);
    }

    /** The item has one colour, whatever the row. */
    @Override
    public final Color colorAt(int row) {
        return getColor();
    }

    @Override
    public final String toString() {
        return this.label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        // Compares runtime class names, so an object of any other class never matches, even with
        // the same id.
        if (!other.getClass().getName().equals(getClass().getName())) {
            return false;
        }

        ColoredItem alter = (ColoredItem) other;
        return alter.id == this.id;
    }

    @Override
    public final int hashCode() {
        // Uses the id to match equals, so items with equal ids always hash alike.
        return this.id;
    }
}
