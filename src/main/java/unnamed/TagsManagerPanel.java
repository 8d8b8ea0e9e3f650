package unnamed;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.Stock;

/**
 * Panou pentru gestionarea tagurilor
 */
public final class TagsManagerPanel extends JPanel
{

    /** buton adaugare tag */
    private JButton adauga;

    /** tabelul cu taguri */
    JTable table;

    /** modelul tabelului */
    DefaultTableModel model;

    /** tagurile existente pentru stoc */
    public Vector<TagEntry> data = new Vector<TagEntry>();

    /** id stoc */
    private Integer idStock = -1;

    /** combo lista de tag-uri */
    public JComboBox<TagEntry> tagsCombo;

    /**
     * Panou pentru gestionarea tagurilor
     */
    public TagsManagerPanel()
    {
        // MigLayout with 3px insets; column constraint "grow" lets the combo column widen with the
        // panel.
        setLayout(new MigLayout("insets 3","grow"));
        setBorder(new TitledBorder(UiStrings.tags));

        adauga = new JButton("Adauga tag");
        // The combo is filled once, at construction; tags created later do not appear here until a
        // new panel is built.
        tagsCombo = new JComboBox<TagEntry>(TagsDao.getInstance().findAll());
        add(tagsCombo,"growx");
        add(adauga,"growx, wrap");

        // The model reads rows straight from this panel's data vector, so replacing that vector
        // needs only a fireTableDataChanged.
        model = new TagsTableModel(this);
        table = new JTable(model);
        add(new JScrollPane(table),"span 3, grow");

        adauga.addActionListener(new AddTagAction(this));
        table.addMouseListener(new TagRemoveListener(this));
    }

    /**
     * Seteaza stocul nou
     * @param v stoc nou
     */
    public final void setStock(Stock v)
    {
        // A null stock resets to the "no stock" marker -1 and empties the list; refreshTags then
        // skips the database.
        if(v==null)
        {
            idStock = -1;
            data.clear();
        }
        else
        {
            idStock = v.getId();
        }

        refreshTags();
    }

    /**
     * Verifica daca exista tag-urie salvate
     *
     * @return true, daca exista tag-uri
     */
    private boolean hasTags()
    {
        boolean rez = false;
        if(data.size() > 0)
        {
            rez = true;
        }
        return rez;
    }

    /**
     * Reincarca tagurile
     */
    private void refreshTags()
    {
        if(idStock != -1)
        {
            // Replaces the vector object itself; the model and listeners always go through
            // panel.data, so they see the new list.
            data = TagsDao.getInstance().findByValuteId(idStock);
            // Adding is allowed only while the stock has no saved tags.
            if(hasTags())
            {
                adauga.setEnabled(false);
            }
            else
            {
                adauga.setEnabled(true);
            }
        }
        // Fired even when idStock is -1, so a cleared list is shown as empty.
        model.fireTableDataChanged();
    }
}
