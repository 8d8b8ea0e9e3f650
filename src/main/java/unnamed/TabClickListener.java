/*
 * On mouse press while the shared vector is empty, advances the mode of the selected tab's
 * TabColorPanel, recolours that tab and moves focus to the tab pane's parent. While the vector has
 * items, a press does nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTabbedPane;

final class TabClickListener implements MouseListener {

    private Vector items;
    private JTabbedPane tabs;

    TabClickListener(Vector items, JTabbedPane tabs) {
        this.items = items;
        this.tabs = tabs;
    }

    @Override
    public final void mouseClicked(final MouseEvent me) {
    }

    @Override
    public final void mousePressed(final MouseEvent me) {
        if (items.size() == 0) {
            final int sp = tabs.getSelectedIndex();
            // A tab must be selected, because getComponentAt with index -1 throws, and its
            // component must be a TabColorPanel for the cast to succeed.
            TabColorPanel s = (TabColorPanel) tabs.getComponentAt(sp);
            s.advanceMode();
            s.setTabColor(tabs, sp);
            tabs.getParent().requestFocus();
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent me) {
    }

    @Override
    public final void mouseEntered(final MouseEvent me) {
    }

    @Override
    public final void mouseExited(final MouseEvent me) {
    }
}
