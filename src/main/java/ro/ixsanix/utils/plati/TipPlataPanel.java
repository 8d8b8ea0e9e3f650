/*
 * Shows the payment types in a table with an editing form below it, and ties the form to the
 * promotion and account type lookups. getRows fills the table from PaymentTypeService, and
 * createTableModel defines its eight columns. createBottomPanel builds the inputs plus save and
 * delete buttons whose listeners receive this panel. handleRow, the RowActions entry point, copies
 * the chosen PaymentType into the form through loadTipPlata and keeps it as the edited item. The
 * static accessors hand the inputs, the edited item and both lookups to outside classes, and the
 * two show flags decide which optional inputs and table columns are visible.
 */
package ro.ixsanix.utils.plati;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AccountInterface;
import unnamed.ClientManager;
import unnamed.IdentifiedLabel;
import unnamed.ListTableModel;
import unnamed.PaymentType;
import unnamed.PaymentTypeDeleteListener;
import unnamed.PaymentTypeRefreshListener;
import unnamed.PaymentTypeSaveListener;
import unnamed.PaymentTypeTableModel;
import unnamed.PaymentTypeService;
import unnamed.PromoBase;
import unnamed.PromoInterface;
import unnamed.PromotionManager;
import unnamed.RowActions;
import unnamed.RowPressListener;
import unnamed.UiStrings;

public class TipPlataPanel extends AbstractListPanel implements RowActions {

    private JTextField mpText;
    private JTextField codText;
    /**
     * The PaymentType last passed to loadTipPlata, which is null after loadTipPlata(null); it is
     * read from outside through getEditableTipPlata.
     */
    private PaymentType editableTipPlata;
    private JCheckBox implicit;
    private JCheckBox detalii;
    private JCheckBox parola;
    private JCheckBox documentDePlata;
    private JComboBox tipCont;
    private JComboBox promotii;
    /**
     * Public because the one-argument constructor leaves both lookups null, so its caller has to
     * assign them before createBottomPanel, applyColumnConfig and doStuff dereference them.
     */
    public PromoInterface promoInterface;
    public AccountInterface conturiInterface;
    /**
     * Both flags default to true; the one-argument constructor turns showTipCont off and takes
     * showPromotie from its argument.
     */
    protected boolean showTipCont = true;
    protected boolean showPromotie = true;

    public TipPlataPanel() {
        promoInterface = PromotionManager.getInstance();
        conturiInterface = ClientManager.getInstance();
    }

    public TipPlataPanel(boolean showPromotie) {
        // On this path the account type input is always hidden, and neither lookup is assigned
        // here.
        showTipCont = false;
        this.showPromotie = showPromotie;

    }

    @Override
    public final Vector getRows() {
        return PaymentTypeService.getInstance().findAll();
    }

