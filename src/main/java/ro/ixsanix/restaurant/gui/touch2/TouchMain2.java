/*
 * Swing panel that holds one child in a single growing MigLayout cell and moves between a location
 * plan, a login panel and an order panel. doStuff builds the panels through the protected
 * createLocationPanel and createOrderPanel hooks, which subclasses override to use other order
 * panels. selectTable records the chosen table and its order, then either opens the order for its
 * owner, shows the login panel when no one is logged in, or checks the current user's group
 * against the login panel's tipLocatie value. accept receives the user chosen on the login panel
 * and, by the location's sortOrder and the user's front-office, back-office and receptionist
 * groups, decides whose name the order opens under. When restrictToOwnTables is set,
 * showOrderForUser only opens tables whose name begins with the user's display name and moves the
 * card listener between the order panel and the plan.
 */
package ro.ixsanix.restaurant.gui.touch2;

import java.util.Vector;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.CardReadListener2;
import unnamed.DialogUtils;
import unnamed.IdleOrderRefresher;
import unnamed.ItemKey;
import unnamed.ListItem2;
import unnamed.ListenerRegistry;
import unnamed.LocationsPanel2;
import unnamed.LoginPanel;
import unnamed.OrderPanel3;
import unnamed.PriceInfo;
import unnamed.RecordConsumer;
import unnamed.StockRecord;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.User2;
import unnamed.AccessManager;
import unnamed.WeightListener;

public class TouchMain2 extends TabColorPanel implements RecordConsumer, Action
{
    /**
     * Shared with the panels built in doStuff.
     */
    protected RestLogic logic = RestLogic.copyCount();
    public StockRecord currentUser;
    private ItemKey table;
    protected LocationsPanel2 locationPanel;
    public LoginPanel waitersPanel;
    public OrderPanel3 orderPanel;

    public static Vector locations;
    /**
     * Static settings read when the panels are built and during table selection, so they must be
     * assigned before doStuff runs.
     */
    public static boolean waitersEnabled;
    public static boolean showPrices;
    public static boolean allowCards;
    public static boolean allowCash;
    public static boolean allowRefunds;
    public static boolean showTotals;
    public static boolean allowSplit;
    public static boolean printOnClose;
    public static boolean requireLogin;
    public static Vector<String> orderTypes;
    public static String defaultWaiter;
    /** When set, leaving a table goes straight to the main menu instead of the plan. */
    public static boolean directExit;

    /**
     * Overridable hook; the overrides in TouchMain3 and TouchMain4 build their panel without the
     * quantity-listener registration done here.
     */
    protected void createOrderPanel() {
        orderPanel = new OrderPanel3(logic, this, AppSettings3.getInstance(), orderTypes, showPrices, allowCards, defaultWaiter);
        // The cast needs OrderPanel3 to implement WeightListener, otherwise it throws
        // ClassCastException.
        RestLogic.copyCount().addQuantityListener((WeightListener) orderPanel);
    }

    protected void createLocationPanel() {
        locationPanel = new LocationsPanel2(logic, this, locations);
    }

    @Override
    public void doStuff() {

    	// Both panels must exist before refreshPanels runs, because it shows the location panel
    	// and may call into the order panel.
    	createLocationPanel();
    	createOrderPanel();

        waitersPanel = new LoginPanel(this, waitersEnabled, AppSettings3.getInstance().loginMode, AppSettings3.getInstance().loginLayout, AppSettings3.getInstance().loginStyle,
        							  AppSettings3.getInstance().loginFilter, AppSettings3.getInstance().loginOptions);

        // One cell that grows in both directions, with 2-pixel insets at top and bottom and 4
        // pixels at the sides.
        this.setLayout(new MigLayout("insets 2 4 2 4", "grow", "grow"));

        refreshPanels();

        // start the idle refresher when an interval is configured
        if (AppSettings3.getInstance().idleRefreshInterval > 0) {

        	// A value of 0 or less disables the refresher; each call to doStuff starts a new one.
        	new IdleOrderRefresher(this, AppSettings3.getInstance().idleRefreshInterval).start();
        }
    }

    private void refreshPanels() {

        // Always returns to the plan; in restrictToOwnTables mode it also detaches the order
        // panel's card listener, which showOrderForUser re-registers when a table opens.
        showPanel(locationPanel);

        if (AppSettings3.getInstance().restrictToOwnTables) {

        	orderPanel.unregisterCardListener();
        }
    }

    @Override
    public final void execute() {
        this.locationPanel.execute();
    }

    private void showPanel(JPanel panel) {
        setVisible(false);
        removeAll();
        add(panel, "grow");
        setVisible(true);
    }

