package unnamed;

/**
 * Callback sequence per sheet: startSheet, then startRow/onCell/endRow for each row, then
 * endSheet.
 */
public interface LineHandler2 {
    void onCell(int rowIndex, int columnIndex, String content);

    void endRow();

    void startRow();

    void startSheet(String name);

    void endSheet(String name);
}
