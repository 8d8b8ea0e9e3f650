/*
 * Shows the lines of one order as product, quantity and value columns, with a running total and
 * three buttons below. getRows reloads the order's lines through RestLogic, recomputes the booked
 * total from them and refreshes the total label. That label also adds a separately held temporary
 * amount, which is set from outside through setTotalTemp. The table model, the button actions and
 * the row mouse listener all receive this panel. The static accessors give outside code access to
 * its order, logic, parent, table and model.
 */
package ro.ixsanix.restaurant.gui.retail;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.IndexOfItemFinder;
import unnamed.ItemKey;
import unnamed.ListTableModel;
import unnamed.OrderLine;
import unnamed.RetailCancelSaleAction;
import unnamed.RetailNewSaleAction;
import unnamed.RetailOrderPanel;
import unnamed.RetailRowDeleteListener;
import unnamed.RetailSaveSaleAction;
import unnamed.RetailTableModel;
import unnamed.UiStrings;

public class RetailTable extends AbstractListPanel {
    public RestLogic logic;
    private Order order;
    private ItemKey transaction;
    private RetailOrderPanel parent;
    /**
     * Shows totalMarcat + totalTemp, formatted with AppUtils.formatMoney2.
     */
    private JLabel total = new JLabel("0");
    /**
     * Total of the lines loaded by the most recent getRows call.
     */
    private double totalMarcat = 0;
    /**
     * Amount added on top of totalMarcat in the label. It is changed only from outside this class,
     * through the public field or setTotalTemp.
     */
    public double totalTemp = 0;

    public RetailTable(RestLogic logic, Order order, ItemKey transaction,
                       RetailOrderPanel parent) {
        this.logic = logic;
        this.order = order;
        this.transaction = transaction;
        this.parent = parent;
    }

    @Override
    public final ListTableModel createTableModel() {
        return new ListTableModel(
            new String[]{
                UiStrings.produs,
                UiStrings.cantitate,
                UiStrings.valoare
            },
            new Class[]{String.class, String.class, String.class},
            new RetailTableModel(this));
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        bottomPanel.add(new JLabel(UiStrings.total), gbc);
        gbc.gridx++;
        bottomPanel.add(this.total, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        JButton buton = new JButton("Inchide");
        // Each action receives this panel; RetailNewSaleAction receives it as both of its
        // arguments.
        buton.addActionListener(new RetailNewSaleAction(this, this));
        bottomPanel.add(buton, gbc);
        gbc.gridx++;
        buton = new JButton(UiStrings.nota);
        buton.addActionListener(new RetailSaveSaleAction(this));
        bottomPanel.add(buton, gbc);
        gbc.gridx++;
        buton = new JButton("Achitat");
        buton.addActionListener(new RetailCancelSaleAction(this));
        bottomPanel.add(buton, gbc);
        return bottomPanel;
    }

    @Override
    public final Vector getRows() {
        // Lines are looked up by the order id. A null result is turned into an explicit exception
        // instead of being shown as an empty table.
        Vector data = this.logic.getOrdersFiltered(this.order.getId(),
            true, -1,
            new IndexOfItemFinder());
        if (data == null) {
            throw new NullPointerException("data might not be null");
        }
        // The total is reset first so that each reload reflects only the current lines. Each line
        // adds basePrice * vat: two lines with basePrice 10 and 5, both with vat 2, make
        // totalMarcat 30.
        this.totalMarcat = 0;
        for (Iterator iterator = data.iterator(); iterator.hasNext();) {
            OrderLine item = (OrderLine) iterator.next();

            this.totalMarcat += item.basePrice * item.vat;
        }
        // The label is refreshed here, so it follows every reload without a separate call.
        this.updateTotalLabel();
        return data;
    }

    public final void updateTotalLabel() {
        this.total.setText(AppUtils.formatMoney2(this.totalMarcat +
            this.totalTemp));
    }

    @Override
    public void doStuff() {
        init();
        this.table.addMouseListener(new RetailRowDeleteListener(this));
    }

    /**
     * getTableModel, getItemsModel, getSummaryModel, getRowModel and getEditorModel all return the
     * same tableModel. getTableView and getSwingTable both return the same table.
     */
    public static ListTableModel getTableModel(RetailTable r) {
        return r.tableModel;
    }

    public static Order getOrder(RetailTable r) {
        return r.order;
    }

    public static RestLogic getLogic(RetailTable r) {
        return r.logic;
    }

    public static RetailOrderPanel getParent(RetailTable r) {
        return r.parent;
    }

    public static ListTableModel getItemsModel(RetailTable r) {
        return r.tableModel;
    }

    public static ListTableModel getSummaryModel(RetailTable r) {
        return r.tableModel;
    }

    public static ItemKey getTransaction(RetailTable r) {
        return r.transaction;
    }

    /**
     * Returns the value just stored. The label does not change until updateTotal or getRows runs.
     */
    public static double setTotalTemp(RetailTable r, double val) {
        return r.totalTemp = val;
    }

    public static void updateTotal(RetailTable r) {
        r.updateTotalLabel();
    }

    public static JTable getTableView(RetailTable r) {
        return r.table;
    }

    public static ListTableModel getRowModel(RetailTable r) {
        return r.tableModel;
    }

    public static JTable getSwingTable(RetailTable r) {
        return r.table;
    }



    public static double getTotalTemp(RetailTable r) {
        return r.totalTemp;
    }

    public static ListTableModel getEditorModel(RetailTable r) {
        return r.tableModel;
    }
}