    public final void selectTable(ItemKey table)
    {
        // Stored first because accept, refreshLocation and updateLocation later act on this.table.
        this.table = table;
        Order order;

        // Marks the table's order as selected in the logic, or -1 when the table has no order.
        if ((order = this.logic.findOrderForRow(table)) != null) {
            RestLogic.copyCount().selectOrder(order.getId());
        } else {
            RestLogic.copyCount().selectOrder(-1);
        }

        if ((TouchMain2.waitersEnabled) && (order != null))
        {
            // With waiters enabled and an order present, login is skipped: the order opens for its
            // owner only if the owner is a receptionist at a type 2 location or a front-office
            // user at a type 1 location; otherwise the current panel stays.
            int locationType = this.waitersPanel.tipLocatie;
            StockRecord orderOwner = AccessManager.getInstance().getUser(order.getUser());
             if (((locationType == 2) && (AccessManager.getInstance().isInGroup(orderOwner.id, "group_receptioneri"))) || ((locationType == 1) && (AccessManager.getInstance().isInGroup(orderOwner.id, "group_fo_users"))))
            {
                this.currentUser = orderOwner;
                showOrderForUser(table, this.currentUser, order);
            }

        } else if (this.currentUser == null) {
            // No one is logged in, so the waiter list is reloaded and the login panel is shown.
            this.waitersPanel.refreshWaiters();
            this.showPanel(this.waitersPanel);

            LoginPanel loginPanel = this.waitersPanel;

            // The null check keeps later calls from registering a second card listener on the
            // login panel.
            if (loginPanel.loginWithCardEvent == null) {
                StringBuffer buffer = new StringBuffer();
                ListenerRegistry registry;
                // The card listener is added only when the access interface exists; 701 is the key
                // it is registered under.
                if ((registry = RestLogic.copyCount().accessInterface) != null)
                {
                    loginPanel.loginWithCardEvent = new CardReadListener2(loginPanel, buffer);
                    registry.addObjectListener(loginPanel.loginWithCardEvent, 701);
                }
            }

            if (AppSettings3.getInstance().restrictToOwnTables) {

                this.orderPanel.unregisterCardListener();
            }

            this.waitersPanel.waitersPanel.requestFocus();
        }
        else
        {
            // For a logged-in user, type 2 locations need the receptionist group and type 1
            // locations the front-office group; any other type opens nothing.
            int locationType = this.waitersPanel.tipLocatie;
            if (((locationType == 2) && (AccessManager.getInstance().isInGroup(this.currentUser.id, "group_receptioneri"))) || ((locationType == 1) && (AccessManager.getInstance().isInGroup(this.currentUser.id, "group_fo_users"))))
            {
                // An empty table, the user's own order, or any order at a type 2 location opens
                // under the current user.
                if ((order == null) || (order.getUser() == this.currentUser.id) || (locationType == 2))
                {
                    showOrderForUser(table, this.currentUser, order);

                } else if ((AccessManager.getInstance().isKnownUser(order.getUser())) && (AccessManager.getInstance().canManage(this.currentUser.id, order.getUser())))
                {
                    StockRecord orderWaiter = AccessManager.getInstance().getUser(order.getUser());
                    showOrderForUser(table, orderWaiter, order);
                }
            }
        }
    }

    private void showOrderForUser(ItemKey table, StockRecord user, Order order)
    {
        if (AppSettings3.getInstance().restrictToOwnTables) {

             // the table name has to start with the waiter's name
             if (!table.name.toLowerCase().startsWith(user.displayName.toLowerCase())) {

                 // logout already clears currentUser; setWaiter is then called with null for both
                 // arguments and the plan comes back.
                 logout();

                 this.currentUser = null;
                 this.locationPanel.setWaiter(this.currentUser, this.currentUser);

                 refreshPanels();

             } else {
                 this.orderPanel.openTable((PriceInfo) table, (User2) user, order);
                 showPanel(this.orderPanel);

                 // Registered after the panel is shown, and only in this mode, since refreshPanels
                 // removes it again on return to the plan.
                 this.orderPanel.registerCardListener();
             }

        } else {
            // The casts need the table to be a PriceInfo and the user a User2, otherwise
            // ClassCastException is thrown.
            this.orderPanel.openTable((PriceInfo) table, (User2) user, order);
            showPanel(this.orderPanel);
        }
    }

    public final void logout() {

        // Kept so setWaiter receives both the cleared user and the one who just left.
        StockRecord previousUser = this.currentUser;
        RestLogic.notifyProductionSection(this.currentUser);
        this.currentUser = null;
        this.locationPanel.setWaiter(this.currentUser, previousUser);
    }

