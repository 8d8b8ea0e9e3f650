package unnamed;

/**
 * Column weights of the ordered lines of the points order screen: the product column is the wide
 * one; column 0 is hidden by the panel.
 */
final class SpanPolicy implements ColumnTypeProvider {

    @Override
    public final int getColumnType(int col) {
        switch (col) {
            case 1:
                return 4;
            default:
                return 1;
        }
    }
}
