/*
 * Builds and shows the table-wide popup menu on a mouse press. It offers merge, refresh, an
 * optional supplier order, purchase request, Excel export, min/max import, JSON import and catalog
 * export. Each action reads panel and parentComponent through this listener, and all but refresh
 * and JSON import also get it. All except JSON import get the menu so they can hide it. A new menu
 * and new actions are created on every press.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.StockViewPanel;

public final class TablePopupListener implements MouseListener {
	/**
	 * Package-private so the action classes can read these directly.
	 */
	final JComponent parentComponent;
	final StockViewPanel panel;

	public TablePopupListener(final StockViewPanel newPanel, final JComponent newParent) {
		panel = newPanel;
		parentComponent = newParent;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
	}

	@Override
	public final void mouseExited(MouseEvent event) {
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		// Only presses whose modifiers include button 1 open this menu. StockRowMouseListener uses
		// that same button for row selection.
		if ((event.getModifiers() & event.BUTTON1_MASK) <= 0) return;
		JPopupMenu menu = new JPopupMenu();
		JMenuItem mergeItem;
		(mergeItem = new JMenuItem(AppUtils.lookup(UiStrings.comaseazaProduse, new String[0]))).addActionListener(new MergeProductsAction(this, menu));
		menu.add(mergeItem);
		JMenuItem refreshItem;
		(refreshItem = new JMenuItem(AppUtils.lookup(UiStrings.refresh, new String[0]))).addActionListener(new RefreshAction2(menu));
		menu.add(refreshItem);
		
		// The supplier order item exists only when AppSettings3's orderSuppliersEnabled flag is
		// set.
		if (AppSettings3.getInstance().orderSuppliersEnabled) {
			JMenuItem supplierItem;
			(supplierItem = new JMenuItem("Comanda furnizori")).addActionListener(new OrderSuppliersAction(this, menu));
			menu.add(supplierItem);
		}
		
		JMenuItem purchaseItem;
		(purchaseItem = new JMenuItem(AppUtils.lookup(UiStrings.cerereAprovizionare, new String[0]))).addActionListener(new PurchaseRequestAction(this, menu));
		menu.add(purchaseItem);
		
		JMenuItem excelItem;
		(excelItem = new JMenuItem("Exporta Excel")).addActionListener(new ExportExcelAction(this, menu));
		menu.add(excelItem);
		
		JMenuItem importItem =  new JMenuItem("Importa stoc minim/maxim");
		menu.add(importItem);
		importItem.addActionListener(new ImportMinMaxAction(this, menu));
		
		JMenuItem jsonItem;
		(jsonItem = new JMenuItem("Importa produse JSON din InventoryScanTool")).addActionListener(new ImportJsonAction2(this));
		menu.add(jsonItem);
		
		JMenuItem catalogItem;
		(catalogItem = new JMenuItem("Exporta catalog pt terminal inventariere")).addActionListener(new ExportCatalogAction(this, menu));
		menu.add(catalogItem);
		
		// The invoker is the panel's popup invoker, and the menu is shown at the press point on
		// the event's component.
		menu.setInvoker(StockViewPanel.getPopupInvoker(panel));
		menu.show(event.getComponent(), event.getX(), event.getY());
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
	}
}
