/*
 * Plain holder for a cell's row and column indexes, two texts, a weight and a ratio.
 */
package unnamed;

public final class GridCell {
	public int rowIndex;
	public int columnIndex;
	public String label;
	public String description;
	public double weight;
	public double ratio;
}
