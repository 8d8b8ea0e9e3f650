package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Shows popup menu for invoices.
 * </p>
 */
public final class InvoiceRowPopupListener implements MouseListener {
	//	---- Object fields --------------------------------------------------------------------------------

	/**
	 * Supplier invoices report
	 */
	final FacturiFurnizoriReport report;
	
	/**
	 * Reference component
	 */
	final Component component;
	
	//	----	Object (de)initialisation -----------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param report Supplier invoices report
	 * @param component Reference component
	 */
	public InvoiceRowPopupListener(FacturiFurnizoriReport report, Component component) {
		super();
		
		this.report = report;
		this.component = component;
	} //	end constructor

	//	----	Behaviour ----------------------------------------------------------------------------------------
	
	/**
	 * Does not respond to click
	 * @param event Mouse event
	 */
	@Override
	public final void mouseClicked(MouseEvent event) { }
	
	/**
	 * Does not respond to enter
	 * @param event Mouse event
	 */
	@Override
	public final void mouseEntered(MouseEvent event) { }
	
	/**
	 * Does not respond to exit
	 * @param event Mouse event
	 */
	@Override
	public final void mouseExited(MouseEvent event) { }
	
	/**
	 * Shows the invoice popup menu unless the left button was pressed
	 * @param event Mouse event
	 */
	@Override
	public final void mousePressed(MouseEvent event) {
		JTable item = (JTable) event.getSource();
		
		// A press outside any row gives -1 and shows no menu.
		int row = item.rowAtPoint(event.getPoint());
		if (row == -1) return;
		
		// The row index is used directly against the model copy, which assumes the table is not
		// sorted or filtered.
		AccountEntry lastNda = (AccountEntry) 
			FacturiFurnizoriReport.getTableModelCopy(report).getRow(row);
		
		// Left-button presses are ignored, so the menu opens for the other buttons.
		if ((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0) return;
		
		final JPopupMenu rowMenu = new JPopupMenu();
		JMenuItem markPaidInFull = new JMenuItem("Plata integrala");
		rowMenu.add(markPaidInFull);
		
		// Only the paid-in-full action needs the row index, to repaint that single row.
		markPaidInFull.addActionListener(new MarkPaidInFullListener(this, lastNda, row, rowMenu));

		JMenuItem cachOldDoc = new JMenuItem("Plata anterioara");
		rowMenu.add(cachOldDoc);
		cachOldDoc.addActionListener(new MarkPreviousPaymentListener(this, lastNda, rowMenu));
		
		JMenuItem editDoc = new JMenuItem("Modifica factura");
		rowMenu.add(editDoc);
		editDoc.addActionListener(new EditInvoiceListener(this, lastNda, rowMenu));
		
		JMenuItem deleteDoc = new JMenuItem("Sterge factura");
		rowMenu.add(deleteDoc);
		deleteDoc.addActionListener(new DeleteInvoiceListener(this, lastNda, rowMenu));
		
		// The table is set as invoker so the menu belongs to it, even when the event came from
		// another component.
		rowMenu.setInvoker(FacturiFurnizoriReport.getTable(report));
		rowMenu.show(event.getComponent(), event.getX(), event.getY());
	} //	end mousePressed	

	/**
	 * Does not respond to mouse release
	 * @param event Mouse event
	 */
	@Override
	public final void mouseReleased(MouseEvent event) { }
	
} //	end class definition
