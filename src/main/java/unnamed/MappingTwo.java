/*
 * Returns type 3 for column 1 and type 1 for every other column index, negatives included.
 */
package unnamed;

final class MappingTwo implements ColumnTypeProvider {
    @Override
    public final int getColumnType(final int column) {
        switch (column) {
            case 1:
                return 3;
            default:
                break;
        }
        return 1;
    }
}
