/*
 * Reprints the order behind a notes report row, from its popup menu. It loads the order by the
 * row's count value and the table by its year value, then asks two separate questions: one about
 * saving the order with the table, one about printing a fiscal receipt. The prompts are
 * independent, so either, both or neither may run. Afterwards the menu is hidden and the report
 * refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Order;

final class PrintNoteItemListener implements ActionListener {
    private ReportRow2 orderItem;
    private JPopupMenu menu;
    private ReportTableMouseListener parent;

    PrintNoteItemListener(ReportTableMouseListener parent, ReportRow2 row, JPopupMenu popupMenu) {
        this.parent = parent;
        orderItem = row;
        menu = popupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The order and the table are resolved before either prompt, so the lookups run even if
        // the user declines both.
        final Order order = this.parent.panel.logic.findOrderById(this.orderItem.count);
        
        // The row's year field is boxed and passed to getTableSafe as the table key.
        final ItemKey table = this.parent.panel.logic.getTableSafe(
                        Integer.valueOf(this.orderItem.year));

        if (DialogUtils.confirm(this.parent.component,
                UiStrings.tiparimNota,
                UiStrings.confirmare))
        {   
            this.parent.panel.logic.saveOrder(order, table);           
        }
        
        if (DialogUtils.confirm(this.parent.component, 
                UiStrings.tiparimBonFiscal,
                UiStrings.confirmare))
        {                        
            this.parent.panel.logic.printFiscalOrder(
               order, true);                            
        }

        this.menu.setVisible(false);        
        
        this.parent.panel.refresh();        

        NoteReportPanel.getRefreshButton(this.parent.panel).doClick();        
    }
}
