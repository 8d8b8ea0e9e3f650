package unnamed;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Popup list of a MultiSelectPanel: one check box per item, toggled by a click on the box or by
 * the space key. The owner's renderer, when set, gives the colors of the rows.
 */
final class CellList extends JList {

    /** Colors of the rows; null values keep the list's own colors. */
    interface Colors {
        Color getForegroundColor();

        Color getBackgroundColor();
    }

    final MultiSelectPanel owner;

    CellList(MultiSelectPanel owner) {
        super(owner.data);
        this.owner = owner;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new CheckListCellRenderer(this));
        ToggleItemListener toggle = new ToggleItemListener((byte) 0);
        addMouseListener(toggle);
        addKeyListener(toggle);
    }
}
