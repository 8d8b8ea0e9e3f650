/*
 * Builds the fast-sale screen on top of TouchOrderPanel2. A JSplitPane puts order tabs and an
 * optional detail panel on the left, and on the right a search column next to a column of
 * configurable action buttons. codBareField ties the parts together: createActionsPanel2 creates
 * it, createSearchPanel places it, and listener classes color it, clear it, react to its key
 * releases and attach virtual keypad and keyboard dialogs to it. Most parts appear only when the
 * matching AppSettings3 flag is set. The product, quantity, price and payment overrides prompt
 * through dialogs and return null or add nothing when input is cancelled or rejected.
 */
package unnamed;

import de.t68.utils.keyboard.LanguageMap;
import de.t68.utils.keyboard.NumericKeyboardLayout123;
import de.t68.utils.keyboard.VKeyboard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.touch6.TouchMain6;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class FastSalePanel extends TouchOrderPanel2 {

    private JButton toggleVirtualKeypad;
    /**
     * Last on-screen bounds of the keypad dialog. It stays null until the first open, and
     * KeypadToggleListener then keeps it across close and reopen so the dialog comes back where it
     * was.
     */
    Rectangle virtualKeypadBounds = null;
    /**
     * Counterpart of virtualKeypadBounds for the KBD dialog; null at start.
     */
    Rectangle virtualKeyboardBounds = null;
    private JButton toggleVirtualKeyboard;

    /**
     * Always passes true for two of the superclass flags. It takes the layout, order and print
     * settings from the fastSale fields of the AppSettings3 singleton rather than from the
     * settings argument.
     */
    public FastSalePanel(RestLogic rLogic, TouchMain6 touch5, AppSettings3 settings, Vector vectorUserActions, boolean isMasa, boolean forOps, boolean isFisalPriceTax,
                         boolean vanzareFiscala, boolean isAfisareComandaSeparata, boolean isAfisareMesajeDupaPrintare, boolean afisareMoneyBoxInFisalPhasePrintReport,
                         boolean inchiderePartialaComandaButton, boolean calculHeaderCard, String title)
    {
        super(rLogic, touch5, settings, vectorUserActions, isMasa, forOps, true, true, isFisalPriceTax, vanzareFiscala,
                isAfisareComandaSeparata, isAfisareMesajeDupaPrintare, afisareMoneyBoxInFisalPhasePrintReport, inchiderePartialaComandaButton,
                title, AppSettings3.getInstance().fastSaleLayoutSetting, AppSettings3.getInstance().fastSaleOrderSetting, AppSettings3.getInstance().fastSalePrintSetting);
    }

    /**
     * Creates codBareField and clearTextField, and buildLayout relies on that. createSearchPanel,
     * reached later through buildRightPanel, only places these two components, so they must exist
     * before it runs. detaliiPanel is always created but is added only when showDetaliiPanel is
     * set.
     */
    @Override
    public final JPanel createActionsPanel2()
    {
        JPanel panel = new JPanel(new MigLayout("insets 1 0 1 0", "", "[grow][]"));

        codBareField = new JTextField(20);
        codBareField.addKeyListener(new BarcodeKeyListener(this));
        codBareField.setFocusable(true);
        codBareField.setFocusCycleRoot(true);

        Font font = new Font(null, Font.PLAIN, 16);
        codBareField.setFont(font);
        // Recolors the field by focus state, so the user can see whether typed input will reach
        // it.
        codBareField.addFocusListener(new FocusColorListener(this));

        clearTextField = new JButton("<-");
        clearTextField.addActionListener(new ClearFieldListener(this));
        clearTextField.setFont(font);
        panel.add(createTabs(), "span 2, grow, wrap, top");
        detaliiPanel = createInfoPanel();
        if (showDetaliiPanel)
        {
            detaliiPanel.setMinimumSize(new Dimension(350, 90));
            panel.add(detaliiPanel, "wrap,grow");
        }

        return panel;
    }

    /**
     * With showOnlyPrecomandaTab set, only the preorder tab is shown; otherwise both preorder and
     * order tabs appear. Both paths assign the inherited tabs field.
     */
    @Override
    public final JComponent createTabs()
    {
        if (AppSettings3.getInstance().showOnlyPrecomandaTab)
        {
            return createSimpleTabbedPane();
        } else
        {
            return readCardCode();
        }
    }

    private JComponent readCardCode() {
        tabs = new JTabbedPane();
        tabs.add(createPreorderPanel(), UiStrings.precomanda);
        tabs.add(createOrderPanel(), UiStrings.comanda);
        tabs.setFocusable(false);
        return tabs;
    }

    private JComponent createSimpleTabbedPane()
    {
        tabs = new JTabbedPane();
        tabs.add(createPreorderPanel(), UiStrings.precomanda);
        // The order panel is still built here but is not added as a tab.
        createOrderPanel();
        tabs.setFocusable(false);
        return tabs;
    }

    /**
     * Stacks these parts from top to bottom, each only when enabled: the barcode row, the quick
     * table panel, the main product selector and a bottom tabbed pane. The selector and the tabbed
     * pane share vertical growth 80 to 20.
     */
    private JPanel createSearchPanel()
    {
        JPanel panel = new JPanel(new MigLayout("insets 1 0 1 0"));
        boolean isAfisareTable = config.showTable;
        // In-work needs both the showInLucru setting and a license for WaiterTablePanel.
        // Recommendations need both their setting and the FO_PRODUSE_RECOMANDATE license.
        boolean isAfisareInWork = AppSettings3.getInstance().showInLucru && LicenseManager.getInstance().isPanelEnabled(WaiterTablePanel.class.getName());
        boolean isProduseRecomandate = AppSettings3.getInstance().showProduseRecomandate && LicenseManager.isLicensedApp("FO_PRODUSE_RECOMANDATE");
        boolean afisareTab = isAfisareInWork || isProduseRecomandate;

        // campul de cod de bare se construieste mereu, chiar daca nu e afisat
        JPanel firstPartOfDetaliiPanel = new JPanel(new MigLayout("insets 1 0 1 0", "[grow][]"));
        firstPartOfDetaliiPanel.add(codBareField, "grow");
        firstPartOfDetaliiPanel.add(clearTextField);
        if (AppSettings3.getInstance().showBarcodeField)
        {
            panel.add(firstPartOfDetaliiPanel, "wrap, growx");
        }

        if (isAfisareTable)
        {                                     // fac masuta
            panel.add(createQuickTablePanel(), "wrap, growx");
        }

        // fac produsele principale
        JPanel produsePrincipalePanel = createMainProductSelector();
        produsePrincipalePanel.setFocusable(false);
        if (AppSettings3.getInstance().showProdusePrincipale)
        {
            panel.add(produsePrincipalePanel, "wrap, growy 80,growx,top");
        }

        // This local pane shadows the inherited tabs field, so the preorder and order tabs built
        // by createTabs are left alone.
        JTabbedPane tabs = new JTabbedPane();

        if (isAfisareInWork)
        {                             // fac in lucru
            // The production tab is added only with two or more pending items. With 0 or 1 it is
            // left out, and if recommendations are also off, an empty tabbed pane is still added
            // below because afisareTab is true.
            if (KitchenProductionManager.getInstance().pendingItems.size() > 1)
            {
                inWorkPanel.setBorder(new TitledBorder("In lucru"));
                tabs.addTab("Productie", inWorkPanel);
            }
        }

        if (isProduseRecomandate)
        {
            // Assigns the inherited produseRelatedSelector only when recommendations are shown;
            // otherwise it keeps whatever value it had.
            produseRelatedSelector = createSearchSelectorForOrders();
            produseRelatedSelector.setBorder(new TitledBorder(UiStrings.produseRelated));
            tabs.addTab("Recomandari", produseRelatedSelector);
        }


        if (afisareTab)
        {
            panel.add(tabs, "wrap,growx, growy 20, bottom");
        }
        return panel;
    }

    /**
     * The order of calls matters. createActionsPanel2 must run before buildRightPanel, because it
     * creates the components the search panel places. The split asks for 40% on the left. The
     * split pane, the right panel and this panel are made non-focusable, and focus is then
     * requested for codBareField so typing lands there first.
     */
    @Override
    public final void buildLayout()
    {
        setLayout(new MigLayout("insets 1 0 1 0", "grow,fill", "grow,fill,push"));
        JPanel north = createActionsPanel2();
        resetReturState();
        JPanel east = buildRightPanel();
        east.setFocusable(false);
        JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, north, east);
        sp.setDividerLocation(0.40);
        add(sp, "wrap, grow,push,h 100%");
        sp.setFocusable(false);
        setFocusable(false);
        codBareField.requestFocusInWindow();
        codBareField.requestDefaultFocus();
    }

    /**
     * Filters the payment methods through the handler before building the panel, so only the
     * methods returned by filterProductTypes get buttons.
     */
    @Override
    public final PaymentPanel createPaymentsPanel(Component parentComponent)
    {
        PaymentHandler2 paymentHandler = createPaymentFilter();
        Vector metodePlata = filterProductTypes(paymentHandler);
        return new PaymentButtonPanel(paymentHandler, metodePlata, parentComponent);
    }

    /**
     * Runs the superclass first, so the inherited buttons (nota among them) exist before nota is
     * relabeled. It also creates the QTY and KBD toggles that createActionsPanel may place.
     */
    @Override
    public final void createActionButtons()
    {
        super.createActionButtons();
        toggleVirtualKeypad = new JButton("<html><center><font color=\"red\" size=\"+1\">QTY</font><br>&nbsp;</center></html>");
        toggleVirtualKeypad.addActionListener(new KeypadToggleListener(this));

        toggleVirtualKeyboard = new JButton("<html><center><font color=\"red\" size=\"+1\">KBD</font><br>&nbsp;</center></html>");
        toggleVirtualKeyboard.addActionListener(new KeyboardToggleListener(this));
        nota.setText("<html><center><font color=\"blue\" size=\"+2\"><strong>NOTA</strong></font><br>&nbsp;</center></html>");
    }

    /**
     * With showDeleteButtonInTable set, rows are drawn by ButtonCellRenderer over ReportRowColors
     * with a red "Sterg" label; otherwise the superclass renderer is used.
     */
    @Override
    public final DefaultTableCellRenderer createTableCellRenderer(SalesTableBase model)
    {
        if (AppSettings3.getInstance().showDeleteButtonInTable)
        {
            ReportRowColors rcr = new ReportRowColors(model);
            return new ButtonCellRenderer(rcr, model, "<html><center><font color=\"red\" size=\"-1\"><strong>Sterg</strong></font><br>&nbsp;</center></html>");
        } else
        {
            return super.createTableCellRenderer(model);
        }
    }

    /**
     * Calls createActionButtons first so every button used below exists. Each button is added on
     * its own row only when its setting is on, and is made non-focusable so clicking it leaves
     * keyboard focus where it was. The column sits in a scroll pane with both scrollbars turned
     * off, so buttons that don't fit are cut off rather than scrollable.
     */
    @Override
    public final JComponent createActionsPanel()
    {
        createActionButtons();
        // This font is applied only to the transfer button.
        Font font = new Font(null, Font.BOLD, AppSettings3.getInstance().buttonFontSize);
        JPanel panel = new JPanel(new MigLayout("insets 1 0 1 0"));

        if (AppSettings3.getInstance().showKeyboardButton)
        {
            panel.add(toggleVirtualKeyboard, "wrap,grow");
            toggleVirtualKeyboard.setFocusable(false);
        }
        if (AppSettings3.getInstance().showKeypadButton)
        {
            panel.add(toggleVirtualKeypad, "wrap,grow");
            toggleVirtualKeypad.setFocusable(false);
        }
        if (AppSettings3.getInstance().showPlus1Button)
        {
            panel.add(plus1Button, "wrap, grow");
            plus1Button.setFocusable(false);
        }
        if (AppSettings3.getInstance().showPlus5Button)
        {
            panel.add(plus5Button, "wrap, grow");
            plus5Button.setFocusable(false);

        }
        if (AppSettings3.getInstance().showClientButton)
        {
            panel.add(clientButton, "wrap, grow");
            clientButton.setFocusable(false);

        }
        if (AppSettings3.getInstance().showMeniuButton)
        {
            panel.add(meniu, "wrap, grow");
            meniu.setFocusable(false);

        }


        if (AppSettings3.getInstance().showPlatouButton)
        {
            panel.add(platouButton, "wrap, grow");
            platouButton.setFocusable(false);

        }

        if (AppSettings3.getInstance().showServireButton)
        {
            panel.add(servireButton, "wrap, grow");
            servireButton.setFocusable(false);

        }
        if (AppSettings3.getInstance().showIncarcareContButton)
        {
            panel.add(incarcareContButton, "wrap, grow");
            incarcareContButton.setFocusable(false);
        }

        if (AppSettings3.getInstance().showDetaliiContButton)
        {
            panel.add(detaliiContButton, "wrap, grow");
            detaliiContButton.setFocusable(false);
        }
        if (AppSettings3.getInstance().showPredareCardButton)
        {
            panel.add(predareCardButton, "wrap, grow");
            predareCardButton.setFocusable(false);
        }

        if (AppSettings3.getInstance().showGolesteComandaButton)
        {
            panel.add(golesteComandaButton, "wrap, grow");
            golesteComandaButton.setFocusable(false);
        }

        // This one setting shows two buttons: avansuriNumerarButton and
        // predareToateCardurileButton.
        if (AppSettings3.getInstance().showAvansuriNumerarButton)
        {
            panel.add(avansuriNumerarButton, "wrap, grow");
            avansuriNumerarButton.setFocusable(false);
            panel.add(predareToateCardurileButton, "wrap,grow");
            predareToateCardurileButton.setFocusable(false);

        }
        if (AppSettings3.getInstance().showMarcajButton)
        {
            panel.add(marcaj, "wrap, grow");
            marcaj.setFocusable(false);
        }
        if (AppSettings3.getInstance().showNotaButton)
        {
            panel.add(nota, "wrap, grow");
            nota.setFocusable(false);
        }
        if (AppSettings3.getInstance().showIncasatButton)
        {
            panel.add(incasat, "wrap, grow");
            incasat.setFocusable(false);
        }
        if (AppSettings3.getInstance().showOptiuniButton)
        {
            panel.add(optiuni, "wrap, grow");
            optiuni.setFocusable(false);
        }
        if (AppSettings3.getInstance().showPlanButton)
        {
            panel.add(plan, "wrap, grow");
            plan.setFocusable(false);
        }


        // Logout shows when either showLogoutButton or allowLogout is set.
        if (AppSettings3.getInstance().showLogoutButton || AppSettings3.getInstance().allowLogout)
        {
            panel.add(logout, "wrap, grow");
            logout.setFocusable(false);
        }

        if (showTransferIntreMagaziiButton)
        {
            JButton transferButton = createTransferButton(this);
            panel.add(transferButton, "wrap, grow");
            transferButton.setFocusable(false);
            transferButton.setFont(font);
        }

        if (AppSettings3.getInstance().showProtocolButton)
        {
            // The protocol button is already made non-focusable inside createOrderProtocolButton.
            panel.add(createOrderProtocolButton(), "wrap,grow");
        }
        panel.setFocusable(false);
        JScrollPane areaOferta = new JScrollPane(panel);
        areaOferta.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        areaOferta.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        return areaOferta;
    }

    /**
     * Clicks on the button go to ProtocolToggleHandler, which is given this panel.
     */
    private JButton createOrderProtocolButton()
    {
        JButton protocolButton = new JButton(UiStrings.protocol);
        protocolButton.addActionListener(new ProtocolToggleHandler(this));
        protocolButton.setFocusable(false);
        return protocolButton;
    }

    /**
     * Puts the search panel and the action column side by side, sharing extra width 90 to 10, both
     * at full height.
     */
    @Override
    public final JPanel buildRightPanel()
    {
        JPanel east = new JPanel(new MigLayout("insets 1 0 1 0", "[grow 90][grow 10]", "grow"));
        JComponent area = createSearchPanel();
        east.add(area, "grow, h 100%");
        JComponent areaOferta = createActionsPanel();
        areaOferta.setFocusable(false);
        east.add(areaOferta, "wrap,top, h 100%");
        return east;
    }

    /**
     * Asks for a lot first, with an empty starting value so lot-bound products always prompt, then
     * looks up the price. A negative price such as -1 means this method adds nothing and shows
     * nothing itself; otherwise the lot and price go to addProductWithPrice.
     */
    @Override
    public final void addProductWithQuantity(Product product, double qty, Component source)
    {
        String lot = askForLot(product, source, "");
        double price = logic.getPriceSafe(product.getId());
        if (price >= 0)
        {
            addProductWithPrice(product, qty, price, source, lot);
        }
    }

    /**
     * The quantity is asked in a dialog for a product with isExportCantar set, whose quantity is
     * the default and whose isManual is false. A cancelled dialog (null) stops the add with a
     * message. The lot prompt runs before that null check, so it can appear even when the add is
     * then dropped, and the lot string replaces modulPreparare in the call to super.
     */
    @Override
    public final void addProductWithWeight(Product product, double cantitate, double pretFaraTva, Component parentComponent, String modulPreparare, long sfarsitPrep, boolean isManual, int pozitieDinCerere)
    {
        Double qquantity = cantitate;
        Logger.logDebugVerbose(this, "Product " + product.getName() + " id " + product.getId() + ", requireLot " + product.isRequireLot() + " qtyIsFromBarcodeLabel=" + isManual +
                " mod preparare " + modulPreparare);
        if (product.isExportCantar() && StringUtils.isDefaultQuantity(cantitate) && !isManual)
        {
            qquantity = RestGuiUtils.askQuantity(product.getName(), pretFaraTva);
        }
        String lot = askForLot(product, parentComponent, modulPreparare);

        if (qquantity != null)
        {
            super.addProductWithWeight(product, qquantity, pretFaraTva, parentComponent, lot, sfarsitPrep, isManual, pozitieDinCerere);
        } else
        {
            DialogUtils.showNimbusMessage(this, "Introduceti un numar", UiStrings.nuPotContinua);
        }
    }

    /**
     * Acts only for products with isRequireLot; a non-empty modulPreparare comes back untouched
     * with no prompt. Otherwise it loops until a valid lot is typed, and cancelling or a rejected
     * string shows a warning and asks again, so the loop never ends without a lot. A lot typed as
     * A12 is returned as "A12=". Products without the flag get modulPreparare back as passed.
     */
    private String askForLot(Product product, Component parentComponent, String modulPreparare)
    {
        if (product.isRequireLot())
        {
            Logger.logDebugVerbose(this, "Order " + (order != null ? order.getId() : "null") + " REQUIRES_LOT product " + product + " , mod_prepapare : \"" + modulPreparare + "\"");
            while (!SagaExporter.isNotEmpty(modulPreparare))
            {
                String lot = JOptionPane.showInputDialog(parentComponent, "Introduceti lotul!", "");
                if (Validators.correctString(lot))
                {
                    modulPreparare = lot + "=" + "";
                } else
                {
                    DialogUtils.showNimbusMessage(this, "Acest produs necesita lot !", UiStrings.nuPotContinua);
                }
            }
        }
        return modulPreparare;
    }

    /**
     * Reads the quantity from codBareField after removing every '*'. "3*" gives 3.0, an empty
     * field gives the default 1, and "1.23456" gives 1.235 after rounding to three decimals.
     * Non-numeric text such as "ab" empties the field, shows a warning and returns null.
     */
    @Override
    public final Double currentQuantity()
    {
        Double quantity = 1d;
        String qty = codBareField.getText().replace("*", "");
        if ((qty != null && qty.equals("")) || SagaExporter.isNumeric(qty))
        {
            if (SagaExporter.isNumeric(qty))
            {
                quantity = Double.parseDouble(qty);
                quantity = MathUtils.round(quantity, 3);
            }
            return quantity;
        } else
        {
            codBareField.setText("");
            DialogUtils.showNimbusMessage(this, "DATE INCORECTE. PRODUS NEADAUGAT ! REPETATI !", UiStrings.atentie);
            return null;
        }
    }

    /**
     * Uses extraPrice as the available amount for the split.
     */
    @Override
    public final double[] computeDiscountSplit(OrderLine orderElement)
    {
        return askQuantityAndRemainder(orderElement.extraPrice, orderElement.unitPrice, orderElement.getProductId(), orderElement.description);
    }

    /**
     * Asks for a new price with extraPrice as the default. Null from a cancel leaves the line
     * unchanged; otherwise the price is stored through setPreorderValues with the line's existing
     * VAT.
     */
    @Override
    public final void payPreorderLine(OrderLine orderElement)
    {
        Double newPrice = RestGuiUtils.askSalePrice(orderElement.description, orderElement.extraPrice);
        if (newPrice != null)
        {
            setPreorderValues(orderElement, newPrice, orderElement.vat);
        }
    }

    /**
     * Same prompt as payPreorderLine, but the price is written through setOrderValues.
     */
    @Override
    public final void applyManualDiscount(OrderLine orderElement)
    {
        Double newPrice = RestGuiUtils.askSalePrice(orderElement.description, orderElement.extraPrice);
        if (newPrice != null)
        {
            setOrderValues(orderElement, newPrice, orderElement.vat);
        }
    }

    /**
     * Returns {entered, availableQty - entered}, or null when input is cancelled or not numeric.
     * Products with isExportCantar use the quantity dialog and warn on cancel; others use a text
     * dialog and return null silently. Negative entries become 0, but entries above availableQty
     * are kept: with availableQty 5, entering 2 gives {2, 3}, -1 gives {0, 5} and 7 gives {7, -2}.
     */
    private double[] askQuantityAndRemainder(double availableQty, double unitPrice, int productId, String productName)
    {
        double[] results = new double[2];
        double qtyValue;
        Product prod = ProductManager.getInstance().getCachedProductSafe(productId);
        if (prod.isExportCantar())
        {
            Double ans = RestGuiUtils.askQuantity(prod.getName(), unitPrice);
            if (ans == null)
            {
                DialogUtils.showNimbusMessage(this, "Introduceti un numar", UiStrings.nuPotContinua);
                return null;
            }
            qtyValue = ans;
        } else
        {
            String qtyStr = DialogUtils.inputDialog(UiUtils.mainFrame,
                    "Modifica cantitatea la " + productName, false, null,true);
            if (qtyStr == null) return null;
            if (!SagaExporter.isNumeric(qtyStr)) return null;
            qtyValue = Double.parseDouble(qtyStr);
        }

        if (qtyValue < 0) qtyValue = 0;
        double remaining = availableQty - qtyValue;

        results[0] = qtyValue;
        results[1] = remaining;
        return results;
    }

    /**
     * Same prompt as computeDiscountSplit, but with basePrice as the available amount.
     */
    @Override
    public final double[] computePaymentSplit(OrderLine orderElement)
    {
        return askQuantityAndRemainder(orderElement.basePrice, orderElement.unitPrice, orderElement.getProductId(), orderElement.description);
    }


    /**
     * A cancel returns null, non-numeric text keeps the passed value, and numeric text replaces
     * it. With vaue 50, "30" gives 30.0 and "x" gives 50.0.
     */
    @Override
    public final Double resolvePaymentValue(double vaue, String methodName)
    {
        Double selectedValue = vaue; //default
        String s = DialogUtils.inputDialogDefault(UiUtils.mainFrame,
                "Alege valoarea pentru " + methodName, false, null);
        if (s == null) return null;
        if (SagaExporter.isNumeric(s))
        {
            selectedValue = Double.parseDouble(s);
        }
        return selectedValue;
    }

    /**
     * Opens at once a non-modal dialog, owned by UiUtils.mainFrame, holding a numeric VKeyboard
     * that types into field; Enter does not move focus away. KeypadWindowListener links the
     * dialog's window events back to the panel. Placement is left to the caller, which sets the
     * bounds after this returns.
     */
    static JDialog createKeypadDialog(FastSalePanel panel, JTextField field)
    {
        JDialog dialog = new JDialog(UiUtils.mainFrame, false);
        VKeyboard keyboard = new VKeyboard(new NumericKeyboardLayout123(), 12);
        keyboard.setTextField(field);
        keyboard.setFocusNextComponentAtEnter(false);
        dialog.setLayout(new MigLayout("insets 0 0 0 0", "grow", "grow"));
        dialog.add(keyboard, "grow");
        dialog.addWindowListener(new KeypadWindowListener(panel));
        dialog.pack();
        dialog.setPreferredSize(new Dimension(300, 300));
        dialog.repaint();
        dialog.revalidate();
        dialog.setVisible(true);
        dialog.toFront();
        return dialog;
    }

    /**
     * Works like createKeypadDialog but uses the en/US keyboard layout, a larger preferred size
     * and KeyboardWindowListener.
     */
    static JDialog createKeyboardDialog(FastSalePanel panel, JTextField field)
    {
        JDialog dialog = new JDialog(UiUtils.mainFrame, false);
        LanguageMap languageMap = LanguageMap.getInstance();
        VKeyboard keyboard = new VKeyboard(languageMap.getKeyboardLayoutForLocale("en", "US"), 12);
        keyboard.setTextField(field);
        keyboard.setFocusNextComponentAtEnter(false);
        dialog.setLayout(new MigLayout("insets 0 0 0 0", "grow", "grow"));
        dialog.add(keyboard, "grow");
        dialog.addWindowListener(new KeyboardWindowListener(panel));
        dialog.pack();
        dialog.setPreferredSize(new Dimension(800, 600));
        dialog.repaint();
        dialog.revalidate();
        dialog.setVisible(true);
        dialog.toFront();
        return dialog;
    }
}
