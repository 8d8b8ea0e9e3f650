/*
 * Renders cells of a table whose rows are Enums entries. Each cell gets a tooltip with the
 * client's contact details. The selection column and the problems column are coloured, and every
 * other column is reset to black on white.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.prinezo.android.foodtablet.Enums;

public final class ContactCellRenderer extends DefaultTableCellRenderer
{
	
	private ListTableModel model;
	
	public ContactCellRenderer(ListTableModel model)
	{
		super();
		this.model = model;
	}

	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		// The base renderer is one component reused for every cell, so each branch below sets both
		// colours. Without that, a yellow or red cell would carry over into later cells. The
		// table's own selection highlight is always replaced by these colours.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);	
		Enums ent = (Enums)this.model.data.elementAt(row);
		ClientPersFizica client = ent.client;
		String details = client.getDateContact("<br><li>");
		this.setToolTipText("<html> Detalii:"+details+"</html>");
		
		// setup coloring based on the column
		switch(column)
		{
			case 0 :
				if (ent.selected)
				{
					setBackground(Color.YELLOW);
					setForeground(Color.BLACK);
				}
				else
				{
					setBackground(Color.WHITE);
					setForeground(Color.BLACK);
				}
				break;		
		
			case 5 : 
				int status;
				if ((status=ClientManager.getInstance().fileChooser.validate(ent)) == 1)
				{
					setBackground(Color.YELLOW);
					setForeground(Color.BLACK);
				}
				else if (status == 2)
				{
					setBackground(Color.RED);
					setForeground(Color.BLACK);
				}
				else
				{
					setBackground(Color.WHITE);
					setForeground(Color.BLACK);
				}
				setText(client.getProblems());
				break;
			
			default: 
				setBackground(Color.WHITE);
				setForeground(Color.BLACK);
				break;
			
		}
		
		return this;
	}

}
