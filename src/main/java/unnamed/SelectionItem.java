/*
 * Holds an index and a label pairing for one choice in ItemPickerDialog.
 */
package unnamed;

public final class SelectionItem {
    int index;
    String label;

    public SelectionItem(final int index, final String label) {
        this.index = index;
        this.label = label;
    }
}
