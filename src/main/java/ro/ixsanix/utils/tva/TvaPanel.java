/*
 * Lists rates from TvaService and offers a form to edit them. createBottomPanel builds one
 * GridBagLayout row of two labelled ten-column fields plus save and delete buttons, each wired to
 * a listener that receives this panel. doStuff calls init, makes this panel the row action and
 * adds a RowPressListener, so pressing a table row calls handleRow, which loads that TvaRate into
 * the fields through selectItem and setTva. The static getters expose the two fields and the
 * current rate to any code holding a TvaPanel.
 */
package ro.ixsanix.utils.tva;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.TvaSaveListener;
import unnamed.TvaDeleteListener;
import unnamed.RowActions;
import unnamed.RowPressListener;
import unnamed.TvaTableAdapter;
import unnamed.MathUtils;

public class TvaPanel extends AbstractListPanel implements RowActions {
    private JTextField cotaText;
    private JTextField codText;
    /**
     * Rate currently loaded in the form; it is null before any row is chosen and after
     * setTva(null).
     */
    private TvaRate editableTva;

    @Override
    public final Vector getRows() {
        return TvaService.getInstance().getAll();
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel p = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;

        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 0, 2, 0);

        // Every component sits on row 0; gridx is incremented before each add, which places the
        // six components in columns 0 to 5.
        gbc.gridy = 0;
        gbc.gridx = 0;
        p.add(new JLabel(UiStrings.cotaTva), gbc);

        ++gbc.gridx;
        cotaText = new JTextField(10);
        p.add(cotaText, gbc);

        ++gbc.gridx;
        p.add(new JLabel(UiStrings.codCasaMarcat), gbc);

        ++gbc.gridx;
        codText = new JTextField(10);
        p.add(codText, gbc);

        ++gbc.gridx;
        JButton salveaza = new JButton(UiStrings.salveaza);
        salveaza.addActionListener(new TvaSaveListener(this, this));
        p.add(salveaza, gbc);

        ++gbc.gridx;
        JButton sterge = new JButton(UiStrings.sterge);
        sterge.addActionListener(new TvaDeleteListener(this, this));
        p.add(sterge, gbc);

        Border b = new TitledBorder(UiStrings.actiuni);

        p.setBorder(b);

        return p;
    }

    public final void selectItem(TvaRate obj) {
        setTva(obj);
    }

    /**
     * A null rate clears both fields and editableTva. Otherwise the value is formatted by
     * MathUtils.formatValue and passed through AppUtils.swapDecimalSeparators before display, and
     * the name fills the second field.
     */
    public final void setTva(TvaRate obj) {
        String cota = "";
        String cod = "";

        if (obj != null) {
            cota = AppUtils.swapDecimalSeparators(MathUtils.formatValue(obj.value));
            cod = obj.name;
        }

        cotaText.setText(cota);
        codText.setText(cod);
        editableTva = obj;
    }

    @Override
    public final ListTableModel createTableModel() {
        String[] columns = {UiStrings.cotaTva, UiStrings.codCasaMarcat};
        Class[] classes = new Class[]{String.class, String.class, Boolean.class, String.class, String.class, Boolean.class};

        return new ListTableModel(columns, classes, new TvaTableAdapter());
    }

    @Override
    public void doStuff() {
        init();
        // a click on a rate loads it into the form (a panel holding this one may set its own action)
        action = this;
        table.addMouseListener(new RowPressListener(this));
    }

    @Override
    public void handleRow(Object row) {
        // The cast requires every row the table hands over to be a TvaRate.
        selectItem((TvaRate) row);
    }

    @Override
    public void handleRowChange(Object oldRow, Object newRow, int rowIndex) {
    }

    /**
     * Static access to the form fields lets code outside the class read or fill them given only
     * the panel reference.
     */
    public static JTextField getCotaText(TvaPanel tvaPanel) {
        return tvaPanel.cotaText;
    }

    public static JTextField getCodText(TvaPanel tvaPanel) {
        return tvaPanel.codText;
    }

    public static TvaRate getEditableTva(TvaPanel tvaPanel) {
        return tvaPanel.editableTva;
    }
}
