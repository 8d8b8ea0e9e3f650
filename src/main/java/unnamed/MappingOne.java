/*
 * Reports column 1 as type 3 and every other column, negatives included, as type 1.
 */
package unnamed;

final class MappingOne implements ColumnTypeProvider {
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
