package unnamed;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 *         installed on list item that draw themself checked or unchecked
 */
final class ToggleItemListener extends MouseAdapter implements KeyListener {

    private ToggleItemListener() {
    }

    @Override
	public final void keyTyped(KeyEvent ke) {
        if (' ' == ke.getKeyChar()) {
            toggleItem(ke);
        }
    }

    @Override
	public final void mouseClicked(MouseEvent me) {
        // Only clicks in the leftmost 20 pixels, roughly where the checkbox is drawn, toggle the
        // item; clicks on the text just select.
        if (me.getX() < 20) {
            toggleItem(me);
        }
    }

    private static void toggleItem(AWTEvent evt) {
        // The event source must be a JList whose model holds SelectableValue items.
        JList list = (JList) evt.getSource();
        int index = list.getSelectedIndex();
        if (index < 0) {
			// if itemList is empty this is invoked with -1 on the
            // current selected index.
            return;
        }

        SelectableValue valueObj = (SelectableValue) list.getModel().getElementAt(
                index);
        // The flag changes in place in the model object, and no model event fires, so the explicit
        // repaint below is what updates the view.
        valueObj.setSelected(!valueObj.selected);

        // cause repaint
        list.repaint();
    }

    @Override
	public final void keyPressed(KeyEvent ke) {
    }

    @Override
	public final void keyReleased(KeyEvent ke) {
    }

    /**
     * Package-level way in to the private no-argument constructor; the byte argument is ignored.
     */
    ToggleItemListener(byte b) {
        this();
    }
}
