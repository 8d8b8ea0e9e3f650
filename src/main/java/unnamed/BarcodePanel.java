/*
 * Shows and edits one product's barcodes: a one-column table backed by modifiedBarcodes, buttons
 * to type or generate a code, and a right-click menu to delete one. setProduct loads the product's
 * codes into both the original and the edited list. The listeners and addBarcode change only the
 * edited list and refresh the table, and getModifiedBarcodes returns a copy of that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;

public final class BarcodePanel extends JPanel
{
	
	public JButton adauga;
	public JButton genereaza;
	public JTable table;
	/**
	 * -1 means no product is loaded.
	 */
	private int idProduct = -1;
	private ProductManager addBarCodeLogic = ProductManager.getInstance();
	private ArrayList<String> originalBarcodes = new ArrayList<>();
	/**
	 * Package-visible so the listeners and table model in this package can read and change it.
	 */
	ArrayList<String> modifiedBarcodes = new ArrayList<>();
	DefaultTableModel model;
	public BarcodeSource inter;

	public BarcodePanel()
	{
		setLayout(new MigLayout("insets 2", "grow"));
		setBorder(new TitledBorder(Messages.coduriDeBare));
		adauga = new JButton("Adauga cod");
		genereaza = new JButton("Genereaza cod");
		add(adauga, "growx");
		add(genereaza, "growx, wrap");
		model = new BarcodeTableModel(this);
		table = new JTable(model);
		add(new JScrollPane(table), "span 2, grow");
		adauga.addActionListener(new AddBarcodeListener(this, this));
		genereaza.addActionListener(new GenerateBarcodeListener(this));
		table.addMouseListener(new TablePopupListener2(this, this));
	}

	public final void setProduct(Product product)
	{
		if(product == null)
		{
			idProduct = -1;
			originalBarcodes.clear();
			modifiedBarcodes.clear();
		} else
		{
			idProduct = product.getId();
			Vector vector = addBarCodeLogic.getBarcodesSafe(idProduct);
			// Two separate lists are made, so edits to modifiedBarcodes leave originalBarcodes as
			// loaded.
			originalBarcodes = new ArrayList<>(vector);
			modifiedBarcodes = new ArrayList<>(vector);
		}
		model.fireTableDataChanged();
	}

	public final void addBarcode(String s)
	{
		modifiedBarcodes.add(s);
		model.fireTableDataChanged();
	}

	public final Vector<String> getModifiedBarcodes()
	{
		return new Vector<>(modifiedBarcodes);
	}

	public final Vector<String> getItems()
	{
		return getModifiedBarcodes();
	}
}
