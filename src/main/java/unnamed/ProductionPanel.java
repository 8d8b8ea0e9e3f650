/*
 * Builds the product preparation screen: a searchable product combo, a quantity field and an add
 * button, a table of added items, a total label, and a cleanup button. The item table's data
 * vector and totalGeneral are shared state that the add, cleanup and row-delete listeners change
 * directly before calling clearQuantity and updateTotal. Notifications from the restaurant logic
 * and from stock logic refill the combo through reloadProducts. The quantity field and combo must
 * exist before the listeners run, since those listeners read them on every click.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Main panel for preparation of products panel
 * 
 *
 */

public final  class  ProductionPanel extends JPanel
{
    /**
     * logic
     */
    public RestLogic logic;

    /**
     * stock logic
     */
    private StockLogic stockLogic = StockLogic.getInstance();
    
    /**
     * combo model for products
     */
    private FilterableListModel xStocksComboModel;
    
    /**
     * Combo search combo from the panel
     */
    SearchComboBox produse;
    
    
    /**
     * time field
     */
    private JTextField time;
    
    /**
     * quantity declaration
     */
    JTextField cantitate;

    /**
     * button adding the selected product to the list
     */
    private JButton adauga;

    /**
     * totals
     */
   
    private JLabel totalFacturaCuTva;
    
    /**
     * list table model with items
     */
    public ListTableModel itemsTm;
    
