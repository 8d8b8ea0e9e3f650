// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.graph.presentation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.tigris.gef.base.Editor;

/** A panel showing an editor's canvas in a scroll pane. */
public class JGraph extends JPanel {

    private final Editor editor = new Editor();
    private Dimension defaultSize;

    public JGraph() {
        super(new BorderLayout());
        add(new JScrollPane(editor.getJComponent()), BorderLayout.CENTER);
    }

    public Editor getEditor() {
        return editor;
    }

    public void setDefaultSize(Dimension d) {
        defaultSize = d;
    }

    public Dimension getDefaultSize() {
        return defaultSize;
    }

    /** The size of the drawing area (the scroll pane scrolls over it). */
    public void setDrawingSize(Dimension d) {
        editor.getJComponent().setPreferredSize(d);
        revalidate();
    }

    public void setTitle(String title) {
        setName(title);
    }

    /** The drawing takes the background of the panel. */
    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
        if (editor != null) {
            editor.getJComponent().setBackground(c);
        }
    }
}
