/*
 * Builds a Swing form for creating, editing and deactivating promotions, and writes them to the
 * database through the statements that PromotionManager's PromotionsImpl holds. The constructor
 * lays out three bordered sections above a rule list and a row of action buttons: name and type,
 * validity period, and target. It then calls refreshForm to load the defaults. Data goes from the
 * form into _promotion in updatePromotionFromForm and back in refreshForm, and those two, the
 * elements list and elementsPanel are the state the methods share. The static methods expose
 * private fields and the add, save and delete operations to code holding a panel reference; each
 * database operation commits or rolls back and then closes the database.
 */
package ro.ixsanix.promo.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Activatable;
import unnamed.CategoryComboListener;
import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.DialogUtils;
import unnamed.AddItemListener;
import unnamed.EditPromotionDeleteAction;
import unnamed.EditPromotionRefreshAction;
import unnamed.EditPromotionReloadAction;
import unnamed.EditPromotionSaveAction;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.PromotionRule;
import unnamed.ProductManager;
import unnamed.PromoListPanel;
import unnamed.SectionComboListener;
import unnamed.StringUtils;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.Validity;

public class EditPromotionPanel extends TabColorPanel {

    private JTextField _nameField;
    private JTextField _valueField;
    /**
     * Minimum order total for a rule; readRule uses 0.0 when the text is not a valid double, and
     * refreshForm resets it to "0" for a new promotion.
     */
    private JTextField _totalOrderField;
    private JTextField _startField;
    private JTextField _stopField;
    /**
     * Text stored as the Validity label; it must pass Validators.correctString before anything is
     * saved, and a new form starts with "*".
     */
    private JTextField daysInWeek;

    /**
     * The four type radios map to type codes 1 to 4 in updatePromotionFromForm, and refreshForm
     * maps the codes back; one ButtonGroup makes them exclusive.
     */
    private JRadioButton _fixedPriceRadioButton;
    private JRadioButton _procentRadioButton;
    private JRadioButton _fixedValueRadioButton;
    private JRadioButton _xPlusOneRadioButton;

    /**
     * Period radios map to period type 2 (hours), 1 (dates) and 3 (permanent), both when reading
     * and when filling the form.
     */
    private JRadioButton _hourPeriodRadioButton;
    private JRadioButton _datePeriodRadioButton;
    private JRadioButton _permanentRadioButton;

    /**
     * readRule casts the selected items of these combos to CategoryItem, ColoredItem and Product
     * respectively.
     */
    private JComboBox _categoryComboBox;
    private JComboBox _subCategoryComboBox;
    private JComboBox _productComboBox = null;

    /**
     * Stored inverted in Promotion.active: selected gives active false, and refreshForm selects it
     * when active is false.
     */
    private JCheckBox _clientiFideliOnly = null;

    private JButton _addButton;
    private JButton _deleteButton;
    private JButton _saveButton;
    private JButton _resetButton;

    /**
     * Null while the form creates a new promotion and non-null while it edits one; refreshForm
     * uses this to pick the field values and which buttons are enabled.
     */
    private Promotion _promotion = null;

    private PromotionManager promotionsLogic = null;
    private ProductManager nomenclaturaLogic;

    /**
     * savePromotion calls activate on this after every completed form read, whether or not the
     * database write succeeded.
     */
    Activatable action;

    /**
     * Rule list shown by elementsPanel; refreshForm replaces it either with a fresh empty Vector
     * or with the loaded promotion's own rules Vector.
     */
    private Vector elements = new Vector();
    private AbstractListPanel elementsPanel;

    @Override
    public void doStuff(){}