    /**
     * total general
     */
    public double totalGeneral;
    /**
     * Column headers for the three-column item table: product, quantity and value.
     */
    @SuppressWarnings("boxing")
    private static String[] columnNames = { UiStrings.produs, UiStrings.cantitate, UiStrings.valoare };
    /**
     * 
     */
    @SuppressWarnings("boxing")
    public ProductionPanel()
    {
        
        logic = RestLogic.counter();
        // The combo model starts with the available products. reloadProducts later swaps its items
        // without creating a new model.
        xStocksComboModel = new FilterableListModel(RestLogic.counter().getAvailableProducts(false));
        produse = new SearchComboBox(xStocksComboModel);
        // A long fixed prototype sets the combo's preferred width, so the width does not follow
        // the longest product name.
        produse.setPrototypeDisplayValue("111111111111111111111111111111111");
        setLayout(new GridBagLayout());
        // Outer constraints place the product area at row 1 across two columns, and they are later
        // moved to row 2 for the total and action boxes.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        
        JPanel p1 = new JPanel(new GridBagLayout());
        
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.anchor = GridBagConstraints.CENTER;
        gridBagConstraints3.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints3.weighty = 0;
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
                
        
        JPanel p2 = new  JPanel();
        p2.setLayout(new GridBagLayout());
        p2.setBorder(new TitledBorder("Date produse"));
        
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 0;
        gridBagConstraints4.anchor = GridBagConstraints.CENTER;
        gridBagConstraints4.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.gridx = 0;
        p2.add(new JLabel(UiStrings.produs), gridBagConstraints4);
        
        // One constraints object is mutated and reused for every cell. This works because
        // GridBagLayout stores a copy of the constraints on each add.
        gridBagConstraints4.gridx++;
        gridBagConstraints4.weightx = 1.0;
        p2.add(produse, gridBagConstraints4);

        
        gridBagConstraints4.gridy++;
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.weightx = 0;
        p2.add(new JLabel(UiStrings.cantitate), gridBagConstraints4);
        
        gridBagConstraints4.gridx++;
        gridBagConstraints4.weightx = 1.0;
        
        
        
        cantitate = new JTextField(10);
        p2.add(cantitate, gridBagConstraints4);
        
        

        gridBagConstraints4.gridy ++;
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.weightx = 1.0;
        // The add button spans both columns of the third row.
        gridBagConstraints4.gridwidth = 2;
        adauga = new JButton(UiStrings.adauga);
        adauga.addActionListener(new AddProductListener(this));
        p2.add(adauga, gridBagConstraints4);
        
        
        // The combo is refilled and the quantity cleared once the field exists, because
        // clearQuantity would fail if the field were still null.
        reloadProducts();
        clearQuantity();
        
        // The product data box sits at column 1, row 0, of the inner panel, above the item table.
        gridBagConstraints3.gridx++;
        
        p1.add(p2, gridBagConstraints3);
       
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy++;
        // The item table row takes all of the spare vertical space and spans two columns.
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.gridwidth = 2;
        
        JPanel p3 = new JPanel();
        p3.setLayout(new GridBagLayout());
        p3.setBorder(new TitledBorder(UiStrings.produse));
        
        GridBagConstraints gbcPl1;
        gbcPl1 = new GridBagConstraints();
        gbcPl1.fill = GridBagConstraints.BOTH;
        gbcPl1.anchor = GridBagConstraints.CENTER;
        gbcPl1.weightx = 1.0;
        gbcPl1.weighty = 1.0;
        gbcPl1.insets = new Insets(1, 1, 1, 1);
        gbcPl1.gridx = 0;
        gbcPl1.gridy = 0;
        
        EntryTableModel tm = new EntryTableModel();
        // The list model wraps EntryTableModel with three String column classes. Its data vector
        // holds NamedItem2 rows that the listeners read and change.
        itemsTm = new ListTableModel(columnNames, AppUtils.stringClasses(3), tm);
        JTable jtc = new JTable(itemsTm);
        // The mouse listener receives this panel twice, as the owner and as the component it works
        // against.
        jtc.addMouseListener(new ProductRowDeleteListener(this, this));
        p3.add(new JScrollPane(jtc), gbcPl1);
        
         
        p1.add(p3, gridBagConstraints3);
        
        // Reloads products when the logic signals event 2, and when stock logic signals STOCK_CHANGED.
        logic.addListener(new ProductsRefreshListener(this), 2);
        stockLogic.addListener(new StockRefreshListener(this), StockLogic.STOCK_CHANGED);
        add(p1, gridBagConstraints1);
        // The total and action boxes share the row below the product area, with no vertical
        // weight, so they keep their preferred height.
        gridBagConstraints1.gridy++;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.weighty = 0;
        gridBagConstraints1.gridwidth = 1;
        
        
        
        JPanel p4 = new  JPanel();
        p4.setLayout(new GridBagLayout());
        p4.setBorder(new TitledBorder(UiStrings.total));
        
        GridBagConstraints gbcl;
        gbcl = new GridBagConstraints();
        gbcl.fill = GridBagConstraints.BOTH;
        gbcl.anchor = GridBagConstraints.CENTER;
        gbcl.insets = new Insets(1, 1, 1, 1);
        gbcl.gridy = 0;
        gbcl.gridx = 0;
        
        p4.add(new JLabel(UiStrings.total), gbcl);
        
        gbcl.gridx ++;
        
        // The total label starts at 0 until updateTotal formats a real sum.
        totalFacturaCuTva = new JLabel("0");
        p4.add(totalFacturaCuTva, gbcl);        
        add(p4, gridBagConstraints1);
        gridBagConstraints1.gridx++;
        
        
        JPanel p5 = new  JPanel();
        p5.setLayout(new GridBagLayout());
        p5.setBorder(new TitledBorder(UiStrings.actiuni));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.gridx = 0;
        
       
        
        JButton clear = new JButton("Cleanup");
        clear.addActionListener(new ClearProductsListener(this));
        p5.add(clear, gbc);
        
        add(p5, gridBagConstraints1);
        
        
        // Full-screen mode is applied after every child has been added.
        RestGuiUtils.setFullScreenMode(this);
        
       
    }
    /**
     * populates combo with products
     */
    final  void reloadProducts()
    {
        
        // Refills the combo model with the currently available products. Both refresh listeners
        // call this.
        Vector<Product> sap = logic.getAvailableProducts(false);
        xStocksComboModel.setItems(sap);
    }
    
   
    /**
     * clears quantity text box
     */
    public final void clearQuantity()
    {
    	
        cantitate.setText("");
        
    }


    public final void updateTotal()
    {
        // The total is rebuilt from the rows rather than adjusted, so any earlier running sum is
        // discarded. Rows with weights 25 and 12.5 show 37.5, and an empty list shows 0.
        totalGeneral = 0;
        Vector<Object> items = itemsTm.data;
        
        
        for (int i = 0; i < items.size(); i++)
        {
            NamedItem2 cursor = (NamedItem2)items.elementAt(i);
            totalGeneral += cursor.weight;
        }
        
        
        totalFacturaCuTva.setText(AppUtils.formatMoney2(totalGeneral));
        
        
        
    }

    /**
     * removes the item at the given row and updates the total
     */
    final void removeItem(int index)
    {
        // The index must be a valid position in the data vector, otherwise removeElementAt throws.
        // The table is notified and the total recounted afterwards.
        itemsTm.data.removeElementAt(index);
        itemsTm.fireTableDataChanged();
        updateTotal();
    }
}
