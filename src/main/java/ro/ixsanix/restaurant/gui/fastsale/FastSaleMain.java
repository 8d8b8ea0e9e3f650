/*
 * Provides a touch sale screen: a table of order lines with a total and Nota, Protocol and
 * optional Seara buttons, a selection label with a keypad, and a paged product selector over the
 * chosen sections. The constructor takes the first open table, and doStuff builds every panel, so
 * sections, tableModel, total and selectie are set only after doStuff runs. The listeners created
 * there call back through the static helpers. Those helpers hold the current product and its
 * pending quantity, the edited line, and an order that ensureOrder opens on first use and
 * clearOrder drops.
 */
package ro.ixsanix.restaurant.gui.fastsale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

import unnamed.FastSaleDataProvider;
import unnamed.FastSaleKeypadListener;
import unnamed.FastSaleRowSelectionListener;
import unnamed.FastSaleOpenListener;
import unnamed.FastSaleSubmitListener;
import unnamed.FastSaleProtocolListener;
import unnamed.SalesRowColors;
import unnamed.SalesTableModel4;
import unnamed.StockRecord;
import unnamed.Action;
import unnamed.TabColorPanel;
import unnamed.KeypadPanel;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.RowColorRenderer;
import unnamed.PagedPanel;
import unnamed.UiStrings;
import unnamed.CategoryItem;
import unnamed.ProductManager;
import unnamed.OrderLine;
import unnamed.ItemKey;
import unnamed.AppSettings3;

public class FastSaleMain extends TabColorPanel implements Action {
	
	private Insets insets = new Insets(1,1,1,1);

	/**
	 * Pending quantity for produsCurent: addProduct adds 1 per tap, setCantitateCurenta overwrites
	 * it, and resetSelection returns it to 0.
	 */
	private double cantitateCurenta = 0.0;
	
	//label for current product
	private JLabel selectie;
	
	private Product produsCurent;
	
	private ItemKey table;
	private StockRecord waiter;
	private Order order;
	private JLabel total;
	
	//sections chosen for sale; when empty the default ones are used
	public static Vector selectedSections;
	
	private OrderLine entry; //current order entry...if editing occurs
	
	private Vector sections; //current sections
	
	private AppSettings3 config;
	
	private SalesTableModel4 tableModel; //note table in order
	
	private RestLogic logic;
    
	public FastSaleMain(){
        // Only the first open table is used. With none, a message is shown and table stays null,
        // and ensureOrder later passes that value to openOrder.
        logic = RestLogic.copyCount();
		config = AppSettings3.getInstance();
		//check if we have a table or not
		Vector openTables = logic.getOpenTables();
		
		if(openTables.size() > 0){
			this.table = (ItemKey) openTables.get(0);
		}else{
			DialogUtils.showNimbusMessage(this, "Adaugati o masa", UiStrings.nuPotContinua);
		}
	}
	
	//update current selection
	private void updateSelectionLabel(JLabel l, String word){
		// With no current product the name part is empty, so the label shows only the word
		// followed by " * ".
		String name = "";
		if(produsCurent != null){
			name = produsCurent.getName();
		}
		l.setText(word +  " * " + name);
	}
	