    public EditPromotionPanel(ProductManager nomenclaturaLogic) {
        // Kept only for getNomenclaturaLogic; the category combo below loads through
        // ProductManager.getInstance() instead of this reference.
        this.nomenclaturaLogic = nomenclaturaLogic;
        _promotion = null;
        promotionsLogic = PromotionManager.getInstance();

        this.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();

        // creare prima sectiune
        c.anchor = GridBagConstraints.CENTER;
        // The outer constraints c are reused for every cell, so each later section changes only
        // the fields it needs and inherits the rest.
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(1, 1, 1, 1);
        c.fill = GridBagConstraints.BOTH;

        // deocamdata la fel pentru fiecare din cele 3 sectiuni
        c.gridy = 0;
        c.gridx = 0;
        // With weights 0.2, 1 and 1 across the three section columns, extra width is split 0.2 : 1
        // : 1, so the name column grows least.
        c.weightx = 0.2;

        JPanel programPanel = new JPanel(new GridBagLayout());

        GridBagConstraints programConstraints = new GridBagConstraints();
        programConstraints.anchor = GridBagConstraints.WEST;
        programConstraints.weightx = 0;
        programConstraints.weighty = 0;
        programConstraints.gridheight = 1;
        programConstraints.gridwidth = 1;
        programConstraints.fill = GridBagConstraints.NONE;
        programConstraints.insets = new Insets(2, 2, 2, 2);

        programConstraints.gridx = 0;
        programConstraints.gridy = 0;
        programPanel.add(new JLabel(UiStrings.denumire), programConstraints);
        // Every row places its label in column 0 and its control in column 1.
        programConstraints.gridx++;
        this._nameField = new JTextField(10);
        programPanel.add(this._nameField, programConstraints);

        programConstraints.gridx = 0;
        programConstraints.gridy++;
        programPanel.add(new JLabel("Tip promotie"), programConstraints);
        programConstraints.gridx++;
        this._fixedPriceRadioButton = new JRadioButton("Pret fix");
        programPanel.add(this._fixedPriceRadioButton, programConstraints);
        programConstraints.gridy++;
        this._procentRadioButton = new JRadioButton("Procent (0-100)");
        programPanel.add(this._procentRadioButton, programConstraints);
        programConstraints.gridy++;
        this._fixedValueRadioButton = new JRadioButton("Valoare fixa");
        programPanel.add(this._fixedValueRadioButton, programConstraints);
        programConstraints.gridy++;
        this._xPlusOneRadioButton = new JRadioButton("X plus 1");
        programPanel.add(this._xPlusOneRadioButton, programConstraints);
        // The name takes row 0 and the four type radios rows 1 to 4, so this increment puts the
        // checkbox on row 5, spanning both columns.
        programConstraints.gridy++;

        programConstraints.gridx=0;
        programConstraints.gridwidth=2;
        this._clientiFideliOnly = new JCheckBox("Doar clienti fideli");
        this._clientiFideliOnly.setSelected(true);
        programPanel.add(this._clientiFideliOnly, programConstraints);

        // A ButtonGroup allows at most one selected radio but can start with none; refreshForm
        // selects the percentage radio for new promotions.
        ButtonGroup programGroup = new ButtonGroup();
        programGroup.add(this._fixedPriceRadioButton);
        programGroup.add(this._procentRadioButton);
        programGroup.add(this._fixedValueRadioButton);
        programGroup.add(this._xPlusOneRadioButton);


        programPanel.setBorder(new TitledBorder(UiStrings.denumire));
        this.add(programPanel, c);

        // creare a doua sectiune
        c.gridx++;
        // Second column: the period section, weighted equally with the target section.
        c.weightx = 1;

        JPanel periodPanel = new JPanel(new GridBagLayout());

        GridBagConstraints periodConstraints = new GridBagConstraints();
        periodConstraints.gridy = 0;
        periodConstraints.anchor = GridBagConstraints.WEST;
        periodConstraints.fill = GridBagConstraints.HORIZONTAL;
        periodConstraints.insets = new Insets(0, 0, 0, 0);
        // Labels keep weight 0 and controls get weight 1, so only the controls widen when the
        // panel grows.
        periodConstraints.weightx = 0;
        periodConstraints.weighty = 0;
        periodConstraints.gridheight = 1;
        periodConstraints.gridwidth = 1;

        periodConstraints.gridx = 0;
        periodConstraints.weightx = 0;
        periodPanel.add(new JLabel("Permanent"), periodConstraints);
        periodConstraints.gridx++;
        periodConstraints.weightx = 1;
        this._permanentRadioButton = new JRadioButton();
        periodPanel.add(this._permanentRadioButton, periodConstraints);

        periodConstraints.gridx = 0;
        periodConstraints.gridy++;
        periodConstraints.weightx = 0;
        periodPanel.add(new JLabel("Intre 2 ore (HH:mm)"), periodConstraints);
        periodConstraints.gridx++;
        periodConstraints.weightx = 1;
        this._hourPeriodRadioButton = new JRadioButton();
        periodPanel.add(this._hourPeriodRadioButton, periodConstraints);

        periodConstraints.gridx = 0;
        periodConstraints.gridy++;
        periodConstraints.weightx = 0;
        periodPanel.add(new JLabel("Intre 2 date (YYYY-MM-DD)"), periodConstraints);
        periodConstraints.gridx++;
        periodConstraints.weightx = 1;
        this._datePeriodRadioButton = new JRadioButton();
        periodPanel.add(this._datePeriodRadioButton, periodConstraints);

        periodConstraints.gridy++;
        periodConstraints.gridx = 0;
        periodConstraints.weightx = 0;
        periodPanel.add(new JLabel("start"), periodConstraints);
        periodConstraints.gridx++;
        periodConstraints.weightx = 1;
        this._startField = new JTextField(15);
        periodPanel.add(this._startField, periodConstraints);
        periodConstraints.gridx = 0;
        periodConstraints.gridy++;
        periodConstraints.weightx = 0;
        periodPanel.add(new JLabel("stop"), periodConstraints);
        periodConstraints.gridx++;
        periodConstraints.weightx = 1;
        this._stopField = new JTextField(15);
        periodPanel.add(this._stopField, periodConstraints);

        periodConstraints.gridx = 0;
        periodConstraints.gridy++;
        periodConstraints.weightx = 0;
        periodPanel.add(new JLabel("Zile saptamana (*,1,2..)"), periodConstraints);
        periodConstraints.gridx++;
        periodConstraints.weightx = 1;
        this.daysInWeek = new JTextField(15);
        periodPanel.add(this.daysInWeek, periodConstraints);

        // Separate group from the type radios, so one period choice and one type choice can be
        // selected at the same time.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this._hourPeriodRadioButton);
        buttonGroup.add(this._datePeriodRadioButton);
        buttonGroup.add(this._permanentRadioButton);


        periodPanel.setBorder(new TitledBorder("Perioada"));
        this.add(periodPanel, c);

        // creare a treia sectiune
        c.gridx++;

        JPanel promoPanel = new JPanel(new GridBagLayout());

        GridBagConstraints promoConstraints = new GridBagConstraints();
        promoConstraints.anchor = GridBagConstraints.CENTER;
        promoConstraints.weightx = 1;
        promoConstraints.weighty = 1;
        promoConstraints.gridheight = 1;
        promoConstraints.gridwidth = 1;
        promoConstraints.fill = GridBagConstraints.HORIZONTAL;
        promoConstraints.insets = new Insets(2, 2, 2, 2);

        // The section combo is filled from loadCategories(1) through buildComboWithAll; its
        // listener receives this panel.
        this._categoryComboBox =  LoggerFactory$1.buildComboWithAll(ProductManager.getInstance().loadCategories(1));
        this._categoryComboBox.addActionListener(new SectionComboListener(this));


        // The category and product combos start from empty Vectors and hold only what
        // buildComboWithAll adds.
        this._subCategoryComboBox =  LoggerFactory$1.buildComboWithAll(new Vector());
        this._subCategoryComboBox.addActionListener(new CategoryComboListener(this));

        promoConstraints.gridx = 0;
        promoConstraints.gridy = 0;
        promoPanel.add(new JLabel(UiStrings.sectie), promoConstraints);
        promoConstraints.gridx++;
        promoPanel.add(this._categoryComboBox, promoConstraints);

        promoConstraints.gridx = 0;
        promoConstraints.gridy++;
        promoConstraints.gridwidth = 1;
        promoPanel.add(new JLabel(UiStrings.categorie), promoConstraints);
        promoConstraints.gridx++;

        promoPanel.add(this._subCategoryComboBox, promoConstraints);

        promoConstraints.gridx = 0;
        promoConstraints.gridy++;
        promoPanel.add(new JLabel(UiStrings.produs), promoConstraints);

        this._productComboBox = LoggerFactory$1.buildComboWithAll(new Vector());
        // The prototype value fixes the combo's preferred width to that of this 33-character
        // string, whatever product names it later holds.
        this._productComboBox.setPrototypeDisplayValue("111111111111111111111111111111111");

        promoConstraints.gridx++;
        promoPanel.add(this._productComboBox, promoConstraints);

        promoConstraints.gridy++;
        promoConstraints.gridx = 0;
        promoPanel.add(new JLabel(UiStrings.valoare), promoConstraints);
        promoConstraints.gridx++;
        this._valueField = new JTextField(10);
        promoPanel.add(this._valueField, promoConstraints);

        promoConstraints.gridy++;
        promoConstraints.gridx = 0;
        promoPanel.add(new JLabel("Valoare minima nota"), promoConstraints);
        promoConstraints.gridx++;
        this._totalOrderField = new JTextField(10);
        promoPanel.add(this._totalOrderField, promoConstraints);

        promoConstraints.gridy++;
        promoConstraints.gridx = 0;
        // The Add target button spans both columns; AddItemListener receives this panel as both of
        // its arguments.
        promoConstraints.gridwidth = 2;
        JButton addTarget = new JButton("Add target");
        addTarget.addActionListener(new AddItemListener(this, this));

        promoPanel.add(addTarget, promoConstraints);

        promoPanel.setBorder(new TitledBorder("Target"));
        this.add(promoPanel, c);

        // randul doi, lista
        c.gridx = 0;
        c.gridy++;
        // Only the list row gets vertical weight 1, so it takes all extra height; gridwidth 3
        // spans the three section columns above.
        c.weighty = 1;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        this.elementsPanel = new PromoListPanel(this);
        this.elementsPanel.doStuff();
        this.add(this.elementsPanel, c);

        // randul trei
        c.weighty = 0;
        c.gridx = 0;
        c.gridy++;

        JPanel buttonsPanel = new JPanel(new GridBagLayout());

        GridBagConstraints buttonsConstraints = new GridBagConstraints();
        buttonsConstraints.anchor = GridBagConstraints.CENTER;
        buttonsConstraints.weightx = 1;
        buttonsConstraints.weighty = 0;
        buttonsConstraints.gridheight = 1;
        buttonsConstraints.gridwidth = 1;
        buttonsConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonsConstraints.insets = new Insets(5, 5, 5, 5);
        this._addButton = new JButton(UiStrings.adauga);
        this._addButton.addActionListener(new EditPromotionSaveAction(this));
        this._deleteButton = new JButton(UiStrings.sterge);
        this._deleteButton.addActionListener(new EditPromotionRefreshAction(this));
        this._saveButton = new JButton(UiStrings.salveaza);
        this._saveButton.addActionListener(new EditPromotionDeleteAction(this));
        this._resetButton = new JButton("Valori Initiale");
        this._resetButton.addActionListener(new EditPromotionReloadAction(this));
        buttonsConstraints.gridx = 0;
        buttonsConstraints.gridy = 0;
        buttonsPanel.add(this._addButton, buttonsConstraints);
        buttonsConstraints.gridx++;
        buttonsPanel.add(this._deleteButton, buttonsConstraints);
        buttonsConstraints.gridx++;
        buttonsPanel.add(this._saveButton, buttonsConstraints);
        buttonsConstraints.gridx++;
        buttonsPanel.add(this._resetButton, buttonsConstraints);

        buttonsPanel.setBorder(new TitledBorder(UiStrings.actiuni));
        this.add(buttonsPanel, c);

        // Must come last: refreshForm touches every field, elementsPanel included, so calling it
        // earlier would dereference null components.
        this.refreshForm();
    }

