/*
 * Opens a context menu when the invoice table is pressed. On each qualifying press it finds the
 * row under the pointer, takes that row's Invoice3 from report.data, builds a new popup menu, and
 * attaches one action object to each item. Each action gets this listener, so it can reach the
 * report and component fields. Most actions also get the row's invoice and the menu, which they
 * hide themselves. All other mouse events are ignored.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.contabilitate.gui.FacturiReport;

public final class InvoiceRowMouseListener
    implements MouseListener
{

    /**
     * The component serves as the parent of dialogs opened by several actions; the report supplies
     * data, table and services.
     */
    public InvoiceRowMouseListener(FacturiReport facturiReport, JComponent jcomponent)
    {
        report = facturiReport;
        component = jcomponent;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseevent)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent)
    {
    }

    @Override
    public final void mouseExited(MouseEvent mouseevent)
    {
    }

    @Override
    public final void mousePressed(MouseEvent mouseevent)
    {
        // The menu opens only when the first button is not part of the event's modifiers.
        if((mouseevent.getModifiers() & InputEvent.BUTTON1_MASK) <= 0)
        {
            // rowAtPoint returns -1 when the press is below the last row or outside any row.
            int i = ((JTable)mouseevent.getSource()).rowAtPoint(mouseevent.getPoint());
            if(i == -1)
                return;
            // The table row index is used as the index into report.data, so the table rows must be
            // in the same order as report.data.
            Invoice3 invoice3 = (Invoice3)report.data.elementAt(i);
            // A new menu and new action objects are built on each press, so each action holds the
            // invoice of the row pressed this time.
            JPopupMenu jpopupmenu = new JPopupMenu();
            final JMenuItem printNirMenu = new JMenuItem("Retipareste NIR");
            final JMenuItem printReportMenu = new JMenuItem("Sumar pe magazii");
            final JMenuItem printLabelsA4Menu = new JMenuItem("Etichete raft per magazii - A4");
            final JMenuItem printLabelsPrinterMenu = new JMenuItem("Etichete raft per magazii - LABEL PRINTER");
            final JMenuItem exportExcelMenu = new JMenuItem("Exporta in excel");
            final JMenuItem deleteMenu = new JMenuItem("Sterge factura");
            final JMenuItem editMenu = new JMenuItem("Modifica factura");
            final JMenuItem exportXmlMenu = new JMenuItem("Exporta in xml");
            final JMenuItem excelFormulaMenu = new JMenuItem("Exporta in excel cu formule");
            final JMenuItem winmentorMenu = new JMenuItem("Exporta in Winmentor");
            // Items appear in this order: delete, edit, reprint NIR, summary, A4 labels, label
            // printer, Excel, XML, export.
            jpopupmenu.add(deleteMenu);
            jpopupmenu.add(editMenu);
            jpopupmenu.add(printNirMenu);
            jpopupmenu.add(printReportMenu);
            jpopupmenu.add(printLabelsA4Menu);
            jpopupmenu.add(printLabelsPrinterMenu);
            jpopupmenu.add(exportExcelMenu);
            jpopupmenu.add(exportXmlMenu);
            jpopupmenu.add(winmentorMenu);
            // The formula export item appears only when the configuration flag excelFormule is
            // true.
            if(ConfigManager.getInstance().getBooleanQuiet("excelFormule"))
                jpopupmenu.add(excelFormulaMenu);
            printNirMenu.addActionListener(new ReprintNirAction(this, invoice3, jpopupmenu));
            exportExcelMenu.addActionListener(new SaveNirToFileAction(this, invoice3, jpopupmenu));
            printReportMenu.addActionListener(new SaveSummaryToDiskAction(this, invoice3, jpopupmenu));
            printLabelsA4Menu.addActionListener(new PrintShelfLabelsA4Action(this, invoice3, jpopupmenu));
            printLabelsPrinterMenu.addActionListener(new PrintShelfLabelsPrinterAction(this, invoice3, jpopupmenu));
            deleteMenu.addActionListener(new DeleteInvoiceAction(this, invoice3, jpopupmenu));
            editMenu.addActionListener(new EditInvoiceAction(this, jpopupmenu, invoice3));
            exportXmlMenu.addActionListener(new ExportInvoiceXmlAction(this, jpopupmenu, invoice3));
            // This item gets its action even when the flag keeps it out of the menu.
            excelFormulaMenu.addActionListener(new ExportExcelFormulasAction(this, invoice3));
            winmentorMenu.addActionListener(new ExportWinMentorAction2(this, invoice3));
            // The table is set as invoker, while the menu is shown on the component that received
            // the press, at the press point.
            jpopupmenu.setInvoker(report.table);
            jpopupmenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
        }
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent)
    {
    }

    /**
     * These fields are package-visible so the action classes can read them.
     */
    final JComponent component;
    final FacturiReport report;
}
