/*
 * GEF rectangle figure for a named item that draws its name, plus an optional second line of
 * details, centred inside a thick border. It holds the item's fields, and refreshLayout grows the
 * figure to fit its text. Its behaviour depends on whether the editor can select elements. In edit
 * mode it offers delete and edit popup actions; otherwise a mouse release opens the item through
 * the model.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.tigris.gef.base.Editor;
import org.tigris.gef.presentation.FigRect;

import ro.prinezo.utils.noarch.Validators;

public final class FigRectWithText extends FigRect implements MouseListener, TextItem {

    /**
     * Shared 4-pixel border stroke. It is set on a copy of the Graphics, which is disposed after
     * painting.
     */
    private static final BasicStroke stroke = new BasicStroke(4F);
    protected FigTextDrawer figTextDrawer;
    /**
     * Not serialized with the figure, so clone copies it by hand.
     */
    protected transient BoardEditor dataInterface;
    protected String nume = "";
    protected String detalii = "";
    protected int nrLocs;
    protected boolean virtuala;
    protected String fullDetails;
    /**
     * Kept only so that clones get the same font size; it stays null until setFontSize is called.
     */
    private transient Integer fontSize;

    public FigRectWithText(BoardEditor boardEditor, int x, int y, int width, int height) {
        super(x, y, width, height);
        figTextDrawer = new FigTextDrawer(x, y, width, height);
        dataInterface = boardEditor;
    }

    @Override
    public final Object clone() {
        FigRectWithText cloned = (FigRectWithText) super.clone();
        cloned.dataInterface = dataInterface;
        cloned.nume = nume;
        cloned.detalii = detalii;
        cloned.nrLocs = nrLocs;
        cloned.virtuala = virtuala;
        cloned.fullDetails = fullDetails;
        // The clone gets its own text drawer, so a later setName on either figure changes only
        // its own text.
        cloned.figTextDrawer = new FigTextDrawer(getX(), getY(), getWidth(), getHeight());
        if (fontSize != null) {
            cloned.figTextDrawer.setFontSize(fontSize);
        }
        // Rebuilds the clone's text and size from the copied fields, because its new drawer starts
        // empty.
        cloned.refreshLayout();
        return cloned;
    }

    @Override
    public final void paint(Graphics graphics) {
        Graphics2D graphics2D = (Graphics2D) graphics.create();
        graphics2D.setStroke(stroke);
        super.paint(graphics2D);
        // pozitionez textul in centrul figurii
        Dimension textSize = getMinimumSize();
        // Centres the text box: a figure 70 wide with a text box 46 wide gives textX = getX() +
        // 12.
        int textX = getX() + (getWidth() - textSize.width) / 2;
        int textY = getY() + (getHeight() - textSize.height) / 2;
        figTextDrawer.setPosition(textX, textY);

        // desenez textul
        figTextDrawer.draw(graphics);

        graphics2D.dispose();
    }

    @Override
    public final Dimension getMinimumSize() {
        // dimensiunea textului plus o margine
        Dimension dim = figTextDrawer.getMinimumSize();
        // Adds a margin of 6 px to the width and 5 px to the height, so a 40x15 text becomes
        // 46x20.
        dim.setSize(dim.getWidth() +6, dim.getHeight() +5);
        return dim;
    }

    @Override
    public final Vector getPopUpActions(MouseEvent mouseevent) {
        // Outside edit mode the popup is empty, so no delete or edit actions are offered.
        if(!isEditorMode()){
            return new Vector(0);
        }

        Vector menu = new Vector(5);

        JMenuItem delete = new JMenuItem(UiStrings.sterge);
        delete.addActionListener(new DeleteItemListener(this));

        JMenuItem edit = new JMenuItem(UiStrings.modifica);
        edit.addActionListener(new EditItemListener(this));

        menu.add(delete);
        menu.add(edit);

        return menu;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseevent) {
    }

    @Override
    public final void mousePressed(MouseEvent mouseevent) {
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent) {
        // Ignores releases that another handler has already consumed.
        if (mouseevent.isConsumed()) return;
        try {
            if (!isEditorMode()) {
                // In view mode a release opens the item by name; errors are printed, not rethrown.
                dataInterface.getModelFacade().openItem(nume);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent) {
    }

    @Override
    public final void mouseExited(MouseEvent mouseevent) {
    }

    private void refreshLayout() {
        final String name;
        // Details go on a second line only when Validators.correctString accepts them; name "T1"
        // with details "geam" gives "T1\ngeam".
        name = nume + (Validators.correctString(detalii) ? "\n" + detalii : "");
        figTextDrawer.setText(name);
        Dimension dim = getMinimumSize();
        figTextDrawer.setSize(dim.width, dim.height);
        // The figure only grows: each side is the larger of the text box and the current _w/_h, so
        // a 70x70 figure holding 46x20 text stays 70x70.
        setSize(Math.max(dim.width, _w), Math.max(dim.height, _h));
    }

    @Override
    public final String toString() {
        return "";
    }

    @Override
    public final void setDetails(String details) {
        if (details != null) {
            detalii = details;
        } else {
            detalii = "";
        }
        refreshLayout();
    }

    @Override
    public final String getName() {
        return nume;
    }

    @Override
    public final void setFontSize(int size) {
        // Stored so that clone can pass the size on.
        fontSize = size;
        figTextDrawer.setFontSize(size);
        // Same fit as refreshLayout, but without changing the text.
        Dimension dim = getMinimumSize();
        figTextDrawer.setSize(dim.width, dim.height);
        setSize(Math.max(dim.width, _w), Math.max(dim.height, _h));
    }

    @Override
    public final void setName(String name) {
        // null becomes "", so getName and the drawn text never hold null.
        if (name != null) {
            nume = name;
        } else {
            nume = "";
        }
        refreshLayout();
    }

    private boolean isEditorMode() {
        if (dataInterface != null) {
            // Edit mode is decided by whether the graph's editor can select elements.
            Editor editor = dataInterface.getGraph().getEditor();
            return editor.canSelectElements();
        } else {
            // Without a board editor the figure acts as in view mode and logs to standard output.
            System.out.println("FigRectWithText.isEditorMode() : dataInterface = null");
            return false;
        }
    }

    @Override
    public final void setNrLocs(int nrLocs) {
        // The place count, virtual flag and full details are not part of the drawn text, so their
        // setters skip refreshLayout.
        this.nrLocs = nrLocs;
    }

    @Override
    public final int getNrLocs() {
        return nrLocs;
    }

    @Override
    public final void setVirtual(boolean virtuala) {
        this.virtuala = virtuala;
    }

    @Override
    public final void setFullDetails(String fullDetails) {
        this.fullDetails = fullDetails;
    }

    /**
     * Returns the same value as getNrLocs.
     */
    public final int getLocCount() {
        return nrLocs;
    }

    @Override
    public final boolean isVirtual() {
        return virtuala;
    }

    @Override
    public final String getFullDetails() {
        return fullDetails;
    }
}
