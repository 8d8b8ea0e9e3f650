/*
 * Edits one menu: its name, weekdays, start and stop times and active flag, plus the products it
 * contains. A null meniuCurent means a new menu; showMenu loads or clears the fields, and saveMenu
 * validates them and then inserts or updates through RestLogic. Button and combo listeners live in
 * separate classes and reach the private widgets and state through the static accessors at the
 * end. The holder panel must assign parent, listaPanel and logic and then call doStuff to fill the
 * combos.
 */
package ro.ixsanix.restaurant.gui.admin.meniuri;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

import unnamed.MeniuCategoryComboListener;
import unnamed.MeniuClearListener;
import unnamed.MeniuDeleteListener;
import unnamed.DialogUtils;
import unnamed.ProductRecord2;
import unnamed.MeniuItemsPanel;
import unnamed.MeniuPanelRefresher;
import unnamed.MeniuRefreshListener;
import unnamed.MeniuSaveListener;
import unnamed.Messages;
import unnamed.Notifiable;
import unnamed.ProductManager;
import unnamed.ProductNameComparator;
import unnamed.TabColorPanel;

public class AddMeniuPanel extends TabColorPanel
{
    JTabbedPane parent;
    MeniuriPanel listaPanel;
    private AbstractListPanel produsePanel;
    private JTextField numeMeniu;
    private JCheckBox activMeniu;
    private JTextField zile;
    private JTextField oraStart;
    private JTextField oraStop;
    private JComboBox optiuni;
    private JComboBox produse;
    private JComboBox categorii;
    private JTextField cantitate;
    private JTextField pretOptiune;
    /**
     * The constructor registers productsListener on the instance created here; a holder may later
     * replace this field with a shared instance.
     */
    RestLogic logic = RestLogic.copyCount();
    /**
     * Null while a new menu is being entered; set by showMenu and by saveMenu after a successful
     * insert.
     */
    private ProductRecord2 meniuCurent;

    private Notifiable productsListener = new MeniuPanelRefresher(this);

