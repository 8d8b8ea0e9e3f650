/*
 * A production variant of the order panel. Adding a product may scale its quantity by a
 * per-product multiplier read from K_3, then shows that product's picture, recipe and
 * instructions. Checking out the preorder books the order lines as internal consumption between
 * the storages named by L_3 and M_3, then clears the order and both recipe views. buildLayout
 * creates imagePanel, detaliiProdus, detaliiComanda and modPreparare, so it must run before
 * showProductDetails or setTableAndWaiter dereference them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.touch7.TouchMain7;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.QuickSmallStocksInMagaziePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Validators;

public final class ProductionPanel2 extends OrderPanel3
{
	/**
	 * Created only in buildLayout when bY is set, WaiterTablePanel is licensed and more than one
	 * pending kitchen item exists; otherwise it stays null, which setTableAndWaiter checks for.
	 */
	private WaiterTablePanel	workingPanel;
	/**
	 * Reloaded by showProductDetails with the picture of the last shown product.
	 */
	private PicturePanel		imagePanel;
	/**
	 * Shows the recipe of the last added or clicked product; checkout resets it with -1 and an
	 * empty vector.
	 */
	private RecipeDetailPanel	detaliiProdus;
	/**
	 * Not private, so TableMousePressListener can reload it with the whole order's rows.
	 */
	RecipeDetailPanel			detaliiComanda;
	/**
	 * Holds the instructions text of the last shown product; placeOrder empties it.
	 */
	private JTextArea			modPreparare;
	/**
	 * Assigned only when L_3 names a storage that StockLogic finds; it is shown in its own tab.
	 */
	private AbstractListPanel	stockInMagazie;

    public ProductionPanel2(final RestLogic logic, final TouchMain7 main,
                            final AppSettings3 config, final Vector sectii, final boolean marcajAtPrecomandaAdd,
                            final boolean deleteAllPlateau, final String caller)
    {
        super(logic, main, config, sectii, marcajAtPrecomandaAdd, deleteAllPlateau, caller);
        this.logic = logic;
        this.main = main;
        this.config = config;
        this.sectii = sectii;
        this.marcajAtPrecomandaAdd = marcajAtPrecomandaAdd;
        this.deleteAllPlateau = deleteAllPlateau;
    }

	@Override
	public void addProductWithQuantity(Product product, double cantitate, Component parent)
	{
		// Without a valid K_3 the quantity is passed on unchanged; either way the product's
		// details are shown after adding.
		if (Validators.correctString(AppSettings3.getInstance().K_3))
        {
			String sP = AppSettings3.getInstance().K_3;
			double q = cantitate;
			
			Vector entries = StringUtils.splitSorted(sP, ',');
			// entries: productCode=quantityMultiplier, comma separated
			for (Iterator<String> i = entries.iterator(); i.hasNext(); )
			{
				String curr = i.next();
				Vector pair = StringUtils.splitSorted(curr, '=');
				// Entries with no value after the '=' split are skipped.
				if (pair.size() < 2)
					continue;
				String productId = (String) pair.get(0);
				String qtyS = (String) pair.get(1);
				// A malformed code or multiplier shows a configuration message and stops the scan,
				// so the product is added with the quantity as it stood, which is unscaled unless
				// a match came earlier.
				if (Validators.correctInteger(productId) == false)
				{
			         DialogUtils.showNimbusMessage(this, "Configurare incorecta productieSemifabricateQuantityMultiplier", UiStrings.nuPotContinua);
			         break;
				}
				Integer productIdI = Integer.parseInt(productId);
				// qPerUnit
				if (Validators.correctDouble(qtyS) == false)
				{
			         DialogUtils.showNimbusMessage(this, "Configurare incorecta productieSemifabricateQuantityMultiplier", UiStrings.nuPotContinua);
			         break;
				}
				
				// Only a code equal to product.getCod() scales q; for example, a multiplier of 2
				// turns quantity 3 into 6, and with no match q keeps the requested quantity.
				if (productIdI.intValue() == product.getCod())
				{
					q = q * Double.parseDouble(qtyS);
					break;
				}
			}
			super.addProductWithQuantity(product, q, parent);
			showProductDetails(product.getId());
		}
		else
		{
			super.addProductWithQuantity(product, cantitate, parent);
			showProductDetails(product.getId());
		}
	}
    
    /**
     * Supplies the listener that reacts to presses on the preorder table by column.
     */
    public MouseAdapter createPreorderMouseListener()
    {
		return new TableMousePressListener(this);
	}

	/**
	 * Returns an OrderTableMouseListener6 bound to this panel and the given parent.
	 */
	public MouseAdapter createOrderMouseListener(Component parent)
    {
		return new OrderTableMouseListener6(this, parent);
	}

    /**
     * Needs buildLayout to have created imagePanel, detaliiProdus and modPreparare. The
     * instructions text comes in two steps: getItemCountSafe maps the product id to a label id,
     * and getLabelById turns that into text.
     */
    void showProductDetails(int productId)
    {
    	imagePanel.loadPicture(productId);
    	detaliiProdus.loadRecipe(productId, null);
    	int labelId = logic.getItemCountSafe(productId);
    	String instructions = logic.getLabelById(labelId);
    	
    	modPreparare.setText(instructions);
    }
	
	public void placeOrder(boolean marcarePlata, Component fereastraParinte, boolean silent)
	{
		// The parent always gets true for silent, whatever the caller passed. setTableAndWaiter
		// then runs again with the current table and waiter, which refreshes the working panel and
		// the order recipe.
		super.placeOrder(marcarePlata, fereastraParinte, true);
		modPreparare.setText("");
		setTableAndWaiter(table, waiter);
	}
	
	public void checkOutPreorder(Component parent) 
	{
		String target = AppSettings3.getInstance().L_3;
		String sourceName = AppSettings3.getInstance().M_3;
		
		// L_3 and M_3 are checked in turn: each must pass correctString and name a storage that
		// findByCode returns. The first failure shows a message and returns before the order is
		// touched.
		if (Validators.correctString(target) == false)
		{
			DialogUtils.showNimbusMessage(this, "productieSemifabricateMagazieProductie neconfigurat", UiStrings.nuPotContinua);
			return; 
		}
		StockItem3 dest = StockLogic.getInstance().findByCode(target);
		if (dest == null)
		{
			DialogUtils.showNimbusMessage(this, "magazie inexistenta : " + target, UiStrings.nuPotContinua);
			return;
		}

		if (Validators.correctString(sourceName) == false)
		{
			DialogUtils.showNimbusMessage(this, "productieSemifabricateMagazieBonConsum neconfigurat", UiStrings.nuPotContinua);
			return; 
		}
		StockItem3 source = StockLogic.getInstance().findByCode(sourceName);
		if (source == null)
		{
			DialogUtils.showNimbusMessage(this, "magazie inexistenta : " + sourceName, UiStrings.nuPotContinua);
			return;
		}
		
		// The order lines are booked as production into the destination storage and their
		// ingredients as a consumption voucher from the source storage; on failure the order and
		// views are left as they were.
		if (RestLogic.copyCount().registerInternalConsumption(orderTm.getRows(), this.order, dest.getId(), source.getId()) == false)
			return;
		
		// Reached only after a successful booking: both recipe panels are emptied, the order is
		// dropped, and setTableAndWaiter and refreshQuickTables redraw the views.
		detaliiComanda.loadRecipe(-1, new Vector());
    	detaliiProdus.loadRecipe(-1, new Vector());
    	
		this.order = null;
		setTableAndWaiter(table, waiter);
		super.refreshQuickTables();
	}
    
	public void setTableAndWaiter(PriceInfo itemKey, User2 os)
	{
		super.setTableAndWaiter(itemKey, os);
		// workingPanel is null when buildLayout did not create it, so only then is the user update
		// skipped.
		if (workingPanel != null)
		{
			workingPanel.setUser(os.id, os.displayName);
			workingPanel.alp.refresh();
		}
		// Always runs, so detaliiComanda must already exist.
		detaliiComanda.loadRecipe(-1, orderTm.getRows());
	}
	
    public void buildLayout()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc;

        // Row 0 holds the info panel with no vertical weight; row 1 holds the split pane, which
        // takes all extra height.
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(createInfoPanel(), gbc);

        gbc.gridy++;
        gbc.weighty = 1;
        
        JSplitPane splitter;
        JPanel leftPanel = new JPanel(new GridBagLayout());
        
        GridBagConstraints leftGbc = new GridBagConstraints();
        leftGbc.fill = GridBagConstraints.BOTH;
        leftGbc.anchor = GridBagConstraints.CENTER;
        leftGbc.insets = insets;
        leftGbc.weightx = 1;
        leftGbc.gridx = 0;
        leftGbc.gridy = 0;
        
        // The left column divides its height 0.4, 0.3 and 0.3 between the tabs, the product recipe
        // and the order recipe.
        leftGbc.weighty = 0.4;
        leftPanel.add(createTabs(), leftGbc);
        leftGbc.gridy++;
        leftGbc.weighty = 0.3;
        detaliiProdus = new RecipeDetailPanel(this, "Produs");
        leftPanel.add(detaliiProdus, leftGbc);
        leftGbc.gridy++;
        leftGbc.weighty = 0.3;
        detaliiComanda = new RecipeDetailPanel(this, "Comanda");
        leftPanel.add(detaliiComanda, leftGbc);

        // right panel
        JPanel rightPanel = new JPanel(new GridBagLayout());

        // top actions bar
        GridBagConstraints rightGbc = new GridBagConstraints();
        rightGbc.fill = GridBagConstraints.HORIZONTAL;
        rightGbc.anchor = GridBagConstraints.NORTHWEST;
        rightGbc.insets = insets;
        rightGbc.weightx = 1;
        rightGbc.weighty = 0;
        rightGbc.gridx = 0;
        rightGbc.gridy = 0;
        rightGbc.gridwidth = 2;
        rightGbc.gridheight = 1;
        JPanel topActionsPanel = createButtonPanel();
        rightPanel.add(topActionsPanel, rightGbc);
        
        // numeric keypad
        Insets buttonInsets = new Insets(5, 5, 5, 5);
        Insets fixedPaymentBuutonInsets = new Insets(5, 5, 5, 5);
        kp = new CompactKeypadPanel(AppSettings3.getInstance().c_2, true,
                                    buttonInsets, fixedPaymentBuutonInsets);
        // Equal minimum, maximum and preferred sizes hold kp at 150 by 375 whatever space the grid
        // offers.
        Dimension d = new Dimension(150, 375);
        kp.setMinimumSize(d);
        kp.setMaximumSize(d);
        kp.setPreferredSize(d);
        rightGbc.gridx = 0;
        rightGbc.gridy++;
        rightGbc.gridwidth = 1;

        rightPanel.add(createMainProductSelector(), rightGbc);

        // keypad sits to the right of the product selector, spanning the rows below
        rightGbc.gridx++;
        rightGbc.weightx = 0;
        rightGbc.weighty = 0;
        rightGbc.gridheight = 4;
        rightPanel.add(kp, rightGbc);

        // work-in-progress panel
        rightGbc.gridx = 0;
        rightGbc.gridy++;
        rightGbc.weighty = 0;
        rightGbc.gridheight = 1;
        rightGbc.gridwidth = 1;
        rightGbc.fill = GridBagConstraints.BOTH;
        rightGbc.anchor = GridBagConstraints.SOUTHEAST;
        // The work-in-progress panel needs bY, a license for WaiterTablePanel and more than one
        // pending kitchen item. Otherwise an empty JLabel takes the same grid cell, so the rows
        // below keep their places.
        if (AppSettings3.getInstance().bY &&
                LicenseManager.getInstance().isPanelEnabled(WaiterTablePanel.class.getName()))
        {
            // Falls back to 20 when productieFontSize is not configured.
            int fontSize = ConfigManager.getInstance().getIntOrDefault("productieFontSize", 20);
            if (KitchenProductionManager.getInstance().pendingItems.size() > 1)
            {
                this.workingPanel = new WaiterTablePanel(fontSize, KitchenProductionManager.getInstance(),
                                                         KitchenProductionManager.updateListener);
                workingPanel.setBorder(new TitledBorder("In lucru"));
                Dimension workingDim = new Dimension(600, 200);
                workingPanel.setMinimumSize(workingDim);
                workingPanel.setPreferredSize(workingDim);
                workingPanel.setMaximumSize(workingDim);
                rightPanel.add(workingPanel, rightGbc);
            }
            else
                rightPanel.add(new JLabel(), rightGbc);
        }
        else
            rightPanel.add(new JLabel(), rightGbc);
        
        // quick tables
        rightGbc.gridx = 0;
        rightGbc.anchor = GridBagConstraints.NORTHWEST;
        rightGbc.gridy++;
        rightGbc.weighty = 0;
        rightGbc.weightx = 1;
        rightGbc.fill = GridBagConstraints.HORIZONTAL;
        rightPanel.add(createQuickTablePanel(), rightGbc);
        rightGbc.gridy ++;
        rightGbc.gridx = 0;
        // The last row gets all spare vertical space, which goes to the tab pane.
        rightGbc.weighty = 1;
        rightGbc.fill = GridBagConstraints.BOTH;
        
        JTabbedPane tabbedPane = new JTabbedPane();
        String lStockName = AppSettings3.getInstance().L_3;
		// The stock tab appears only when L_3 resolves to a storage, and doStuff runs right after
		// the tab is added.
		if (Validators.correctString(lStockName))
		{
			StockItem3 stock = StockLogic.getInstance().findByCode(lStockName);
			if (stock != null)
			{
				this.stockInMagazie = new QuickSmallStocksInMagaziePanel(stock.getId());
				tabbedPane.addTab("Stoc in \"" + lStockName + "\"", this.stockInMagazie);
				
				this.stockInMagazie.doStuff();
			}
		}
		this.imagePanel = new PicturePanel(AppSettings3.getInstance().S_2, (byte) 0);
		tabbedPane.addTab("Imagine", imagePanel);

        JPanel recipePanel = new JPanel();
        recipePanel.setLayout(new GridBagLayout());
        GridBagConstraints zgbc = new GridBagConstraints();
        zgbc.fill = GridBagConstraints.BOTH;
        zgbc.insets = new Insets(0, 0, 0, 0);
        zgbc.gridx = 0;
        zgbc.gridy = 0;
        zgbc.weightx = 1;
        zgbc.weighty = 1;
        zgbc.gridwidth = 1;
        zgbc.gridheight = 1;
        zgbc.anchor = GridBagConstraints.CENTER;
		// Line wrapping keeps long instructions inside the visible width; scrolling is then only
		// vertical.
		this.modPreparare = new JTextArea(100, 30);
		this.modPreparare.setLineWrap(true);
		JScrollPane scr = new JScrollPane(modPreparare);
		recipePanel.add(scr, zgbc);
        tabbedPane.add(recipePanel, UiStrings.instructiuni);
        rightPanel.add(tabbedPane, rightGbc);

        splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                  leftPanel, rightPanel);
        // A proportional divider location only takes effect once the split pane has been laid out
        // with a size.
        splitter.setDividerLocation(0.4d);
        
        add(splitter, gbc);
    }
    
    private JPanel createButtonPanel()
    {
    	// Must run first: marcaj, nota, plan and logout are relabelled and placed right after.
    	createActionButtons();
    	
        JPanel rez = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // border
        rez.setBorder(new TitledBorder(UiStrings.actiuni));
        // begin layout
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;

        // gridx is incremented before each add, so the four buttons sit in columns 1 to 4 and
        // column 0 stays empty.
        gbc.gridx++;
        marcaj.setText(UiStrings.salveaza);
        rez.add(marcaj, gbc);

        gbc.gridx++;
        nota.setText(UiStrings.productie);
        rez.add(nota, gbc);

        gbc.gridx++;
        plan.setText(UiStrings.inapoi);
        rez.add(plan, gbc);

        gbc.gridx++;
        rez.add(logout, gbc);
        
        return rez;
    }
    
    public JComponent createActionsPanel() 
    {
    	// Each call builds a new panel, and createActionButtons runs again each time.
    	return createButtonPanel();
    }
}
