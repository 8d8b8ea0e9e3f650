/*
 * Returns type 1 for every column; the transaction table uses it for its widths.
 */
package unnamed;

final class DefaultColumnWidths implements ColumnTypeProvider {
	@Override 
	public final int getColumnType(int columnIndex) {
		return 1;
	}
}