    /**
     * Copies the form into _promotion and returns true. It returns false after a message when the
     * start, stop or weekday text is rejected, and returns before _promotion is touched.
     */
    private boolean updatePromotionFromForm() {
        String name = _nameField.getText();
        // Stays 1 (fixed price) when no type radio is selected.
        int type = 1;
        if (_fixedPriceRadioButton.isSelected()) {
            type = 1;
        } else if (_procentRadioButton.isSelected()) {
            type = 2;
        } else if (_fixedValueRadioButton.isSelected()) {
            type = 3;
        } else if (_xPlusOneRadioButton.isSelected()) {
            type = 4;
        }

        // Start and stop default to the current time and keep it for a permanent period, since no
        // field is parsed then.
        Date start = new Date(), stop = new Date();
        // 3 = permanent, 2 = between two hours, 1 = between two dates
        int periodType = 3;
        if (_permanentRadioButton.isSelected()) {
            periodType = 3;
        } else {
            // Any non-permanent choice starts as an hour period using TIME_FORMAT; only the date
            // radio switches it to type 1 with DATE_FORMAT. With no period radio selected at all,
            // the form is read as an hour period.
            periodType = 2;
            SimpleDateFormat format = Formatters.TIME_FORMAT;
            if (_datePeriodRadioButton.isSelected()) {
                periodType = 1;
                format = Formatters.DATE_FORMAT;
            }

            try {
                // Start is parsed before stop, so a bad start field is reported first and stop is
                // never read.
                start = format.parse(_startField.getText());
            } catch (ParseException ex) {
                DialogUtils.showNimbusMessage(this, "Campul start este gresit !!", UiStrings.nuPotContinua);
                return false;
            }
            try {
                stop = format.parse(_stopField.getText());
            } catch (ParseException ex) {
                DialogUtils.showNimbusMessage(this, "Campul stop este gresit !!", UiStrings.nuPotContinua);
                return false;
            }

        }

        // The weekday text is checked for every period type, permanent included.
        String daysInWeekS = daysInWeek.getText();

        if (!Validators.correctString(daysInWeekS)) {
            DialogUtils.showNimbusMessage(this, "Completati zilele saptamanii (*,1,2..)", UiStrings.nuPotContinua);
            return false;
        }

        // This Validity is used only on the edit branch; a new Promotion receives the raw start,
        // stop, period type and weekday text instead.
        Validity period = new Validity(start, stop, periodType, daysInWeekS);

        if (_promotion == null) {
            // Id -1 marks a promotion not yet stored; savePromotion keys its update and rule
            // deletion on this id.
            _promotion = new Promotion(-1, name, type, start, stop, periodType, daysInWeekS);
        } else {
            _promotion.setName(name);
            _promotion.type = type;
            _promotion.period = period;
        }
        if (_clientiFideliOnly.isSelected()) {
            _promotion.active = false;
        } else {
            _promotion.active = true;
        }
        return true;
    }

