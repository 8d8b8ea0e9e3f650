/*
 * Column 0 gets type 4 and every other column gets type 1.
 */
package unnamed;

final class OrderDetailsColumnWidths implements ColumnTypeProvider {
	@Override 
	public final int getColumnType(int columnIndex) {
		switch (columnIndex) {
		case 0 : return 4;
		default : return 1;
		}
	}
}
