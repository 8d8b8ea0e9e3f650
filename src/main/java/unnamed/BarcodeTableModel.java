/*
 * Read-only one-column table model whose rows come straight from the panel's modifiedBarcodes; the
 * panel fires a data change after each edit.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

final class BarcodeTableModel extends DefaultTableModel
{

	public final String getColumnName(int i)
	{
		return "Cod bare";
	}

	public final int getColumnCount()
	{
		return 1;
	}

	public final int getRowCount()
	{
		// The null check covers calls made while the DefaultTableModel constructor runs, before
		// panel is assigned.
		return panel == null ? 0 : panel.modifiedBarcodes.size();
	}

	public final Object getValueAt(int i, int j)
	{
		return panel.modifiedBarcodes.get(i);
	}

	public final boolean isCellEditable(int i, int j)
	{
		return false;
	}

	final BarcodePanel panel;

	BarcodeTableModel(BarcodePanel barcodepanel)
	{
		super();
		panel = barcodepanel;
	}
}
