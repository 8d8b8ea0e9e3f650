package unnamed;

/**
 * Callback sequence per sheet: startSheet, then startRow/onCell/endRow for each row, then
 * endSheet. The readers call startSheet, startRow and onCell; a handler that gives these steps
 * as beginSheet, beginRow and cell gets them through the defaults.
 */
public interface LineHandler2 {
    default void onCell(int rowIndex, int columnIndex, String content) {
        cell(rowIndex, columnIndex, content);
    }

    void endRow();

    default void startRow() {
        beginRow();
    }

    default void startSheet(String name) {
        beginSheet(name);
    }

    void endSheet(String name);

    default void cell(int row, int column, String value) {
    }

    default void beginRow() {
    }

    default void beginSheet(String name) {
    }
}
