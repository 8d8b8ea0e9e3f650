/*
 * Builds the touch order screen for one table at a time. Its parts are a top strip of waiter,
 * table, promotion, client and order-option buttons, an action column, the sales table with total
 * and payment types, a keypad column, and a paged selector of orders or products. setOrder loads a
 * table's order into the shared package-visible fields (order, table, waiter, platouId) and
 * refreshes labels and button states. Listeners such as NoteButtonListener read and change those
 * fields, and the static helpers below take the panel as argument. finishOrder prints the order,
 * cashOrder closes and clears it, and getOrCreateOrder creates it on first need.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.gui.touch.TouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/** Panel for table selection and orders.
*/
public final class OrderPanel2 extends JPanel 
{
    private JLabel tableNo;
    private JLabel total;
    /**
     * Its selection follows order.isProtocol() when an order is loaded, and refreshProtocolColor
     * sets its foreground.
     */
    JCheckBox protocol;
    /**
     * Starts disabled, is enabled once the order is printed or loaded at payment, and is disabled
     * again by cashOrder.
     */
    JButton incasat;
    /**
     * Enabled for open orders and after cashing; disabled after printing when config.allowMarcaj
     * is false.
     */
    JButton marcaj;
    /**
     * Enabled only through enableReturn; disableReturn, resetServe, refreshServe and a finished
     * return disable it.
     */
    JButton retur;
    JButton platouButton;
    private JButton fidelitate;
    private JButton promotie;
    JButton transfer;
    private JButton preparare;
    JButton servireButton;
    private JButton incarcaCasaButton;
    private JButton ospatar;
    JLabel selectie;
    private JLabel promoText;
    private JLabel clientText;
    private Insets insets = new Insets(1,1,1,1);
    /** Logica restaurantului.*/
    RestLogic logic;
    AppSettings3 config;
    /** Datele pentru tabelul de metode de plata.*/ 
    PaymentSource operations;
    /** Datele pentru tabelul de produse.*/ 
    SalesTableModel4 tableModel;
    /** Panoul cu mesele și meniul.*/ 
    PagedPanel selector;
    /**
     * Quantity shown for the selected product; selectProduct adds 1 per tap on the same product,
     * and resetQuantity sets it back to 0.
     */
    double cantitateCurenta = 0;
    double pretNormal;
    /**
     * Last product picked in the selector; set to null after a return so the label shows no name.
     */
    Product produsCurent;
    /**
     * Order line that returnItem works on; selectProduct sets it to null.
     */
    OrderLine entry;
    /**
     * When true, updatePlatouButton shows the red "Platou gata" text; setOrder resets it to false.
     */
    boolean platou;
    boolean alterPrice;
    /**
     * Set to -1 by setOrder when there is no order, otherwise to the value from
     * logic.findPlatouId.
     */
    int platouId = 0;
    /** -1 for no service selected.*/
    int idServire = -1;
    /**
     * clearPreparare sets this to an empty string.
     */
    String preparareString;
    TouchMain main;
    /** The current active table.*/
    ItemKey table;
    /** The current active order.*/
    Order order;
    StockRecord waiter;
    /** The source table for a transfer.*/
    ItemKey transferSource;
    /**
     * Chooses the number formats in the constructor; a value outside 0 to 3 leaves both formats
     * null.
     */
    int decimals;
    /**
     * Formats the quantity text in the selection label, for example in selectProduct and
     * resetQuantity.
     */
    DecimalFormat truncFormat;
    DecimalFormat notruncFormat;
    /** Sector names used for the selector; empty for the default sectors.*/
    Vector sectiiNames;
    /** Pretul curent pentru produsul selectat.*/
    double pretCurent = -1;
    /**
     * In this mode the selection label shows the quantity and the selected product's name.
     */
    final static int KB_MODE_CANT = 1;
    /**
     * In this mode the label shows tipPlata's label, so tipPlata must be set before resetQuantity
     * runs in it.
     */
    final static int KB_MODE_PAYMENT = 2;
    int kb_mode = KB_MODE_CANT;
    PaymentType tipPlata = null;

