/*
 * Touch screen map of restaurant tables grouped by location. The constructor builds one panel of
 * table buttons per location, then a left column of actions and a colour legend, and a right area
 * that shows one location at a time. Each button's colour and text follow the table's current
 * order through updateTableButton. showLocation and refreshLocation keep locatieCurenta and
 * lastRefresh up to date, and an optional LocationRefresher thread reads these two fields to
 * re-poll the visible location.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.gui.touch.TouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

public final class TableMapPanel extends JPanel implements Action {
    private static Color clientFidelColor = Color.ORANGE;
    private static Color laPlataColor = Color.RED;
    public static final Color protocolColor = Color.GREEN;
    private static Color clientColor = Color.YELLOW;
    private static Color emptyColor = Color.WHITE;
    /**
     * Locations actually shown, as ListItem2 items; buildActionsPanel also reads them to make one
     * button per location.
     */
    private Collection locations;
    /**
     * Location id mapped to that location's panel of table buttons; showLocation looks panels up
     * here.
     */
    private Hashtable locationsPanels;
    /**
     * Table key mapped to its button. updateTableButton quietly does nothing for a table that is
     * not in this map.
     */
    private Hashtable meseButtons;
    /**
     * Location button mapped to that location's title.
     */
    private Hashtable locationsButtons;
    private JPanel right;
    /**
     * Constraints reused each time showLocation puts a location panel into the right area.
     */
    private GridBagConstraints rightConstrains;
    RestLogic logic;
    TouchMain parent;
    private JLabel waiterName;
    private Insets insets;
    private Notifiable waitersListener;
    /**
     * Id of the location now shown; LocationRefresher refreshes only while it is above zero.
     */
    int locatieCurenta;
    /**
     * Time in milliseconds when refreshLocation last finished.
     */
    long lastRefresh;

    public TableMapPanel(RestLogic logic, TouchMain parent, Vector vector) {
        this.locationsPanels = new Hashtable();
        this.meseButtons = new Hashtable();
        this.locationsButtons = new Hashtable();
        this.insets = new Insets(7, 7, 7, 7);
        this.logic = logic;
        this.parent = parent;
        // The whole layout, including the first call to showLocation, is built before the
        // refresher starts, so the thread begins with a location and lastRefresh already set.
        this.loadLocations(vector);

        // Automatic refresh runs only when the setting is on; otherwise tables update only through
        // showLocation or updateTableButton.
        if (AppSettings3.getInstance().locationRefreshEnabled) {
            Thread thread;
            (thread = new LocationRefresher(this)).setName("LocationRefreshThread");
            thread.start();
        }

    }

    /**
     * Builds a titled panel of table buttons for each location, then lays out the whole screen.
     * The order of the steps matters: the buttons must be in meseButtons before they are coloured,
     * and the right area must exist before showLocation is called.
     */
    private void loadLocations(Vector vector) {
        this.locations = this.logic.resolveLocations(vector);
        // fall back to every location when the given ones resolve to none
        if (this.locations.size() == 0) {
            this.locations = this.logic.getOrderItems(-1);
        }

        Iterator locationIterator = this.locations.iterator();
        while(locationIterator.hasNext()) {
            ListItem2 location = (ListItem2)locationIterator.next();
            BasePanel locationPanel;
            (locationPanel = new BasePanel(new GridBagLayout())).setBorder(new TitledBorder(location.title));
            GridBagConstraints tableConstraints;
            (tableConstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
            tableConstraints.anchor = GridBagConstraints.CENTER;
            tableConstraints.insets = this.insets;
            tableConstraints.weightx = 1.0D;
            tableConstraints.weighty = 1.0D;
            // gridy starts at -1 because the first table already meets gridx % 5 == 0 and moves it
            // to 0. With seven tables, for example, row 0 holds gridx 0 to 4 and row 1 holds gridx
            // 0 and 1.
            tableConstraints.gridy = -1;
            tableConstraints.gridx = 0;
            Iterator tableIterator = this.logic.getTablesList(location.getId()).iterator();

            while(tableIterator.hasNext()) {
                // five table buttons per row
                if (tableConstraints.gridx % 5 == 0) {
                    ++tableConstraints.gridy;
                    tableConstraints.gridx = 0;
                }

                ItemKey table = (ItemKey)tableIterator.next();
                StyledButton tableButton;
                (tableButton = new StyledButton("<html><center><br>&nbsp;" + table.name + "<br>&nbsp;</center></html>")).addActionListener(new TableClickListener(this, table));
                // The button is registered first, because updateTableButton finds it through
                // meseButtons.
                this.meseButtons.put(table, tableButton);
                Order order;
                if ((order = this.logic.findOrderForRow(table)) != null) {
                    this.updateTableButton(table, order);
                } else {
                    this.updateTableButton(table, (Order)null);
                }

                locationPanel.add(tableButton, tableConstraints);
                ++tableConstraints.gridx;
            }

            // Panels are stored under the location id; showLocation looks them up later with the
            // same id.
            this.locationsPanels.put(location.getId(), locationPanel);
        }

        this.setLayout(new GridBagLayout());
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(2, 2, 2, 2);
        // The left column takes no extra width. The actions panel in row 0 takes the spare height
        // and the legend in row 1 keeps its natural size.
        constraints.weightx = 0.0D;
        constraints.weighty = 1.0D;
        constraints.gridx = 0;
        constraints.gridy = 0;
        this.add(this.buildActionsPanel(), constraints);
        constraints.gridy = 1;
        constraints.weighty = 0.0D;
        JPanel legendPanel = new JPanel(new GridBagLayout());
        GridBagConstraints legendConstraints = new GridBagConstraints();
        legendPanel.setBorder(new TitledBorder(UiStrings.legenda));
        // Each legend row stretches across but keeps its natural height.
        legendConstraints.fill = GridBagConstraints.HORIZONTAL;
        legendConstraints.anchor = GridBagConstraints.CENTER;
        legendConstraints.insets = new Insets(3, 2, 3, 2);
        legendConstraints.weightx = 0.0D;
        legendConstraints.weighty = 0.0D;
        legendConstraints.gridx = 0;
        legendConstraints.gridy = 0;
        legendConstraints.gridy = 0;
        legendConstraints.gridx = 0;
        // The legend lists the colours that updateTableButton applies, one swatch beside each
        // label. The white used for free tables is not listed.
        legendPanel.add(new ColorSwatch(laPlataColor), legendConstraints);
        legendConstraints.gridx = 1;
        legendPanel.add(new JLabel(UiStrings.laPlata), legendConstraints);
        ++legendConstraints.gridy;
        legendConstraints.gridx = 0;
        legendPanel.add(new ColorSwatch(clientFidelColor), legendConstraints);
        legendConstraints.gridx = 1;
        legendPanel.add(new JLabel(UiStrings.clientiFideli), legendConstraints);
        ++legendConstraints.gridy;
        legendConstraints.gridx = 0;
        legendPanel.add(new ColorSwatch(clientColor), legendConstraints);
        legendConstraints.gridx = 1;
        legendPanel.add(new JLabel(UiStrings.clienti), legendConstraints);
        ++legendConstraints.gridy;
        legendConstraints.gridx = 0;
        legendPanel.add(new ColorSwatch(protocolColor), legendConstraints);
        legendConstraints.gridx = 1;
        legendPanel.add(new JLabel(UiStrings.protocol), legendConstraints);
        this.add(legendPanel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        // The right area spans both left rows and takes all extra width.
        constraints.gridheight = 2;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.right = new JPanel(new GridBagLayout());
        GridBagConstraints rightConstraints;
        (rightConstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        rightConstraints.anchor = GridBagConstraints.CENTER;
        rightConstraints.insets = this.insets;
        rightConstraints.weightx = 1.0D;
        rightConstraints.weighty = 1.0D;
        rightConstraints.gridx = 0;
        rightConstraints.gridy = 0;
        this.rightConstrains = rightConstraints;
        // The location shown first is the first key the Hashtable yields, which need not be the
        // first location loaded; -1 is used when no keys exist.
        int firstLocation = -1;
        Iterator keyIterator;
        if ((keyIterator = this.locationsPanels.keySet().iterator()).hasNext()) {
            firstLocation = (Integer)keyIterator.next();
        }

        this.showLocation(firstLocation);
        this.add(this.right, constraints);
    }

    /**
     * Removes waitersListener from the logic object.
     */
    @Override
    public final void execute() {
        this.logic.removeListener(this.waitersListener);
    }

    /**
     * Builds the left column from top to bottom: clock, waiter name, one button per location, then
     * Logout, reprint and the optional X, evening and admin buttons, with Exit last. It needs
     * locations to be loaded first, and it creates the waiterName label that updateWaiter later
     * writes to.
     */
    private JPanel buildActionsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setBorder(new TitledBorder(UiStrings.actiuni));
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(3, 2, 3, 2);
        constraints.weightx = 0.0D;
        constraints.weighty = 1.0D;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weighty = 0.0D;
        panel.add(new ClockPanel(), constraints);
        ++constraints.gridy;
        constraints.weighty = 1.0D;
        // The label starts red with the not-logged-in text until updateWaiter sets a waiter's
        // name.
        this.waiterName = new JLabel(UiStrings.neautentificat);
        this.waiterName.setForeground(Color.RED);
        // A null family gives the default font.
        this.waiterName.setFont(new Font((String)null, Font.BOLD, AppSettings3.getInstance().waiterFontSize));
        panel.add(this.waiterName, constraints);
        ++constraints.gridy;
        Iterator locationIterator = this.locations.iterator();

        StyledButton button;
        while(locationIterator.hasNext()) {
            ListItem2 location = (ListItem2)locationIterator.next();
            (button = new StyledButton("<html><center>" + location.title + "<br></center></html>")).addActionListener(new LocationClickListener(this, location));
            this.locationsButtons.put(button, location.title);
            panel.add(button, constraints);
            ++constraints.gridy;
        }

        panel.add(new JLabel(""), constraints);
        ++constraints.gridy;
        (button = new StyledButton("<html><center>Logout<br></center></html>")).addActionListener(new LogoutListener(this));
        panel.add(button, constraints);
        panel.add(new JLabel(""), constraints);
        ++constraints.gridy;
        (button = new StyledButton("<html><center>Retiparire note<br></center></html>")).addActionListener(new ReceiptPrintListener(this));
        panel.add(button, constraints);
        ++constraints.gridy;
        // Each optional button moves gridy forward only when it is added, so turned-off buttons
        // leave no gap.
        if (AppSettings3.getInstance().xReportButtonEnabled) {
            (button = new StyledButton("<html><center>X<br></center></html>")).addActionListener(new XReportListener(this));
            panel.add(button, constraints);
            ++constraints.gridy;
        }

        if (AppSettings3.getInstance().eveningReportButtonEnabled) {
            (button = new StyledButton("<html><center>Seara<br></center></html>")).addActionListener(new ReportPrintListener2(this, this));
            panel.add(button, constraints);
            ++constraints.gridy;
        }

        if (AppSettings3.getInstance().adminButtonEnabled) {
            (button = new StyledButton("<html><center>Administrare<br></center></html>")).addActionListener(new RestLogicListener());
            panel.add(button, constraints);
            ++constraints.gridy;
        }

        (button = new StyledButton("<html><center>Exit<br></center></html>")).addActionListener(new ExitConfirmListener2(this));
        panel.add(button, constraints);
        return panel;
    }

    /**
     * Swaps the requested location panel into the right area, refreshes its tables, and only then
     * records it as current. Hiding and showing the area again makes Swing lay out and repaint the
     * new content.
     */
    void showLocation(int locationId) {
        JPanel locationPanel = (JPanel)this.locationsPanels.get(locationId);
        this.right.removeAll();
        this.right.add(locationPanel, this.rightConstrains);
        this.right.setVisible(false);
        this.refreshLocation(locationId);
        this.right.setVisible(true);
        this.locatieCurenta = locationId;
    }

    /**
     * Synchronized because both the refresher thread and button handlers call it. It re-reads each
     * table's order for the location and recolours the button, then stamps lastRefresh so the
     * refresher waits a full interval before the next pass.
     */
    final synchronized void refreshLocation(int locationId) {
        Iterator tableIterator = this.logic.getTablesList(locationId).iterator();

        while(tableIterator.hasNext()) {
            ItemKey table;
            this.updateTableButton(table = (ItemKey)tableIterator.next(), this.logic.findOrderForRow(table));
        }

        this.lastRefresh = System.currentTimeMillis();
    }

    /**
     * Colours one table's button from its order. "La plata" comes before protocol, protocol before
     * loyal client, and a plain client is the fallback; a table with no order is white. An order
     * whose user is found also adds that waiter's name as a second line.
     */
    public final void updateTableButton(ItemKey table, Order order) {
        JButton button;
        if ((button = (JButton)this.meseButtons.get(table)) != null) {
            if (order != null) {
                Color color;
                if (order.isLaPlata()) {
                    color = laPlataColor;
                } else if (order.isProtocol()) {
                    color = protocolColor;
                } else if (order.isClientFidel()) {
                    color = clientFidelColor;
                } else {
                    color = clientColor;
                }

                button.setBackground(color);
                StockRecord waiter = AccessManager.getInstance().findUser(order.getUser());
                String waiterLine = "";
                if (waiter != null) {
                    waiterLine = "<br>" + waiter.displayName;
                }

                button.setText("<html><center>" + table.name + waiterLine + "</center></html>");
                // Hiding and showing the button again forces it to repaint with the new colour and
                // text.
                button.setVisible(false);
                button.setVisible(true);
            } else {
                button.setBackground(emptyColor);
                button.setText("<html><center>" + table.name + "<br></center></html>");
                button.setVisible(false);
                button.setVisible(true);
            }
        }

    }

    /**
     * Updates the waiter label after a login change. A new waiter is shown, passed to
     * notifyProductionSection and logged as a login. When there is no new waiter, a logout is
     * logged only if a previous waiter existed.
     */
    public final void updateWaiter(StockRecord waiter, StockRecord previousWaiter) {
        if (waiter != null) {
            this.waiterName.setText(waiter.displayName);
            RestLogic.notifyProductionSection(waiter);
            AccessManager.getInstance().logAction(waiter.id, UiStrings.login);
        } else {
            this.waiterName.setText(UiStrings.neautentificat);
            if (previousWaiter != null) {
                AccessManager.getInstance().logAction(previousWaiter.id, UiStrings.logout);
            }
        }

    }
}
