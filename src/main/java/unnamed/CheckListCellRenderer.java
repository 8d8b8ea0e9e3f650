package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 *
 * Renderer for cells in CellList.
 */
final class CheckListCellRenderer extends JCheckBox implements
		ListCellRenderer {
	
	
	/**
	 * The renderer reads colours from the list owner's renderer on every paint, so a colour change
	 * there shows on the next repaint.
	 */
	final CellList cellList;
	/**
     * Constructor. sets alignment.
     */
    public CheckListCellRenderer(CellList cellList) {
        super();
        this.cellList = cellList;
		setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    /**
     * returns the component that renders itself
     *
     * @param list JList used to draw
     * @param value Object value to draw
     * @param index int index of cell
     * @param isSelected boolean is cell selected?
     * @param cellHasFocus boolean does cell have focus?
     */
    @Override
	public final Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Every list value must be a SelectableValue; any other type throws ClassCastException,
        // and a null value throws NullPointerException.
        setText(value.toString());
        SelectableValue selectableValue = (SelectableValue) value;
        setSelected(selectableValue.selected);
        // Non-null owner colours override the selection colours set above, so a selected row looks
        // the same as an unselected one.
        if (cellList.owner.renderer != null) {
			final Color fgColor = this.cellList.owner.renderer.getForegroundColor();
			final Color bgColor = this.cellList.owner.renderer.getBackgroundColor();
			if (fgColor != null) {
                this.setForeground(fgColor);
			}

			if (bgColor != null) {				
                this.setBackground(bgColor);
            }
        }
        // One checkbox instance is reused for every cell, so each state it shows must be reset on
        // every call.
        return this;
    }
	
}
