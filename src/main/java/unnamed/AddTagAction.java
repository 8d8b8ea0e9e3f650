package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * la apasarea butonului "Adauga"
 */
final class AddTagAction implements ActionListener
{

    /** panoul cu taguri */
    private TagsManagerPanel panel;

    /**
     * @param tagsManagerPanel panoul cu taguri
     */
    AddTagAction(TagsManagerPanel tagsManagerPanel) {
        this.panel = tagsManagerPanel;
    }

    /**
     * Adauga un tag nou in lista de tag-uri
     *
     * @param k actiunea butonului
     */
    @Override
    public final void actionPerformed(ActionEvent k)
    {
        // With an empty combo there is nothing to add; without this check a null selection would
        // go into the list.
        if(panel.tagsCombo.getItemCount()>0)
        {
            TagEntry p = (TagEntry)panel.tagsCombo.getSelectedItem();
            // Only the in-memory list changes here; nothing is written to the database.
            panel.data.add(p);
            panel.model.fireTableDataChanged();
        }
    }
}