    /**
     * Replaces the edited promotion, null included, and redraws the whole form from it.
     */
    public final void setPromotion(Promotion promotion) {
        _promotion = promotion;
        refreshForm();
    }

    /**
     * Fills the form either with defaults for a new promotion or from _promotion, and sets the
     * buttons to match.
     */
    private void refreshForm() {
        if (_promotion == null) {
            _nameField.setText("");
            _valueField.setText("");
            _totalOrderField.setText("0");

            // Each combo goes back to its first entry.
            _categoryComboBox.setSelectedIndex(0);
            _subCategoryComboBox.setSelectedIndex(0);
            _productComboBox.setSelectedIndex(0);

            _permanentRadioButton.setSelected(true);
            _procentRadioButton.setSelected(true);
            _startField.setText("");
            _stopField.setText("");
            daysInWeek.setText("*");

            _addButton.setEnabled(true);
            // In new mode only the add and reset buttons are enabled.
            _deleteButton.setEnabled(false);
            _saveButton.setEnabled(false);
            _resetButton.setEnabled(true);
            _clientiFideliOnly.setSelected(true);

            // A fresh Vector keeps new rules out of the previously loaded promotion's list.
            elements = new Vector();
            elementsPanel.refresh();
        } else {
            _nameField.setText(_promotion.getName());
            // A type code outside 1 to 4 leaves whichever type radio was selected before.
            switch (_promotion.type) {
                case 1:
                    _fixedPriceRadioButton.setSelected(true);
                    break;
                case 3:
                    _fixedValueRadioButton.setSelected(true);
                    break;
                case 2:
                    _procentRadioButton.setSelected(true);
                    break;
                case 4:
                    _xPlusOneRadioButton.setSelected(true);
                    break;
                default:
                    break;
            }
            // The same Vector object is shared, not a copy, so rules changed through getElements
            // change _promotion.rules directly.
            elements = _promotion.rules;
            elementsPanel.refresh();

            Validity p = _promotion.period;
            // As with the type, a period code outside 1 to 3 leaves the previous period radio
            // selected.
            switch (p.type) {
                case 3:
                    _permanentRadioButton.setSelected(true);
                    break;

                case 2:
                    _hourPeriodRadioButton.setSelected(true);
                    break;

                case 1:
                    _datePeriodRadioButton.setSelected(true);
                    break;
                default:
                    break;
            }
            _startField.setText(p.formatStartDate());
            _stopField.setText(p.formatEndDate());
            // The mirror of the inversion in updatePromotionFromForm, so a load and save keeps the
            // active flag unchanged.
            _clientiFideliOnly.setSelected(!_promotion.active);

            daysInWeek.setText(p.label);

            // In edit mode adding is disabled and delete and save are enabled.
            _addButton.setEnabled(false);
            _deleteButton.setEnabled(true);
            _saveButton.setEnabled(true);
            _resetButton.setEnabled(true);
        }
    }

