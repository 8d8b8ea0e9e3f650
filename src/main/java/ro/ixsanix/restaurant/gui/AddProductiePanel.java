/*
 * Lets the user put together a production entry: pick a warehouse, a date and a time, add products
 * with quantities to a table, and see the total sale value of the lines. The constructor builds
 * the whole form and loads the product and warehouse combos. addProdus validates one product and
 * quantity and appends a NamedItem2 row, while updateTotal recomputes the total from all rows.
 * loadProductie either fills the form from an existing SaleLine or clears it for a new entry, and
 * toEdit remembers which case is active. Listener classes drive the buttons and table and reach
 * the private state through the static accessors.
 */
package ro.ixsanix.restaurant.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ArticleInfo;
import unnamed.Action;
import unnamed.DateUtils;
import unnamed.TabColorPanel;
import unnamed.NumberFormatter;
import unnamed.Dialogs;
import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.NumberParser;
import unnamed.NamedItem2;
import unnamed.SaleLine;
import unnamed.AddProductieRefreshAction;
import unnamed.AddProductieReloadAction;
import unnamed.AddProductieAction;
import unnamed.ProductNameComparator8;
import unnamed.SaveBonConsumAction;
import unnamed.AddProductieSubmitAction;
import unnamed.ProductieDeleteListener;
import unnamed.ProductieTableAdapter;
import unnamed.ProductieRowMouseListener;

public class AddProductiePanel extends TabColorPanel implements Action
{
	/**
	 * Taken from RestLogic.copyCount() in the constructor; it supplies available products, recipe
	 * checks, prices, item counts and production lines.
	 */
	public RestLogic logic;

	/**
	 * The StockLogic singleton, which supplies warehouses and the warehouse-change events the
	 * constructor subscribes to.
	 */
	private StockLogic stockLogic;

	/**
	 * Unlike the other widgets it exists before the constructor body runs, so it is never null
	 * when loadProduse or execute use it.
	 */
	private JComboBox produse = new JComboBox();
	private JComboBox magazie;
	private JTextField time;
	private JTextField cantitate;
	private JButton adauga;
	private MDateEntryField data;
	private JLabel totalFacturaCuTva;
 	/**
 	 * Table model of the production lines; its data Vector holds NamedItem2 rows, which addProdus
 	 * appends, removeItem removes and updateTotal sums.
 	 */
 	public ListTableModel itemsTm;
	/**
	 * Sum of the weight field over all rows, which addProdus sets to quantity times price;
	 * updateTotal and reset rebuild it from scratch.
	 */
	public double totalGeneral;
	Action action;

	/**
	 * The SaleLine shown by loadProductie, or null when the form holds a new entry.
	 */
	private SaleLine toEdit = null;
	private JButton salveaza;
	private JButton sterge;
	/**
	 * Three headers, matching the three column classes passed to the table model.
	 */
	private static String[] columnNames = {Messages.produs, Messages.cantitate, "Valoare la vanzare"};
	/**
	 * Button captions swapped by loadProductie: adaugaLabel for a new entry, salveazaText and
	 * stergeText when a sale is being edited.
	 */
	private static String adaugaLabel = Messages.adauga;
	private static String salveazaText = Messages.salveaza;
	private static String stergeText = Messages.sterge;