    public AddMeniuPanel()
    {
        logic.addListener(productsListener, 2);

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(1, 1, 1, 1);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        // Outer grid: column 0 holds the menu fields (row 0) and the buttons (row 1), column 1
        // spans both rows with the add-products form, and row 2 spans both columns with the items
        // table.
        c.gridy = 0;
        /**
         *  panelul cu nume meniu si activ
         */
        JPanel f1 = new JPanel(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.CENTER;
        c1.insets = new Insets(1, 1, 1, 1);
        c1.weightx = 1.0;
        c1.weighty = 1.0;
        c1.gridx = 0;
        c1.gridy = 0;

        f1.add(new JLabel("Nume"), c1);
        c1.gridx++;
        numeMeniu = new JTextField(10);
        f1.add(numeMeniu, c1);

        c1.gridx = 0;
        c1.gridy++;
        f1.add(new JLabel("Zile saptamana (*,1,2..)"), c1);
        c1.gridx++;
        zile = new JTextField(10);
        f1.add(zile, c1);
        
        c1.gridx = 0;
        c1.gridy++;
        f1.add(new JLabel("Ora start (HH:mm)"), c1);
        c1.gridx++;
        oraStart = new JTextField(10);
        f1.add(oraStart, c1);

        c1.gridx = 0;
        c1.gridy++;
        f1.add(new JLabel("Ora stop (HH:mm)"), c1);
        c1.gridx++;
        oraStop = new JTextField(10);
        f1.add(oraStop, c1);
        
        c1.gridx = 0;
        c1.gridy++;
        f1.add(new JLabel("Activ"), c1);
        c1.gridx++;
        activMeniu = new JCheckBox();
        // New menus default to active.
        activMeniu.setSelected(true);
        f1.add(activMeniu, c1);

        f1.setBorder(new TitledBorder(Messages.meniu));
        add(f1, c);

        c.gridx = 0;
        c.gridy++;
        // The button row keeps its height while the other rows take extra vertical space.
        c.weighty = 0;
        /**
         * panelul cu butoane
         */
        JPanel f2 = new JPanel(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.anchor = GridBagConstraints.CENTER;
        c2.insets = new Insets(1, 1, 1, 1);
        c2.weightx = 1.0;
        c2.weighty = 1.0;
        c2.gridx = 0;
        c2.gridy = 0;

        JButton b = new JButton(Messages.salveaza);
        b.addActionListener(new MeniuRefreshListener(this));
        f2.add(b, c2);
        c2.gridx++;
        b = new JButton(Messages.sterge);
        b.addActionListener(new MeniuDeleteListener(this, this));
        f2.add(b, c2);
        c2.gridx++;
        b = new JButton(Messages.renunta);
        b.addActionListener(new MeniuClearListener(this));
        f2.add(b, c2);
        f2.setBorder(new TitledBorder(Messages.actiuni));
        add(f2, c);

        /**
         * panelul avand ecranul de adaugare optiuni
         */
        c.weighty = 1.0;
        c.gridy = 0;
        c.gridx = 1;
        // Spans rows 0 and 1 so the add-products form sits beside both the fields and the buttons.
        c.gridheight = 2;
        // Three columns: each label takes the first, its field spans the other two and then wraps
        // to the next row.
        JPanel f3 = new JPanel(new MigLayout("fill", "[][][]"));
        Dimension d = new Dimension(200, 200);
        f3.setPreferredSize(d);
        f3.setMaximumSize(d);

        f3.add(new JLabel("Optiune"));
        optiuni = new JComboBox();
        f3.add(optiuni, "span 2, growx, wrap");
        
        // Created here but added to the layout only after the category row, so it shows below the
        // category combo.
        produse = new JComboBox();

        f3.add(new JLabel(Messages.categorie));
        categorii = new JComboBox();
        categorii.addActionListener(new MeniuCategoryComboListener(this));
        f3.add(categorii, "span 2, growx, wrap");
        
        f3.add(new JLabel(Messages.produs));
        f3.add(produse, "span 2, growx, wrap");

        d = new Dimension(500, 30);
        produse.setMaximumSize(d);

        f3.add(new JLabel(Messages.cantitate));
        cantitate = new JTextField(10);
        f3.add(cantitate, "span 2, growx, wrap");

        f3.add(new JLabel("Pret unitar"));
        pretOptiune = new JTextField(10);
        f3.add(pretOptiune, "span 2, growx, wrap");

        b = new JButton("Adauga produs");
        b.addActionListener(new MeniuSaveListener(this));
        f3.add(b, "span 3, growx");

        f3.setBorder(new TitledBorder("Adaugare produse"));
        add(f3, c);

        /**
         * acum, la final, un panel cu tabelul
         */
        c.gridx = 0;
        // gridheight is reset because the add-products form above used 2.
        c.gridy = 2;
        c.gridwidth = 2;
        c.gridheight = 1;

        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints c3 = new GridBagConstraints();
        c3.fill = GridBagConstraints.BOTH;
        c3.anchor = GridBagConstraints.CENTER;
        c3.insets = new Insets(1, 1, 1, 1);
        c3.weightx = 1.0;
        c3.weighty = 1.0;
        c3.gridx = 0;
        c3.gridy = 0;

        produsePanel = new MeniuItemsPanel(this, this);
        // The items table is built and filled right away, before any menu is selected.
        produsePanel.doStuff();
        produsePanel.refresh();
        p.add(produsePanel, c3);

        p.setBorder(new TitledBorder("Tabel meniu"));
        add(p, c);
    }

    /**
     * Returns the tabbed pane assigned by the holder instead of the component's actual container;
     * it is null until assigned.
     */
    @Override
    public Container getParent()
    {
        return parent;
    }

    public final void reloadProducts()
    {
        produse.removeAllItems();
        // Copied into a new Vector, so sorting by name does not reorder the collection returned by
        // ProductManager.
        Vector products = new Vector(ProductManager.getInstance().getProducts(-1, 1));
        Collections.sort(products, new ProductNameComparator());
        LoggerFactory$1.replaceItemsForCombo(produse, products);
    }

    /**
     * Field mapping used for menus: code holds the weekdays, description the start time and
     * barcode the stop time. A null menu clears the form to defaults ("*" for all days, active on)
     * and switches to the list tab; either way the items table is refreshed for the new current
     * menu.
     */
    public final void showMenu(ProductRecord2 menu)
    {
        meniuCurent = menu;
        if (menu != null)
        {
            numeMeniu.setText(menu.name);
            activMeniu.setSelected(menu.active);
            zile.setText(menu.code);
            oraStart.setText(menu.description);
            oraStop.setText(menu.barcode);
        }
        else
        {
            numeMeniu.setText("");

            zile.setText("*");
            oraStart.setText("");
            oraStop.setText("");

            activMeniu.setSelected(true);
            // si redirectionam la lista
            parent.setSelectedComponent(listaPanel);
        }
        // refreshuim tabelul de produse
        produsePanel.refresh();
    }

    @Override
    public void doStuff()
    {
        // Fills the option, product and category combos; it uses logic, so it must run after the
        // holder has assigned the shared instance.
        LoggerFactory$1.replaceItemsForCombo(optiuni, logic.getAllRecords(), false);
        reloadProducts();
        LoggerFactory$1.replaceItemsForCombo(categorii, ProductManager.getInstance().getSortedSubCategories(), true);
    }

    /**
     * Static accessors let the listener classes read this panel's private widgets and state.
     */
    public static JComboBox getCategoryCombo(AddMeniuPanel o)
    {
        return o.categorii;
    }

    public static JComboBox getProductCombo(AddMeniuPanel o)
    {
        return o.produse;
    }

    public static JTextField getPriceField(AddMeniuPanel o)
    {
        return o.pretOptiune;
    }

    public static JTabbedPane getParentTabs(AddMeniuPanel o)
    {
        return o.parent;
    }

    public static JTextField getQuantityField(AddMeniuPanel o)
    {
        return o.cantitate;
    }

    public static JComboBox getOptionCombo(AddMeniuPanel o)
    {
        return o.optiuni;
    }

    public static ProductRecord2 getCurrentMenu(AddMeniuPanel o)
    {
        return o.meniuCurent;
    }

    /**
     * Checks name, days, start and stop in that order; the first invalid field gets a message and
     * focus and the save stops. Both times must parse with Formatters.TIME_FORMAT.
     */
    public static void saveMenu(AddMeniuPanel o)
    {
        String nume = o.numeMeniu.getText();
        if (Validators.correctString(nume) == false)
        {
            DialogUtils.showNimbusMessage(o, "Completati numele meniului", Messages.nuPotContinua);
            o.numeMeniu.requestFocus();
            return;
        }
        String days = o.zile.getText();
        if (Validators.correctString(days) == false)
        {
            DialogUtils.showNimbusMessage(o, "Completati zilele saptamanii (*,1,2..)", Messages.nuPotContinua);
            o.zile.requestFocus();
            return;
        }
        String start = o.oraStart.getText();
        if (Validators.correctDate(start, Formatters.TIME_FORMAT) == false)
        {
            DialogUtils.showNimbusMessage(o, "Completati corect ora", Messages.nuPotContinua);
            o.oraStart.requestFocus();
            return;
        }
        String stop = o.oraStop.getText();
        if (Validators.correctDate(stop, Formatters.TIME_FORMAT) == false)
        {
            DialogUtils.showNimbusMessage(o, "Completati corect ora", Messages.nuPotContinua);
            o.oraStop.requestFocus();
            return;
        }        
        
        // Insert path: the active checkbox is not passed, and the last argument is an empty
        // string.
        if (o.meniuCurent == null)
        {
            // adaugare
            int id = o.logic.insertProductGroup(
                    /*nume*/nume,
					/*days*/days,
					/*start*/start,
					/*stop*/stop,
            "");

            // A positive id counts as success; the new menu is reloaded as current, so the editor
            // stays on it for adding products.
            if (id > 0)
            {
                o.meniuCurent = o.logic.getMenuById(id);
            }
            else
            {
                // On failure meniuCurent stays null, so the next save tries another insert.
                DialogUtils.showNimbusMessage(o, "Nu am adaugat meniul", Messages.eroare);
            }
        }
        else
        {
            // Update path: the menu is identified by the current record's stockLevel value.
            o.logic.updateRecord(
                    /*nume*/nume,
					/*activ*/o.activMeniu.isSelected(),
					/*id*/o.meniuCurent.stockLevel,
                   /*days*/days,
					/*start*/start,
					/*stop*/stop
             );
            // After an update the form is cleared and the list tab is selected.
            o.showMenu(null);
        }
    }

    public static RestLogic getLogic(AddMeniuPanel o)
    {
        return o.logic;
    }

    public static AbstractListPanel getProductsPanel(AddMeniuPanel o)
    {
        return o.produsePanel;
    }
}