	//the table
	private JPanel buildTablePanel(){
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c =  new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 1.0;
		c.weighty = 1.0;
			
		
		//table
		tableModel = new SalesTableModel4();
		// This local JTable shadows the ItemKey field table, which this method never touches.
		JTable table = new JTable(tableModel);
        
		table.addMouseListener(new FastSaleRowSelectionListener(this));
		
		// One RowColorRenderer, built on SalesRowColors over the same model, is set on every
		// column.
		SalesRowColors colors = new SalesRowColors(tableModel);
		RowColorRenderer renderer = new RowColorRenderer(colors, tableModel);
		
		Enumeration<TableColumn> columns =table.getColumnModel().getColumns();
		while(columns.hasMoreElements()){
			TableColumn column = columns.nextElement();
			column.setCellRenderer(renderer);
		}
		
			
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		panel.add(new JScrollPane(table), c);
		// Row 1 splits into the buttons panel, which keeps its width (weightx 0) on the west, and
		// the extra panel, which takes the remaining width (weightx 1) on the east.
		c.gridy = 1;
		c.gridwidth = 1;
		c.weighty = 0;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.WEST;
		
		//buttons panel
		JPanel buttonsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints bc = new GridBagConstraints();
		bc.anchor = GridBagConstraints.WEST;
		bc.fill = GridBagConstraints.NONE;
		bc.weighty = 1.0;
		bc.gridheight = 1;
		bc.gridwidth = 1;
		bc.insets = this.insets;
		
			
		bc.gridy = 0;
        bc.weightx = 0.0f;
		bc.gridx = 0;
		
		//evening button, when enabled
                if(AppSettings3.getInstance().eveningButtonEnabled ){
                    JButton date = new JButton("<html><center><b>Seara" +
                        "</b><br></center></html>"); 
                    date.setFont(new Font(null,Font.BOLD, this.config.buttonFontSize));
                    date.addActionListener(new FastSaleOpenListener(this, this));
                    buttonsPanel.add(date, bc);
                }
		buttonsPanel.setBorder(new TitledBorder("-"));
		
		panel.add(buttonsPanel, c );
		c.gridx++;
        c.weightx = 1.0f;
		c.anchor = GridBagConstraints.EAST;
		
		//extra panel
		JPanel extra = new JPanel(new GridBagLayout());
		GridBagConstraints ec = new GridBagConstraints();
		ec.anchor = GridBagConstraints.WEST;
		ec.fill = GridBagConstraints.NONE;
		ec.weighty = 1.0;
		ec.gridheight = 1;
		ec.gridwidth  = 1;
		ec.insets = this.insets;
		ec.gridy = 0;
        ec.weightx = 0.0f;
		ec.gridx = 0;
		//total
		JLabel totalLabel = new JLabel(UiStrings.total);
		totalLabel.setFont(new Font(null, Font.BOLD, this.config.buttonFontSize));
		extra.add(totalLabel, ec);
		ec.gridx ++;
		// total is created only here, so updateTotal needs buildTablePanel to have run.
		this.total = new JLabel("");
		this.total.setFont(new Font(null, Font.BOLD, this.config.buttonFontSize));
		extra.add(this.total,  ec);
		ec.weightx = 1.0f;
		ec.anchor = GridBagConstraints.CENTER;
		ec.gridx ++;
		//submit
		JButton cmd = new JButton("<html><center><b>Nota" +
		"</b><br></center></html>"); 
		cmd.setFont(new Font(null,Font.BOLD, this.config.buttonFontSize));
		cmd.addActionListener(new FastSaleSubmitListener(this));
		cmd.setForeground(Color.RED);
		extra.add(cmd, ec);
		ec.weightx = 1.0f;
		ec.anchor = GridBagConstraints.CENTER;
		ec.gridx ++;
		//protocol
		JButton proto = new JButton("<html><center><b>Protocol" +
		"</b><br></center></html>"); 
		proto.setFont(new Font(null,Font.BOLD, this.config.buttonFontSize));
		proto.addActionListener(new FastSaleProtocolListener(this));
		proto.setForeground(Color.GREEN);
		extra.add(proto, ec);
		extra.setBorder(new TitledBorder("-"));
		panel.add(extra, c);
		
		return panel;
	}
	
	@Override
	public void doStuff() {
		
		//create panels
		//panel 1 - table with the selected products
		//panel 2 - current selection and keypad
		//panel 3 - products of the current sections

		//set the sections vector
		if(selectedSections != null && selectedSections.size() > 0){
			// A non-empty selectedSections goes through logic.filterCategories; null or empty
			// falls back to loadCategories(1). sections must be set before the PagedPanel provider
			// and getSectionProducts iterate it.
			sections  = logic.filterCategories(selectedSections);
		}else{
			sections = logic.productCatalog.loadCategories(1);
		}
		this.setLayout(new GridBagLayout());
		
		GridBagConstraints constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.BOTH;
		constr.anchor = GridBagConstraints.CENTER;
		constr.insets = this.insets;

		//first panel
		constr.gridx = 0;
		constr.gridy = 0;
		constr.gridheight = 1;
		constr.gridwidth = 1;
		constr.weightx = 1.0;
		constr.weighty = 0.0;

		// Row 0: the table panel takes all spare width, panel2 beside it has weightx 0, and
		// neither grows vertically.
		this.add(this.buildTablePanel(), constr);
		
		//second panel
	    constr.gridx =1 ;
    	constr.weightx = 0.0;

		JPanel panel2= new JPanel(new GridBagLayout());;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill =GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = this.insets;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;

		this.selectie = new JLabel();
		this.selectie.setFont(new Font(null,Font.BOLD, this.config.selectionFontSize));
		this.selectie.setForeground(Color.RED);
		panel2.add(this.selectie, gbc);
		
		gbc.gridy ++;
		panel2.add(new JLabel(""), gbc);
	
		gbc.gridy ++;
		KeypadPanel keyPad = new KeypadPanel(AppSettings3.getInstance().buttonFontSize);
		keyPad.addListener(new FastSaleKeypadListener(this, this));	
		panel2.add(keyPad, gbc);
		this.add(panel2, constr);
		// gridy advances only after panel2 is added, so panel2 stays in row 0 and panel3 goes to
		// row 1.
		constr.gridy ++;

		constr.gridx = 0;
		constr.gridwidth = 1;
		constr.gridheight = 2;
		// The later gridwidth 2 wins, so panel3 spans both columns under the table and keypad, and
		// with weights of 1 it takes the spare space.
		constr.gridwidth = 2;
		constr.weightx = 1.0f;
		constr.weighty = 1.0f;
		FastSaleDataProvider provider = new FastSaleDataProvider(this);

		JPanel panel3 = new PagedPanel(provider, config.buttonFontSize, config.selectorShowStartButton, config.touchSelectorItemsPerLine, config.touchSelectorLinesPerPage, config.selectorHtmlButtons);
		this.add(panel3, constr);
		
		// panel2 asks for 470 pixels of height and panel3 for the rest of the configured screen
		// height: with screenHeight 1080, panel3 requests 610 pixels at the full screenWidth.
		int paged  = config.screenHeight - 470;
		panel2.setPreferredSize(new Dimension(250, 470));		
		panel3.setPreferredSize(new Dimension(config.screenWidth, paged));
		
	}
		
