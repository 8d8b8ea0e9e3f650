/*
 * Runs the delivery order screen on top of OrderPanel: it lays out a header with order status and
 * number labels, preorder and order tabs, an actions column, an optional product entry row and two
 * tables with the selected product's stock details and stock register. initLayout must build
 * produseCombo before createProductEntryPanel and createSearchPanel, since both use it. The
 * product's StockInfo and register records sit in fields that refreshProductInfo replaces and
 * resolveOrderState clears, firing table events after each change. The static helpers let
 * listeners drive invoicing: splitLinesForInvoice sets isPrinted on the lines to invoice, and the
 * other helpers read those flags. openOrderDialog loads an order's lines, adds VAT to each price,
 * can cut them to given quantities and opens the print dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.asteriskjava.util.DateUtil;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Validators;

public final class LivrariOrderPanel extends OrderPanel {

	private DefaultTableModel detaliiModel;
	private DefaultTableModel fisaMagazieModel;

	/**
	 * Starts as an empty StockInfo so the details table has an object to read before any product
	 * is chosen; refreshProductInfo and resolveOrderState replace it.
	 */
	StockInfo infoMagazieProdus = new StockInfo();
	/**
	 * refreshProductInfo replaces this reference, but resolveOrderState empties it in place, so it
	 * clears whatever vector getFisaRecords last returned.
	 */
	Vector<FisaEntry>  fisaMagazieForProduct = new Vector<FisaEntry>();

	private JTable tabelDetalii;
	private JLabel comandaLabel;
	private JLabel nrComandaLabel;
	/**
	 * Set by updateProductPrice, rounded to pricePrecision; the price text field shows the
	 * unrounded value formatted to the same precision.
	 */
	double currentProductPrice;

	public LivrariOrderPanel(final RestLogic logic, final LivrariMainPanel mainPanel,
			final AppSettings3 config, final Vector orders,
			final boolean allowStock, final boolean allowPrint) {
		super(logic, mainPanel, config, orders, allowStock, false, allowPrint, null);
	}

	@Override
	public final JPanel createProductEntryPanel() {

		// The fields are created here, so the focus listeners, the add button and the traversal
		// policy below all refer to these instances; calling this method again replaces them.
		productsQuantity   = new JTextField(5);
		productsPrice      = new JTextField(10);
		availableQuantity = new JTextField(10);

		// Six columns with the second one growing, which is the column the product combo fills
		// with growx.
		JPanel productsEntryPanel = new JPanel(new MigLayout("fill", "[][grow][][][][]"));
		final JLabel productsLabel  = new JLabel(UiStrings.produs);
		productsEntryPanel.add(productsLabel);

		// produseCombo has to exist already; initLayout creates it before it calls this method.
		this.produseCombo.addFocusListener(new ProductComboFocusListener(this));
		productsEntryPanel.add(this.produseCombo, "growx");

		final JLabel quantityLabel  = new JLabel(UiStrings.cantitate);
		productsEntryPanel.add(quantityLabel);
		this.productsQuantity.addFocusListener(new QuantityFocusListener(this));
		productsEntryPanel.add(this.productsQuantity);

		final JLabel priceLabel     = new JLabel(UiStrings.pret);
		productsEntryPanel.add(priceLabel);
		this.productsPrice.addFocusListener(new PriceFocusListener2(this));
		productsEntryPanel.add(this.productsPrice);

		this.productsAddButton = new JButton(UiStrings.adauga);
		this.productsAddButton.addActionListener(new AddProductActionListener(this));
		this.productsAddButton.setMnemonic(KeyEvent.VK_A);
		productsEntryPanel.add(this.productsAddButton);

		//the focus traversal policy
		ProductFocusTraversalPolicy ftp = new ProductFocusTraversalPolicy(this);
		// As a focus cycle root, Tab moves only among this panel's fields in the order the
		// ProductFocusTraversalPolicy gives.
		productsEntryPanel.setFocusCycleRoot(true);
		productsEntryPanel.setFocusTraversalPolicy(ftp);
		return productsEntryPanel;
	}

	@Override
	public final String adjustItemText(final String itemText,
			final Product displayedProduct) {
		// The item text passed in is ignored; the displayed text is the product's joined barcodes,
		// so displayedProduct must not be null.
		return ProductManager.getInstance().getBarcodesJoined(
				displayedProduct.getId());
	}

	@Override
	public final JPanel createSearchPanel() {
		/* details table */
		final JPanel   summaryPanel = new JPanel(new MigLayout("fillx", "", "[130:130:130][grow][grow]"));
		// Both table models get the panel itself rather than a copy of the data, so replacing the
		// panel's fields and firing events is how the tables change.
		this.detaliiModel = new ProductInfoTableModel(this);
		this.tabelDetalii = new JTable(this.detaliiModel);

		JScrollPane   _detailsTableScroll = new JScrollPane(this.tabelDetalii);
		TitledBorder detailsTableBorder = new TitledBorder("Detalii");
		_detailsTableScroll.setBorder(detailsTableBorder);
		summaryPanel.add(_detailsTableScroll,  "growx, wrap");

		/* stock register table */
		String[] stockHeaders = {"Data", "Client","Document","Intrat", "Iesit","Status" };
		// Loads the register for whatever product the combo has selected when the panel is built;
		// later selections go through refreshProductInfo.
		final Product selectedProduct = (Product)this.produseCombo.getSelectedItem();
		this.fisaMagazieForProduct = StockLogic.getInstance().getFisaRecords(selectedProduct);
		this.fisaMagazieModel = new StockHistoryTableModel(this, stockHeaders);

		JTable _fisaMagazieTable = new JTable(this.fisaMagazieModel);
		JScrollPane fisaMagazieTableScroll = new JScrollPane(_fisaMagazieTable);
		TitledBorder tb2 = new TitledBorder("FisaMagazie");
		fisaMagazieTableScroll.setBorder(tb2);
		// The register table spans the two growing rows, while the details table sits in the first
		// row, fixed at 130 pixels.
		summaryPanel.add(fisaMagazieTableScroll, "grow, spany 2");
		return summaryPanel;
	}

	private void refreshProductInfo(final Product p) {
		// A null product leaves both tables as they are.
		if (p != null) {
			// The stock info depends on the current order as well as on the product id.
			this.infoMagazieProdus = StockLogic.getInstance()
					.getStockInfo(p.getId(), this.order);
			this.detaliiModel.fireTableDataChanged();
			this.fisaMagazieForProduct = StockLogic.getInstance().getFisaRecords(p);
			this.fisaMagazieModel.fireTableDataChanged();
		}
	}

	public final void resolveOrderState() {
		this.infoMagazieProdus = new StockInfo();
		this.fisaMagazieForProduct.removeAllElements();

		this.detaliiModel.fireTableDataChanged();
		// A structure change makes the JTable rebuild the details columns, not just reread the
		// cells.
		this.detaliiModel.fireTableStructureChanged();
		this.fisaMagazieModel.fireTableDataChanged();
	}

	@Override
	public final ColorProvider createTableRenderer(final SalesTableModel model) {
		return new RowColorProvider2(model);
	}

	@Override
	public final void initLayout() {
		// Grid rows: row 0 is the header across two columns, row 1 holds the tabs and the actions
		// column, row 2 holds the product entry panel when enabled, and the summary comes last.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = this.insets;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 0d;

		/* first row, header panel */
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		JPanel headerPanel = createHeaderPanel();
		add(headerPanel, gridBagConstraints);

		/* second row */
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy ++;
		gridBagConstraints.gridwidth   = 1;
		this.tabs                      = new JTabbedPane();
		JPanel preorderPanel           = createPreorderPanel();
		JPanel orderPanel              = createOrderPanel();
		this.tabs.add(preorderPanel, UiStrings.precomanda);
		this.tabs.add(orderPanel, UiStrings.comanda);
		add(this.tabs, gridBagConstraints);

		/* second row, part 2 */
		gridBagConstraints.gridx ++;
		// With weightx 0 the actions column keeps its preferred width and the tabs take all extra
		// width.
		gridBagConstraints.weightx     = 0d;
		JPanel actions = createActionsPanel();
		add(actions, gridBagConstraints);

		/* third row */
		gridBagConstraints.gridy ++;
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.weightx     = 1;
		gridBagConstraints.weighty     = 0d;
		gridBagConstraints.gridwidth   = 2;
		final boolean searchInProducts = ConfigManager.getInstance()
				.getBooleanQuiet("XComboSearchInProduct");
		// Built here, before createProductEntryPanel and createSearchPanel, because both use the
		// combo.
		this.produseCombo                           = new SearchComboBox(
				new FilterableListModel(ProductManager.getInstance()
						.getPowerSearchProducts()), searchInProducts);
		// The prototype sets the combo's preferred width from this 33-character string instead of
		// from measuring the list items.
		this.produseCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		if (this.config.productEntryEnabled) {
			JPanel productAdditionPanel = createProductEntryPanel();
			add(productAdditionPanel, gridBagConstraints);
			// gridy moves on only when the entry row was added, so without it the summary takes
			// row 2.
			gridBagConstraints.gridy ++;
		}
		JPanel summaryPanel                         = createSearchPanel();
		// Every other row has weighty 0, so the summary panel gets all extra vertical space.
		gridBagConstraints.weighty     = 2d;
		add(summaryPanel, gridBagConstraints);
	}

	@Override
	public final JPanel createActionsPanel() {
		JPanel actionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

		final TitledBorder     b                     = new TitledBorder(
				UiStrings.actiuni);
		actionsPanel.setBorder(b);
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.CENTER;
		gridBagConstraints1.insets = this.insets;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		this.platouButton = createPlatouButton();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;

		// The keypad spans the three grid columns of the top row; below it the buttons go in
		// pairs, two per row.
		this.quantityInput = new NumericKeypadPanel(
				AppSettings3.getInstance().keypadType);
		actionsPanel.add(this.quantityInput, gridBagConstraints1);
		gridBagConstraints1.gridwidth = 1;
		gridBagConstraints1.gridy++;

		gridBagConstraints1.gridx = 0;
		this.marcaj = createMarkButton(this);
		actionsPanel.add(this.marcaj, gridBagConstraints1);

		gridBagConstraints1.gridx++;
		// The close-order button starts disabled; onShow decides when to enable it.
		this.incasat = createCashButton(this);
		actionsPanel.add(this.incasat, gridBagConstraints1);

		gridBagConstraints1.gridy++;
		gridBagConstraints1.gridx = 0;
		JButton offer = new JButton("Oferta");
		offer.addActionListener(new OfferActionListener(this, this, this));
		actionsPanel.add(offer, gridBagConstraints1);
		gridBagConstraints1.gridx++;
		JButton conserve = new JButton("<html><center>Comanda<br>Ferma</center></html>");
		conserve.addActionListener(new InvoiceOrderActionListener(
				this,this, this));
		actionsPanel.add(conserve, gridBagConstraints1);

		gridBagConstraints1.gridy++;
		gridBagConstraints1.gridx = 0;
		JButton selectInvoice = new JButton("<html><center>Selectie<br>Facturare</center></html>");
		selectInvoice.addActionListener(new RefreshActionListener(this));
		actionsPanel.add(selectInvoice, gridBagConstraints1);

		gridBagConstraints1.gridx ++;
		JButton invoice = new JButton("<html><center>Facturare</center></html>");
		invoice.addActionListener(new InvoiceSelectedActionListener(
				this,this, this));
		actionsPanel.add(invoice, gridBagConstraints1);

		gridBagConstraints1.gridy++;
		gridBagConstraints1.gridx = 0;
		JButton selectDeliver = new JButton("<html><center>Selectie<br>Livrare</center></html>");
		selectDeliver.addActionListener(new ClearActionListener(this));
		actionsPanel.add(selectDeliver, gridBagConstraints1);

		gridBagConstraints1.gridx ++;
		JButton deliver = new JButton("<html><center>Livrare</center></html>");
		deliver.addActionListener(new DeliverSelectedActionListener(this, this, this));
		actionsPanel.add(deliver, gridBagConstraints1);

		return actionsPanel;
	}

	public static void openOrderDialog(final Component c, final Order order,
			StockRecord t, final AppSettings3 config,
			final Hashtable params) {
		// Preconditions: the order must not be null and its client id must be above 0, or a
		// message is shown and nothing opens. params must not be null, since it is read right
		// away.
		if (order != null) {
			if (order.getIdClient() > 0) {
				Hashtable temp = new Hashtable();
				// The order-list query is filtered by the order id; key 6 is passed on as "true"
				// only when params has it.
				temp.put("id_order_key", order.getId());
				if (params.get(6) != null) {
					temp.put(6, "true");
				}
				Vector orderItems = RestLogic.counter().getOrderList(temp,
						true, 1);
				// When chooseStockOnPrint is set, the user's choice replaces t, and a null choice
				// means no dialog opens.
				if (config.chooseStockOnPrint) {
					t = AccessManager.getInstance().chooseStock(UiUtils.mainFrame, true, true);
				}
				// The first element of getItems becomes the owner of every row, so the list must
				// hold at least one item.
				StockItem3 stockSource = StockLogic.getInstance().getItems()
						.get(0);
				if (t != null) {
					// With an "Active" key present, the rows are cut to the quantity queues that
					// params holds under each product id.
					if (params.get("Active") != null) {
						orderItems = filterActiveItems(orderItems, params);
					}

					Iterator i_2 = orderItems.iterator();
					while (i_2.hasNext()) {
						ReportRow2 row = (ReportRow2) i_2.next();
						row.owner = stockSource;
						// include vat
						final Product vatProduct = ProductManager.getInstance()
								.getCachedProductSafe(row.month);
						final ColoredItem subCategory = ProductManager
								.getInstance().getSubCategoryByIdSafe(
										vatProduct.getIdCategorie());
						final TvaRate tvaRate = TvaService.getInstance()
								.fetchById(
										subCategory.priority);
						// If normalizeRate yields 0.19, a price of 100 becomes 119.
						row.price = row.price * (1 + MathUtils.normalizeRate(tvaRate.value));
					}

					@SuppressWarnings("unused")
					final OrderPrintDialog orpd = new OrderPrintDialog (c, orderItems,
							order.getIdClient(), t, "", params);
				}
			} else {
				DialogUtils.showNimbusMessage(c, UiStrings.alegetiUnClient,
						UiStrings.nuPotContinua);
			}
		} else {
			DialogUtils.showNimbusMessage(c, UiStrings.comandaGoala,
					UiStrings.nuPotContinua);
		}
	}

	/* keeps the rows that have a quantity left in params and applies that quantity */
	private static Vector<ReportRow2> filterActiveItems(
			final Vector<ReportRow2> orderItems, final Hashtable params) {
		// Each product id in params maps to a queue of quantities. Each matching row uses the head
		// of the queue and removes it, so repeated rows of one product take successive quantities,
		// and the caller's vectors are emptied as they are used. Rows with no queue or an empty
		// queue are left out.
		Vector<ReportRow2> out = new Vector<ReportRow2>();
		for (ReportRow2 row : orderItems) {
			Object quantities = params.get(row.month);
			if (quantities != null) {
				Vector<Double> y = (Vector<Double>) quantities;
				if (y.size() > 0) {
					Double j = y.get(0);
					if (j.doubleValue() != row.amount) {
						// Price is scaled by unit price: price 50 for amount 5 with queued
						// quantity 2 gives price 20 and amount 2.
						row.price = (row.price / row.amount) * j.doubleValue();
						row.amount = j.doubleValue();
					}
					out.add(row);
					y.remove(0);
				}
			}
		}
		return out;
	}

	final void selectLastOrderRow() {
		final Vector lastItems = this.orderTm.getItems();
		Iterator ii = lastItems.iterator();
		while (ii.hasNext()) {
			final OrderLine olt = (OrderLine)ii.next();
			// Clears isPrinted on every line of the order table; the split and mark helpers call
			// this first so that earlier marks do not carry over.
			olt.isPrinted = false;
		}
	}

	@Override
	public final void reloadOrderItems() {
		// Reloads the order's lines with the flag set to true; splitLinesForInvoice fetches with
		// false.
		final Vector items = this.logic.getOrdersFiltered(this.order.getId(),
				true, -1, new StrictItemFinder());
		this.orderTm.setItems(items);
	}

	@Override
	public final MouseListener createOrderMouseListener(final Component c) {
		return new ProductTableMouseListener(this, c);
	}

	@Override
	public final void setTableOrder(final ItemKey service,
			final StockRecord stock, final Order order) {
		super.setTableOrder(service, stock, order);
		// Clears the stock details after the order changes, so the tables do not keep data for a
		// product of the previous order.
		resolveOrderState();
	}

	@Override
	public final JPanel createHeaderPanel() {
		// The base header is built but not returned. Adding clientText and promoText to ft moves
		// them there, because a Swing component has only one parent.
		JPanel p = super.createHeaderPanel();
		Font fo = new Font(null, Font.BOLD,
				AppSettings3.getInstance().headerFontSize);
		JPanel ft = new JPanel(new MigLayout("fill"));
		this.comandaLabel = new JLabel("");
		comandaLabel.setForeground(Color.RED);
		comandaLabel.setFont(fo);

		ft.add(comandaLabel);
		this.nrComandaLabel = new JLabel("");
		nrComandaLabel.setForeground(Color.RED);
		nrComandaLabel.setFont(fo);
		ft.add(nrComandaLabel);
		ft.add(this.clientText);
		ft.add(this.promoText);
		return ft;
	}

	@Override
	public final void refreshView(final ItemKey service, final StockRecord t) {
		super.refreshView(service, t);
		String comandaText = "";
		String nrComandaText = "";
		if (this.order != null) {
			// Status 1 shows "Cerere", 5 "Comanda ferma" and 6 "Oferta". Any other status leaves
			// the text empty, but the order number is still shown.
			switch (this.order.getStatus()) {
			case 1:
				comandaText = "Cerere";
				break;
			case 5:
				comandaText = "Comanda ferma";
				break;
			case 6:
				comandaText = "Oferta";
				break;
			}
			nrComandaText = "" + this.order.getId();
		}
		// With no order, both labels are cleared.
		this.nrComandaLabel.setText(nrComandaText);
		this.comandaLabel.setText(comandaText);

		updatePromoText();

	}

	@Override
	public final JButton createCashButton(final JPanel orderPanel) {
		JButton printAllOrder;
		printAllOrder = new JButton("<html><center>Inchide<br>Comanda&nbsp;</center></html>");
		printAllOrder.addActionListener(new CloseOrderActionListener(this, orderPanel));
		printAllOrder.setEnabled(false);
		return printAllOrder;
	}

	@Override
	public final SalesTableModel createOrderTableModel() {
		return new OrderItemTableModel();
	}

	@Override
	public final SalesTableModel createPreorderTableModel() {
		return new OrderItemTableModel();
	}

	@Override
	public final void updateProductPrice() {
		Product prod = (Product) this.produseCombo.getSelectedItem();
		if (prod != null) {
			// The list price is the starting value; a promotion may replace it.
			double dPrice = RestLogic.counter().getPriceSafe(prod.getId());
			final int promoId = this.order.getIdPromotie();
			// An id of -1 means the order has no promotion.
			if (promoId != -1) {
				final long date = DateUtil.getDate().getTime();
				final Promotion promo = PromotionManager.getInstance()
						.getPromotion(promoId);
				final CategoryItem cat = ProductManager
						.getInstance().findParentCategorySafe(
								prod.getIdCategorie());
				// The promotion gets the product id, its category, the parent category id, the
				// current time and the order total parsed from the totalOrder text, which must
				// therefore hold a number.
				dPrice = promo.computePrice(prod.getId(),
						prod.getIdCategorie(), cat.id, dPrice, date,
						Double.valueOf(this.totalOrder.getText())).amount;
			}
			// The stored value is rounded, while the field text is formatted from the unrounded
			// dPrice to the same precision.
			this.currentProductPrice = MathUtils.roundTo(dPrice,
					AppSettings3.getInstance().pricePrecision);

			String s_dPrice = AppUtils.formatWithPrecision(dPrice,
					AppSettings3.getInstance().pricePrecision);
			this.productsPrice.setText(s_dPrice);
		}
	}

	@Override
	public final void onShow() {
		final Vector x = this.preorderTm.getItems();
		final Vector y = this.orderTm.getItems();
		// The close button is enabled only when the preorder table is empty and every order line
		// is void or there are no order lines. Example: no preorder lines and order lines [void,
		// not void] gives false, and the loop stops at the first line that is not void.
		boolean clear = true;
		if (x.size() > 0) {
			clear = false;
		}
		else {
			Iterator i = y.iterator();
			while (i.hasNext() && clear) {
				final OrderLine line = (OrderLine)i.next();
				if (!line.isVoid) {
					clear = false;
				}
				else {
					clear = true;
				}
			}
		}
		this.incasat.setEnabled(clear);
	}

	@Override
	public final void addProduct(final Product prod, final double amount,
			final Component c, final String x, final double dTvaRate,
			final double dPrice, final Double orderIndex) {
		// After the base class adds the product, the close button state is checked again.
		super.addProduct(prod, amount, c, x, dTvaRate, dPrice, orderIndex);
		onShow();
	}

	@Override
	public final void returnItem(final double returnedAmount,
			final Component c, final OrderLine t, final int logicalIndex) {
		// A returned item can change which lines are void, so the close button state is checked
		// again.
		super.returnItem(returnedAmount, c, t, logicalIndex);
		onShow();
	}

	static void refreshSelectedProductInfo(final LivrariOrderPanel panel) {
		panel.refreshProductInfo((Product) panel.produseCombo.getSelectedItem());
	}

	static void selectPriceText(final LivrariOrderPanel panel) {
		AppUtils.selectAllText(panel.productsPrice);
	}

	/* marks the order lines that can be invoiced from stock, splitting lines
	 * whose quantity exceeds the quantity that can be invoiced */
	static void splitLinesForInvoice(final LivrariOrderPanel panel) {
		// All old marks are cleared first; lines are read fresh from logic, not from the table.
		panel.selectLastOrderRow();
		final RestLogic counter = RestLogic.counter();
		final Vector lines = panel.logic.getOrdersFiltered(panel.order.getId(),
				false, -1, new StrictItemFinder());
		final Order order = panel.order;
		Vector result = new Vector();
		Vector productIds = new Vector();
		for (OrderLine line : (Vector<OrderLine>) lines) {
			int productId = line.getProductId();
			// Collects each product id once; contains works on the boxed Integer through equals.
			if (!productIds.contains(productId)) {
				productIds.add(Integer.valueOf(productId));
			}
		}
		GroupingItemFinder finder = new GroupingItemFinder();
		Hashtable stockInfos = counter.buildProductInfo(productIds, order);
		Vector groupedLines = new Vector();
		Hashtable orderedTotals = new Hashtable();
		for (OrderLine line : (Vector<OrderLine>) lines) {
			// basePrice is used as a quantity here. It is summed per product over all lines,
			// invoiced or not, and groupedLines merges equal lines with StrictItemFinder.
			RestLogic.mergeItem(groupedLines, new StrictItemFinder(), line, true);
			Double total = (Double) orderedTotals.get(line.getProductId());
			if (total == null) {
				total = 0.0;
			}
			orderedTotals.put(line.getProductId(), total + line.basePrice);
		}
		/* ask how much to invoice when the firm orders exceed the stock */
		for (OrderLine line : (Vector<OrderLine>) groupedLines) {
			Double total = (Double) orderedTotals.get(line.getProductId());
			// After a product is handled, its total is set to 0, so any later grouped line for the
			// same product is skipped. The continue on bad input skips that reset.
			if (!line.invoiced && total > 0.0) {
				StockInfo info = (StockInfo) stockInfos.get(line.getProductId());
				Double onThisOrder = StockLogic.getInstance()
						.getOrderReservations(order).get(line.getProductId());
				double stock = info.stock;
				double invoiceable = info.invoiceable;
				// With no stock, invoiceable stays as buildProductInfo gave it.
				if (stock > 0.0) {
					if (invoiceable < total) {
						double reserved = info.reservedTotal;
						double onOtherOrders = reserved - onThisOrder;
						// The amount to invoice lies between the invoiceable quantity (at least 0)
						// and the smaller of total and stock. The user is asked only when
						// reservations exceed stock; otherwise the upper bound is used. Example:
						// stock 10, reserved 14, onThisOrder 6, total 6, invoiceable 2 gives a
						// range from 2 to 6. An entry of 8 becomes 6 and an entry of 1 becomes 2.
						double max = Math.min(total.doubleValue(), stock);
						double min = invoiceable > 0.0 ? invoiceable : 0.0;
						double toInvoice = max;
						if (reserved > stock) {
							DialogUtils.showHtmlMessage(panel,
									"<html>Produsul <b>" + line.description + "</b> are stoc "
									+ stock + " si comenzi ferme TOTALE <b>" + reserved
									+ "</b> din care : <br> pe comanda in curs <b>" + onThisOrder
									+ "</b><br> pe alte comenzi <b>" + onOtherOrders
									+ "</b> . <br><h3><center>Cat facturam pe comanda curenta ? . Intre ("
									+ min + " si " + max + ")</h3></html>",
									UiStrings.atentie);
							String defaultValue = String.valueOf(max);
							String entered = JOptionPane.showInputDialog(panel,
									UiStrings.factura + " " + line.description, defaultValue);
							if (!Validators.correctDouble(entered)) {
								DialogUtils.showNimbusMessage(panel,
										"Nu ati introdus un numar. Ignor produsul " + line.description,
										UiStrings.operatieEsuata);
								continue;
							}
							// The entered value is kept within min and max.
							toInvoice = Math.max(min, Math.min(max, NumberParser.parseDouble(entered)));
						}
						info.invoiceable = toInvoice;
					} else {
						info.invoiceable = invoiceable;
					}
				}
				orderedTotals.put(line.getProductId(), 0.0);
			}
		}
		// The second pass goes over the original lines with the per-product budget. Example:
		// budget 5 and lines of 3 and 4. The 3 is marked, leaving 2, and the 4 is split into a
		// marked 2 and an unmarked 2.
		for (OrderLine line : (Vector<OrderLine>) lines) {
			if (!line.invoiced) {
				StockInfo info = (StockInfo) stockInfos.get(line.getProductId());
				double invoiceable = info.invoiceable;
				boolean hasInvoiceable = true;
				if (invoiceable <= 0.0) {
					hasInvoiceable = false;
				}
				// A line with quantity 0 passes this test even when the budget is 0, and is
				// marked.
				if (line.basePrice <= invoiceable) {
					line.isPrinted = true;
					RestLogic.mergeItem(result, finder, line, false);
					info.invoiceable = invoiceable - line.basePrice;
					stockInfos.put(line.getProductId(), info);
					continue;
				}
				if (hasInvoiceable) {
					OrderLine part = line.copy();
					// The original's modifier ids are added to the copy's list.
					part.modifierIds.addAll(line.modifierIds);
					part.basePrice = invoiceable;
					line.basePrice -= invoiceable;
					// The remainder is added directly, without merging, so it stays a separate
					// unmarked row next to the marked part.
					result.add(line);
					info.invoiceable = 0.0;
					stockInfos.put(line.getProductId(), info);
					part.isPrinted = true;
					RestLogic.mergeItem(result, finder, part, false);
					continue;
				}
				RestLogic.mergeItem(result, finder, line, false);
				continue;
			}
			RestLogic.mergeItem(result, finder, line, false);
		}
		// The rows are sorted with OrderLineComparator before they replace the table's items.
		Collections.sort(result, new OrderLineComparator());
		panel.orderTm.setItems(result);
	}

	static boolean hasPrintedLines(final LivrariOrderPanel panel) {
		for (OrderLine line : (Vector<OrderLine>) panel.orderTm.getItems()) {
			if (line.isPrinted) {
				return true;
			}
		}
		return false;
	}

	static void collectPrintedQuantities(final LivrariOrderPanel panel,
			final Hashtable quantities) {
		for (OrderLine line : (Vector<OrderLine>) panel.orderTm.getItems()) {
			if (line.isPrinted) {
				// Builds product id to quantities in table order, the same shape as the
				// per-product queues that filterActiveItems reads from params.
				if ((Vector) quantities.get(line.getProductId()) == null) {
					quantities.put(line.getProductId(), new Vector());
				}
				((Vector) quantities.get(line.getProductId())).add(Double.valueOf(line.basePrice));
			}
		}
	}

	static Vector getPrintedLines(final LivrariOrderPanel panel) {
		Vector items = panel.orderTm.getItems();
		// A new vector is returned, but it holds the same line objects as the table.
		Vector printed = new Vector();
		for (OrderLine line : (Vector<OrderLine>) items) {
			if (line.isPrinted) {
				printed.add(line);
			}
		}
		return printed;
	}

	static void markInvoicedLinesPrinted(final LivrariOrderPanel panel) {
		panel.selectLastOrderRow();
		Vector items = panel.orderTm.getItems();
		for (Iterator it = items.iterator(); it.hasNext();) {
			OrderLine line = (OrderLine) it.next();
			// After the clear, marks only lines that are already invoiced and not void; the same
			// vector is then passed back to setItems.
			if (line.invoiced && !line.isVoid && !line.isPrinted) {
				line.isPrinted = true;
			}
		}
		panel.orderTm.setItems(items);
	}

	static void showProductInfo(final LivrariOrderPanel panel, final Product product) {
		panel.refreshProductInfo(product);
	}

	static boolean hasUninvoicedLines(final LivrariOrderPanel panel) {
		for (OrderLine line : (Vector<OrderLine>) panel.orderTm.getItems()) {
			if (!line.invoiced) {
				return true;
			}
		}
		return false;
	}

}