    /**
     * Static accessors taking the panel give code outside the class access to its private
     * components and state.
     */
    public static JComboBox getCategoryComboBox(EditPromotionPanel panel) {
        return panel._categoryComboBox;
    }

    public static ProductManager getNomenclaturaLogic(EditPromotionPanel panel) {
        return panel.nomenclaturaLogic;
    }

    /**
     * Replaces only the field reference and returns the same box; the component already placed in
     * the target section is not touched.
     */
    public static JComboBox setSubCategoryComboBox(EditPromotionPanel panel, JComboBox box) {
        panel._subCategoryComboBox = box;
        return box;
    }

    public static JComboBox getSubCategoryComboBox(EditPromotionPanel panel) {
        return panel._subCategoryComboBox;
    }

    public static JComboBox setProductComboBox(EditPromotionPanel panel, JComboBox box) {
        panel._productComboBox = box;
        return box;
    }

    public static JComboBox getProductComboBox(EditPromotionPanel panel) {
        return panel._productComboBox;
    }

    // builds a rule from the target section; -1 means "all", null when the value is invalid
    public static PromotionRule readRule(EditPromotionPanel panel) {
        // Each of section, category and product is -1 when its combo is on the "all" entry. For
        // example, choosing only a section gives productCode = that section's id, categoryCode = -1
        // and brandCode = -1.
        PromotionRule rule = new PromotionRule();
        if (LoggerFactory$1.anythingButAllSelected(panel._categoryComboBox)) {
            // The selected item must be a CategoryItem here, or the cast throws
            // ClassCastException.
            rule.productCode = ((CategoryItem) panel._categoryComboBox.getSelectedItem()).id;
        } else {
            rule.productCode = -1;
        }
        if (LoggerFactory$1.anythingButAllSelected(panel._subCategoryComboBox)) {
            rule.categoryCode = ((ColoredItem) panel._subCategoryComboBox.getSelectedItem()).id;
        } else {
            rule.categoryCode = -1;
        }
        if (LoggerFactory$1.anythingButAllSelected(panel._productComboBox)) {
            rule.brandCode = ((Product) panel._productComboBox.getSelectedItem()).getId();
        } else {
            rule.brandCode = -1;
        }
        // An invalid value makes the whole rule null. An invalid minimum total falls back to 0.0:
        // value "15" with minimum "abc" gives value 15.0 and limit 0.0.
        String value = panel._valueField.getText();
        if (Validators.correctDouble(value)) {
            rule.value = StringUtils.parseDouble(value);
        } else {
            return null;
        }
        String minTotal = panel._totalOrderField.getText();
        if (Validators.correctDouble(minTotal)) {
            rule.limit = StringUtils.parseDouble(minTotal);
        } else {
            rule.limit = 0.0;
        }
        return rule;
    }

