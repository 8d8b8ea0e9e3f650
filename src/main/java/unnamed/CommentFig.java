/*
 * Draws a GEF rectangle that carries free text, such as a note on the board, centred inside it.
 * The text, its font size and its colour live in a FigTextDrawer. Changing the text or size
 * resizes the figure so it is at least as large as the padded text. Unless the figure is locked,
 * its popup offers delete, change text, a Font submenu for size and colours, and GEF's ordering
 * commands. Each menu entry is handled by a separate listener bound to this figure, and the mouse
 * callbacks do nothing.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.tigris.gef.base.CmdReorder;
import org.tigris.gef.presentation.FigRect;
import org.tigris.gef.util.Localizer;

public final class CommentFig extends FigRect implements MouseListener, Serializable {

  /**
   * Holds the text, font and text colour; getText, getFontSize and getTextColor read its fields
   * directly.
   */
  protected FigTextDrawer figTextDrawer;
  /**
   * Transient, so it is not serialized; FontSizeListener uses it to reach the model's frame.
   */
  protected transient BoardEditor owner;

  public CommentFig(BoardEditor owner, int x, int y, int w, int h) {
    super(x, y, w, h);

    figTextDrawer = new FigTextDrawer(x, y, w, h);
    this.owner = owner;
  }

  /**
   * The drawer's minimum size plus 6 pixels of width and 5 of height; the centring in paint and
   * every resize use this padded size.
   */
  @Override
  public final Dimension getMinimumSize() {
    Dimension dim = figTextDrawer.getMinimumSize();
    dim.setSize(dim.getWidth() + 6, dim.getHeight() + 5);
    return dim;
  }

  /**
   * The rectangle is painted through a copy with a 1-pixel stroke, and the text is then drawn
   * through the original graphics, centred the same way as in CircleFig.
   */
  @Override
  public final void paint(Graphics g1) {
    Graphics2D g2 = (Graphics2D) g1.create();
    g2.setStroke(new BasicStroke(1));
    super.paint(g2);
    g2.dispose();
    Dimension d = getMinimumSize();
    int x = _x + ((_w - d.width) / 2);
    int y = _y + ((_h - d.height) / 2);
    figTextDrawer.setPosition(x, y);
    figTextDrawer.draw(g1);
    g2.dispose();
  }

  /**
   * A locked figure shows no popup entries. Otherwise the order is delete, change text, a
   * separator, the Font submenu (size, text colour, background) and the Ordering submenu.
   */
  @Override
  public final Vector getPopUpActions(MouseEvent me) {
    if (getLocked()) {
      return new Vector(0);
    }
    Vector v = new Vector();

    JMenuItem sizeMi = new JMenuItem("Font Size");
    sizeMi.addActionListener(new FontSizeListener(this));
    JMenuItem editeaza = new JMenuItem("Schimba text");
    editeaza.addActionListener(new TextItemAddListener(this));
    JMenuItem delete = new JMenuItem(UiStrings.sterge);
    delete.addActionListener(new DeleteModelActionListener(this));
    JMenuItem fillColorMi = new JMenuItem("Background Color");
    fillColorMi.addActionListener(new FillColorListener(this));
    JMenuItem textColorMi = new JMenuItem("Forground Color");
    textColorMi.addActionListener(new TextColorListener(this));

    JMenu fontMenu = new JMenu("Font");
    fontMenu.add(sizeMi);
    fontMenu.add(textColorMi);
    fontMenu.add(fillColorMi);

    JMenu orderMenu = new JMenu(Localizer.localize("PresentationGef", "Ordering"));
    orderMenu.setMnemonic('O');

    // These are GEF's shared reorder commands, which change the figure's stacking position among
    // the other figures.
    orderMenu.add(CmdReorder.BringForward);
    orderMenu.add(CmdReorder.SendBackward);
    orderMenu.add(CmdReorder.BringToFront);
    orderMenu.add(CmdReorder.SendToBack);

    v.add(delete);
    v.add(editeaza);
    v.add(new JPopupMenu.Separator());
    v.add(fontMenu);
    v.add(orderMenu);
    return v;

  }

  @Override
  public final void mouseClicked(MouseEvent e) {
  }

  @Override
  public final void mousePressed(MouseEvent e) {
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
  }

  @Override
  public final void mouseExited(MouseEvent e) {
  }

  /**
   * Sets the text, then fits the drawer to the padded size and grows the figure if needed; the
   * figure never shrinks below its current width or height.
   */
  protected final void applyText(String text) {
    figTextDrawer.setText(text);
    Dimension dim2 = getMinimumSize();
    figTextDrawer.setSize(dim2.width, dim2.height);
    setSize(Math.max(dim2.width, _w), Math.max(dim2.height, _h));
  }

  /**
   * Resizes like applyText but does not call damage(); FontSizeListener requests the repaint after
   * calling this.
   */
  public final void setFontSize(int i) {
    figTextDrawer.setFontSize(i);
    Dimension dim2 = getMinimumSize();
    figTextDrawer.setSize(dim2.width, dim2.height);
    setSize(Math.max(dim2.width, _w), Math.max(dim2.height, _h));
  }

  public final int getFontSize() {
    return figTextDrawer._font.getSize();
  }

  public final void setText(String text) {
    applyText(text);
  }

  public final String getText() {
    return figTextDrawer._curText;
  }

  /**
   * Stores the colour on the text drawer without calling damage().
   */
  public final void setTextColor(Color color) {
    figTextDrawer._textColor = color;
  }

  public final Color getTextColor() {
    return figTextDrawer._textColor;
  }

  @Override
  public final String toString() {
    return "";
  }

}
