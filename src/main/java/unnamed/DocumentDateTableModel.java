/*
 * Read-only table cells for documents. Each row is a Document2: column 0 shows its label, column 1
 * its date in date-and-time format, and any other column yields null.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class DocumentDateTableModel implements TableDataSource {
	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {

	}

	@Override
	public final boolean isValidCell(int row, int column) {
		// No cell is editable, which matches the empty setValueAt.
		return false;
	}

	@Override
	public final Object getValueAt(int row, int column, Vector data) {
	    
		final Document2 document  = (Document2)data.elementAt(row);
		        
		switch(column) {        
		case 0 :
			return document.label;
		case 1:
			return Formatters.DATE_AND_TIME_FORMAT.format(document.date);    
		}
            
		return null;
	}
}
