// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.util.List;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;

/** The figures of an editor, back to front. */
public class LayerManager {

    public static final int SEND_TO_BACK = 1;
    public static final int BRING_TO_FRONT = 2;
    public static final int SEND_BACKWARD = 3;
    public static final int BRING_FORWARD = 4;

    private final Editor editor;
    private final Vector<Fig> contents = new Vector<Fig>();

    public LayerManager(Editor editor) {
        this.editor = editor;
    }

    public Editor getEditor() {
        return editor;
    }

    /** A copy of the figures, back to front. */
    public List getContents() {
        return new Vector<Fig>(contents);
    }

    void add(Fig f) {
        if (!contents.contains(f)) {
            contents.add(f);
        }
        f.setLayer(this);
    }

    void remove(Fig f) {
        contents.remove(f);
        if (f.getLayer() == this) {
            f.setLayer(null);
        }
    }

    /** The front-most figure at the point, or null. */
    Fig figAt(int x, int y) {
        for (int i = contents.size() - 1; i >= 0; i--) {
            if (contents.get(i).hit(x, y)) {
                return contents.get(i);
            }
        }
        return null;
    }

    void reorder(Fig f, int how) {
        int i = contents.indexOf(f);
        if (i < 0) {
            return;
        }
        contents.remove(i);
        switch (how) {
        case SEND_TO_BACK:
            i = 0;
            break;
        case BRING_TO_FRONT:
            i = contents.size();
            break;
        case SEND_BACKWARD:
            i = Math.max(0, i - 1);
            break;
        case BRING_FORWARD:
            i = Math.min(contents.size(), i + 1);
            break;
        }
        contents.add(i, f);
    }
}