    /**
     * Builds all parts of the screen in order; createOrderPanel sets tableModel, total and
     * operations, which later refreshes use.
     */
    public OrderPanel2(RestLogic logic, TouchMain main, Vector sectiiNames) 
    {
        this.logic = logic;
        this.main = main;
        this.sectiiNames = sectiiNames;
        config = AppSettings3.getInstance();
        decimals = config.decimals;
        // Each supported decimals value pairs a truncating format with a non-truncating one; for 0
        // decimals both use the same format.
        switch(decimals) 
        {
            case 0:
                truncFormat = Formatters.NUMBER_0DECIMALS;
                notruncFormat = Formatters.NUMBER_0DECIMALS;
                break;
            case 1:
                truncFormat = Formatters.NUMBER_1DECIMALS;
                notruncFormat = Formatters.NUMBER_1DECIMALS_NO_TRUNC;
                break;
            case 2:
                truncFormat = Formatters.NUMBER_2DECIMALS;
                notruncFormat = Formatters.NUMBER_2DECIMALS_NO_TRUNC;
                break;
            case 3:
                truncFormat = Formatters.NUMBER_3DECIMALS;
                notruncFormat = Formatters.NUMBER_3DECIMALS_NO_TRUNC;
                break;
            default:
                break;
        }

        // The outer grid has three rows: row 0 is the top strip spanning 3 columns, row 1 holds
        // the action, order and keypad panels side by side, and row 2 is the selector spanning 3
        // columns.
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = this.insets;
        constraints.weightx = 1.0f;
        constraints.weighty = 0.0f;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        //panou de sus: ospatar, masa si optiunile comenzii
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.fill = GridBagConstraints.BOTH;
        constraints1.anchor = GridBagConstraints.CENTER;
        constraints1.insets = this.insets;
        constraints1.weightx = 1.0f;
        constraints1.weighty = 0.0f;
        constraints1.gridheight = 1;
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        //pos choose ospatar 
        this.ospatar = new JButton("");
        this.ospatar.setForeground(Color.RED);
        this.ospatar.setFont(new Font(null,Font.BOLD,this.config.fontSize));
        this.ospatar.addActionListener(new ChangeWaiterAction(this, this));
        panel.add(this.ospatar, constraints1);
        constraints1.gridy = 1;
        this.tableNo = new JLabel("");
        panel.add(this.tableNo, constraints1);
        constraints1.gridy = 0;
        //protocol
        this.protocol = new JCheckBox(UiStrings.protocol);
        this.protocol.addActionListener(new ProtocolToggleListener2(this));
        constraints1.weightx = 1.0f;
        // The checkbox is always created, because refreshTableInfo and refreshProtocolColor use
        // it, but it is added to the panel only when showProtocol is set.
        if(AppSettings3.getInstance().showProtocol)
        {
            constraints1.gridx = 1;
            panel.add(this.protocol, constraints1); 
        }
        // Columns 2 to 7 of the top strip each hold a row-0 cell and a row-1 cell, such as
        // promotion above client in column 2.
        constraints1.gridx = 2;
        constraints1.gridy = 0;
        //promo
        this.promoText = new JLabel("");
        this.promoText.setForeground(Color.RED);
        this.promoText.setFont(new Font(null,Font.BOLD,this.config.fontSize));
        panel.add(this.promoText, constraints1);
        constraints1.gridy = 1;
        //client
        this.clientText = new JLabel("");
        this.clientText.setForeground(Color.RED);
        this.clientText.setFont(new Font(null,Font.BOLD,this.config.fontSize));
        panel.add(this.clientText, constraints1);

        constraints1.gridheight = 1;
        // Tips and price both sit in column 3, in row 0 and row 1; when a setting is off, its cell
        // stays empty.
        if(AppSettings3.getInstance().showTips)
        {
            //napivci
            constraints1.gridx = 3;
            constraints1.gridy = 0;
            JButton button = new JButton(UiStrings.tips);
            button.addActionListener(new TipsListener(this, this));
            panel.add(button, constraints1);
        }
        if(AppSettings3.getInstance().showPriceButton)
        {
            //pret
            constraints1.gridx = 3;
            constraints1.gridy = 1;
            JButton button = new JButton(UiStrings.pret);
            button.addActionListener(new PriceChangeListener(this, this));
            panel.add(button, constraints1);
        }
        //meniu
        constraints1.gridx = 4;
        constraints1.gridy = 0;
        JButton button = new JButton(UiStrings.meniu);
        button.addActionListener(new AddSelectedProductsAction(this));
        panel.add(button, constraints1);
        // The charge button appears only when the receipt printer supports cash; otherwise
        // incarcaCasaButton stays null.
        if(this.logic.receiptPrinter.supportsCash())
        {
            constraints1.gridy++;
            //incarca casa
            this.incarcaCasaButton = new JButton(UiStrings.incarcaCasa);
            this.incarcaCasaButton.addActionListener(new ChargeAmountAction(this, this));
            panel.add(this.incarcaCasaButton, constraints1);  
        }
        constraints1.gridy = 0;
        //factura
        constraints1.gridx = 5;
        JButton button1 = new JButton(UiStrings.factura);
        // The invoice action gets the inner top panel as its second argument rather than this
        // panel.
        button1.addActionListener(new PrintOrderAction(this, panel));
        panel.add(button1, constraints1);
        constraints1.gridy = 1;
        constraints1.gridheight = 1;
        //client
        JButton button2 = new JButton(UiStrings.client);
        ClientPanelFactory personPanelFactory = new ClientPanelFactory();
        button2.addActionListener(new ClientSelectAction(this, personPanelFactory, this));
        panel.add(button2, constraints1);

        ///fidelitate
        constraints1.gridy = 0;
        constraints1.gridx = 6;
        constraints1.gridheight = 1;
        this.fidelitate = new JButton(UiStrings.fidelitate);
        this.fidelitate.addActionListener(new PromotionCodeAction(this));
        panel.add(this.fidelitate, constraints1);
        ///promo
        constraints1.gridy = 1;
        this.promotie = new JButton(UiStrings.promotie);
        this.promotie.addActionListener(new PromotionSelectAction(this));
        panel.add(this.promotie, constraints1);
        
        constraints1.gridx = 7;
        constraints1.gridy = 0;
        this.servireButton = new JButton(UiStrings.servire);
        this.servireButton.addActionListener(new ServiceSelectAction(this));
        panel.add(this.servireButton, constraints1);
        constraints1.gridy = 1;
        // Starts with the "Platou start" text; PlatouToggleAction2 handles the clicks.
        this.platouButton = new JButton("<html><center>Platou start<br>&nbsp;</center></html>");
        this.platouButton.addActionListener(new PlatouToggleAction2(this));
        panel.add(this.platouButton, constraints1);
        this.add(panel, constraints);


        // Row 1 uses gridwidth 1 so that the three panels take columns 0, 1 and 2.
        constraints.gridy = 1;
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        constraints.weighty = 0.0f;
        constraints.weightx = 0.0f;
        //action buttons panel
        JPanel panel1 = new JPanel(new GridBagLayout());
        GridBagConstraints constraints2 = new GridBagConstraints();
        panel1.setBorder(new TitledBorder(UiStrings.actiuni));
        constraints2.fill = GridBagConstraints.BOTH;
        constraints2.anchor = GridBagConstraints.CENTER;
        constraints2.insets = this.insets;
        constraints2.weightx = 1.0f;
        constraints2.weighty = 1.0f;
        constraints2.gridy = 0;
        //nota
        JButton button3 = new JButton("<html><center>Nota<br></center></html>");
        // The note listener gets this panel twice: once as the order panel whose fields it uses
        // and once as the parent for its dialogs.
        button3.addActionListener(new NoteButtonListener(this, this));
        panel1.add(button3, constraints2);
        // The proforma button appears only when showProforma is set; gridy++ keeps the following
        // buttons packed directly below.
        if (AppSettings3.getInstance().showProforma) {
            constraints2.gridy++;
            //proforma
            JButton button5 = new JButton("<html><center>Proforma<br></center></html>");
            button5.addActionListener(new KitchenSendAction(this));
            panel1.add(button5, constraints2);
        }
        constraints2.gridy++;
        //incasat
        this.incasat = new JButton("<html><center>Incasat<br></center></html>");
        this.incasat.addActionListener(new OrderSaveAction(this));
        // Stays disabled until finishOrder or refreshTableInfo enables it for an order that can be
        // cashed.
        this.incasat.setEnabled(false);
        panel1.add(this.incasat, constraints2);
        constraints2.gridy++;
        //mese
        JButton button6 = new JButton("<html><center>Mese<br></center></html>");
        button6.addActionListener(new OrderResetAction(this));
        panel1.add(button6, constraints2);
        constraints2.gridy++;
        //logout
        JButton button4 = new JButton("<html><center>Logout<br></center></html>");
        button4.addActionListener(new OrderCheckoutAction(this));
        panel1.add(button4, constraints2);

        this.add(panel1, constraints);
        constraints.gridx++;
        constraints.weighty = 0.0f;
        constraints.weightx = 1.0f;

        //panel comanda
        JPanel panel3 = this.createOrderPanel();
        this.add(panel3, constraints);
        constraints.gridx++;
        constraints.weighty = 0.0f;
        constraints.weightx = 0.0f;

        //panel keypad si transfer/stergere
        JPanel panel4 = new JPanel(new GridBagLayout());
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.fill = GridBagConstraints.BOTH;
        constraints3.anchor = GridBagConstraints.CENTER;
        constraints3.insets = this.insets;
        constraints3.gridwidth = 2;
        constraints3.weightx = 1.0f;
        constraints3.weighty = 1.0f;
        constraints3.gridx = 0;
        constraints3.gridy = 0;
        //display selectie
        this.selectie = new JLabel();
        this.selectie.setFont(new Font(null,Font.BOLD,this.config.fontSize));
        this.selectie.setForeground(Color.RED);
        panel4.add(this.selectie, constraints3);
        constraints3.gridy++;
        panel4.add(new JLabel(""), constraints3);
        constraints3.gridy++;
        //keypad
        KeypadPanel y = new KeypadPanel(AppSettings3.getInstance().pageSize);
        y.addListener(new KeypadInputHandler(this, this));

        panel4.add(y, constraints3);
        constraints3.gridwidth = 1;
        constraints3.gridy++;
        constraints3.gridx = 0;

        this.marcaj = new JButton("<html><center>Marcaj<br>&nbsp;</center></html>");
        this.marcaj.addActionListener(new SubmitOrderAction(this, panel4));
        panel4.add(this.marcaj, constraints3);
        constraints3.gridx++;
        this.preparare = new JButton("<html><center>Preparare<br>&nbsp;</center></html>");
        this.preparare.addActionListener(new PreparationNoteAction(this, panel4));
        panel4.add(this.preparare, constraints3);
        constraints3.gridy++;
        constraints3.gridx = 0;
        this.retur = new JButton("<html><center>Retur<br>&nbsp;</center></html>");
        this.retur.addActionListener(new RefreshOrderAction(this));
        panel4.add(this.retur, constraints3);
        constraints3.gridx++;
        this.transfer = new JButton("<html><center>Transfera<br>&nbsp;</center></html>");
        this.transfer.addActionListener(new TransferAction(this, this));
        panel4.add(this.transfer, constraints3);
        // Return is disabled from the start until enableReturn is called.
        this.disableReturn();

        this.add(panel4, constraints);

        constraints.gridy++;
        constraints.gridx = 0;
        constraints.gridwidth = 3;
        constraints.weighty = 1.0f;
        constraints.weightx = 1.0f;
        OrderDataProvider orderProvider = new OrderDataProvider(this);
        ProductDataProvider productProvider = new ProductDataProvider(this);
        PagedPanel pagedPanel;
        // Both providers are constructed, and useOrderProvider decides which one feeds the paged
        // selector.
        if (this.config.useOrderProvider) {
            pagedPanel = new PagedPanel(orderProvider, this.config.pageSize, this.config.pageColumns, this.config.cellWidth, this.config.cellHeight, this.config.showHeaders);
        } else {
            pagedPanel = new PagedPanel(productProvider, this.config.pageSize, this.config.pageColumns, this.config.cellWidth, this.config.cellHeight, this.config.showHeaders);
        }
        this.selector = pagedPanel;
        this.add(this.selector, constraints);
        // Preferred sizes fix the widths of the middle row at 150, 480 and 370 pixels, all 270
        // high.
        panel1.setPreferredSize(new Dimension(150, 270));
        panel3.setPreferredSize(new Dimension(480, 270));
        panel4.setPreferredSize(new Dimension(370, 270));
    }