    @Override
    public final void accept(StockRecord user) {
        // A null user means the login was cancelled, handled by the final else branch.
        if (user != null) {
            AccessManager userManager;
            boolean frontOffice = (userManager = AccessManager.getInstance()).isInGroup(user.id, "group_fo_users");
            boolean backOffice = userManager.isInGroup(user.id, "group_bo_users");
            boolean receptionist = userManager.isInGroup(user.id, "group_receptioneri");

            ItemKey table;
            ListItem2 location;
            // The location is looked up by the table's quantity; only sortOrder 2 and 1 are
            // handled, and any other value leaves state and panel unchanged.
            if ((location = this.logic.getLocationFromCache((table = this.table).quantity)).sortOrder == 2)
            {
                Order order = this.logic.findOrderForRow(table);
                Integer orderUser = null;
                if (order != null) {
                    orderUser = order.getUser();
                }

                // Set before the group checks, so the user stays logged in even on the branches
                // that return to the plan.
                this.currentUser = user;
                this.locationPanel.setWaiter(this.currentUser, this.currentUser);

                // Empty table: a receptionist opens it, a user outside back office returns to the
                // plan, and a back-office user gets a message first.
                if (order == null) {
                    if (receptionist) {
                        showOrderForUser(table, user, order);
                    } else if (!backOffice) {
                        refreshPanels();
                    } else {
                        DialogUtils.showNimbusMessage(this, UiStrings.nuPutetiDeschideMese, UiStrings.nuPotContinua);
                        refreshPanels();
                    }
                } else if (receptionist) {
                    showOrderForUser(table, user, order);
                } else if (backOffice) {
                    // A back-office user who is not a receptionist opens the existing order under
                    // its owner, who becomes currentUser.
                    StockRecord orderWaiter = AccessManager.getInstance().getUser(orderUser.intValue());
                    this.currentUser = orderWaiter;
                    this.locationPanel.setWaiter(this.currentUser, this.currentUser);
                    showOrderForUser(table, orderWaiter, order);
                } else {
                    refreshPanels();
                }

            } else if (location.sortOrder == 1) {
                Order order = this.logic.findOrderForRow(table);
                Integer orderUser = null;
                if (order != null) {
                    orderUser = order.getUser();
                }

                StockRecord orderWaiter = null;
                if (orderUser != null)
                    orderWaiter = AccessManager.getInstance().getUser(orderUser.intValue());
                // setWaiter is called before currentUser is reassigned, so it receives the new
                // user and the previous one.
                if (frontOffice) {
                    if (order == null) {
                        this.locationPanel.setWaiter(user, this.currentUser);
                        this.currentUser = user;
                        showOrderForUser(table, user, order);
                    } else if ((orderUser != null) && (orderUser.equals(user.id))) {
                        this.locationPanel.setWaiter(user, this.currentUser);
                        this.currentUser = user;
                        showOrderForUser(table, user, order);
                    } else if (((!AccessManager.getInstance().isKnownUser(orderUser)) || (!AccessManager.getInstance().canManage(user.id, orderUser.intValue()))) && !backOffice) {
                        refreshPanels();
                    } else {
                        this.locationPanel.setWaiter(orderWaiter, this.currentUser);
                        this.currentUser = orderWaiter;
                        showOrderForUser(table, orderWaiter, order);
                    }
                } else if (backOffice) {
                    if (orderUser == null) {
                        DialogUtils.showNimbusMessage(this, UiStrings.nuPutetiDeschideMese, UiStrings.nuPotContinua);
                        refreshPanels();
                    } else {
                        this.locationPanel.setWaiter(orderWaiter, this.currentUser);
                        this.currentUser = orderWaiter;
                        showOrderForUser(table, orderWaiter, order);
                    }
                }
            }
        } else {
            this.currentUser = null;
            this.locationPanel.setWaiter(this.currentUser, this.currentUser);
            refreshPanels();
        }
    }

    public final void resetOrder(Order order) {
        // Logging out first means the plan shows no waiter when the table is refreshed.
        logout();
        refreshLocation(order);
    }

    public final void refreshLocation(Order order) {
        if (order != null) {
            this.locationPanel.processOrder(this.table, order);
        } else {
            this.locationPanel.processOrder(this.table, null);
        }
        // Shows the plan before asking the location panel to refresh itself.
        refreshPanels();
        this.locationPanel.refresh();
    }

    public final void updateLocation(Order order) {
        this.locationPanel.processOrder(this.table, order);
        refreshPanels();
    }

    /**
     * Static accessor for the logged-in user of a given instance.
     */
    public static StockRecord currentUserOf(TouchMain2 main) {
        return main.currentUser;
    }
}
