/*
 * Interface that groups recipe insertion with export layout queries: row data, column widths, row
 * heights, labels, file name and page labels.
 */
package unnamed;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

public interface Exportable {

    public boolean addToRecipe(int stockId, int productId, double unitCost, boolean ramas, boolean pierdut, Component parent);

    public void setRows(Vector rows, int id);

    public int getWidth(int column);

    public int getHeight(int row);

    public Hashtable<Integer, String> getLabels(int height, int offset);

    public String getFileName();

    public String getLabel(int page);

    public Vector getRows();
}
