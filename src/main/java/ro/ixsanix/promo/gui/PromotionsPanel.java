/*
 * Shows active promotions in a four-column table of name, type, period and a loyalty flag. The
 * constructor registers a refresh listener on PromotionManager before calling init. execute
 * removes that same listener, so each panel keeps one registration until execute is called.
 */
package ro.ixsanix.promo.gui;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Notifiable;
import unnamed.Action;
import unnamed.ListTableModel;
import unnamed.RowActions;
import unnamed.UiStrings;
import unnamed.PromotionsRefreshListener;
import unnamed.PromotionManager;
import unnamed.LedgerRowModel;
import unnamed.PromotionsRowClickListener;

public class PromotionsPanel extends AbstractListPanel implements Action {
	private PromotionManager promotionLogic = null;
	private Notifiable promotionsListener;
	private ListTableModel model;
	
	public PromotionsPanel(){
		promotionLogic = PromotionManager.getInstance();
		promotionsListener = new PromotionsRefreshListener(this);
		promotionLogic.addListener(promotionsListener, 8);
		this.init();
	}
	@Override
	public final void execute(){
		promotionLogic.removeListener(promotionsListener);
	}
	@Override
	public final Vector getRows() {
		return promotionLogic.listActivePromotions();
	}
	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public final ListTableModel createTableModel() {
		// The four headers pair in order with the four column classes, so the loyalty column is
		// typed Boolean and the other three are String.
		model = new ListTableModel(new String[] { UiStrings.denumire, 
				UiStrings.tip, "Perioada", UiStrings.fidelitate},
			new Class[] { String.class, String.class, String.class, Boolean.class}, new LedgerRowModel());
		return model;
	}
	@Override
	public void doStuff(){
		// Requires the inherited table to exist already; PromotiiPanel calls this only after
		// constructing the panel.
		table.addMouseListener(new PromotionsRowClickListener(this));
	}
	public static JTable getTable(PromotionsPanel pl){
		return pl.table;
	}
	public static ListTableModel getTableModel(PromotionsPanel pl){
		// Returns the inherited tm field, not the model field assigned in createTableModel.
		return pl.tm;
	}
	public static RowActions getAction(PromotionsPanel pl){
		return pl.action;
	}
}
