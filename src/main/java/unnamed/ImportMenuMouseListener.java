/*
 * Builds the import popup for the edit panel. On each mouse press a new JPopupMenu is made, with
 * one item for every import or maintenance action. Each item's listener receives this object as
 * its owner. Through it the listener reaches the panel that is read and filled, and otherPanel,
 * which the listeners pass as the parent of confirmations and file choosers. No menu is kept
 * between presses, so the popup always starts from a fresh set of listeners.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class ImportMenuMouseListener extends MouseAdapter {
	/**
	 * The panel whose table, combos and import methods the item listeners act on.
	 */
	final EditNirPanel panel;
	/**
	 * The component that the item listeners use as the parent of their dialogs and choosers.
	 */
	final EditNirPanel otherPanel;
	public ImportMenuMouseListener(final EditNirPanel panel, final EditNirPanel otherPanel) {
		this.panel = panel;
		this.otherPanel = otherPanel;
	}

	/**
	 * Reacts to any mouse button, since the event's button is not checked.
	 */
	public final void mousePressed(MouseEvent e) {
		JPopupMenu pm = new JPopupMenu();
		JMenuItem clearScreen = new JMenuItem("Goleste ecran");
		// The clear action comes first, above the import actions.
		clearScreen.addActionListener(new ClearScreenListener(this));
		pm.add(clearScreen);

		JMenuItem eFactura = new JMenuItem("Import e-factura JSON");
		eFactura.addActionListener(new ImportEfacturaListener(this));
		pm.add(eFactura);

		JMenuItem excelCodBare = new JMenuItem("Import factura furnizori excel - dupa cod bare");
		excelCodBare.addActionListener(new ImportExcelBarcodeListener(this));
		pm.add(excelCodBare);

		JMenuItem pretAchizitie = new JMenuItem("Preia preturi de achizitie");
		pretAchizitie.addActionListener(new UpdatePurchasePricesListener(this));
		pm.add(pretAchizitie);
		JMenuItem xmlImp = new JMenuItem("Import factura furnizori xml");
		xmlImp.addActionListener(new ImportXmlListener2(this));
		pm.add(xmlImp);

		JMenuItem txtImp = new JMenuItem("Import bon transfer WinMentor");
		txtImp.addActionListener(new ImportTxtListener(this));
		pm.add(txtImp);

		JMenuItem stockXmlImp = new JMenuItem("Import stoc backup xml");
		stockXmlImp.addActionListener(new ImportStockXmlListener(this));
		pm.add(stockXmlImp);

		JMenuItem invoiceXmlImp = new JMenuItem("Import factura backup xml");
		invoiceXmlImp.addActionListener(new ImportInvoiceXmlListener(this));
		pm.add(invoiceXmlImp);

		JMenuItem dailyInventoryImp = new JMenuItem("Import inventar Ciel la zi");
		dailyInventoryImp.addActionListener(new ImportDailyInventoryListener(this));
		pm.add(dailyInventoryImp);

		JMenuItem openingInventoryImp = new JMenuItem("Import inventar Ciel deschidere");
		openingInventoryImp.addActionListener(new ImportOpeningInventoryListener(this));
		pm.add(openingInventoryImp);

		JMenuItem vContImport = new JMenuItem("Import fisa VCont Excel");
		vContImport.addActionListener(new ImportVContListener(this));
		pm.add(vContImport);

		JMenuItem stockBackupImport = new JMenuItem("Importa STOCK INITIAL din deverBarcodeApp");
		stockBackupImport.addActionListener(new ImportStockBackupListener(this));
		pm.add(stockBackupImport);

		// Shown where the press happened, relative to the pressed component.
		pm.show(e.getComponent(), e.getX(), e.getY());
	}

}