    /** Print the current order and optionally update the table location.
     * @return true if there was an order to print. 
     */
    final boolean finishOrder(boolean doClose)
    {
        boolean result = false;
        if(order != null)
        {
            //print order
            logic.printOrder(order, table, (AbstractPrinter) null);
            if(!config.allowMarcaj) this.marcaj.setEnabled(false);
            this.incasat.setEnabled(true);
            // Fiscal printing happens here when fiscalPrint is set; cashOrder does it instead when
            // the setting is off.
            if(AppSettings3.getInstance().fiscalPrint) 
            {
                logic.printFiscalOrder(order, true);
            }
            result = true;
            // Only when doClose is true does the location get updated in main, with a service
            // reset if resetAfterFinish is set.
            if(doClose)
            {
                main.updateLocation(order);
                if(AppSettings3.getInstance().resetAfterFinish)
                {
                    resetServe();
                }
            }
        }
        return result;
    }

    /**
     * Shows the table model's total formatted with AppUtils.formatMoney2.
     */
    final void updateTotal()
    {
        String form = AppUtils.formatMoney2(this.tableModel.getTotal());
        this.total.setText(form);
    }

    /**
     * Sets the quantity to 0 and redraws the label for the current keypad mode; other kb_mode
     * values leave the label as it is.
     */
    final void resetQuantity()
    {
        cantitateCurenta = 0;
        String s_can = truncFormat.format(cantitateCurenta);
        switch(kb_mode)
        {
            case KB_MODE_CANT:
                showQuantity(this.selectie, s_can);
                break;
            case KB_MODE_PAYMENT:
                formatQuantityLabel(this.selectie, s_can, tipPlata.label);
                break;
        }
    }