    @Override
    final public JPanel createBottomPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // Each component gets one centred cell at its natural size with a 2 pixel vertical gap,
        // and gridx is bumped before each add; row 0 ends up with name, ECR code, default,
        // password and payment document, each after its label.
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 0, 2, 0);
        constraints.gridy = 0;
        constraints.gridx = 0;
        panel.add(new JLabel(UiStrings.denumireTipPlata), constraints);
        constraints.gridx++;
        mpText = new JTextField(7);
        panel.add(mpText, constraints);
        constraints.gridx++;
        panel.add(new JLabel(UiStrings.codCasaMarcat), constraints);
        constraints.gridx++;
        codText = new JTextField(3);
        panel.add(codText, constraints);

        constraints.gridx++;
        panel.add(new JLabel(UiStrings.implicit), constraints);
        constraints.gridx++;
        implicit = new JCheckBox();
        implicit.setSelected(false);
        panel.add(implicit, constraints);

        constraints.gridx++;
        panel.add(new JLabel(UiStrings.cereParola), constraints);
        constraints.gridx++;
        parola = new JCheckBox();
        parola.setSelected(false);
        panel.add(parola, constraints);

        constraints.gridx++;
        panel.add(new JLabel("Document de plata"), constraints);
        constraints.gridx++;
        documentDePlata = new JCheckBox();
        documentDePlata.setSelected(false);
        panel.add(documentDePlata, constraints);

        // Row 1 restarts at column 0 with the details box, then adds the optional inputs and the
        // buttons, so the buttons shift left when inputs are hidden: with both shown, save lands
        // at gridx 6 and delete at 7; with both hidden, save lands at 2 and delete at 3.
        constraints.gridy++;
        constraints.gridx = 0;
        panel.add(new JLabel(UiStrings.cereDetalii), constraints);
        constraints.gridx++;
        detalii = new JCheckBox();
        detalii.setSelected(false);
        panel.add(detalii, constraints);

        // Created whatever showTipCont says, because loadTipPlata selects in it and getTipCont
        // hands it out; only adding it to the panel depends on the flag.
        tipCont = LoggerFactory$1.buildComboWithAll(conturiInterface.getAccountTypes());
        if (showTipCont) {
            constraints.gridx++;
            panel.add(new JLabel(UiStrings.tipCont), constraints);
            constraints.gridx++;
            panel.add(tipCont, constraints);
        }
        // The promotion combo is likewise always created and filled, so promoInterface must be set
        // by this point.
        promotii = new JComboBox();
        applyColumnConfig();

        if (showPromotie) {
            constraints.gridx++;
            panel.add(new JLabel(UiStrings.promotie), constraints);
            constraints.gridx++;
            panel.add(promotii, constraints);
        }
        // Both listener arguments get the same panel.
        JButton button;
        constraints.gridx++;
        button = new JButton(UiStrings.salveaza);
        button.addActionListener(new PaymentTypeSaveListener(this, this));
        panel.add(button, constraints);
        constraints.gridx++;
        JButton deleteButton;
        deleteButton = new JButton(UiStrings.sterge);
        deleteButton.addActionListener(new PaymentTypeDeleteListener(this,this));
        panel.add(deleteButton, constraints);
        panel.setBorder(new TitledBorder(UiStrings.actiuni));
        return panel;
    }

    /**
     * Replaces the promotion combo's items with the current list from
     * promoInterface.getPromotions(); reloadPromotiiFor reaches it from outside once the combo
     * exists.
     */
    private void applyColumnConfig() {
        Vector promoItems = promoInterface.getPromotions();
        LoggerFactory$1.replaceItemsForCombo(promotii,promoItems,true);
    }

    public final void selectItem(PaymentType tipPlata) {
        loadTipPlata(tipPlata);
    }

    @Override
    public void handleRow(Object row) {
        // The cast expects every table row to be a PaymentType; any other row object throws
        // ClassCastException here.
        selectItem((PaymentType) row);
    }

    @Override
    public void handleRowChange(Object oldRow, Object newRow, int rowIndex) {
    }

    final public void loadTipPlata(PaymentType tipPlata) {
        // These defaults give an empty form. With a null argument every text is cleared, every
        // check box is unticked and editableTipPlata becomes null, while both combos keep their
        // current selection.
        String name = "";
        String map = "";
        boolean isDef = false;
        boolean observatii = false;
        boolean requestPass = false;
        boolean documentDePlata = false;
        if (tipPlata != null) {
            name = tipPlata.label;
            map = tipPlata.ecrMapping;
            isDef = tipPlata.isDefault;
            observatii = tipPlata.requestComment;
            requestPass = tipPlata.requestPassword;
            documentDePlata = tipPlata.documentDePlata;
            int idPromo = tipPlata.idPromo;
            // -1 means no promotion, the value the DAO's coalesce gives a missing id_promo, and it
            // selects the combo's first entry; idPromo 5 instead selects whatever findPromo(5)
            // returns.
            if (idPromo != -1) {
                PromoBase promo = promoInterface.findPromo(idPromo);
                promotii.setSelectedItem(promo);
            } else {
                promotii.setSelectedIndex(0);
            }
            int idCont = tipPlata.idTipCont;
            // The same -1 convention applies to the account type, which then falls back to the
            // combo's first entry.
            if (idCont != -1) {
                IdentifiedLabel cont = conturiInterface.findAccountType(idCont);
                tipCont.setSelectedItem(cont);
            } else {
                tipCont.setSelectedIndex(0);
            }
        }
        mpText.setText(name);
        codText.setText(map);
        implicit.setSelected(isDef);
        detalii.setSelected(observatii);
        parola.setSelected(requestPass);
        // The local documentDePlata shadows the field, so this. is needed to reach the check box.
        this.documentDePlata.setSelected(documentDePlata);
        this.editableTipPlata = tipPlata;
    }

    @Override
    final public ListTableModel createTableModel() {
        // Headers and classes are parallel arrays of eight entries, and doStuff hides columns by
        // position, 3 for account type and 4 for promotion, so reordering them also means changing
        // doStuff. The Boolean columns are the default, details, password and payment document
        // flags.
        return new ListTableModel(new String[]{
                UiStrings.denumireTipPlata,
                UiStrings.codCasaMarcat,
                UiStrings.implicit,
                UiStrings.tipCont,
                UiStrings.promotie,
                UiStrings.cereDetalii,
                UiStrings.cereParola,
                "Document de plata"
        }, new Class[]{String.class,
                String.class,
                Boolean.class,
                String.class,
                String.class,
                Boolean.class,
                Boolean.class,
                Boolean.class
        }, new PaymentTypeTableModel(this));
    }

    @Override
    public void doStuff() {
        // table and its column model are only used after init() has run.
        init();
        // a click on a payment type loads it into the form (a panel holding this one may set its own
        // action)
        action = this;
        table.addMouseListener(new RowPressListener(this));
        // A PaymentTypeRefreshListener for this panel is registered with promoInterface, so that
        // lookup must be set here; the 8 is passed as given.
        promoInterface.addListener(new PaymentTypeRefreshListener(this), 8);
        TableColumnModel tcm = table.getColumnModel();
        // hide the columns whose fields are not shown in the form
        if (!showPromotie) {
            // A max width of 0 squeezes the column out of view while the model keeps it, so index
            // 3 still points at the account type column after column 4 is hidden.
            tcm.getColumn(4).setMaxWidth(0);
        }
        if (!showTipCont) {
            tcm.getColumn(3).setMaxWidth(0);
        }
    }

    // field accessors
    public static JTextField getMpText(TipPlataPanel panel) {
        return panel.mpText;
    }

    public static JTextField getCodText(TipPlataPanel panel) {
        return panel.codText;
    }

    public static JComboBox getPromotii(TipPlataPanel panel) {
        return panel.promotii;
    }

    public static JComboBox getTipCont(TipPlataPanel panel) {
        return panel.tipCont;
    }

    public static PaymentType getEditableTipPlata(TipPlataPanel panel) {
        return panel.editableTipPlata;
    }

    /**
     * Returns tm, the table model held by AbstractListPanel; getTableModel2 returns the same
     * object.
     */
    public static ListTableModel getTableModel(TipPlataPanel panel) {
        return panel.tm;
    }

    public static JCheckBox getDetalii(TipPlataPanel panel) {
        return panel.detalii;
    }

    public static JCheckBox getParola(TipPlataPanel panel) {
        return panel.parola;
    }

    public static JCheckBox getDocumentDePlata(TipPlataPanel panel) {
        return panel.documentDePlata;
    }

    public static JCheckBox getImplicit(TipPlataPanel panel) {
        return panel.implicit;
    }

    public static ListTableModel getTableModel2(TipPlataPanel panel) {
        return panel.tm;
    }

    public static AccountInterface getConturiInterface(TipPlataPanel panel) {
        return panel.conturiInterface;
    }

    public static PromoInterface getPromoInterface(TipPlataPanel panel) {
        return panel.promoInterface;
    }

    /**
     * Refills the promotion combo from promoInterface, which only works once createBottomPanel has
     * created it.
     */
    public static void reloadPromotiiFor(TipPlataPanel panel) {
        panel.applyColumnConfig();
    }
}
