package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Removes a row from the panel's tag list on double click, after confirmation.
 */
final class TagRemoveListener extends MouseAdapter
{

    /** panoul cu taguri */
    private TagsManagerPanel panel;

    /**
     * @param tagsManagerPanel panoul cu taguri
     */
    TagRemoveListener(TagsManagerPanel tagsManagerPanel)
    {
        this.panel = tagsManagerPanel;
    }

    /**
     * Elimina tag-ul la apasarea de 2 ori pe numele lui in tabel
     *
     * @param d evenimentul mouse-ului
     */
    @Override
    public final void mousePressed(MouseEvent d)
    {
        int rn = -1;
        // rowAtPoint gives -1 for clicks below the last row, so those are ignored.
        if((rn = panel.table.rowAtPoint(d.getPoint())) != -1)
        {
            // A single press does nothing; only the second press of a double click removes.
            if(d.getClickCount()==2)
            {
                if(DialogUtils.confirm((Component)UiUtils.mainFrame,UiStrings.tagStergem,UiStrings.confirmare))
                {
                    // Only the in-memory list changes; the database is not touched.
                    panel.data.remove(rn);
                    panel.model.fireTableDataChanged();
                }
            }
        }
    }
}