	public AddProductiePanel()
	{
		super();
		stockLogic = StockLogic.getInstance();
		logic = RestLogic.copyCount();
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		gc.insets = new Insets(1, 1, 1, 1);
		gc.weightx = 1.0D;
		gc.weighty = 1.0D;
		gc.gridx = 0;
		// The outer grid has two columns: head at row 1 spanning both, then totals at column 0 and
		// actions at column 1 of row 2.
		gc.gridy = 1;
		gc.gridwidth = 2;
		JPanel head = new JPanel(new GridBagLayout());
		{
			GridBagConstraints gc2 = new GridBagConstraints();
			gc2.fill = GridBagConstraints.BOTH;
			gc2.anchor = GridBagConstraints.CENTER;
			gc2.insets = new Insets(1, 1, 1, 1);
			gc2.weighty = 0.0D;
			gc2.gridx = 0;
			gc2.gridy = 0;
			gc2.weightx = 0.5D;
			final JPanel timePanel = new JPanel();
			{
				timePanel.setLayout(new GridBagLayout());
				timePanel.setBorder(new TitledBorder("Date productie"));
				final GridBagConstraints gc3 = new GridBagConstraints();
				gc3.fill = GridBagConstraints.HORIZONTAL;
				gc3.weightx = 1.0D;
				gc3.anchor = GridBagConstraints.CENTER;
				gc3.insets = new Insets(1, 1, 1, 1);
				gc3.gridx = 0;
				gc3.gridy = 0;
				timePanel.add(new JLabel("Magazie"), gc3);
				gc3.gridx++;
				magazie = new JComboBox();
				gc3.gridwidth = 2;
				timePanel.add(magazie, gc3);
				gc3.gridwidth = 1;
				gc3.gridy++;
				gc3.gridx = 0;
				timePanel.add(new JLabel(Messages.data), gc3);
				gc3.gridx++;
				data = new MDateEntryField();
				// The date starts at the current day and cannot be typed into; the time lives in a
				// separate text field that starts at 00:00, and DateUtils.parseDateField combines
				// the two.
				data.setValue(new java.util.Date());
				data.setEditable(false);
				MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
				constraints.firstDay = 2;
				constraints.changerStyle = 3;
				data.setConstraints(constraints);
				data.setToolTipText("Alege data");
				timePanel.add(data, gc3);
				gc3.gridx++;
				time = new JTextField();
				time.setText("00:00");
				timePanel.add(time, gc3);
			}
			gc2.gridx = 0;
			gc2.gridy = 0;
			head.add(timePanel, gc2);
			gc2.weightx = 1.0D;
			final JPanel productsPanel = new JPanel();
			{
				productsPanel.setLayout(new GridBagLayout());
				productsPanel.setBorder(new TitledBorder("Date produse"));
				final GridBagConstraints gc3 = new GridBagConstraints();
				gc3.fill = GridBagConstraints.HORIZONTAL;
				gc3.weightx = 0.0D;
				gc3.anchor = GridBagConstraints.CENTER;
				gc3.insets = new Insets(1, 1, 1, 1);
				gc3.gridy = 0;
				gc3.gridx = 0;
				productsPanel.add(new JLabel(Messages.produs), gc3);
				gc3.gridx++;
				gc3.weightx = 1.0D;
				productsPanel.add(produse, gc3);
				gc3.gridy++;
				gc3.gridx = 0;
				gc3.weightx = 0.0D;
				productsPanel.add(new JLabel(Messages.cantitate), gc3);
				gc3.gridx++;
				gc3.weightx = 1.0D;
				cantitate = new JTextField(10);
				productsPanel.add(cantitate, gc3);
				gc3.gridy++;
				gc3.gridx = 0;
				gc3.weightx = 1.0D;
				gc3.gridwidth = 2;
				adauga = new JButton(Messages.adauga);
				adauga.addActionListener(new AddProductieAction(this));
				productsPanel.add(adauga, gc3);
			}
			// Fills the product combo and clears the quantity field; both widgets exist by now,
			// since the products block above created them.
			this.loadProduse();
			this.clearCantitate();
			gc2.gridx++;
			head.add(productsPanel, gc2);
			final JPanel itemsPanel = new JPanel();
			{
				itemsPanel.setLayout(new GridBagLayout());
				itemsPanel.setBorder(new TitledBorder("Date productie"));
				final GridBagConstraints gc3 = new GridBagConstraints();
				gc3.fill = GridBagConstraints.BOTH;
				gc3.anchor = GridBagConstraints.CENTER;
				gc3.weightx = 1.0D;
				gc3.weighty = 1.0D;
				gc3.insets = new Insets(1, 1, 1, 1);
				gc3.gridx = 0;
				gc3.gridy = 0;
				// The column count 3 given to stringClasses must agree with the three entries of
				// columnNames.
				itemsTm = new ListTableModel(columnNames, NumberFormatter.stringClasses(3), new ProductieTableAdapter());

				JTable itemsTable = new JTable(itemsTm);
				// Row clicks go to ProductieRowMouseListener, which receives this panel twice.
				itemsTable.addMouseListener(new ProductieRowMouseListener(this, this));
				itemsPanel.add(new JScrollPane(itemsTable), gc3);
			}
			gc2.gridx = 0;
			gc2.gridy++;
			gc2.gridwidth = 2;
			gc2.weighty = 1.0D;
			head.add(itemsPanel, gc2);
			// Subscribes AddProductieRefreshAction to StockLogic.WAREHOUSES_CHANGED and
			// AddProductieReloadAction to RestLogic code 2; neither subscription is removed in
			// this class.
			stockLogic.addListener(new AddProductieRefreshAction(this), StockLogic.WAREHOUSES_CHANGED);
			logic.addListener(new AddProductieReloadAction(this), 2);
		}

		// Runs only after the head panel is built, because it fills magazie, which the time panel
		// block creates.
		loadMagazie();
		add(head, gc);
		gc.gridy++;
		gc.gridx = 0;
		gc.weighty = 0.0D;
		gc.gridwidth = 1;
		final JPanel zeTotals = new JPanel();
		{
			zeTotals.setLayout(new GridBagLayout());
			zeTotals.setBorder(new TitledBorder(Messages.total));
			final GridBagConstraints gc3 = new GridBagConstraints();
			gc3.fill = GridBagConstraints.BOTH;
			gc3.anchor = GridBagConstraints.CENTER;
			gc3.insets = new Insets(1, 1, 1, 1);
			gc3.gridy = 0;
			gc3.gridx = 0;

			zeTotals.add(new JLabel(Messages.total), gc3);
			gc3.gridx++;
			totalFacturaCuTva = new JLabel("0");

			zeTotals.add(totalFacturaCuTva, gc3);
		}
		add(zeTotals, gc);
		gc.gridx++;
		final JPanel okPanel = new JPanel();
		{
			okPanel.setLayout(new GridBagLayout());
			okPanel.setBorder(new TitledBorder(Messages.actiuni));
			final GridBagConstraints gc3 = new GridBagConstraints();
			gc3.fill = GridBagConstraints.BOTH;
			gc3.anchor = GridBagConstraints.CENTER;
			gc3.weightx = 1.0D;
			gc3.weighty = 1.0D;
			gc3.insets = new Insets(1, 1, 1, 1);
			// gridx starts at GridBagConstraints.RELATIVE, which is -1, so the first increment
			// puts Creare bon consum at column 0, then Salveaza at 1 and Sterge at 2.
			gc3.gridx++;
			JButton bonConsum = new JButton("Creare bon consum");
			bonConsum.addActionListener(new SaveBonConsumAction(this, this));
			okPanel.add(bonConsum, gc3);
			gc3.gridx++;
			salveaza = new JButton(Messages.salveaza);
			salveaza.addActionListener(new AddProductieSubmitAction(this, this));
			okPanel.add(salveaza, gc3);
			gc3.gridx++;
			sterge = new JButton(Messages.sterge);
			sterge.addActionListener(new ProductieDeleteListener(this, this));
			okPanel.add(sterge, gc3);
		}
		add(okPanel, gc);

	}

