package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * This is a panel with a listbox where the user can select multiple items
 * from a list by clicking a button to show up the popup with the list. The
 * panel show the list of items in a readable format.
 */
public abstract class MultiSelectPanel extends JPanel {
    /**
     * Here is the field showing the list of choices.
     */
    private JTextField fieldSelection;

    /**
     * The buttonBox is the button to be clicked to show the list.
     */
    JToggleButton buttonBox;

    /**
     * The data collection.
     */
    protected Vector data;

    /**
     * Here is the last dialog shown up.
     */
    JDialog last;

    /**
     * Raw Vectors hold SelectableValue wrappers, and every loop casts each element to that type.
     */
    Vector listeners = new Vector();

    /** Row colors of the check list popup (CellList); null keeps the list colors. */
    CellList.Colors renderer;

    /**
     * Constructor with the associated data.
     * @param d a list of data.
     * @param textSize determines the text field size.
     */
    public MultiSelectPanel(final Collection d, final int textSize) {
        // Composed selectable object list.
        this.data = wrapItems(d);

        // Text panel.
        this.fieldSelection = new JTextField(this.toString(),textSize);
        this.fieldSelection.setEditable(false);

        // Box Panel
        buttonBox = new ArrowToggleButton(this, ".");
        this.buttonBox.setBorderPainted(false);
        this.buttonBox.setFocusable(false);
        PopupToggleListener popupAction = new PopupToggleListener(this);
        this.buttonBox.addActionListener(popupAction);

        // Clicking the text field also triggers the popup action.
        fieldSelection.addMouseListener(new ButtonPressListener(this, popupAction));
        this.setLayout(new GridBagLayout());
        // The panel borrows the text field border so the field and button look like one control.
        this.setBorder(this.fieldSelection.getBorder());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;

        gbc.gridx = 0;
        gbc.gridy = 0;
        this.add(fieldSelection, gbc);

        // Extra width goes to the text field; the button keeps its preferred width.
        gbc.weightx = 0;

        ++gbc.gridx;
        this.add(buttonBox, gbc);
    }

    /**
     * Show the popup for component selection.
     * @return a JComponent to be shown in a popup.
     */
    protected abstract Component createPopupComponent();

    protected abstract Dimension computePopupSize(Component c);

    /**
     * Contents are replaced in place, keeping the same Vector instance, and every selection is
     * reset. Any open popup is closed first because it shows the old items.
     */
    public final void setItems(final Collection data) {
        Vector newData = this.wrapItems(data);
        this.data.clear();
        this.data.addAll(newData);
        this.closePopup();
        this.updateText();
    }

    /**
     * All selections are returned.
     * @return a list of selected items in the order they are added to the popup.
     */
    public final Vector getSelectedItems() {
        Vector items = new Vector();

        for (Object aData : this.data) {
            SelectableValue sv = (SelectableValue) aData;
            if (sv.selected) {
                Object val = sv.value;
                items.add(val);
            }
        }
        return items;
    }

    /**
     * Matches by equals, and null matches null; every equal item is updated, duplicates included.
     */
    public final void setSelected(final Object item, final boolean status) {
        for (Object aData : this.data) {
            SelectableValue sv = (SelectableValue) aData;
            Object val = sv.value;
            if (val == null) {
                if (item == null) {
                    sv.setSelected(status);
                }
            }
            else if (val.equals(item)) {
                sv.setSelected(status);
            }
        }
    }

    public final void setSelectedItems(final Collection selected, final boolean b) {
        for (Object aSelected : selected) {
            this.setSelected(aSelected, b);
        }
    }

    /**
     * If any, it is closed the last opened popup.
     */
    public final void closePopup() {
        if (last != null) {
            last.dispose();
            last = null;
        }
    }

    /**
     * Wrap the raw items in selectable items.
     * @param data a list of items to wrap.
     * @return the list of wrapped items.
     */
    private Vector wrapItems(final Collection data) {
        Vector wrapped = new Vector();
        if (data != null) {
            for (Object item : data) {
                SelectableValue v = new SelectableValue(this);
                v.value = item;
                wrapped.add(v);
            }
        }
        return wrapped;
    }

    private void updateText() {
        fieldSelection.setText(toString());
    }

    static void selectionChanged(MultiSelectPanel panel) {
        panel.updateText();
    }

    /** The row the popup opens under: the text field with its button. */
    static JPanel getHeaderPanel(MultiSelectPanel panel) {
        return panel;
    }

    @Override
    public String toString() {
        // Each selected value is followed by a comma, including the last one, so two selections
        // give "a,b,". No selection gives an empty string.
        StringBuffer buff = new StringBuffer();
        for (Object aData : this.data) {
            SelectableValue sv = (SelectableValue) aData;
            if (sv.selected) {
                buff.append(sv.value);
                buff.append(",");
            }
        }

        return buff.toString();
    }

}
