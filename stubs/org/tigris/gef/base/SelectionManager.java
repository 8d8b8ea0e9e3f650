// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;

/** The selected figures of an editor. */
public class SelectionManager {

    private final Editor editor;
    private final Vector<Fig> selected = new Vector<Fig>();

    public SelectionManager(Editor editor) {
        this.editor = editor;
    }

    /** Makes the figure the only selected one. */
    public void select(Fig f) {
        selected.clear();
        selected.add(f);
        editor.damageAll();
    }

    public void select(Collection<Fig> figs) {
        selected.clear();
        selected.addAll(figs);
        editor.damageAll();
    }

    public void toggle(Fig f) {
        if (!selected.remove(f)) {
            selected.add(f);
        }
        editor.damageAll();
    }

    public void deselect(Fig f) {
        selected.remove(f);
    }

    public void deselectAll() {
        selected.clear();
        editor.damageAll();
    }

    public boolean containsFig(Fig f) {
        return selected.contains(f);
    }

    /** A copy of the selection. */
    public List getSelectedFigs() {
        return new Vector<Fig>(selected);
    }
}
