/*
 * Builds a context menu for a row of the documents table on each mouse press. It resolves the
 * pressed row to a Document2 from the panel's table model and picks menu entries from the
 * document's status and nota fields. Each entry is wired to its action with the document and the
 * menu, and the menu is shown at the press point. The other mouse callbacks do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.reports.DocumenteReportPanel;

public final class DocumentsPopupListener implements MouseListener {
    final Component    component;

    final DocumenteReportPanel panel;   

    public DocumentsPopupListener(DocumenteReportPanel reportPanel, Component parentComponent) {
        panel = reportPanel;
        component = parentComponent;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {}

    @Override
    public final void mouseEntered(MouseEvent event) {}

    @Override
    public final void mouseExited(MouseEvent event) {}

    @Override
    public final void mousePressed(MouseEvent event) {        
        final JTable table = (JTable) event.getSource();
        final Point point = event.getPoint();

        // rowAtPoint returns -1 when the press lands outside any row, and in that case no menu is
        // built.
        final int row = table.rowAtPoint(point);
        
        if (row==-1)
        	return;
        
        // The view row index is used directly as the index into the model data.
        final Document2 document = (Document2)panel.tableModel.data.get(row); 

        final JPopupMenu menu = new JPopupMenu();

        final JMenuItem validateItem = new JMenuItem(AppUtils.lookup(UiStrings.valideazaPanaLa));
        final JMenuItem recalculateItem = new JMenuItem(AppUtils.lookup(UiStrings.recalculareDupaData));
        final JMenuItem deleteAfterItem = new JMenuItem("Sterge toate tranzactiile dupa data");
        final JMenuItem detailsItem = new JMenuItem(UiStrings.detaliiNota);
                
        // Documents of status 3 get no validate, recalculate or delete-after entries.
        if (document.status!=3) {
        	menu.add(validateItem);
        	menu.add(recalculateItem);
        	menu.add(deleteAfterItem);        	
        }

        // Note details are offered only when the document comes from an order (nota).
        if (document.nota>0)
        	menu.add(detailsItem);

        // The invoker is set to the panel's table, even though the menu is shown over the event's
        // component.
        menu.setInvoker(panel.table);

        // Listeners are attached to all four items, including items that were not added to the
        // menu; an item that was not added is never shown.
        validateItem.addActionListener(new CancelBackupAction(this, document, menu));
        
        recalculateItem.addActionListener(new DeleteEntryAction(this, document, menu));
        
        detailsItem.addActionListener(new OrderDetailsAction(document, menu));
        deleteAfterItem.addActionListener(new StockCutoffAction(document));       

        menu.show(event.getComponent(), event.getX(), event.getY());
    }

	@Override
	public final void mouseReleased(MouseEvent event) {
		
	}
}