    public static Vector getElements(EditPromotionPanel panel) {
        return panel.elements;
    }

    public static AbstractListPanel getElementsPanel(EditPromotionPanel panel) {
        return panel.elementsPanel;
    }

    public static JTextField getValueField(EditPromotionPanel panel) {
        return panel._valueField;
    }

    public static JTextField getTotalOrderField(EditPromotionPanel panel) {
        return panel._totalOrderField;
    }

    // inserts the promotion and its rules in one transaction
    public static void addPromotion(EditPromotionPanel panel) {
        // Nothing is written when the form read fails, and the form is left as entered so the user
        // can correct it.
        if (panel.updatePromotionFromForm()) {
            PromotionManager manager = panel.promotionsLogic;
            Promotion promotion = panel._promotion;
            Vector elements = panel.elements;
            boolean saved = false;
            try {
                PromotionsImpl dao = manager.getPromotionsImpl();
                // Parameters 1 to 7 are type, period type, start, end, name, active and label;
                // active is stored as the text "true" or "false".
                dao.insertPromotionStmt.setInt(1, promotion.type);
                dao.insertPromotionStmt.setInt(2, promotion.period.type);
                dao.insertPromotionStmt.setTimestamp(3, new Timestamp(promotion.period.startDate.getTime()));
                dao.insertPromotionStmt.setTimestamp(4, new Timestamp(promotion.period.endDate.getTime()));
                dao.insertPromotionStmt.setString(5, promotion.getName());
                dao.insertPromotionStmt.setString(6, String.valueOf(promotion.active));
                dao.insertPromotionStmt.setString(7, promotion.period.label);
                dao.insertPromotionStmt.execute();
                // Read right after the promotion insert, so the rules below are stored under the
                // new promotion's id.
                int promotionId = manager.database.getConnection().lastInsertId();
                // Any SQLException in a rule insert ends the loop, and the rollback below also
                // undoes the promotion row inserted before it.
                for (int i = 0; i < elements.size(); i++) {
                    PromotionRule rule = (PromotionRule) elements.elementAt(i);
                    manager.getPromotionsImpl().insertElement(promotionId, rule);
                }
                manager.database.commit();
                saved = true;
            } catch (SQLException e) {
                Logger.logException(manager, e);
                try {
                    manager.database.rollback();
                } catch (SQLException e1) {
                    Logger.logException(manager, e1);
                }
            } finally {
                // The database is closed on both success and failure.
                manager.database.close();
            }
            if (saved) {
                // Listeners hear code 8 only after a successful commit.
                manager.notifyListeners(8);
            }
            // The form returns to new mode whether or not the insert succeeded.
            panel._promotion = null;
            panel.refreshForm();
        }
    }

