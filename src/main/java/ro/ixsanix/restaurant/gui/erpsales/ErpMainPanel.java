/*
 * Shows ERP sales orders in a one-column table with filter buttons and a search box, and applies
 * client coupon promotions to the order form. refreshOrdersTable and the static loadOrders build
 * search options in hasPendingPreorders, add a pending status and query logic.findOrders. They
 * then give the result to the table model and record each Order by id. Client picking and new
 * deliveries send the order through applyPromotion, which refreshes the order panel. The static
 * accessors give the listener classes built in createOrdersPanel this panel's logic, table model,
 * user and order map.
 */
package ro.ixsanix.restaurant.gui.erpsales;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;

import unnamed.OrderListRenderer;
import unnamed.OrderRowClickListener;
import unnamed.OrderCellRenderer2;
import unnamed.ShowNewOrdersAction;
import unnamed.ShowDeliveredOrdersAction;
import unnamed.ShowPendingOrdersAction;
import unnamed.RefreshPanelListener;
import unnamed.QuantityEntryListener;
import unnamed.LivrariOrderPanel;
import unnamed.ClientCallback;
import unnamed.ClientManager;
import unnamed.StockRecord;
import unnamed.ListItem2;
import unnamed.DisplayKeys;
import unnamed.AddressEntry;
import unnamed.UiUtils;
import unnamed.LegendPanel;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.PromoBase;
import unnamed.ClientEditDialog;
import unnamed.ClientFormFactory;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.AppSettings3;

