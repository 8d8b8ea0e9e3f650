/*
 * Lays out the ordering screen. The points product list sits beside the table of lines already
 * added, with a red message label, a total label and the order and cancel buttons below. The order
 * is created lazily by ensureOrder the first time a product is picked, so opening and cancelling
 * the screen never opens an order. PointsTableMouseListener updates totalComandat, totalLabel and
 * message. OrderActionListener reads totalComandat and comandaFinalizata after the dialog closes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class OrderPanel4 extends JPanel
{
    Order order;
    Client client;
    /**
     * Set by ensureOrder from findOrCreateOrderSafe for the given locations.
     */
    PriceInfo _table;
    private Vector locations;
    private User2 waiter;
    JDialog parentDialog;
    JLabel totalLabel;
    JLabel message;
    /**
     * Total of the lines added so far, set after each pick and read by OrderActionListener.
     */
    double totalComandat;
    /**
     * OrderActionListener records the order in the history only when this is true.
     */
    boolean comandaFinalizata = false;

    public OrderPanel4(final Client client,final Vector locations,final User2 waiter)
    {
        this.client = client;
        this.locations = locations;
        this.waiter = waiter;
        setLayout(new MigLayout("","grow","[grow][]"));
        // This one model is shared by the product list's click listener, the preorder table's
        // listener and the order button, so all of them see the same lines.
        final SecondaryMessageFormats preorderTableModel = new SecondaryMessageFormats();
        Dimension scrollMinimumSize = new Dimension(420, 200);

        AbstractListPanel listPanel = new ProductPointsListPanel(this,preorderTableModel);
        // doStuff has to run before the table is touched, because its init call creates the table
        // that the next line narrows.
        listPanel.doStuff();
        listPanel.table.getColumn(listPanel.table.getColumnName(1)).setMaxWidth(100);
        add(listPanel,"grow");
        
        final JTable preorderTable;
        MainWindow.fitColumnWidths(preorderTable = new JTable(preorderTableModel),new SpanPolicy());
        MainWindow.setTableRowHeight(preorderTable, AppSettings3.getInstance().rowHeight);
        // A maximum width of 0 hides the first column from view while keeping it in the model.
        preorderTable.getColumnModel().getColumn(0).setMaxWidth(0);
        preorderTable.addMouseListener(new ZeroRowMouseListener(this, preorderTableModel));
        JScrollPane scrollPane;
        (scrollPane = new JScrollPane(preorderTable)).setMinimumSize(scrollMinimumSize);
        MainWindow.setScrollBarThickness(scrollPane, 30);
        add(scrollPane, "wrap,grow");
        message = new JLabel("",SwingConstants.LEFT);
        Font f;
        message.setFont(f = new Font(null,Font.PLAIN,20));message.setForeground(Color.red);
        add(message,"growx");
        totalLabel = new JLabel("TOTAL",SwingConstants.RIGHT);
        totalLabel.setFont(f);
        totalLabel.setForeground(Color.red);
        add(totalLabel,"growx, wrap");
        
        JButton finishOrderButton;
        (finishOrderButton = new JButton("<html><center>COMANDA<br>&nbsp;</center></html>")).addActionListener(new GroupByCategoryListener(this, preorderTableModel));
        add(finishOrderButton, "grow");

        JButton closeOrderButton;
        (closeOrderButton = new JButton("<html><center>Renunta<br>&nbsp;</center></html>")).addActionListener(new SaveOrderListener2(this));
        add(closeOrderButton, "grow, span 2");
    }


    /**
     * On the first call, finds or creates the table for the locations, opens an order on it for
     * the waiter and links the client to it. Later calls return the same order. A non-null waiter
     * and client are required.
     */
    protected final Order ensureOrder()
    {
        if (order==null)
        {
            _table = RestLogic.getInstance().findOrCreateOrderSafe(locations);
            order = RestLogic.getInstance().openOrder(_table, waiter.id);
            RestLogic.getInstance().setOrderClient(order,client.getId(),"");
        }
        return order;
    }

}
