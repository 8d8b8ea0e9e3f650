// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.tigris.gef.presentation.Fig;

/**
 * A drawing: its figures (layer manager), its selection, and the Swing canvas that paints them
 * (grid, figures, selection handles, mode feedback). Mouse and key events of the canvas go to the
 * current mode, then the mouse events to the figure under the mouse if it listens for them; a
 * right click shows the figure's pop-up actions.
 */
public class Editor {

    private static final int GRID = 16;

    private final LayerManager layerManager = new LayerManager(this);
    private final SelectionManager selectionManager = new SelectionManager(this);
    private final Canvas canvas = new Canvas();
    private Mode mode;
    private boolean sticky;
    private boolean elementsSelectable = true;
    private boolean gridHidden = false;

    public Editor() {
        mode(new ModeSelect(), false);
        Globals.curEditor(this);
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public JComponent getJComponent() {
        return canvas;
    }

    public void add(Fig f) {
        layerManager.add(f);
        damaged(f);
    }

    public void remove(Fig f) {
        selectionManager.deselect(f);
        layerManager.remove(f);
        damageAll();
    }

    public List getFigs() {
        return layerManager.getContents();
    }

    public void damageAll() {
        canvas.repaint();
    }

    public void damaged(Fig f) {
        Rectangle r = f.getBounds();
        r.grow(f.getLineWidth() + 6, f.getLineWidth() + 6);
        canvas.repaint(r);
    }

    public void setCursor(Cursor c) {
        canvas.setCursor(c);
    }

    public void mode(Mode m, boolean sticky) {
        mode = m;
        this.sticky = sticky;
        m.setEditor(this);
        canvas.setCursor(m.getInitialCursor());
        damageAll();
    }

    public Mode getMode() {
        return mode;
    }

    /** The current mode is done: a sticky mode goes on, any other gives way to selection. */
    public void finishMode() {
        if (!sticky) {
            mode(new ModeSelect(), false);
        }
        damageAll();
    }

    public void setElementsSelectable(boolean selectable) {
        elementsSelectable = selectable;
        if (!selectable) {
            selectionManager.deselectAll();
        }
    }

    public boolean canSelectElements() {
        return elementsSelectable;
    }

    public void setGridHidden(boolean hidden) {
        gridHidden = hidden;
        damageAll();
    }

    private void showPopup(MouseEvent me) {
        Fig f = layerManager.figAt(me.getX(), me.getY());
        if (f == null) {
            return;
        }
        if (elementsSelectable && !selectionManager.containsFig(f)) {
            selectionManager.select(f);
        }
        Vector actions = f.getPopUpActions(me);
        if (actions == null || actions.isEmpty()) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        for (Iterator it = actions.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof JMenuItem) {
                popup.add((JMenuItem) o);
            } else if (o instanceof javax.swing.Action) {
                popup.add((javax.swing.Action) o);
            } else if (o instanceof Component) {
                popup.add((Component) o);
            }
        }
        popup.show(canvas, me.getX(), me.getY());
    }

    /** Passes a mouse event on to the figure under the mouse, if it listens for mouse events. */
    private void toFigure(MouseEvent me) {
        Fig f = layerManager.figAt(me.getX(), me.getY());
        if (!(f instanceof MouseListener)) {
            return;
        }
        MouseListener l = (MouseListener) f;
        switch (me.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            l.mousePressed(me);
            break;
        case MouseEvent.MOUSE_RELEASED:
            l.mouseReleased(me);
            break;
        case MouseEvent.MOUSE_CLICKED:
            l.mouseClicked(me);
            break;
        }
    }

    private final class Canvas extends JComponent implements MouseListener, MouseMotionListener, KeyListener {

        Canvas() {
            setOpaque(true);
            setBackground(Color.white);
            setFocusable(true);
            addMouseListener(this);
            addMouseMotionListener(this);
            addKeyListener(this);
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            if (!gridHidden) {
                g.setColor(Color.lightGray);
                for (int x = 0; x < getWidth(); x += GRID) {
                    for (int y = 0; y < getHeight(); y += GRID) {
                        g.drawLine(x, y, x, y);
                    }
                }
            }
            for (Iterator it = layerManager.getContents().iterator(); it.hasNext();) {
                ((Fig) it.next()).paint(g);
            }
            g.setColor(Color.blue);
            for (Iterator it = selectionManager.getSelectedFigs().iterator(); it.hasNext();) {
                Rectangle r = ((Fig) it.next()).getBounds();
                int[] xs = { r.x, r.x + r.width };
                int[] ys = { r.y, r.y + r.height };
                for (int x : xs) {
                    for (int y : ys) {
                        g.fillRect(x - 3, y - 3, 6, 6);
                    }
                }
            }
            if (mode != null) {
                mode.paint(g);
            }
        }

        private boolean popup(MouseEvent me) {
            if (me.isPopupTrigger()) {
                showPopup(me);
                return true;
            }
            return SwingUtilities.isRightMouseButton(me);
        }

        public void mousePressed(MouseEvent me) {
            Globals.curEditor(Editor.this);
            requestFocusInWindow();
            if (popup(me)) {
                return;
            }
            mode.mousePressed(me);
            toFigure(me);
        }

        public void mouseReleased(MouseEvent me) {
            if (popup(me)) {
                return;
            }
            mode.mouseReleased(me);
            toFigure(me);
        }

        public void mouseClicked(MouseEvent me) {
            if (SwingUtilities.isRightMouseButton(me)) {
                return;
            }
            mode.mouseClicked(me);
            toFigure(me);
        }

        public void mouseEntered(MouseEvent me) {
            Globals.curEditor(Editor.this);
            mode.mouseEntered(me);
        }

        public void mouseExited(MouseEvent me) {
            mode.mouseExited(me);
        }

        public void mouseDragged(MouseEvent me) {
            if (!SwingUtilities.isRightMouseButton(me)) {
                mode.mouseDragged(me);
            }
        }

        public void mouseMoved(MouseEvent me) {
            mode.mouseMoved(me);
        }

        public void keyTyped(KeyEvent ke) {
            mode.keyTyped(ke);
        }

        public void keyPressed(KeyEvent ke) {
            mode.keyPressed(ke);
        }

        public void keyReleased(KeyEvent ke) {
            mode.keyReleased(ke);
        }
    }
}
