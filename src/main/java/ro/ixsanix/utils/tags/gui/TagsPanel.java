/*
 * Supplies a one-column tag list to the shared AbstractListPanel framework. createTableModel
 * builds the model with a TagNameRowAdapter, getRows loads every row from TagsDao, and
 * createBottomPanel lays out a label, a text field and an add button in one MigLayout row. doStuff
 * only calls init.
 */
package ro.ixsanix.utils.tags.gui;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.TagsDao;
import unnamed.TagNameRowAdapter;
import unnamed.TagCreateListener;

public class TagsPanel extends AbstractListPanel {
    @Override
    public final ListTableModel createTableModel() {
        String[] columnNames = getColumnNames();
        getColumnNames();
        // AppUtils.stringClasses(1) supplies the column classes for the single tag column.
        return new ListTableModel(columnNames, AppUtils.stringClasses(1), new TagNameRowAdapter());
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel p = new JPanel(new MigLayout("fill"));

        p.add(new JLabel(UiStrings.tags), "growx");
        JTextField tf = new JTextField();
        p.add(tf, "growx");

        JButton center = new JButton(UiStrings.adauga);
        // This panel is passed for both of the listener's panel arguments, alongside the field
        // holding the typed tag.
        center.addActionListener(new TagCreateListener(this, tf, this));
        p.add(center, "growx");

        Border b = new TitledBorder(UiStrings.tags);
        p.setBorder(b);

        return p;
    }

    @Override
    public final Vector getRows() {
        return TagsDao.getInstance().findAll();
    }

    private static String[] getColumnNames() {
        return new String[]{UiStrings.tags};
    }

    @Override
    public void doStuff() {
        init();
    }
}
