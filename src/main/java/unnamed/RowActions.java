/*
 * Callback for table rows, taking a chosen row object, or the old and new objects of a changed row
 * with its index.
 */
package unnamed;

public interface RowActions {
    void handleRow(Object row);

    void handleRowChange(Object oldRow, Object newRow, int rowIndex);
}
