/*
 * Opens a one-item context menu on the tombola report table for re-printing the ticket batch of
 * the pressed row. The item's ReprintTicketsListener receives this listener, the row's
 * TicketRecord and the menu.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.fidelitybo.TombolaReport;

/**
 * asculta pe tabel si meniu
 */
public final class ReportRowPopupListener2 implements MouseListener
{
    private TombolaReport report;
    /**
     * Package-visible so that ReprintTicketsListener can use it as the parent of its dialogs.
     */
    final JComponent popupParent;

    public ReportRowPopupListener2(TombolaReport report,
        JComponent popupParent)
    {
        super();
        this.report = report;
        this.popupParent = popupParent;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        JTable table = (JTable) e.getSource();
        int index = table.rowAtPoint(e.getPoint());

        // rowAtPoint gives -1 when the press is on no row, so no record is looked up.
        if (index == -1)
        {
            return;
        }

        // The table's row index goes straight into the report's data vector, so row order in the
        // table and in that vector must match.
        TicketRecord ticket = (TicketRecord) TombolaReport.getData(report)
            .elementAt(index);

        // meniul apare doar cand nu e apasat butonul stang
        if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0)
        {
            return;
        }

        JPopupMenu m = new JPopupMenu();
        // am adaugat optiunea de reprint;
        JMenuItem reprint = new JMenuItem("Retipareste lot tichete");

        m.add(reprint);
        // The invoker is the report table, while the menu is shown over the pressed component at
        // the press point.
        m.setInvoker(TombolaReport.getTable(report));
        reprint.addActionListener(new ReprintTicketsListener(this, ticket, m));

        m.show(e.getComponent(), e.getX(), e.getY());
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
    }
}