	@Override
	public final void execute() {
        //nothing to do here
	}

    /**
     * Get all products of the current sections
     * @param frame
     * @return
     */
    public static Vector getSectionProducts(FastSaleMain frame){
        // Products are appended section by section in the order of sections; addAll keeps any
        // duplicates.
        final Vector products = new Vector();
        for(int i=0;i<frame.sections.size();i++){
                final CategoryItem section = (CategoryItem)frame.sections.elementAt(i);

                Vector sectionProducts = ProductManager.getInstance().getProductsInCategory(section);

                products.addAll(sectionProducts);
        }
        return products;
    }


    public static void addProduct(FastSaleMain frame, Object o){
        Product p = (Product)o;
        //reset quantity if other product, or start from the next state
        if(!p.equals(frame.produsCurent)){
            frame.cantitateCurenta = 0d;
        }

        //leave edit mode
        frame.produsCurent = p;
        // Drops any line held for editing, so getEntry returns null after a product tap.
        frame.entry = null;

        frame.cantitateCurenta = frame.cantitateCurenta + 1d;
        String word = AppUtils.formatThreeDecimals(frame.cantitateCurenta);
        frame.updateSelectionLabel(frame.selectie, word);
    }

    public static double getCantitateCurenta(FastSaleMain frame){
        return frame.cantitateCurenta;
    }
    
    public static double setCantitateCurenta(FastSaleMain frame, double d){
        frame.cantitateCurenta = d;
        return d;
    }

    public static JLabel getSelectie(FastSaleMain frame){
        return frame.selectie;
    }

    public static void updateLabel(FastSaleMain frame, JLabel l, String text){
        frame.updateSelectionLabel(l, text);
    }

    public static StockRecord getWaiter(FastSaleMain frame){
        return frame.waiter;
    }

    public static OrderLine getEntry(FastSaleMain frame) {
        return frame.entry;
    }

    public static Product getProdusCurent(FastSaleMain frame) {
        return frame.produsCurent;
    }

    public static RestLogic getLogic(FastSaleMain frame) {
        return frame.logic;
    }

    public static SalesTableModel4 getTableModel(FastSaleMain frame) {
        return frame.tableModel;
    }

    /**
     * Always returns null after clearing the product; quantity and label are left unchanged.
     */
    public static Product clearProdus(FastSaleMain frame) {
        frame.produsCurent = null;
        return frame.produsCurent;
    }

    public static OrderLine setEntry(FastSaleMain frame, OrderLine entry) {
        frame.entry = entry;
        return entry;
    }

    public static void updateTotal(FastSaleMain frame) {
    	// Formats the model's getTotal() with formatMoney2 into the label built in
    	// buildTablePanel.
    	String sValue = AppUtils.formatMoney2(frame.tableModel.getTotal());
        frame.total.setText(sValue);

    }

    /**
     * Zeroes only the quantity; produsCurent is kept, so the label still shows the product name
     * after the zero.
     */
    public static void resetSelection(FastSaleMain frame) {
        //set current qty as zero
        frame.cantitateCurenta = 0d;
        //update label
        String sValue = AppUtils.formatThreeDecimals(frame.cantitateCurenta);
        frame.updateSelectionLabel(frame.selectie, sValue);
    }

    public static Order getOrder(FastSaleMain frame) {
        return frame.order;
    }

    public static Order ensureOrder(FastSaleMain frame) {
    	// The order is opened on first use and reused until clearOrder runs, for the first
    	// front-office user (as NewRetailOrderAction does for retail).
    	if(frame.order == null){
    		// waiter is looked up only while null, and clearOrder does not reset it, so later
    		// orders reuse the same user; getFoUsers must hold at least one entry for get(0).
    		if(frame.waiter == null) frame.waiter = (StockRecord) frame.logic.getFoUsers().get(0);
    		frame.order = frame.logic.openOrder(frame.table, frame.waiter.id);
    	}
        return frame.order;
    }
    
    public static Order clearOrder(FastSaleMain frame){
    	// Only the order is dropped; table, waiter and the table model's lines are untouched, and
    	// the next ensureOrder opens a new order.
    	frame.order = null;
    	return frame.order;
    }
    
    public static ItemKey getTable(FastSaleMain frame){
    	return frame.table;
    }

}
