/*
 * Pastes copies of the figures in EditorToolBar.selectedFigures, starting where the user began a
 * table-mode drag. It measures the selection's bounding box and records each figure's offset from
 * the box's top-left corner. It then builds copyCount groups, moving the origin by the box size
 * plus spacing along the chosen orientation. TextItem clones are renamed with the prefix and a
 * zero-padded running number and registered in the model with the mode's tip. Every clone is added
 * to the editor, then the stored selection is cleared and the mode ends.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;

final class ReplicateFigures implements Runnable {
    private int startX;
    private int startY;
    private ReplicaParams replicaParams;
    private TableCreateMode mode;

    ReplicateFigures(TableCreateMode mode, int startX, int startY, ReplicaParams replicaParams) {
        this.mode = mode;
        this.startX = startX;
        this.startY = startY;
        this.replicaParams = replicaParams;
    }

    @Override
    public final void run() {
        ModelFacade modelFacade = mode.dataInterface.getModelFacade();
        int startX = this.startX;
        int startY = this.startY;
        int clones = replicaParams.copyCount;
        List graphElems = EditorToolBar.selectedFigures;
        int gap = replicaParams.spacing;
        String prefix = replicaParams.prefix;
        int startNumber = replicaParams.startNumber;
        int digits = replicaParams.digits;
        Orientation orientation = replicaParams.orientation;
        // figurile create prin replicare
        List addFigures = new Vector();

        // obtin dimensiunile totale ale hartzii selectate
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        // Computes the bounding box: the smallest x and y, and the largest x+width and y+height.
        // Figures at (10,10) and (100,10), both 70x70, give x 10..170 and y 10..80. With an empty
        // selection nothing is cloned.
        for (Iterator iterator = graphElems.iterator(); iterator.hasNext(); ) {
            Fig fig = (Fig) iterator.next();
            {
                // ajustez margini
                if (fig.getX() < minX) {
                    minX = fig.getX();
                }
                if (fig.getX() + fig.getWidth() > maxX) {
                    maxX = fig.getX() + fig.getWidth();
                }
                if (fig.getY() < minY) {
                    minY = fig.getY();
                }
                if (fig.getY() + fig.getHeight() > maxY) {
                    maxY = fig.getY() + fig.getHeight();
                }
            }
        }
        // calculez dimensiunile fara gap
        int widthWithoutGap = maxX - minX;
        // In that example the width is 160 and the height 70: the step between copies before
        // spacing is added.
        int heightWithoutGap = maxY - minY;

        // pre-calculez deviatia de la origine
        Map lastPoints = new Hashtable();
        // Offsets preserve the group's layout: the figure at (100,10) gets x 90 and y 0 from the
        // box corner.
        for (Iterator iterator = graphElems.iterator(); iterator.hasNext(); ) {
            Fig fig = (Fig) iterator.next();
            int figX = fig.getX();
            int figY = fig.getY();
            // calculate deviates
            int deviateX = figX - minX;
            int deviateY = figY - minY;
            Map point = new Hashtable();
            point.put("x", deviateX);
            point.put("y", deviateY);
            // Each offset is keyed by the Fig object itself, so the lookup below finds it again
            // for every copy.
            lastPoints.put(fig, point);
        }

        // One running counter covers all copies and figures in selection order: starting at 1 with
        // two figures and three copies gives numbers 1 to 6.
        int counter = startNumber;
        // aranjeaza figurile conform numarului de copii, incepand de la primul click
        for (int i = 0; i < clones; i++) {
            // obtin figurile el ajustez la orientarea curenta
            for (Iterator iterator = graphElems.iterator(); iterator.hasNext(); ) {
                Fig fig = (Fig) iterator.next();
                {
                    int deviateX = (Integer) ((Map) lastPoints.get(fig)).get("x");
                    int deviateY = (Integer) ((Map) lastPoints.get(fig)).get("y");
                    // The clone has its own text drawer, so setName below changes only the clone's
                    // text.
                    Fig cloned = (Fig) fig.clone();
                    // Places the clone at the current origin plus its stored offset.
                    cloned.setX(startX + deviateX);
                    cloned.setY(startY + deviateY);
                    // calculez numarul
                    if (cloned instanceof TextItem) {
                        TextItem item = (TextItem) cloned;
                        // The counter is padded with '0' to the given number of digits by
                        // PaddingUtils.pad, then the prefix is added.
                        String numberStr = PaddingUtils.pad(digits, String.valueOf(counter), '0', true);
                        item.setName(prefix + numberStr);
                    }
                    addFigures.add(cloned);
                }
                // Incremented for every figure, TextItem or not, so a non-text figure still uses
                // up a number.
                counter++;
            }

            // ajustez punctul de insertie
            switch (orientation) {
                case VERTICAL:
                    startY += heightWithoutGap + gap;
                    break;
                case HORIZONTAL:
                    startX += widthWithoutGap + gap;
                    break;
            }
        }

        // adaug figurile in editor
        for (Iterator iterator = addFigures.iterator(); iterator.hasNext(); ) {
            Fig fig = (Fig) iterator.next();
            if (fig instanceof TextItem) {
                TextItem item = (TextItem) fig;
                String name = item.getName();
                int nrLocs = item.getNrLocs();
                boolean virtual = item.isVirtual();
                String details = item.getFullDetails();
                // Model entries use the clone's new name and the place count, virtual flag and
                // full details that clone copied from the original.
                modelFacade.addItem(name, mode.tip, nrLocs, virtual, details);
            }
            mode.editor.add(fig);
        }
        // scot selectia
        EditorToolBar.selectedFigures = null;
        // deseneaza din nou
        mode.editor.damageAll();
        // Ends the mode that the table drag started.
        mode.done();
    }
}