    /**
     * Clears the selected service, asks main to reset the current order and disables return.
     */
    final void resetServe()
    {
        this.idServire = -1;
        this.main.resetOrder(order);
        disableReturn();
    }

    final void disableReturn()
    {
        this.retur.setEnabled(false);
    }

    /**
     * Uses an empty name when no product is selected, giving for example "2 * ".
     */
    private void showQuantity(JLabel component, String text)
    {
        String text1 = "";
        if (produsCurent != null) {
            text1 = produsCurent.getName();
        }
        formatQuantityLabel(component, text, text1);
    }

    /**
     * For example, quantity text "3" and item name "Cola" give "3 * Cola".
     */
    static void formatQuantityLabel(JLabel component, String quantityText, String itemName)
    {
        component.setText(quantityText + " * " + itemName);
    }

    /**
     * Builds the sales table and the row below it with the total and payment types. As a side
     * effect it assigns tableModel, total and operations, so it must run before updateTotal or
     * refreshTableInfo.
     */
    private JPanel createOrderPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = insets;
        constraints.weightx = 1.0f;
        constraints.weighty = 1.0f;

        tableModel = new SalesTableModel4();
        JTable table = new JTable(tableModel);
        table.addMouseListener(new OrderTableMouseListener4(this));

        SalesRowColors rowColors = new SalesRowColors(tableModel);
        RowColorRenderer renderer = new RowColorRenderer(rowColors, tableModel);

