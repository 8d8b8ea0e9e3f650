/*
 * Maps a column index to an int type code that table code can branch on.
 */
package unnamed;

public interface ColumnTypeProvider {

	int getColumnType(int column);
}
