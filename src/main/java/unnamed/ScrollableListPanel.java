package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Multiple choice box whose popup is a scrollable list of check boxes, one per item; the box shows
 * the chosen items, comma separated.
 */
public class ScrollableListPanel extends MultiSelectPanel {

    /** at most this many rows are shown in the popup before it scrolls */
    private static final int VISIBLE_ROWS = 12;

    public ScrollableListPanel(Collection items, int textSize) {
        super(items, textSize);
    }

    @Override
    protected Component createPopupComponent() {
        JPanel list = new JPanel(new GridLayout(0, 1));
        for (Object aData : this.data) {
            final SelectableValue sv = (SelectableValue) aData;
            final JCheckBox box = new JCheckBox(sv.toString(), sv.selected);
            box.setFocusable(false);
            box.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    sv.setSelected(box.isSelected());
                }
            });
            list.add(box);
        }
        JScrollPane scroll = new JScrollPane(list);
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        return scroll;
    }

    @Override
    protected Dimension computePopupSize(Component c) {
        Dimension preferred = c.getPreferredSize();
        int rows = Math.max(1, Math.min(this.data.size(), VISIBLE_ROWS));
        int rowHeight = this.data.isEmpty() ? preferred.height : preferred.height / this.data.size();
        int width = Math.max(getWidth(), preferred.width + 20);
        int height = rows * rowHeight + 6;
        return new Dimension(width, height);
    }

    /** the chosen items */
    public final Vector getSelected() {
        return getSelectedItems();
    }

    /** the chosen items */
    public final Vector getSelectedValues() {
        return getSelectedItems();
    }

    /** clears the choice */
    public final void reset() {
        for (Object aData : this.data) {
            SelectableValue sv = (SelectableValue) aData;
            if (sv.selected) {
                sv.setSelected(false);
            }
        }
    }

    /** replaces the items and chooses all of them (or none) */
    public final void setItems(Vector items, boolean selected) {
        setItems(items);
        if (selected) {
            setSelectedItems(items, true);
        }
    }

    /** chooses (or clears) the given items */
    public final void setSelection(Vector items, boolean selected) {
        setSelectedItems(items, selected);
    }
}