    /**
     * Runs only after the user confirms, and reads _promotion.id, so a loaded promotion is
     * expected. It runs the deactivate statement, then commits or rolls back; it neither notifies
     * listeners nor redraws the form.
     */
    public static void deletePromotion(EditPromotionPanel panel) {
        if (DialogUtils.confirm(panel, "Delete promotion", "Delete Promotion")) {
            PromotionManager manager = panel.promotionsLogic;
            int promotionId = panel._promotion.id;
            try {
                PromotionsImpl dao = manager.getPromotionsImpl();
                dao.deactivatePromotionStmt.setInt(1, promotionId);
                dao.deactivatePromotionStmt.execute();
                manager.database.commit();
            } catch (SQLException e) {
                Logger.logException(manager, e);
                try {
                    manager.database.rollback();
                } catch (SQLException e1) {
                    Logger.logException(manager, e1);
                }
            } finally {
                manager.database.close();
            }
        }
    }

    /**
     * Clears the edited promotion without redrawing, so the fields still show the old values until
     * refresh is called; the return value is always null.
     */
    public static Promotion clearPromotion(EditPromotionPanel panel) {
        panel._promotion = null;
        return null;
    }

    public static void refresh(EditPromotionPanel panel) {
        panel.refreshForm();
    }

    public static Activatable getAction(EditPromotionPanel panel) {
        return panel.action;
    }