        //adjust column widths
        UiUtils.fitColumnWidths(table, tableModel);
        //row height
        UiUtils.setTableRowHeight(table, this.config.rowHeight);
        //custom row renderer
        Enumeration enumeration = table.getColumnModel().getColumns();
        while(enumeration.hasMoreElements())
        {
            TableColumn column = (TableColumn) enumeration.nextElement();
            column.setCellRenderer(renderer);
        }

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        
        JScrollPane scrollPane = new JScrollPane(table);
        panel.add(scrollPane, constraints);
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.weighty = 0.0f;
        constraints.weightx = 1.0f;
        constraints.anchor = GridBagConstraints.EAST;

        JPanel panel1 = new JPanel(new GridBagLayout());
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.anchor = GridBagConstraints.WEST;
        // Labels keep their natural size; the last empty
        // label with weightx 1 takes up the spare width.
        constraints1.fill = GridBagConstraints.NONE;
        constraints1.weighty = 1.0f;
        constraints1.gridheight = 1;
        constraints1.gridwidth = 1;
        constraints1.insets = new Insets(2, 2, 2, 2);
        constraints1.gridy = 0;
        constraints1.weightx = 0;
        constraints1.gridx = 0;
        panel1.add(new JLabel(UiStrings.total), constraints1);
        constraints1.gridx++;
        this.total = new JLabel("");
        panel1.add(this.total, constraints1);
        // operations must exist before the payment-type panel is created, because the panel
        // receives it.
        this.operations = new OrderDataSource(this);
        constraints1.gridx++;
        JPanel panel2 = PaymentTypeService.getInstance().createPanel(this.operations, new PaymentTypeSelectListener(this, this));
        panel1.add(panel2, constraints1);
        constraints1.weightx = 1.0f;
        constraints1.gridx++;
        panel1.add(new JLabel(""), constraints1);
        panel1.setBorder(new TitledBorder("-"));

