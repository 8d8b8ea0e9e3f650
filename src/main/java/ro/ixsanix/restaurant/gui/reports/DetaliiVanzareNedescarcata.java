/*
 * Sets up a table panel for one product and section, both given to the constructor, with note,
 * date and requirement columns and no bottom panel. Rows come from RestLogic.emptyVector, and
 * doStuff only calls the inherited init.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.EmptyColumnsTableModel;
import unnamed.Messages;
import unnamed.NumberFormatter;

/**
 * 
 * Detalii vanzare nedescarcata
 */
public class DetaliiVanzareNedescarcata extends AbstractListPanel {
	private int idProduct;
	private int idSectie;

	public DetaliiVanzareNedescarcata(int idProduct, int idSectie) {
		this.idProduct = idProduct;
		this.idSectie = idSectie;
	}

	private static String[] getColumns() {
		return new String[] {Messages.nota,
				Messages.data, "Necesar"};
	}


	@Override
	public final Vector getRows() {
		RestLogic.getInstance();

		return RestLogic.emptyVector();
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}


	/**
	 * Stores the model in the inherited tableModel field as well as returning it; the third column
	 * title is a literal rather than a Messages entry.
	 */
	@Override
	public final ListTableModel createTableModel() {
		String[] columns = getColumns();
		Class[] classes = NumberFormatter.stringClasses(getColumns().length);
		tableModel = new ListTableModel(columns, classes,
				new EmptyColumnsTableModel());
		return tableModel;
	}

	@Override
	public void doStuff() {
		init();
	}
}