	/**
	 * Fetches products with getAvailableProducts(true), sorts that Vector in place with
	 * ProductNameComparator8, and replaces the combo's items with the sorted list.
	 */
	private void loadProduse()
	{
		Vector products = logic.getAvailableProducts(true);
		Collections.sort(products, new ProductNameComparator8());
		LoggerFactory$1.replaceItemsForCombo(produse, products, false);
	}

	private void loadMagazie()
	{
		Vector magazii = StockLogic.getInstance().getMagazii();
		LoggerFactory$1.replaceItemsForCombo(magazie, magazii, false);
	}

	public final void clearCantitate()
	{
		cantitate.setText("");
	}

	/**
	 * Empties the quantity field and every table row, notifies the table, then recomputes the
	 * total, which becomes 0; the null check guards only the clearing step.
	 */
	private void reset()
	{
		clearCantitate();
		Vector items = itemsTm.data;
		if( items != null )
			items.removeAllElements();
		itemsTm.fireTableDataChanged();
		totalGeneral = 0.0D;
		updateTotal();
	}

	/**
	 * Recomputes from scratch instead of adjusting, so the total stays right after rows are added,
	 * loaded or removed: rows with weights 12.5 and 7.5 give 20.0, which formatMoney2 formats for
	 * the label.
	 */
	public final void updateTotal()
	{
		totalGeneral = 0.0D;
		Vector items = itemsTm.data;
		for( int i = 0; i < items.size(); i++ )
		{
			NamedItem2 it = (NamedItem2)items.elementAt(i);
			totalGeneral += it.weight;
		}
		totalFacturaCuTva.setText(NumberFormatter.formatMoney2(totalGeneral));

	}

	@Override
	public void doStuff() {

	}

	/**
	 * Empties both combos; they stay empty until loadProduse and loadMagazie run again, for
	 * example through reloadProduse and reloadMagazie.
	 */
	@Override
	public final void execute()
	{
		produse.removeAllItems();
		magazie.removeAllItems();
	}

	/**
	 * A non-null sale puts the form in edit mode; null resets it to a new entry stamped with the
	 * current time.
	 */
	public final void loadProductie(SaleLine sale)
		
