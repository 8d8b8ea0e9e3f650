// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

/**
 * What the mouse and keys do on the editor for now (select, draw a figure...). The editor passes
 * its events to its mode; a mode that has done its work calls done().
 */
public abstract class Mode implements MouseListener, MouseMotionListener, KeyListener {

    public Editor editor;
    protected Hashtable _args;

    public void setEditor(Editor editor) {
        this.editor = editor;
    }

    public void init(Hashtable args) {
        _args = args;
    }

    public String instructions() {
        return "";
    }

    public Cursor getInitialCursor() {
        return Cursor.getDefaultCursor();
    }

    /** Hands the editor back to its next mode. */
    public void done() {
        if (editor != null) {
            editor.finishMode();
        }
    }

    /** Draws the mode's feedback over the figures. */
    public void paint(Graphics g) {
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseDragged(MouseEvent me) {
    }

    public void mouseMoved(MouseEvent me) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }
}
