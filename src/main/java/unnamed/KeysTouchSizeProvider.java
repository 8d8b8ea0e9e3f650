/*
 * Gives the column type used when fitting table widths: 6 for column 0 and 1 for every other
 * column, negative indexes included.
 */
package unnamed;

/**
 * Size strategy for keys touch.
 */
final class KeysTouchSizeProvider implements ColumnTypeProvider {

    @Override
    public final int getColumnType(int col) {
        switch (col) {
            case 0:
                return 6;
            case 1:
                return 1;
            case 2:
                return 1;
            default:
                return 1;
        }
    }
}
