/*
 * Handles mouse presses on stock table rows. A press whose modifiers include button 1 toggles the
 * row's highlighted flag, adds or removes its id in the panel's selected-id list, and redraws that
 * row. Any other press builds a context menu of row actions, each given this listener, the row
 * and, for most, its index and the menu. The transform items offered depend on whether the product
 * is for sale. The actions reach the StockViewPanel through owner and use panel as the parent for
 * their messages.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.stocks.gui.StockViewPanel;

public final class StockRowMouseListener implements MouseListener {
	final JPanel panel;
	final StockViewPanel owner;

	public StockRowMouseListener(StockViewPanel parent, JPanel newParent) {
		owner = parent;
		panel = newParent;
	}

	@Override
	public final void mouseClicked(MouseEvent evt) {
	}

	@Override
	public final void mouseEntered(MouseEvent evt) {
	}

	@Override
	public final void mouseExited(MouseEvent evt) {
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JTable table = (JTable) event.getSource();
		int row;
		// Presses outside any row return here; otherwise the view row index is used directly on
		// the row model.
		if ((row = table.rowAtPoint(event.getPoint())) == -1) return;
		StockRow2 stockRow = (StockRow2) StockViewPanel.getRowModel(owner).getRowAt(row);
		if ((event.getModifiers() & event.BUTTON1_MASK) > 0) {
			// The flag and the id list change together, which keeps them in step. The id is boxed
			// as an Integer, so remove takes the equal value rather than treating it as a
			// position.
			if (!stockRow.highlighted) StockViewPanel.getSelectedIds(owner).add(new Integer(stockRow.getId()));
			else StockViewPanel.getSelectedIds(owner).remove(new Integer(stockRow.getId()));
			stockRow.highlighted = !stockRow.highlighted;
			// Firing an update for only this row redraws its highlight.
			StockViewPanel.getStockTableModel(owner).fireTableRowsUpdated(row, row);
			return;
		}
		// A new menu and new action objects are built on every such press.
		JPopupMenu menu = new JPopupMenu();
		JMenuItem modifyItem;
		(modifyItem = new JMenuItem(UiStrings.modifica)).addActionListener(new ModifyStockAction2(this, stockRow, row, menu));
		menu.add(modifyItem);
		
		
		JMenuItem priceItem;
		(priceItem = new JMenuItem(AppUtils.lookup(UiStrings.corectieStocPret, new String[0])))
			.addActionListener(new PriceCorrectionAction(this, stockRow, menu, row));
		menu.add(priceItem);
		
		// A product that is not for sale gets only "transform to finished product"; a product for
		// sale gets the ingredient and recipe items instead.
		if (!StockViewPanel.getStockLogic(owner).isForSale(stockRow.getId())) {
			JMenuItem transformItem;
			(transformItem = new JMenuItem(UiStrings.transformaInProdusFinit))
				.addActionListener(new StockTransformListener(this, stockRow, row, menu));
			menu.add(transformItem);
		}
		if (StockViewPanel.getStockLogic(owner).isForSale(stockRow.getId())) {
			JMenuItem nonTransformItem;
			(nonTransformItem = new JMenuItem(AppUtils.lookup(UiStrings.transformaInIngredient, new String[0])))
				.addActionListener(new TransformToIngredientListener(this, stockRow, row, menu));
			menu.add(nonTransformItem);
		}
		if (StockViewPanel.getStockLogic(owner).isForSale(stockRow.getId())) {
			JMenuItem recipeItem;
			(recipeItem = new JMenuItem(AppUtils.lookup(UiStrings.transformaInReteta, new String[0])))
				.addActionListener(new TransformToRecipeListener(this, stockRow, row, menu));
			menu.add(recipeItem);
		}
		JMenuItem usageItem;
		(usageItem = new JMenuItem(AppUtils.lookup(UiStrings.folosireInRetete, new String[0])))
			.addActionListener(new IngredientUsageListener(this, stockRow, menu));
		menu.add(usageItem);
		JMenuItem removeItem;
		(removeItem = new JMenuItem(AppUtils.lookup(UiStrings.stergeStoc, new String[0])))
			.addActionListener(new StockRemoveListener(this, stockRow, menu, row));
		menu.add(removeItem);
		// The invoker is the panel's row popup invoker, while the menu appears at the press point
		// on the event's component.
		menu.setInvoker(StockViewPanel.getRowPopupInvoker(owner));
		menu.show(event.getComponent(), event.getX(), event.getY());
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
	}
}
