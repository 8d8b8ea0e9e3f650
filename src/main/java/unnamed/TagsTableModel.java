package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * Table model backed by TagsManagerPanel.data instead of its own row storage; one column.
 */
final class TagsTableModel extends DefaultTableModel
{

    /** panoul cu taguri */
    private final TagsManagerPanel panel;

    /**
     * @param tagsManagerPanel panoul cu taguri
     */
    TagsTableModel(TagsManagerPanel tagsManagerPanel)
    {
        panel = tagsManagerPanel;
    }

    /**
     * Denumirea coloanei tabelului cu tag-uri
     *
     * @param v indecse coloana
     * @return denumirea coloanei
     */
    @Override
    public final String getColumnName(int v)
    {
        // Same header for every column index, since there is only one column.
        return "Taguri";
    }

    /**
     * Numarul coloanelor
     *
     * @return 1
     */
    @Override
    public final int getColumnCount()
    {
        return 1;
    }

    /**
     * Numarul de linii (= numarul de tag-uri)
     *
     * @return dimensiuneaa vectorului de tag-uri
     */
    @Override
    public final int getRowCount()
    {
        // Read on each call, so the count follows whichever vector panel.data holds at the time.
        return panel == null ? 0 : panel.data.size();
    }

    /**
     * Valoarea tag-ului dintr-o celula
     *
     * @param h linia
     * @param w coloana
     * @return valoarea
     */
    @Override
    public final Object getValueAt(int h,int w)
    {
        // The column index is ignored; the cell shows the TagEntry itself, rendered through its
        // toString.
        return panel.data.get(h);
    }

    /**
     * celulele nu sunt editabile
     *
     * @param h linia
     * @param w coloana
     * @return false
     */
    @Override
    public final boolean isCellEditable(int h,int w)
    {
        return false;
    }
}
