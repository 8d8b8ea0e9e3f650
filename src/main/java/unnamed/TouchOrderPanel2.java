/*
 * Builds and runs a touch-screen ordering panel on top of OrderPanel3, and handles barcode entry.
 * buildLayout runs resetReturState first to create the keypad and production panel. It then builds
 * the right column (actions, selector, keypad, bottom buttons) and the left column (info panel,
 * barcode field, tabs), and puts them side by side in a split pane. Pressing Enter in the barcode
 * field reaches clearFixedPayments, which parses the text, decodes scale and batch data and looks
 * up the product. The product then goes to addProductWithWeight, which records lastAddedProduct so
 * a later "+n" entry can repeat it. The refresh methods fill the info and total labels from the
 * current order's client, promotion, table and waiter, so they need createActionsPanel2 and
 * layoutOrderPanel to have created those labels first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.touch6.TouchMain6;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class TouchOrderPanel2 extends OrderPanel3 {

    /**
     * Production ("in lucru") panel, created in resetReturState; buildRightPanel shows it only
     * when enabled and more than one item is pending, and setTableAndWaiter points it at the
     * current waiter.
     */
    protected WaiterTablePanel inWorkPanel;
    /**
     * Bold font at the configured order size, shared by the preorder label and both total labels.
     */
    private Font font = new Font(null, Font.BOLD, AppSettings2.getInstance().orderFontSize);

    /**
     * Info panel from createInfoPanel; created even when hidden, because refreshPromoText
     * revalidates it after every text change.
     */
    protected JPanel detaliiPanel;
    /**
     * Barcode/command entry field; every add and every Enter clears it and returns focus here, so
     * the next scan lands in it.
     */
    public JTextField codBareField;
    private WrappedTextLabel clientText;
    private JLabel totalLabel;
    private JLabel discountLabel;
    private JLabel necesarLabel;
    protected JButton clientButton;
    protected JButton incarcareContButton;
    protected JButton clearTextField;
    protected JButton plus1Button;
    protected JButton plus5Button;
    protected JButton detaliiContButton;
    protected JButton predareCardButton;
    protected JButton predareToateCardurileButton;
    Object syncObject = new Object();
    private Client lastAuthenticatedClient;
    /**
     * Product that "+n" entries repeat; addProductWithWeight sets it only for a valid, non-weighed
     * quantity and resets it to null otherwise.
     */
    protected Product lastAddedProduct;
    public JDialog keyboardDialog;
    public JDialog keypadDialog;

    public TouchOrderPanel2(RestLogic logic, TouchMain6 main, AppSettings2 config, Vector sectii, boolean marcajAtPrecomandaAdd,
            boolean deleteAllPlateau, boolean option1, boolean option2, boolean option3, boolean option4, boolean option5,
            boolean option6, boolean option7, boolean option8, String optionText, boolean showTransferButton,
            boolean showSchimbaOspatarButton, boolean showNumarPersoaneButton) {
        // The three show* flags are passed only to this subclass and are stored below; the super
        // constructor must have created totalPreorder and totalOrder, whose fonts are set here.
        super(logic, main, config, sectii, marcajAtPrecomandaAdd, deleteAllPlateau, option1, option2, option3, option4,
                option5, option6, option7, option8, optionText);
        this.logic = logic;
        this.main = main;
        this.config = config;
        this.sectii = sectii;
        this.marcajAtPrecomandaAdd = marcajAtPrecomandaAdd;
        this.deleteAllPlateau = deleteAllPlateau;
        this.showTransferButton = showTransferButton;
        this.showNumarPersoaneButton = showNumarPersoaneButton;
        this.showSchimbaOspatarButton = showSchimbaOspatarButton;
        totalPreorder.setFont(font);
        totalOrder.setFont(font);
    }

    @Override
    public final ColumnTypeProvider createPreorderColumnTypes() {
        return new MappingOne();
    }

    @Override
    public final ColumnTypeProvider createOrderColumnTypes() {
        return new MappingTwo();
    }

    /**
     * Manual adds go through the same path as scans, with bulkWeight false and -1 as the
     * month-discount id, so a valid quantity makes the product repeatable with "+n".
     */
    @Override
    public final void addProductAtTime(Product product, double quantity, double customPrice, Component focusComp, String serialNumber, long productTime) {
        addProductWithWeight(product, quantity, customPrice, focusComp, serialNumber, productTime, false, -1);
    }

    /**
     * Adds to the preorder through the superclass, then clears and refocuses the barcode field; a
     * scale-weighed item is not remembered, so "+2" after weighing adds nothing.
     */
    public void addProductWithWeight(Product product, double quantity, double customPrice, Component focusComp, String serialNumber, long productTime, boolean bulkWeight, int relevantMonthDiscount) {
        super.addProductToPreorder(product, quantity, customPrice, focusComp, serialNumber, productTime, relevantMonthDiscount);
        codBareField.setText("");
        codBareField.requestFocus();
        if (StringUtils.isValidQuantity(quantity) && !bulkWeight) {
            this.lastAddedProduct = product;
        } else {
            this.lastAddedProduct = null;
        }
    }

    /**
     * Must run before buildRightPanel, which sizes kp and may add inWorkPanel; the production font
     * size comes from the "productieFontSize" setting, with 20 as the default.
     */
    protected final void resetReturState() {
        Insets keypadPanelInsets = new Insets(5, 5, 5, 5);
        Insets keypadButtonInsets = new Insets(5, 5, 5, 5);
        kp = new CompactKeypadPanel(AppSettings2.getInstance().keypadMode, false, keypadPanelInsets, keypadButtonInsets);
        int fontSize = AppSettings.getInstance().getIntOrDefault("productieFontSize", 20);
        inWorkPanel = new WaiterTablePanel(fontSize, KitchenProductionManager.getInstance(), KitchenProductionManager.updateListener);
    }

    /**
     * Lays out the right column top to bottom with one shared GridBagConstraints, so each block
     * depends on the gridx, gridy, gridwidth and gridheight values left by the block before it.
     */
    protected JPanel buildRightPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 0;
        JPanel panel = new JPanel(new GridBagLayout());

        // adaug panelul de actiuni
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2; // doua celule
        gbc.gridheight = 1;
        // The actions panel is always built (this also creates the action buttons through
        // createActionsPanel) but added only when showActiuniPanel is set; the row advances only
        // if it was added.
        JComponent actionsPanel = createActionsPanel();
        actionsPanel.setFocusable(false);
        if (showActiuniPanel) {
            panel.add(actionsPanel, gbc);
            gbc.gridy++;
        }

        gbc.gridx = 0;
        if (config.showOraPanel) {
            panel.add(new ClockPanel(), gbc);
            gbc.gridy++;
        }

        Dimension size = new Dimension(200, 500);
        kp.setMaximumSize(size);
        kp.setPreferredSize(size);

        gbc.gridx = 0;
        gbc.gridwidth = 1; //nr de celule
        // The selector in column 0 spans several rows so the keypad and bottom buttons can sit
        // beside it: one row with no bottom buttons, three with either the note or the transfer
        // button, four with both.
        if (showNotaBottomRight || showTransferIntreMagaziiButton) {
            gbc.gridheight = 3; // am 3 celule
            if (showNotaBottomRight && showTransferIntreMagaziiButton){
                gbc.gridheight++; //ocupa 4 randuri in layout
            }
        }
        JPanel selectorPanel = createMainProductSelector();
        selectorPanel.setFocusable(false);
        if (showSelector) {
            panel.add(selectorPanel, gbc);
        }
        // The keypad takes column 1 on the selector's first row, with a single-row height and low
        // horizontal weight so the selector gets most of the width.
        gbc.gridx++;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.weightx = 0.2;
        kp.setFocusable(false);
        panel.add(kp, gbc);

        gbc.weightx = 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        // The next row holds the production panel (licensed, enabled and more than one pending
        // item), otherwise the related-products selector, otherwise an empty label that keeps the
        // row occupied.
        if (AppSettings2.getInstance().showProductionPanel && LicenseManager.getInstance().isPanelEnabled(WaiterTablePanel.class.getName())) {
            if (KitchenProductionManager.getInstance().pendingItems.size() > 1) {
                inWorkPanel.setBorder(new TitledBorder("In lucru"));
                Dimension productieDimension = new Dimension(600, 200);
                inWorkPanel.setMinimumSize(productieDimension);
                inWorkPanel.setPreferredSize(productieDimension);
                inWorkPanel.setMaximumSize(productieDimension);
                panel.add(inWorkPanel, gbc);
            } else {
                panel.add(new JLabel(), gbc);
            }
        } else if (AppSettings2.getInstance().showProduseRelated) {
            produseRelatedSelector = createSearchSelectorForOrders();
            produseRelatedSelector.setBorder(new TitledBorder(Messages.produseRelated));
            Dimension dim600x200 = new Dimension(600, 200);
            produseRelatedSelector.setPreferredSize(dim600x200);
            panel.add(produseRelatedSelector, gbc);
        } else {
            panel.add(new JLabel(), gbc);
        }

        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy++;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        JPanel nomenclaturaPanel = null;
        // The quick panel spans both columns unless the note or transfer button needs column 1, in
        // which case it shrinks to column 0.
        int quickPanelColSpan = 2;
        if (AppSettings2.getInstance().showQuickPanel && (showNotaBottomRight || showTransferIntreMagaziiButton)) {
            // daca exista deja alte butoane, quick satnga.
            quickPanelColSpan = 1;
        }
        if (AppSettings2.getInstance().showQuickPanel) {
            nomenclaturaPanel = createQuickTablePanel();
            nomenclaturaPanel.setFocusable(false);
            gbc.gridwidth = quickPanelColSpan;
            // Placed two rows below the current row and then restored, so the note or transfer
            // button and the optional logout button fill the current row and the next one in
            // column 1.
            gbc.gridy += 2;
            panel.add(nomenclaturaPanel, gbc);
            gbc.gridy -= 2;
        }

        Font f = new Font(null, Font.BOLD, AppSettings2.getInstance().orderFontSize);
        // The note button takes precedence over the transfer button; only one of them is placed in
        // column 1, with logout under it when showLogoutBottomRight is set.
        if (showNotaBottomRight) {
            gbc.gridx++;
            panel.add(nota, gbc);
            nota.setFocusable(false);
            nota.setFont(f);

            if (AppSettings2.getInstance().showLogoutBottomRight) {
                gbc.gridy++;
                panel.add(logout, gbc);
                logout.setFocusable(false);
                logout.setFont(f);
            }

        } else if (showTransferIntreMagaziiButton) {
            gbc.gridx++;
            final JButton transferButton = createTransferButton(this);
            panel.add(transferButton, gbc);
            transferButton.setFocusable(false);
            transferButton.setFont(f);

            if (AppSettings2.getInstance().showLogoutBottomRight) {
                gbc.gridy++;
                panel.add(logout, gbc);
                logout.setFocusable(false);
                logout.setFont(f);
            }
        }
        gbc.gridwidth = 2; // doua celule
        gbc.gridy++;
        gbc.gridx = 0;

        // The final empty label takes all leftover vertical weight, pushing the earlier rows to
        // the top of the column.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(new JLabel(), gbc);
        return panel;
    }

    protected final JButton createTransferButton(Component parentComp){
        // The html label adds an empty second line so this button is as tall as the other two-line
        // action buttons; clicks go to SubmitPreorderAction with the given parent.
        final JButton transferButton = new JButton("<html><center>" + Messages.transfera + "<br>&nbsp;</center></html>");
        transferButton.addActionListener(new SubmitPreorderAction(this, parentComp));
        return transferButton;
    }

    @Override
    public final void refreshPromoText() {
        // Each %%placeholder%% in the configured template is replaced by its value, or by an empty
        // string when there is nothing to show.
        String textTemplate = AppSettings2.getInstance().promoTextTemplate;
        String haveDiscount = "";
        String haveCont = "";
        String promotie = "";
        String retur = "";
        String proto = "";
        String client = "";
        String incarcari = "";
        if (order != null) {
            final boolean isProtocol = order.isProtocol();
            // A protocol order shows only the PROTOCOL marker; otherwise the order's client, and
            // failing that its promotion, supplies the text.
            if (isProtocol) {
                proto = "PROTOCOL";
            } else {
                Client c = ClientManager.getInstance().loadClient(order.getIdClient());
                if (c != null) {
                    final String availableDiscount = NumberFormatter.formatMoney2(RestLogic.counter().getRemainingCredit(c));
                    final String contBalance = ClientManager.getInstance().getAccountSummary(c.getId());
                    client = c.toString();
                    // Remaining credit formatted as "-1" counts as no discount, so the DISCOUNT
                    // text is left empty.
                    if (Validators.correctString(availableDiscount) && !availableDiscount.equals("-1")) {
                        haveDiscount = "DISCOUNT " + availableDiscount;
                    }
                    if (Validators.correctString(contBalance)) {
                        haveCont = contBalance;
                    }

                    // Account loads are gathered from the client's settlement timestamp (searched
                    // from the epoch) up to a future timestamp.
                    Timestamp start = ClientManager.getInstance().findSettlementTimestamp(c.getId(), DateUtils.epochTimestamp());
                    final List<IdLabel> paymentTypes = ClientManager.getInstance().getLoadsGrouped(c.getId(), start, DateUtils.futureTimestamp());
                    if (paymentTypes != null) {
                        for (IdLabel paymentType : paymentTypes) {
                            int id = paymentType.id;
                            PaymentTypeService.getInstance().findById(id);
                            incarcari += paymentType.label + ", ";
                        }
                        // Drops the trailing separator: loads labelled "Card" and "Cash" give
                        // "Card, Cash, ", which becomes "Card, Cash"; with no loads the text stays
                        // empty.
                        if (incarcari.length() > 0) {
                            incarcari = incarcari.substring(0, incarcari.length() - 2);
                        }
                    }
                } else {
                    // este promotie.
                    Promotion ss = PromotionManager.getInstance().getPromotion(order.getIdPromotie());
                    if (ss != null) {
                        promotie = ss.getName();
                    }
                }
            }
        }
        if (isRetur) {
            retur = "RETUR";
        }
        // Table, waiter and location are filled even with no order, so table and waiter must
        // already be set when this runs.
        String newText = textTemplate.replace("%%available_discount%%", haveDiscount).replace("%%retur%%", retur)
                .replace("%%cont_value%%", haveCont).replace("%%promo_name%%", promotie).replace("%%protocol%%", proto)
                .replace("%%client_name%%", client).replace("%%masa%%", table.name).replace("%%ospatar%%", waiter.displayName)
                .replace("%%locatie%%", RestLogic.counter().getLocation(table.locationId).name)
                .replace("%%incarcari_highlight%%", incarcari);
        promoText.setText(newText);

        // The new text can change the label's size, so the info panel is laid out again.
        detaliiPanel.revalidate();
    }

    @Override
    public final JPanel createInfoPanel() {
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 0;
        Font bigFont = new Font(null, Font.BOLD, AppSettings2.getInstance().infoFontSize);

        gbc.gridx = 0;
        gbc.gridy = 0;
        // Row 0 holds the waiter and table labels side by side; the red promo label, which
        // refreshPromoText fills, goes two rows below in column 0.
        ospatarText = new JLabel();
        ospatarText.setForeground(Color.BLACK);
        ospatarText.setFont(bigFont);
        tableText = new JLabel();
        tableText.setForeground(Color.BLACK);
        tableText.setFont(bigFont);
        infoPanel.add(ospatarText, gbc);
        gbc.gridx++;
        infoPanel.add(tableText, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;

        // clientText is created here so refreshClientText can set it.
        clientText = new WrappedTextLabel();
        gbc.gridx = 0;
        gbc.gridy++;
        promoText = new JLabel();
        infoPanel.add(promoText, gbc);
        promoText.setForeground(Color.RED);
        promoText.setFont(bigFont);
        infoPanel.add(promoText, gbc);
        infoPanel.setBorder(new EtchedBorder());
        return infoPanel;
    }

    @Override
    public final void refreshClientText() {
        // Shows the order client's text, or clears it when there is no order or no client, then
        // always refreshes the promo text, which depends on the same client.
        if (order != null) {
            Client c = ClientManager.getInstance().loadClient(order.getIdClient());
            if (c != null) {
                clientText.setText(c.toString());
            } else {
                clientText.setText("");
            }
        } else {
            clientText.setText("");
        }
        refreshPromoText();
    }

    @Override
    public final void setTableAndWaiter(PriceInfo newTable, User2 waiter) {
        // The null checks let this run before layout has created the production panel or the
        // barcode field.
        super.setTableAndWaiter(newTable, waiter);
        if (inWorkPanel != null) {
            // Switches the production panel to the new waiter and reloads its list.
            inWorkPanel.setUser(waiter.id, waiter.displayName);
            inWorkPanel.alp.refresh();
        }
        if (codBareField != null) {
            codBareField.requestFocus();
        }
        // When the client button is shown and the prompt is not skipped, a
        // DelayedClientPromptThread is started on every table or waiter change.
        if (AppSettings2.getInstance().showClientButton && !AppSettings2.getInstance().skipClientPrompt) {
            new DelayedClientPromptThread(this).start();
        }
    }

    @Override
    public void buildLayout() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.weighty = 1;

        // Creates kp and inWorkPanel before buildRightPanel uses them; createActionsPanel2 runs as
        // the second argument, after the right column, and creates codBareField, which the focus
        // calls below need.
        resetReturState();

        JPanel rightPanel = buildRightPanel();
        rightPanel.setFocusable(false);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createActionsPanel2(), rightPanel);
        // The left column gets 40% of the split width and the right column the rest.
        splitPane.setDividerLocation(0.4);
        add(splitPane, gbc);
        splitPane.setFocusable(false);
        setFocusable(false);

        codBareField.requestFocusInWindow();
        codBareField.requestDefaultFocus();
    }

    protected JPanel createActionsPanel2() {
        JPanel actionPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        actionPanel.setBorder(new TitledBorder(Messages.actiuni));
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;

        // adaug panelul de info client
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The info panel is built even when hidden so refreshPromoText always has a panel to
        // revalidate; 350x150 is its minimum size when shown.
        detaliiPanel = createInfoPanel();
        if (showDetaliiPanel) {
            detaliiPanel.setMinimumSize(new Dimension(350, 150));
            actionPanel.add(detaliiPanel, gbc);
        }
        gbc.gridx = 0;
        gbc.gridy++;
        // The field is always created and gets the key listener even when it is not shown, because
        // other methods clear and focus it unconditionally.
        codBareField = new JTextField();
        codBareField.addKeyListener(new OrderKeyListener(this));
        codBareField.setFocusable(true);
        codBareField.setFocusCycleRoot(true);
        // The clear button exists only when the field is shown, so clearTextField stays null
        // otherwise.
        if (showCodBareTextField) {
            actionPanel.add(codBareField, gbc);
            codBareField.addFocusListener(new CodeFieldFocusHighlighter(this));
            gbc.gridx++;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            clearTextField = new JButton("<-");
            clearTextField.addActionListener(new ClearCodeFieldAction(this));
            actionPanel.add(clearTextField, gbc);
        }
        gbc.weightx = 1;
        // The tabs span both columns and take the vertical weight, filling the rest of the column.
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;
        gbc.gridy++;
        gbc.gridx = 0;
        JComponent oredertabspanel = createTabs();
        tabs.setFocusable(false);
        actionPanel.add(oredertabspanel, gbc);
        actionPanel.setPreferredSize(new Dimension(350, 750));
        return actionPanel;
    }

    /**
     * Acts only on VK_ENTER and ignores every other key code; the field text decides between
     * repeating the last product, "quantity*code" and a plain code.
     */
    public final void clearFixedPayments(int id) {
        final TouchOrderPanel2 finalSelf = TouchOrderPanel2.this;
        switch (id) {
            case KeyEvent.VK_ENTER:
                String text = codBareField.getText().trim();
                String codProdus = text;
                double quantity = 1d;
                // "+2" repeats lastAddedProduct with quantity 2 (rounded to 3 decimals); a bare
                // "+" or a non-numeric rest does nothing and leaves the text in place, and either
                // way no code lookup follows.
                if (text.startsWith("+")) {
                    //exemplu: +2
                    if (text.length() > 1) {
                        String qString = text.substring("+".length());
                        if (Validators.correctDouble(qString)) {
                            addLastProduct(MathUtils.round(Double.parseDouble(qString), 3), finalSelf);
                            codBareField.setText("");
                            codBareField.requestFocus();
                        }
                    }
                    return;
                } else if (text.contains("*")) {
                    //exemplu: 3 * 123456, 3* 12345 , 3 *2345 , 4.2 * 3456
                    Vector<String> splitted = StringUtils.split(text, '*');
                    if (splitted.size() != 2) {
                        codBareField.setText("");
                        codBareField.requestFocus();
                        return;
                    } else {
                        if (!Validators.correctDouble(splitted.get(0).trim()) || !Validators.correctString(splitted.get(1))) {
                            codBareField.setText("");
                            codBareField.requestFocus();
                            return;
                        } else {
                            quantity = MathUtils.round(Double.parseDouble(splitted.get(0).trim()), 3);
                            codProdus = splitted.get(1).trim();
                        }
                    }
                }
                if (Validators.correctString(codProdus)) {
                    String availabilityRecordKey = "";
                    boolean usedScale = false;
                    // Scale-style codes carry a product code plus optional weight, batch and
                    // expiry; when productCode is null the typed code is used as is.
                    final BarcodeReaderResultBean in = ScaleBarcodeReader.decode(codProdus);
                    final Date doubleValue = in.expiry;

                    String processedCode = in.productCode;
                    if (processedCode != null) {
                        if (in.hasWeight()) {
                            Logger.logDebugVerbose(this, codProdus + " Is cod cantar");
                            usedScale = true;
                            final double newQuantity = in.weight;
                            // The weight goes into the keypad, and the keypad value read below
                            // sets the quantity; usedScale stops the item from being remembered
                            // for "+n".
                            kp.setValue(newQuantity);
                        }
                        codProdus = processedCode;
                        String nirNumber = in.batch;
                        // The batch key is "batch=date", formatted with the NIR file format;
                        // without an expiry, a date ten years from now is used.
                        if (Validators.correctString(nirNumber)) {
                            if (doubleValue != null) {
                                availabilityRecordKey = nirNumber + "=" + Formatters.PLATFORMA_NIR_FILE_FORMAT.format(doubleValue);
                            } else {
                                availabilityRecordKey = nirNumber + "=" + Formatters.PLATFORMA_NIR_FILE_FORMAT.format(DateUtils.addYears(new Date(), 10));
                            }
                        }
                    }

                    final Product product = ProductManager.getInstance().findProductByBarcode(codProdus);
                    if (product != null) {
                        RestLogic.counter().playSound(new File("conf" + File.separator + "sounds" + File.separator + "scan_ok.mp3"));
                        // A numeric keypad value overrides the quantity from "*": "3*123" gives 3
                        // with an empty keypad, but 2 if the keypad holds "2".
                        String s = kp.valueS;
                        if (Validators.correctDouble(s)) {
                            quantity = StringUtils.toDouble(s);
                        }
                        double price = logic.getPriceSafe(product.getId());
                        // A negative price is treated as unavailable and the product is not added.
                        if (price >= 0) {
                            final int relevantMonthDiscount = RestLogic.counter().config.lookupId(availabilityRecordKey, doubleValue);
                            addProductWithWeight(product, quantity, price, this, availabilityRecordKey, System.currentTimeMillis(), usedScale, relevantMonthDiscount);
                        }
                    } else {
                        //cauta barcode
                        BarcodeLookup lookup = RestLogic.counter().clientsStore;
                        // An unknown code with a barcode store present imports the matching
                        // products into stock and asks for a rescan instead of adding anything.
                        if (lookup != null) {
                            RestLogic.counter().playProductNotFound();
                            List barcodes = lookup.findBarcodes(codProdus);
                            System.out.println("Am gasit produsele " + barcodes);
                            StockLogic.getInstance().addProducts(barcodes, DateUtils.nowTimestamp());
                            Dialogs.showError(this, "Produs adaugat, Scanati din nou!", Messages.succes);
                            codBareField.setText("");
                            codBareField.requestFocus();
                            kp.clear();
                            return;
                        } else {
                            if (product == null) {
                                RestLogic.counter().playProductNotFound();
                                if (AppSettings2.getInstance().searchModeWarning) {
                                    Dialogs.showError(this, "INTRU IN MOD CAUTARE", Messages.atentie);
                                }
                                //textul introdus nu prea ressembla cu un cod de bare.. deci il sugerez in cautare..
                                produsePrincipaleSelector.searchTerm = text;
                                produsePrincipaleSelector.refresh(null);
                                produsePrincipaleSelector.revalidate();
                                if (keyboardDialog != null) {
                                    keyboardDialog.dispose();
                                    keyboardDialog = null;
                                }
                                codBareField.setText("");
                            }
                        }
                    }
                    codBareField.setText("");
                }
                // The keypad is cleared after every Enter, so a keypad quantity applies to one
                // scan only.
                codBareField.requestFocus();
                kp.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void createActionButtons() {
        // The superclass buttons are created first; the buttons made here are placed later by
        // createActionsPanel.
        super.createActionButtons();

        clientButton = new JButton("<html><center>" + Messages.client + "<br>&nbsp;</center></html>");
        ActionListener al = createFidelityListener(TouchOrderPanel2.this);
        // The fidelity listener is wrapped in a ChainedActionListener together with this panel.
        clientButton.addActionListener(new ChainedActionListener(this, al));

        incarcareContButton = new JButton("<html><center>" + Messages.incarca + "<br>&nbsp;</center></html>");
        incarcareContButton.addActionListener(new ConfirmOrderAction2(this, TouchOrderPanel2.this));

        plus1Button = new JButton("<html><center><font color=\"red\" size=\"+1\">+ 1</font><br>&nbsp;</center></html>");
        plus1Button.addActionListener(new ComponentClickAction(this, TouchOrderPanel2.this));

        plus5Button = new JButton("<html><center><font color=\"red\" size=\"+1\">+ 5</font><br>&nbsp;</center></html>");
        plus5Button.addActionListener(new ComponentClickFiveAction(this, TouchOrderPanel2.this));

        detaliiContButton = new JButton("<html><center>Detalii<br>cont</center></html>");
        detaliiContButton.addActionListener(new ClientDetailsAction(this));

        predareCardButton = new JButton("<html><center>Predare<br>card</center></html>");
        predareCardButton.addActionListener(new ClearBalanceAction(this, TouchOrderPanel2.this));

        avansuriNumerarButton = new JButton("<html><center>Vezi avansuri<br>numerar</center></html>");
        avansuriNumerarButton.addActionListener(new ShowBalanceAction(TouchOrderPanel2.this));

        predareToateCardurileButton = new JButton("<html><center>Predare<br>TOATE<br>cardurile</center></html>");
        predareToateCardurileButton.addActionListener(new CloseAllCardsAction(this, TouchOrderPanel2.this));
    }

    @Override
    public JComponent createActionsPanel() {
        // Rebuilds all buttons on each call, so each built panel holds freshly created button
        // instances.
        createActionButtons();
        JPanel actionPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        actionPanel.setBorder(new TitledBorder(Messages.actiuni));
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Buttons fill row 0 from left to right in this fixed order, each only when its setting is
        // on; up to incarcare, each button advances gridx after it is added.
        if (AppSettings2.getInstance().showClientButton) {
            actionPanel.add(clientButton, gbc);
            gbc.gridx++;
            clientButton.setFocusable(false);
        }
        if (AppSettings2.getInstance().showMeniuButton) {
            actionPanel.add(meniu, gbc);
            gbc.gridx++;
            meniu.setFocusable(false);
        }
        if (AppSettings2.getInstance().showPlatouButton) {
            actionPanel.add(platouButton, gbc);
            gbc.gridx++;
            platouButton.setFocusable(false);
        }
        if (AppSettings2.getInstance().showServireButton) {
              actionPanel.add(servireButton, gbc);
              gbc.gridx++;
              servireButton.setFocusable(false);
          }        
        if (AppSettings2.getInstance().showCantarButton) {
            JButton scaleButton = new JButton("<html><center>" + Messages.cantar + "<br>&nbsp;</center></html>");
            scaleButton.addActionListener(new ReadCantarListener(this));
            actionPanel.add(scaleButton, gbc);
            gbc.gridx++;
            scaleButton.setFocusable(false);
        }
        if (AppSettings2.getInstance().showIncarcareButton) {
            actionPanel.add(incarcareContButton, gbc);
            gbc.gridx++;
            incarcareContButton.setFocusable(false);
        }
        // marcaj does not advance gridx; the buttons after it advance it before being added.
        if (showMarcajButton) {
            actionPanel.add(marcaj, gbc);
            marcaj.setFocusable(false);
        }
        if (AppSettings2.getInstance().showNotaButton) {
            gbc.gridx++;
            actionPanel.add(nota, gbc);
            nota.setFocusable(false);
        }
        if (AppSettings2.getInstance().showOptiuniButton) {
            gbc.gridx++;
            actionPanel.add(optiuni, gbc);
            optiuni.setFocusable(false);
        }
        if (AppSettings2.getInstance().showPlanButton) {
            gbc.gridx++;
            actionPanel.add(plan, gbc);
            plan.setFocusable(false);
        }
        if (AppSettings2.getInstance().showLogoutButton) {
            gbc.gridx++;
            actionPanel.add(logout, gbc);
            logout.setFocusable(false);
        }
        actionPanel.setFocusable(false);
        return actionPanel;
    }

    /**
     * Does nothing when nothing is remembered, for example after a weighed scan or an invalid
     * quantity.
     */
    protected final void addLastProduct(double qty, Component source) {
        if (lastAddedProduct != null) {
            this.addProductWithQuantity(this.lastAddedProduct, qty, source);
        }
    }



    @Override
    public final JPanel layoutOrderPanel(JScrollPane scrollPane, JLabel orderLabel, JPanel buttonPanel) {
        // Row 0 holds the red total and discount labels, row 1 the amount to load across both
        // columns, row 2 the table, which takes all vertical weight, and row 3 the buttons at
        // their natural size.
        JPanel orderPanel = new JPanel(new GridBagLayout());
        GridBagConstraints orderConstraints = new GridBagConstraints();
        orderConstraints.insets = insets;
        orderConstraints.weightx = 1;
        orderConstraints.weighty = 0;
        Font bigFont = new Font(null, Font.PLAIN, AppSettings2.getInstance().orderFontSize);

        orderConstraints.fill = GridBagConstraints.HORIZONTAL;
        orderConstraints.anchor = GridBagConstraints.EAST;
        orderConstraints.gridwidth = 1;
        orderConstraints.gridx = 0;
        orderConstraints.gridy = 0;
        totalLabel = new JLabel();
        totalLabel.setForeground(Color.RED);
        totalLabel.setFont(bigFont);
        orderPanel.add(totalLabel, orderConstraints);
        orderConstraints.gridx++;
        discountLabel = new JLabel();
        discountLabel.setForeground(Color.RED);
        discountLabel.setFont(bigFont);
        orderPanel.add(discountLabel, orderConstraints);

        orderConstraints.gridy++;
        orderConstraints.gridx = 0;
        necesarLabel = new JLabel();
        necesarLabel.setForeground(Color.RED);
        necesarLabel.setFont(bigFont);
        orderConstraints.gridwidth = 2;
        orderPanel.add(necesarLabel, orderConstraints);

        orderConstraints.fill = GridBagConstraints.BOTH;
        orderConstraints.anchor = GridBagConstraints.CENTER;
        orderConstraints.gridy++;
        orderConstraints.gridx = 0;
        orderConstraints.gridwidth = 2;
        orderConstraints.weighty = 1;
        orderPanel.add(scrollPane, orderConstraints);

        orderConstraints.fill = GridBagConstraints.NONE;
        orderConstraints.gridy++;
        orderConstraints.gridx = 0;
        orderConstraints.gridwidth = 2;
        orderConstraints.weighty = 0;
        orderPanel.add(buttonPanel, orderConstraints);
        return orderPanel;
    }

    @Override
    public final void refreshOrderTotals() {
        // The label reading "Discount" shows orderTm.getTotalValue(), and the "Total" label shows
        // getTotal().
        double value = orderTm.getTotal();
        String formattedTotal = NumberFormatter.formatMoney2(value);
        double discount = orderTm.getTotalValue();
        String formattedDiscount = NumberFormatter.formatMoney2(discount);
        totalLabel.setText("Total " + formattedTotal);
        discountLabel.setText("Discount " + formattedDiscount);

        if (order != null) {
            // Only the first account value counts; when the client has none, the "Incarca" label
            // keeps its previous text.
            Vector<ValueEntry> incarcari = ClientManager.getInstance().loadAccountValues(order.getIdClient(), -1);
            if (incarcari.size() > 0) {
                double incarcareVal = incarcari.get(0).amount;
                double nevoie = AppSettings2.getInstance().reservedBalance;
                // The amount to load is the total minus the usable balance (loaded minus
                // reserved), never below zero: total 50, loaded 40, reserved 5 gives 50 - 35 = 15;
                // loaded 100 gives 0.
                double realValue = incarcareVal - nevoie;
                double soldNecesar = Math.max(value - realValue, 0d);
                necesarLabel.setText("Incarca " + NumberFormatter.formatMoney2(soldNecesar));
            }

            // The payments panel is refreshed from the order's sales items, filtered by
            // clientFilter1.
            Vector plati = logic.getSalesItems(order.getId(), clientFilter1);
            RestLogic.counter().getOrderSum(order, clientFilter1);
            platiPanel.updatePayments(plati);
        }

    }

    @Override
    public final JPanel layoutPreorderPanel(JLabel preorderLabel, JScrollPane scrollPane) {
        // Row 0 holds the preorder label and its total in the shared bold font; row 1 holds the
        // table across both columns and takes all vertical weight.
        JPanel preorderPanel = new JPanel(new GridBagLayout());
        GridBagConstraints preorderConstraints = new GridBagConstraints();
        preorderConstraints.fill = GridBagConstraints.BOTH;
        preorderConstraints.anchor = GridBagConstraints.CENTER;
        preorderConstraints.insets = insets;
        preorderConstraints.weightx = 1;
        preorderConstraints.weighty = 0;
        preorderConstraints.gridx = 0;
        preorderConstraints.gridy = 0;
        preorderPanel.add(preorderLabel, preorderConstraints);
        preorderLabel.setFont(font);
        preorderConstraints.gridx++;
        totalPreorder.setFont(font);
        preorderPanel.add(totalPreorder, preorderConstraints);

        preorderConstraints.gridy++;
        preorderConstraints.gridx = 0;
        preorderConstraints.weighty = 1;
        preorderConstraints.gridwidth = 2;
        preorderPanel.add(scrollPane, preorderConstraints);
        return preorderPanel;
    }

}