public class ErpMainPanel 
        extends LivrariMainPanel {
    
    //map of current orders in the table
	
    private Hashtable currentOrdersInTableHash = new Hashtable();
    
    @Override
    public final void initOrderPanel(){
        // Builds the order form from the inherited options and the shared AppSettings3 instance,
        // with this panel as its owner; startNewDelivery, applyPromotion and setCurrentOrder all
        // dereference orderPanel, so it must exist before they run.
        this.orderPanel = new LivrariOrderPanel(logic, this,
                AppSettings3.getInstance(), orderOptions, allowPreorders, readOnly);
    }
    
    @Override
    public final JPanel createOrdersPanel(){
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.BOTH;
        constr.anchor = GridBagConstraints.CENTER;
        constr.insets = new Insets(1,1,1,1);
        constr.weightx = 1.0d;
        constr.weighty = 1.0d;
        constr.gridheight = 1;

        //add a filter panel
        constr.gridx = 0;
        constr.gridy = 0;
        // Row 0 holds the filter panel with zero vertical weight, so it keeps its preferred
        // height; the table row below gets weighty 1 and takes the extra space.
        constr.weighty = 0;

        JPanel filterPanel = new JPanel(new MigLayout("fill"));
        //filter buttons
        JButton cereri = new JButton("Cereri");
        JButton oferte = new JButton("Oferte");
        JButton comenzi = new JButton("Comenzi ferme");
        JButton livrare = new JButton("Gata de livrare");
        //searchbox with button
        JTextField searchBox = new JTextField();
        JButton searchButton = new JButton("Search");
        //legend panel
        LegendPanel lp  = new LegendPanel(new String[]{"Cereri", "Oferte", "Comenzi ferme", "Gata de livrare"}, 
                new Color[]{Color.BLACK, Color.MAGENTA, Color.BLUE, Color.RED});

        // Every listener is built with this panel; the search listener also gets the text field.
        cereri.addActionListener(new ShowNewOrdersAction(this));
        oferte.addActionListener( new ShowDeliveredOrdersAction(this));
        comenzi.addActionListener(new ShowPendingOrdersAction(this));
        livrare.addActionListener(new RefreshPanelListener(this));
        searchButton.addActionListener(new QuantityEntryListener(this, searchBox));

        // spany 4 makes the legend span the four button rows beside it, and each wrap ends a row,
        // so the search box and its button share a fifth row. The legend pairs its four labels
        // with four colors by index, in the same order as the buttons.
        filterPanel.add(lp, "growx, spany 4");

        filterPanel.add(cereri,"grow, wrap" );
        filterPanel.add(oferte,"grow, wrap" );
        filterPanel.add(comenzi,"grow, wrap" );
        filterPanel.add(livrare,"grow, wrap" );
        filterPanel.add(searchBox, "grow");
        filterPanel.add(searchButton, "grow, wrap");
        filterPanel.setBorder(new TitledBorder("Filtre"));

        panel.add(filterPanel, constr);
        
        constr.gridy++;
        constr.weighty = 1;
        this.tm = new ListTableModel(new String[]{"Comenzi in lucru"}, 
                new Class[]{String.class},new OrderListRenderer(this));
        this.ordersTable=new JTable(tm);
        ordersTable.addMouseListener(new OrderRowClickListener(this));

        Font tableFont = ordersTable.getFont();
        
        // One OrderCellRenderer2, built with the table's current font, is set on every column of
        // the model.
        OrderCellRenderer2 renderer= new OrderCellRenderer2(this, tableFont);
        Enumeration cols = ordersTable.getColumnModel().getColumns();

        //set the same cell renderer for all column
        while(cols.hasMoreElements()){
            ((TableColumn)cols.nextElement()).setCellRenderer(renderer);
        }

        //row height derived from the configured table size
        UiUtils.setTableRowHeight(ordersTable, (int) (AppSettings3.getInstance().tableFontSize * 1.5d));

        // The row height set above is truncated to int: a tableFontSize of 15 gives 22.5, stored
        // as 22.
        JScrollPane sPane = new JScrollPane(ordersTable, 
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.add(sPane, constr);
        return panel;
    }
    
    //helper method - remember the orders shown in the table, by id
    private void pickSingleLocation(Vector orders){
        // Elements that are not Order are skipped.
        for(Object o : orders){
            if(o instanceof Order){
                Order order = (Order) o;
                currentOrdersInTableHash.put(order.getId(), order);
            }
        }
    }
    
    //base search options: current client, any user and the selected locations
    private Hashtable hasPendingPreorders(){
        // A new table on each call, so callers can add their own status key. The user entry is -1,
        // and the location key is added only when at least one location is selected; with none,
        // the key is absent rather than holding an empty list.
        Hashtable result = new Hashtable();
        result.put(DisplayKeys.clientKey, idClient);
        
        result.put("user", -1);
        
        if( locations.size() > 0){
                Vector locationIds = new Vector();
                for(Object o : locations){
                        ListItem2 location = (ListItem2) o;
                        locationIds.add(Integer.valueOf(location.getId()));
                }
                result.put(DisplayKeys.locationKey, locationIds);
        }
        return result;
    }
    
        
    @Override
    public final Vector<Order> refreshOrdersTable(Order selectedOrder){
        //load orders
        Hashtable searchOptions = hasPendingPreorders();
        // Status -1 here; loadOrders passes the caller's status instead.
        searchOptions.put(DisplayKeys.pendingStatusKey, -1);
        Vector orders = logic.findOrders(searchOptions);
        // The model gets the new rows before setCurrentOrder runs; false keeps the base class from
        // selecting the order in the table, and the override then calls orderPanel.onShow().
        tm.setData(orders);
        setCurrentOrder(selectedOrder, false);
        this.pickSingleLocation(orders);
        return orders;
    }
    
    @Override
    public final void pickClientForOrder(ClientCallback callback, String name,
			AddressEntry address, String clientAddressId, String tellerMessage,
			Component parent, Order order) {
    	// The base class picks the client first; applyPromotion then reads the client id from the
    	// order and returns at once while it is -1.
    	super.pickClientForOrder(callback, name, address, clientAddressId, tellerMessage, parent, order);
    	this.applyPromotion(order);
    }
    
    @Override
    public final void startNewDelivery(){
    	super.startNewDelivery();
    	// Branches on the panel's idClient. With a client, the new order goes through
    	// applyPromotion, which ends with refreshOrder; without one, the form is only redisplayed
    	// with onShow.
    	if(this.idClient != -1){
    		this.applyPromotion(this.orderPanel.order);
    	}else{
    		this.orderPanel.onShow();
    		
    	}
    }
    
    private void applyPromotion(Order order){
    	if(order.getIdClient() == -1){
    		return;
    	}
    	// One coupon promotion is applied without asking. With several, the user picks one, and a
    	// null pick leaves the order unchanged. An applied promotion is set on the order and also
    	// passed to setPromotionSafe on the shared RestLogic.
    	Vector vec = PromotionManager.getInstance().getCouponPromotions(order.getIdClient());
    	if(vec.size() > 0){
    		if(vec.size() > 1){
    			Object o = DialogUtils.pickFromVector(vec, 4, false);
    			if(o != null){
    				PromoBase promo = (Promotion)o;
    				order.setIdPromotie(promo.id);
    				RestLogic.copyCount().setPromotionSafe(order, promo.id);
    			}
    		}else{
    			PromoBase promo = (Promotion) vec.get(0);
    			order.setIdPromotie(promo.id);
    			RestLogic.copyCount().setPromotionSafe(order,  promo.id);
    		}
    	}
    	// Reached for zero, one or several promotions, so the form is refreshed even when nothing
    	// was applied; only the -1 client return skips it.
    	orderPanel.refreshOrder();
    }
    
   @Override
    public final void setCurrentOrder(Order order, boolean selectInTable){
        super.setCurrentOrder(order, selectInTable);
        //refresh the order form once more
        orderPanel.onShow();
    }
   
   @Override
    public final ClientEditDialog buildClientForm(JFrame parent, ClientManager manager, Client client, boolean auto, ClientFormFactory factory,
    		String clientName, AddressEntry address, String accountId, String taxId) {

    	// Passes true in the auto position whatever the auto argument is, and 0l as the last
    	// argument.
    	return new ClientEditDialog(parent, manager, client, true,  factory, clientName, address, accountId, taxId, 0l);
    }
    
    public static RestLogic getLogic(ErpMainPanel panel) {
		return panel.logic;
	}

    public static ListTableModel getTableModel(ErpMainPanel panel) {
		return panel.tm;
	}

    /**
     * Returns the same model instance as getTableModel.
     */
    public static ListTableModel getTableModelCopy(ErpMainPanel panel) {
		return panel.tm;
	}

    public static StockRecord getCurrentUser(ErpMainPanel panel) {
		return panel.currentUser;
	}

    public static RestLogic getLogicForSearch(ErpMainPanel panel) {
		return panel.logic;
	}
	
    public static RestLogic getLogicForOrders(ErpMainPanel panel) {
		return panel.logic;
	}
	
    /**
     * Same query as refreshOrdersTable, but with the caller's status and without changing the
     * current order. When filter is true, the result of logic.filterOrders replaces the contents
     * of the found Vector in place, so that one Vector instance reaches both the table model and
     * the order map.
     */
    public static void loadOrders(ErpMainPanel panel, int status, boolean filter) {
		Hashtable searchOptions = panel.hasPendingPreorders();
        searchOptions.put(DisplayKeys.pendingStatusKey, status);
        Vector orders = panel.logic.findOrders(searchOptions);
        if(filter){
            Vector filterOrders = panel.logic.filterOrders(orders);
            orders.removeAllElements();
            orders.addAll(filterOrders);
        }
		panel.tm.setData(orders);
		panel.pickSingleLocation(orders);

	}
	public static void showEmptyPanel(ErpMainPanel panel) {
		// Puts emptyPanel on the right side of the inherited split pane, replacing whatever was
		// shown there.
		panel.split.setRightComponent(panel.emptyPanel);
	}

    public static Hashtable getCurrentOrdersInTableHash(ErpMainPanel panel) {
		return panel.currentOrdersInTableHash;
	}
    public static ListTableModel getTableModelForOrders(ErpMainPanel panel) {
		return panel.tm;
	}
}