	{
		
		if( sale != null )
		{
			// The warehouse is looked up from sale.productId and the lines from sale.categoryId;
			// the table's rows are replaced, not merged, before the total is recomputed.
			ArticleInfo store = stockLogic.findMagazie(sale.productId);
			magazie.setSelectedItem(store);
			data.setValue(sale.createdAt);
			time.setText(DateUtils.formatTime(sale.createdAt));
			Vector prod = logic.listProductionLines(sale.categoryId);
			itemsTm.data.removeAllElements();
			itemsTm.data.addAll(prod);
			itemsTm.fireTableDataChanged();
			updateTotal();
			salveaza.setText(salveazaText);
			sterge.setText(stergeText);
		}
		else
		{
			Timestamp now = DateUtils.nowTimestamp();
			data.setValue(now);
			time.setText(DateUtils.formatTime(now));
			reset();
			salveaza.setText(adaugaLabel);
			sterge.setText("Golire");
		}
		// Set after both branches, so getToEdit matches what the form shows, including null after
		// a reset.
		toEdit = sale;
	}

	/**
	 * Static wrappers that let listener classes reload the combos, since the load methods
	 * themselves are private.
	 */
	public static void reloadMagazie(AddProductiePanel l)
	{
		l.loadMagazie();
	}

	public static void reloadProduse(AddProductiePanel l)
	{
		l.loadProduse();
	}

	/**
	 * Checks run in order and stop at the first failure with a message: a selected product, a
	 * recipe for it (hasItems), a numeric quantity, a quantity above 0, and a readable date and
	 * time. On the two quantity failures the quantity field gets focus back.
	 */
	public static void addProdus(AddProductiePanel l)
	{
		// Shows a message and adds nothing if the combo has no selection.
		Product product = (Product)l.produse.getSelectedItem();
		if( product == null )
		{
			Dialogs.showNimbusMessage(l, "Alegeti un produs", Messages.nuPotContinua);
			return;
		}
		if( !l.logic.hasItems(product.getId()) )
		{
			Dialogs.showNimbusMessage(l, "Nu puteti prepara decat produse cu reteta", Messages.nuPotContinua);
			return;
		}
		String vStr = l.cantitate.getText();
		if( !Validators.correctDouble(vStr) )
		{
			Dialogs.showNimbusMessage(l, "Cantitatea trebuie sa fie un numar", Messages.nuPotContinua);
			l.cantitate.requestFocus();
			return;
		}
		// correctDouble has already accepted vStr, so parseDouble receives text it can read; 0 and
		// negative values are rejected next.
		double val = NumberParser.parseDouble(vStr);
		if( val <= 0.0D )
		{
			Dialogs.showNimbusMessage(l, "Cantitatea trebuie sa fie > 0", Messages.nuPotContinua);
			l.cantitate.requestFocus();
			return;
		}
		// If the date and time fields yield no date, nothing is added and the typed quantity is
		// kept.
		Date date = DateUtils.parseDateField(l, l.data, l.time);
		if( date != null )
		{
			NamedItem2 line = new NamedItem2();
			// The row's weight is quantity times unit price, for example 3 × 4.50 = 13.50, and
			// count comes from getItemCountSafe; updateTotal afterwards replaces the running total
			// with the sum over all rows.
			double price = l.logic.getPriceSafe(product.getId());
			line.amount = val;
			line.label = product.getName();
			double lineTotal = val * price;
			line.weight = lineTotal;
			line.count = l.logic.getItemCountSafe(product.getId());
			l.totalGeneral += lineTotal;
			l.itemsTm.data.add(line);
			l.itemsTm.fireTableDataChanged();
			l.clearCantitate();
			l.updateTotal();
		}
	}

	/**
	 * These accessors expose private state to listener classes; each one dereferences its
	 * argument, so a null panel throws NullPointerException.
	 */
	public static ListTableModel getItemsTm(AddProductiePanel l)
	{
		return l.itemsTm;
	}

	public static RestLogic getLogic(AddProductiePanel l)
	{
		return l.logic;
	}

	public static MDateEntryField getData(AddProductiePanel l)
	{
		return l.data;
	}

	public static JTextField getTime(AddProductiePanel l)
	{
		return l.time;
	}

	public static StockLogic getStockLogic(AddProductiePanel l)
	{
		return l.stockLogic;
	}

	public static JComboBox getMagazie(AddProductiePanel l)
	{
		return l.magazie;
	}

	/**
	 * Null means the form holds a new entry rather than a loaded SaleLine.
	 */
	public static SaleLine getToEdit(AddProductiePanel a)
	{
		return a.toEdit;
	}

	public static void resetForm(AddProductiePanel l)
	{
		l.reset();
	}

	public static Action getAction(AddProductiePanel l)
	{
		return l.action;
	}

	/**
	 * selectedRow must be a valid index; otherwise Vector.removeElementAt throws
	 * ArrayIndexOutOfBoundsException, for instance for -1 when no row is selected.
	 */
	public static void removeItem(AddProductiePanel a, int selectedRow)
	{
		a.itemsTm.data.removeElementAt(selectedRow);
		a.itemsTm.fireTableDataChanged();
		a.updateTotal();
	}
}