        panel.add(panel1, constraints);
        return panel;
    }


    /**
     * Stores the table, waiter and order, with order allowed to be null for a free table. It
     * resets the platou state and refreshes every label from the new values.
     */
    public final void setOrder(ItemKey ik, StockRecord staff, Order order)
    {
        this.order = order;
        this.waiter = staff;
        this.table = ik;
        this.platou = false;
        this.platouId = -1;
        if(this.order != null)
        {
            this.platouId = logic.findPlatouId(order);
        }
        this.platouButton.setText(UiStrings.platouStart);
        refreshTableInfo(ik, staff);
    }

    /**
     * Payment totals are cleared first, so the previous table's totals don't remain when the new
     * order has none. staff must be non-null because its displayName is read.
     */
    private void refreshTableInfo(ItemKey ik, StockRecord staff)
    {
        PaymentTypeService.getInstance().clearTotals();
        
        Date date = new Date();
        if(this.order != null)
        {
            // The time shown next to the table is the order's start time, or the current time when
            // there is no order.
            date = new Date(this.order.getStartTime());
        }
        String s_hour = Formatters.TIME_FORMAT.format(date);
        tableNo.setText(logic.formatLabel(ik.name, ik.quantity) + " (" + s_hour + ")");
        ospatar.setText(staff.displayName);
        
        if(order != null)
        {
            // An order at payment can be cashed; an open order can't be cashed, but it can take
            // marcaj.
            if(order.isLaPlata())
            {
                incasat.setEnabled(true);
                if(!config.allowMarcaj) this.marcaj.setEnabled(false);

            }        
            else
            {
                incasat.setEnabled(false);
                marcaj.setEnabled(true);
            }
            protocol.setSelected(order.isProtocol());
            refreshProtocolColor();
            // Reloads the sale lines and payments of the order by its id, so the table and payment
            // totals match the stored data.
            Vector items = logic.getOrdersFiltered(order.getId(), true, -1, new IndexOfItemFinder());
            tableModel.setSales(items);
            Vector payments = PaymentRepository.getInstance().findItemsSafely(order.getId(), -1);
            PaymentTypeService.getInstance().updateTotals(payments, operations);
        }                
        else
        {
            incasat.setEnabled(false);
            marcaj.setEnabled(true);
            protocol.setEnabled(true);
            fidelitate.setEnabled(true);
            protocol.setSelected(false);
            fidelitate.setSelected(false);
            protocol.setForeground(Color.BLACK);
            tableModel.clear();
        }
        updateTotal();
        refreshPromo();
        refreshClient();
    }

    /** Show the promotion of the current order. */
    final void refreshPromo()
    {
        //promo
        if(order != null)
        {
            // The label is cleared when there is no order or when the promotion id finds no
            // promotion.
            Promotion promotion;
            if((promotion = PromotionManager.getInstance().getPromotion(order.getIdPromotie())) != null)
            {
                String s = promotion.getName();
                promoText.setText(s);
            }
            else promoText.setText("");
        }
        else promoText.setText("");
    }

    /**
     * Shows the order's client as text, or clears the label when there is no order or the client
     * doesn't load.
     */
    final void refreshClient()
    {
        //client
        if(order != null)
        {
            Client client = ClientManager.getInstance().loadClient(order.getIdClient());
            if(client != null)
            {
                String s = client.toString();
                clientText.setText(s);
            }
            else clientText.setText("");                
        }
        else clientText.setText("");
    }

    /** Update protocol color according to the current order.*/
    final void refreshProtocolColor()
    {
        // order must be non-null here; refreshTableInfo calls this only inside its order check.
        if(order.isProtocol())
        {
            protocol.setForeground(TableMapPanel.protocolColor);
        }
        else this.protocol.setForeground(Color.BLACK);
    }

    /** Close the current order, asking for a password first if configured. */
    static void cashOrder(OrderPanel2 panel)
    {
        boolean allowed = false;
        if(AppSettings3.getInstance().passwordOnClose)
        {
            if(AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().authLevel) != null)
            {
                allowed = true;
            }
        }
        else allowed = true;
        if(allowed)
        {
            // The fiscal print is done here only when fiscalPrint is off, because finishOrder
            // already did it when the setting is on.
            if(!AppSettings3.getInstance().fiscalPrint)
            {
                panel.logic.printFiscalOrder(panel.order, true);
            }
            // After closing, the buttons go back to the open-order state and the order, service
            // and payment totals are cleared. The next getOrCreateOrder call then creates a new
            // order.
            panel.logic.closeOrder(panel.order, (Timestamp) null);
            panel.marcaj.setEnabled(true);
            panel.incasat.setEnabled(false);
            panel.order = null;
            panel.idServire = -1;
            PaymentTypeService.getInstance().clearTotals();
        }
    }

    /**
     * Clears the service, asks main to refresh the location of the current order and disables
     * return.
     */
    static void refreshServe(OrderPanel2 panel)
    {
        panel.idServire = -1;
        panel.main.refreshLocation(panel.order);
        panel.disableReturn();
    }

    /** Return the current order, creating it for the current table if needed. */
    static Order getOrCreateOrder(OrderPanel2 panel)
    {
        if(panel.order == null)
        {
            panel.order = panel.logic.createOrder(panel.table, panel.waiter.id);
        }
        return panel.order;
    }

    static void displayQuantity(OrderPanel2 panel, JLabel component, String text)
    {
        panel.showQuantity(component, text);
    }

    static void clearPreparare(OrderPanel2 panel)
    {
        panel.preparareString = "";
    }

    static void updateServireButton(OrderPanel2 panel)
    {
        // A selected service shows its label in red bold on the button; -1 shows only "Servire".
        if(panel.idServire != -1)
        {
            String s = panel.logic.getServireLabel(panel.idServire);
            panel.servireButton.setText("<html>Servire <strong><font color=\"red\">" + s + "</font></strong></html>");
        }
        else panel.servireButton.setText("<html>Servire</html>");
    }

    static void updatePlatouButton(OrderPanel2 panel)
    {
        if(panel.platou)
        {
            panel.platouButton.setText("<html><strong><font color=\"red\">Platou gata</font></strong></html>");
        }
        else panel.platouButton.setText("<html>Platou start</html>");
    }

    /**
     * sectiiNames must be non-null. A non-empty list filters categories by those names; an empty
     * one loads categories with the argument 1.
     */
    static Vector getSectors(OrderPanel2 panel)
    {
        if(panel.sectiiNames.size() > 0)
        {
            return panel.logic.filterCategories(panel.sectiiNames);
        }
        return panel.logic.productCatalog.loadCategories(1);
    }

    /**
     * Always returns a vector: empty when the selection is null or not a CategoryItem. Each empty
     * case is logged at debug level.
     */
    static Vector getSubcategoriesRow(OrderPanel2 panel, Object selection)
    {
        Vector result = new Vector<>();
        if(selection != null)
        {
            if(selection instanceof CategoryItem)
            {
                CategoryItem category = (CategoryItem) selection;
                if((result = ProductManager.getInstance().getSubCategoriesDefault(Integer.valueOf(category.id))).size() == 0)
                {
                    Logger.logDebug(panel, "getSubcategoriesRow returned 0 for selection \"" + selection + "\"");
                }
            }
            else
            {
                Logger.logDebug(panel, "getSubcategoriesRow class cast, received \"" + selection + "\"");
            }
        }
        else
        {
            Logger.logDebug(panel, "getSubcategoriesRow selection is null");
        }
        return result;
    }

    /**
     * Works like getSubcategoriesRow, but for ColoredItem subcategories and their products.
     */
    static Vector getProductsRow(OrderPanel2 panel, Object selection)
    {
        Vector result = new Vector<>();
        if(selection != null)
        {
            if(selection instanceof ColoredItem)
            {
                ColoredItem subcategory = (ColoredItem) selection;
                if((result = ProductManager.getInstance().getProducts(subcategory)).size() == 0)
                {
                    Logger.logDebug(panel, "getProductsRow returned 0 for selection \"" + selection + "\"");
                }
            }
            else
            {
                Logger.logDebug(panel, "getProductsRow class cast, received \"" + selection + "\"");
            }
        }
        else
        {
            Logger.logDebug(panel, "getProductsRow selection is null");
        }
        return result;
    }

    /** Select a product; selecting the same product again increases the quantity. */
    static void selectProduct(OrderPanel2 panel, Object selection)
    {
        if(panel.kb_mode == KB_MODE_PAYMENT)
        {
            if(panel.order != null)
            {
                DialogUtils.showMessage(panel, "Finalizati modul de plata, apasand pe OK", UiStrings.nuPotContinua);
                return;
            }
            panel.kb_mode = KB_MODE_CANT;
            panel.showQuantity(panel.selectie, "");
        }
        // The selection is cast to Product, so only products should reach this method.
        Product product = (Product) selection;
        // Tapping Cola three times gives quantity 3; tapping Beer after that restarts at 0, so the
        // quantity becomes 1.
        if(!product.equals(panel.produsCurent))
        {
            panel.cantitateCurenta = 0;
        }
        panel.produsCurent = product;
        panel.entry = null;
        panel.cantitateCurenta += 1;
        String s_can = panel.truncFormat.format(panel.cantitateCurenta);
        panel.showQuantity(panel.selectie, s_can);
    }

    /** Return the current quantity of the selected line, asking for a password first if configured. */
    static void returnItem(OrderPanel2 panel)
    {
        if(panel.config.allowRetur && panel.cantitateCurenta > 0)
        {
            StockRecord user = null;
            if(panel.config.passwordOnReturn)
            {
                user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().authLevel);
            }
            if(user != null || !panel.config.passwordOnReturn)
            {
                // The quantity is capped at entry.basePrice plus entry.extraPrice; for example 5
                // against 2 plus 1 becomes 3.
                if(panel.cantitateCurenta > panel.entry.basePrice + panel.entry.extraPrice)
                {
                    panel.cantitateCurenta = panel.entry.basePrice + panel.entry.extraPrice;
                }
                // Without a password login, the current waiter is recorded as the user for the
                // deletion.
                if(user == null)
                {
                    user = panel.waiter;
                }
                panel.logic.deleteItem(panel.order, panel.entry, (User2) user, "", panel.cantitateCurenta, (PriceInfo) panel.table);
                // The line is removed from the table model when its basePrice plus extraPrice is 0
                // after the deletion.
                if(panel.entry.basePrice + panel.entry.extraPrice == 0.0)
                {
                    panel.tableModel.removeSale(panel.entry);
                }
                panel.tableModel.fireTableDataChanged();
                panel.disableReturn();
                panel.updateTotal();
                // After a return, the product and the quantity are cleared, so the next selection
                // starts fresh.
                panel.produsCurent = null;
                panel.resetQuantity();
                return;
            }
            DialogUtils.showMessage(panel, "Utilizator sau parola incorecte", UiStrings.nuPotContinua);
        }
    }

    /**
     * The return button counterpart of disableReturn.
     */
    static void enableReturn(OrderPanel2 panel)
    {
        panel.retur.setEnabled(true);
    }

}
