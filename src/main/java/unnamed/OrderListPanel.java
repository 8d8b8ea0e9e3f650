/*
 * List panel that shows one order's items inside a MasaOrderPanel. It loads rows through the
 * manager for the parent's table and order id, and raises an alert on the main interface when the
 * load reports one. It builds a bottom bar holding a filled-in label and the buttons named in
 * MasaOrderPanel.buttonNames. It sets the table's row height and font from the parent's font size,
 * so the parent's height estimate matches what is drawn.
 */
package unnamed;

import java.awt.Font;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class OrderListPanel extends AbstractListPanel {
    /**
     * In the shown construction, child and parent are the same MasaOrderPanel.
     */
    final MasaOrderPanel child;
    final MasaOrderPanel parent;

    OrderListPanel(final MasaOrderPanel parent, final MasaOrderPanel child) {
        super();
        this.parent = parent;
        this.child = child;
    }

    @Override
    public final boolean isScrollable() {
        return false;
    }

    @Override
    public final ListTableModel createTableModel() {
        // The single column is titled with the table value. The model is also stored in tm, which
        // MasaOrderPanel and its renderer read.
        this.tm = new ListTableModel(new String[]{this.parent.masa}, new Class[]{String.class}, new OrderColumnAdapter());
        return this.tm;
    }

    @Override
    public final JPanel createBottomPanel() {
        JButton button = null;
        final JPanel bottomPanel = new JPanel(new MigLayout(""));
        // For example, the format "Masa %%masa%%" with masa "7" gives "Masa 7".
        final String masaText = this.parent.masaTextFormat.replace("%%masa%%", this.parent.masa).replace("%%orderid%%", this.parent.orderId).replace("%%human_orderid%%", this.parent.humanOrderId).replace("%%username%%", this.parent.username);
        bottomPanel.add(new JLabel(masaText), "span 3");
        // Names are matched ignoring case, and unknown names are skipped. Each button label has a
        // blank second line, so all buttons share a two-line height.
        for (final String buton : StringUtils.splitSorted(MasaOrderPanel.buttonNames, ',')) {
            if (buton.equalsIgnoreCase("Incep")) {
                button = new JButton("<html><b>Incep</b><br/>&nbsp;</html>");
                button.addActionListener(new DetailsRefreshListener(this));
                bottomPanel.add(button);
            } else if (buton.equalsIgnoreCase("Terminat")) {
                button = new JButton("<html><b>Terminat</b><br/>&nbsp;</html>");
                button.addActionListener(new ClientRefreshListener(this));
                bottomPanel.add(button);
            } else if (buton.equalsIgnoreCase("Servit")) {
                button = new JButton("<html><b>Servit</b><br/>&nbsp;</html>");
                button.addActionListener(new ChildAssignListener(this));
                bottomPanel.add(button);
            } else if (buton.equalsIgnoreCase("Zoom")) {
                // The zoom button is kept on the parent, unlike the other buttons.
                this.parent.zoom = new JButton("<html><b>Zoom +/-</b><br/>&nbsp;</html>");
                this.parent.zoom.addActionListener(new ZoomToggleListener(this));
                bottomPanel.add(this.parent.zoom);
            } else {
                if (!buton.equalsIgnoreCase("Detalii")) {
                    continue;
                }
                button = new JButton("<html><b>Detalii</b><br/>&nbsp;</html>");
                button.addActionListener(new DetailsRequestListener(this));
                bottomPanel.add(button);
            }
        }
        return bottomPanel;
    }

    @Override
    public final Vector getRows() {
        final StringBuffer result = new StringBuffer();
        // orderId must parse as an int, or Integer.parseInt throws. The buffer is filled by the
        // loader as an out-value.
        final Vector produseMasa = this.parent.logic.loadProductions(this.parent.readOnlySectii, this.parent.masa, result, KitchenProductionManager.defaultType, Integer.valueOf(Integer.parseInt(this.parent.orderId)));
        // A buffer starting with "true" triggers an alert stamped with the current time.
        if (result.toString().startsWith("true")) {
            this.parent.mainInterface.onAlert(new Date());
        }
        return produseMasa;
    }

    @Override
    public final void doStuff() {
        this.initTable(false);
        // The row height equals the font size, which getPreferredHeight on the parent relies on.
        this.table.setRowHeight(this.parent.fontSize);
        this.table.setFont(new Font(null, Font.PLAIN, this.parent.fontSize));
        this.table.addMouseListener(new TableMouseListener(this));
    }
}
