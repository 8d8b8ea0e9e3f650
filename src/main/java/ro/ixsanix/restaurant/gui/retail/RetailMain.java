/*
 * Builds the retail screen: a row of three buttons above a tab pane that holds one
 * RetailOrderPanel for each open table that already has an order. doStuff does all the setup. It
 * must run before the tabs or the logic are used, because it obtains the RestLogic instance that
 * populateTabs and every new tab rely on. The static addOrderTabTo lets code outside the class add
 * further tabs through the same path as the initial ones.
 */
package ro.ixsanix.restaurant.gui.retail;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

import unnamed.Action;
import unnamed.ApplyLogicAction;
import unnamed.ItemKey;
import unnamed.NewRetailOrderAction;
import unnamed.NoOpActionListener2;
import unnamed.RetailOrderPanel;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class RetailMain extends TabColorPanel implements Action {

    private RestLogic logic;
    private JButton verificaPret;
    private JButton comandaNoua;
    private JButton administrare;
    public JTabbedPane comenzi;

    /**
     * The tab title comes from the panel's own getName. The panel receives this screen, the order,
     * the shared logic and the row key.
     */
    private RetailOrderPanel addOrderTab(Order order, JTabbedPane comenzi,
                                         ItemKey orderRow) {
        RetailOrderPanel retailOrderPanel = new RetailOrderPanel(this, order, this.logic, orderRow);
        comenzi.addTab(retailOrderPanel.getName(), retailOrderPanel);
        return retailOrderPanel;
    }

    private void populateTabs(JTabbedPane comenzi) {
        // facem cate un tab pentru fiecare masa care
        // are o nota de comanda
        for (ItemKey key : this.logic.getOpenTables()) {
            // Open tables with no order are skipped, so there can be fewer tabs than open tables.
            Order order = this.logic.findOrderForRow(key);
            if (order != null) {
                // avem o nota pt. masa
                this.addOrderTab(order, comenzi, key);
            }
        }
    }

    @Override
    public void doStuff() {
        // This must be assigned before populateTabs, which reads it for the open tables and passes
        // it to each tab.
        this.logic = RestLogic.copyCount();

        // butoanele de sus
        this.setLayout(new GridBagLayout());
        Insets staticInsets = new Insets(2, 2, 2, 2);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = staticInsets;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        this.verificaPret = new JButton("Verifica pret");
        this.verificaPret.addActionListener(new NoOpActionListener2());
        this.add(this.verificaPret, gbc);

        gbc.gridx++;
        this.comandaNoua = new JButton("Comanda noua");
        this.comandaNoua.addActionListener(new NewRetailOrderAction(this));
        this.add(this.comandaNoua, gbc);

        gbc.gridx++;
        this.administrare = new JButton(UiStrings.administrare);
        this.administrare.addActionListener(new ApplyLogicAction());
        this.add(this.administrare, gbc);

        // The second row spans all three button columns and gets weighty 1, so the tab pane takes
        // the extra vertical space while the buttons keep their height.
        gbc.gridy++;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        this.comenzi = new JTabbedPane();
        this.populateTabs(this.comenzi);
        this.add(this.comenzi, gbc);
    }

    /**
     * Hook function
     */
    @Override
    public final void execute() {
        // do nothing
    }

    public static RestLogic getLogic(RetailMain main) {
        return main.logic;
    }

    public static JTabbedPane getTabs(RetailMain main) {
        return main.comenzi;
    }

    public static RetailOrderPanel addOrderTabTo(RetailMain r, Order order,
                                             JTabbedPane comenzi,
                                             ItemKey orderRow) {
        return r.addOrderTab(order, comenzi, orderRow);
    }
}
