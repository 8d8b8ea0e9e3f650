/*
 * Hosts a GEF JGraph drawing area in a Swing panel, with an editor toolbar shown only while
 * editing. The constructor registers GEF localization bundles and image locations, then builds the
 * graph and the toolbar. setEditable toggles selection, the grid and the toolbar. The static
 * helpers act on the current global GEF editor rather than on this panel's graph: they find
 * TextItem figures by name to recolor, relabel or resize them, and mark each changed figure
 * damaged so it repaints.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;

import org.tigris.gef.base.Globals;
import org.tigris.gef.event.ModeChangeEvent;
import org.tigris.gef.event.ModeChangeListener;
import org.tigris.gef.graph.presentation.JGraph;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.util.Localizer;
import org.tigris.gef.util.ResourceLoader;

import ro.prinezo.utils.noarch.Validators;

public final class DiagramPanel extends JPanel implements Cloneable, ModeChangeListener {
    public JGraph _graph = new JGraph();
    public String diagramName;
    /**
     * The constructor creates the toolbar but does not add it to the layout; setEditable adds it
     * to the NORTH region or removes it.
     */
    private EditorToolBar pallete;

    @Override
    public final void modeChange(ModeChangeEvent mce) {
    }

    public final void setEditable(boolean editflag) {
        this._graph.getEditor().setElementsSelectable(editflag);
        if (editflag) {
            this._graph.getEditor().setGridHidden(false);
            this.add(pallete, BorderLayout.NORTH);
            // validate lays the panel out again after the toolbar is added, so the graph shrinks
            // to make room for it.
            this.validate();
        } else {
            this._graph.getEditor().setGridHidden(true);
            this.remove(pallete);
            this.validate();
        }

    }

    /**
     * Only the first matching TextItem gets the color; later matches are left unchanged. Nothing
     * happens when the contents list is null or no figure matches.
     */
    public static void setFillColor(String nume, Color color) {
        List layers = Globals.curEditor().getLayerManager().getContents();
        if (layers == null) {
            return;
        }
        // The loop iterates over a Vector copy, so changes to the editor's own list during the
        // loop do not disturb the iteration.
        for (Iterator iterator = new Vector<>(layers).iterator(); iterator.hasNext();) {
            Fig fig = (Fig) iterator.next();
            Vector lines;
            // the first line of the item's name identifies it
            if (fig instanceof TextItem && (lines = StringUtils.split(((TextItem) fig).getName(), '\n')).size() > 0
                    && nume.equals((String) lines.get(0))) {
                fig.setFillColor(color);
                fig.damage();
                return;
            }
        }
    }

    /**
     * Unlike setFillColor, this compares nume with the whole name rather than its first line, so a
     * name containing a newline matches only its full text.
     */
    public static void setLineColor(String nume, Color color) {
        List layers = Globals.curEditor().getLayerManager().getContents();
        if (layers == null) {
            return;
        }
        for (Iterator iterator = new Vector<>(layers).iterator(); iterator.hasNext();) {
            Fig fig = (Fig) iterator.next();
            if (fig instanceof TextItem && nume.equals(((TextItem) fig).getName())) {
                fig.setLineColor(color);
                fig.damage();
                return;
            }
        }
    }

    /**
     * Sets the details of the first TextItem whose name is exactly nume: valoare followed by each
     * accepted extra on its own line.
     */
    public static void setLabelText(String nume, String valoare, String add1, String add2, String add3) {
        List layers = Globals.curEditor().getLayerManager().getContents();
        if (layers == null) {
            return;
        }
        for (Iterator iterator = new Vector<>(layers).iterator(); iterator.hasNext();) {
            Fig fig = (Fig) iterator.next();
            if (fig instanceof TextItem) {
                TextItem item = (TextItem) fig;
                if (nume.equals(item.getName())) {
                    String details = valoare;
                    // add2 and add3 are considered only when add1 passes Validators.correctString.
                    // For example, with valoare "12", add1 "A", add3 "C" and an add2 that fails
                    // the check, the details become "12\nA\nC". If add1 fails, the details are
                    // just "12".
                    if (Validators.correctString(add1)) {
                        details = details + "\n" + add1;
                        if (Validators.correctString(add2)) {
                            details = details + "\n" + add2;
                        }
                        if (Validators.correctString(add3)) {
                            details = details + "\n" + add3;
                        }
                    }
                    item.setDetails(details);
                    fig.damage();
                    return;
                }
            }
        }
    }

    /**
     * Updates every TextItem in the current editor instead of stopping at the first match.
     */
    public static void setStyle(int fontSize) {
        for (Iterator iterator = new Vector<>(Globals.curEditor().getLayerManager().getContents()).iterator(); iterator.hasNext();) {
            Fig fig = (Fig) iterator.next();
            if (fig instanceof TextItem) {
                ((TextItem) fig).setFontSize(fontSize);
                fig.damage();
            }
        }
    }

    public DiagramPanel(String diagramName, ModelFacade projectBrowser) {
        this.diagramName = diagramName;
        // The listener is built from this graph and the ModelFacade, and is handed to the toolbar
        // created below.
        FigLoadListener lis = new FigLoadListener(this._graph, projectBrowser);
        // These Localizer and ResourceLoader calls register the default locale, the gif extension
        // and two image folders with GEF's static registries, and they run again for each panel
        // constructed.
        Localizer.addResource("GefBase", "org.tigris.gef.base.BaseResourceBundle");
        Localizer.addResource("GefPres", "org.tigris.gef.presentation.PresentationResourceBundle");
        Localizer.addLocale(Locale.getDefault());
        Localizer.switchCurrentLocale(Locale.getDefault());
        ResourceLoader.addResourceExtension("gif");
        ResourceLoader.addResourceLocation("/org/tigris/gef/Images");
        ResourceLoader.addResourceLocation("/ro/ixsanix/gef/Images");
        this.setLayout(new BorderLayout());
        this._graph.setBackground(Color.white);
        // The drawing area starts at the graph's default size of 1600x1200.
        this._graph.setDefaultSize(new Dimension(1600, 1200));
        this._graph.setDrawingSize(this._graph.getDefaultSize());
        this.add(this._graph, BorderLayout.CENTER);
        this.pallete = new EditorToolBar(lis, this);
        this._graph.setForeground(Color.RED);
        this._graph.setOpaque(true);
        this._graph.getEditor().getJComponent().setOpaque(true);
        this._graph.setTitle(diagramName);
    }
}