    // updates the promotion and replaces its rules in one transaction
    public static void savePromotion(EditPromotionPanel panel) {
        // The update, the deletion of old rules and the inserts all use promotion.id, so the
        // promotion must have been loaded, not created with id -1 by the form read.
        if (panel.updatePromotionFromForm()) {
            PromotionManager manager = panel.promotionsLogic;
            Promotion promotion = panel._promotion;
            Vector elements = panel.elements;
            boolean saved = false;
            try {
                PromotionsImpl dao = manager.getPromotionsImpl();
                dao.updatePromotionStmt.setInt(1, promotion.type);
                dao.updatePromotionStmt.setInt(2, promotion.period.type);
                dao.updatePromotionStmt.setTimestamp(3, new Timestamp(promotion.period.startDate.getTime()));
                dao.updatePromotionStmt.setTimestamp(4, new Timestamp(promotion.period.endDate.getTime()));
                dao.updatePromotionStmt.setString(5, promotion.getName());
                dao.updatePromotionStmt.setString(6, String.valueOf(promotion.active));
                dao.updatePromotionStmt.setString(7, promotion.period.label);
                dao.updatePromotionStmt.setInt(8, promotion.id);
                dao.updatePromotionStmt.execute();
                // All stored rules of the promotion are deleted and the current elements list is
                // inserted again, so an empty list leaves the promotion with no rules.
                PromotionsImpl rulesDao = manager.getPromotionsImpl();
                int promotionId = promotion.id;
                rulesDao.deleteElementsStmt.setInt(1, promotionId);
                rulesDao.deleteElementsStmt.execute();
                for (int i = 0; i < elements.size(); i++) {
                    PromotionRule rule = (PromotionRule) elements.elementAt(i);
                    manager.getPromotionsImpl().insertElement(promotion.id, rule);
                }
                manager.database.commit();
                saved = true;
            } catch (SQLException e) {
                Logger.logException(manager, e);
                try {
                    manager.database.rollback();
                } catch (SQLException e1) {
                    Logger.logException(manager, e1);
                }
            } finally {
                manager.database.close();
            }
            if (saved) {
                manager.notifyListeners(8);
            }
            // The form is reset and action is activated even when the transaction failed and was
            // rolled back.
            panel._promotion = null;
            panel.refreshForm();
            panel.action.activate();
        }
    }

}
