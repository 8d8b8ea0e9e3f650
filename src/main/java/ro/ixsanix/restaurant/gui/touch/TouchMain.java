/*
 * Swing panel that shows one child at a time, switching between a table map, an order panel and a
 * waiter login panel, and tracking the logged-in waiter. doStuff must run first because it builds
 * all three panels and shows the map; every other method uses them. switchUser looks up the order
 * on the selected table and decides which user owns the session and whether the order panel or the
 * map is shown. logout and resetOrder clear the user and tell the map about the change, and
 * refreshLocation and updateLocation push an order back to the map's table button before showing
 * the map again.
 */
package ro.ixsanix.restaurant.gui.touch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

import unnamed.Action;
import unnamed.DialogUtils;
import unnamed.ItemKey;
import unnamed.OrderPanel2;
import unnamed.StockRecord;
import unnamed.TabColorPanel;
import unnamed.TableMapPanel;
import unnamed.UiStrings;
import unnamed.AccessManager;
import unnamed.WaiterLoginPanel;

public class TouchMain extends TabColorPanel implements Action
{
    /**
     * Shared with the table map and the order panel, which both receive it in doStuff.
     */
    public RestLogic logic = RestLogic.copyCount();
    public StockRecord currentUser;
    public ItemKey table;
    private TableMapPanel locationPanel;
    public WaiterLoginPanel waitersPanel;
    public OrderPanel2 orderPanel;

    /**
     * Static settings passed to the panels when doStuff builds them, so they must be assigned
     * before doStuff runs.
     */
    public static Vector locations;
    public static Vector orders;

    public static boolean waitersEnabled;

    @Override
    public void doStuff() {

        // The static fields are passed as they are at this moment; reassigning them later does not
        // reach panels that already exist.
        this.locationPanel = new TableMapPanel(this.logic, this, locations);
        this.orderPanel = new OrderPanel2(this.logic, this, orders);
        this.waitersPanel = new WaiterLoginPanel(this, waitersEnabled);

        setLayout(new GridBagLayout());
        showPanel(this.locationPanel);
    }

    @Override
    public final void execute()
    {
        // Delegates to the table map, so doStuff must have run or locationPanel is still null.
        this.locationPanel.execute();
    }

    public final void showPanel(JPanel panel) {
        // Hidden during the swap so the remove and add appear as one change; removeAll keeps
        // exactly one child on the panel.
        setVisible(false);
        removeAll();
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(7, 7, 7, 7);
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.gridx = 0;
        constraints.gridy = 0;
        add(panel, constraints);
        setVisible(true);
    }

    public final void logout() {
        // Kept so updateWaiter receives both the new user (null) and the one who just left.
        StockRecord previousUser = this.currentUser;
        RestLogic.notifyProductionSection(this.currentUser);
        this.currentUser = null;
        this.locationPanel.updateWaiter(this.currentUser, previousUser);
    }

    public final void switchUser(StockRecord user, StockRecord otherUser) {

        // Both null acts as a logout that skips the production-section notification and returns to
        // the map.
        if ((user == null) && (otherUser == null))
        {
            this.currentUser = null;
            this.locationPanel.updateWaiter(this.currentUser, this.currentUser);
            showPanel(this.locationPanel);
            return;
        }

        ItemKey table = this.table;
        // Null when the selected table has no open order; the table field must already hold the
        // selected table.
        Order order = this.logic.findOrderForRow(table);

        Integer orderUser = null; if (order != null) {
            orderUser = order.getUser();
        }

        if (user != null)
        {
            this.currentUser = user;
            this.locationPanel.updateWaiter(this.currentUser, this.currentUser);

            // Opens the order for this user when the table is empty or the order is theirs; for
            // example an order with user 5 opens directly for a user whose id is 5.
            if ((order == null) || ((orderUser != null) && (orderUser.equals(user.id)))) {
                this.orderPanel.setOrder(table, user, order);
                showPanel(this.orderPanel);

            } else if (otherUser != null) {
                StockRecord orderWaiter = AccessManager.getInstance().getUser(orderUser.intValue());
                this.currentUser = orderWaiter;
                this.locationPanel.updateWaiter(this.currentUser, this.currentUser);
                this.orderPanel.setOrder(table, orderWaiter, order);
                showPanel(this.orderPanel);

            } else {
                // currentUser stays set to the given user even though the map is shown instead of
                // the order.
                showPanel(this.locationPanel);
            }

        } else if (orderUser != null) {
            // No user was given, so the order's owner takes the session if the order has one.
            StockRecord orderWaiter = AccessManager.getInstance().getUser(orderUser.intValue());
            this.currentUser = orderWaiter;
            this.locationPanel.updateWaiter(this.currentUser, this.currentUser);
            this.orderPanel.setOrder(table, orderWaiter, order);

            showPanel(this.orderPanel);
        } else {
            // No user and no owned order: the message is shown and the map comes back.
            DialogUtils.showNimbusMessage(this, UiStrings.nuPutetiDeschideMese, UiStrings.nuPotContinua);
            showPanel(this.locationPanel);
        }
    }

    public final void resetOrder(Order order)
    {
        // Logging out first means the map already shows no waiter when the table button is
        // refreshed.
        logout();
        refreshLocation(order);
    }

    public final void refreshLocation(Order order)
    {
        if (order != null) {
            this.locationPanel.updateTableButton(this.table, order);
        } else {
            this.locationPanel.updateTableButton(this.table, null);
        }

        showPanel(this.locationPanel);
    }

    public final void updateLocation(Order order) {
        this.locationPanel.updateTableButton(this.table, order);
        showPanel(this.locationPanel);
    }
}
