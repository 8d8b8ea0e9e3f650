/*
 * Draws a GEF circle figure whose label is a name, optionally followed by details on a second
 * line, and which grows to fit that label. Setting the name, details or font size rebuilds the
 * label through the shared FigTextDrawer, resizes the figure and requests a repaint. The owning
 * BoardEditor decides the behaviour: in edit mode the figure offers delete and edit popup entries,
 * otherwise releasing the mouse on it opens the item by name. The seat count, virtual flag and
 * full details are only stored and returned here.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.tigris.gef.presentation.FigCircle;

import ro.prinezo.utils.noarch.Validators;

public final class CircleFig extends FigCircle implements MouseListener  ,TextItem {

  /**
   * One stroke shared by all instances; its 4-pixel width is why the outline is drawn on a
   * separate graphics copy.
   */
  private static final BasicStroke outlineStroke =  new BasicStroke(4);
  
  /**
   * Transient, so it is not serialized; it supplies the model used to open items and the project
   * whose editor decides edit mode.
   */
  protected transient BoardEditor owner;
  public CircleFig(BoardEditor owner, int x, int y, int w, int h) {
    super(x, y, w, h);
    
    figTextDrawer = new FigTextDrawer(x,y,w,h);
    this.owner = owner;
  }

  @Override
  public final Object clone() {
    CircleFig cloned = (CircleFig) super.clone();
    // The clone gets its own text drawer, with the same font, so renaming either figure changes
    // only its own text.
    cloned.figTextDrawer = new FigTextDrawer(_x, _y, _w, _h);
    cloned.figTextDrawer._font = figTextDrawer._font;
    cloned.refreshLabel();
    return cloned;
  }

  /**
   * The fill goes through the original graphics, while the thick antialiased outline goes through
   * a copy so those settings do not leak to the caller.
   */
  @Override
  public final void paint(Graphics g2) {
    Graphics2D g1 = (Graphics2D) g2.create();
    g1.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g1.setStroke(outlineStroke);
    g2.setColor(getFillColor());
    g2.fillOval(_x, _y, _w, _h);
    g1.setColor(getLineColor());
    g1.drawOval(_x-1, _y-1, _w+1, _h+1);

    // Centres the label: a 100-pixel-wide figure with a 40-pixel label minimum gives x = _x + (100
    // - 40) / 2 = _x + 30.
    Dimension d = getMinimumSize();
    int x = _x + ((_w - d.width) / 2);
    int y = _y + ((_h - d.height) / 2);
    figTextDrawer.setPosition(x, y);
    figTextDrawer.draw(g2);
    g1.dispose();
  }


  /**
   * Label size plus 6 pixels of width and 5 of height as padding; paint and the resize paths both
   * rely on this padded size.
   */
  @Override
  public final Dimension getMinimumSize() {
    Dimension dim = figTextDrawer.getMinimumSize();
    dim.setSize(dim.getWidth() + 6, dim.getHeight() + 5);
    return dim;
  }

  /**
   * Without edit rights the popup is empty; otherwise it holds delete and then edit, each bound to
   * this figure.
   */
  @Override
  public final Vector getPopUpActions(MouseEvent me) {
    if (!canEdit()) {
      return new Vector(0);
    }
    JMenuItem sterge = new JMenuItem(UiStrings.sterge);
    sterge.addActionListener(new DeleteItemListener(this));
    
    JMenuItem editeaza = new JMenuItem(UiStrings.modifica);
    editeaza.addActionListener(new EditItemListener(this));
    Vector v = new Vector(5);
    v.add(sterge);
    v.add(editeaza);
    return v;
  }

  @Override
  public final void mouseClicked(MouseEvent e) {
  }

  @Override
  public final void mousePressed(MouseEvent e) {
  }

  /**
   * Events already consumed by another handler are ignored, and any error from opening the item is
   * printed rather than passed on to the event thread.
   */
  @Override
  public final void mouseReleased(MouseEvent e) {
    if (e.isConsumed()) {
      return;
    }
    try {
      // outside edit mode a click opens the item
      if (!canEdit()) {
        owner.getModel().openItem(nume);
      }
    } catch (Throwable e1) {
      e1.printStackTrace();
    }
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
  }

  @Override
  public final void mouseExited(MouseEvent e) {
  }

  /**
   * Details go on a second line only when Validators.correctString accepts them. The figure grows
   * to the padded label size but never shrinks below its current width or height.
   */
  private void refreshLabel() {
    String text = nume;
    if (Validators.correctString(detalii)) {
      text += "\n" + detalii;
    }

    
    figTextDrawer.setText(text);
    Dimension min = getMinimumSize();
    figTextDrawer.setSize(min.width, min.height);
    setSize(Math.max(min.width, _w), Math.max(min.height, _h));
    
    damage();

  }

  @Override
  public final String toString() {
    return "";
  }

  /**
   * Name and details start empty and are never set to null, so refreshLabel's concatenation always
   * has two strings.
   */
  protected String nume = "";
  protected String detalii = "";
  protected int nrLocs;
  protected boolean virtuala;
  protected FigTextDrawer figTextDrawer;
  protected String fullDetails;

  @Override
  public final String getName() {
    return nume;
  }

  /**
   * A null detail string is stored as empty, which drops the second label line.
   */
  @Override
  public final void setDetails(String details) {
    if (details != null) {
      detalii = details;
    } else {
      detalii = "";
    }
    refreshLabel();
  }

  /**
   * Resizes the same way as refreshLabel: the figure may grow to the new padded text size but
   * never shrinks.
   */
  @Override
  public final void setFontSize(int size) {
    System.out.println("min1 = "+getMinimumSize());
    figTextDrawer.setFontSize(size);
    Dimension min = getMinimumSize();
    System.out.println("min2 = "+min);
    
    figTextDrawer.setSize(min.width, min.height);
    setSize(Math.max(min.width, _w), Math.max(min.height, _h));
    
    damage();
  }

  @Override
  public final void setName(String name) {
    if (name != null) {
      nume = name;
    } else {
      nume = "";
    }
    refreshLabel();
  }

  /**
   * Edit mode follows whether the project's editor currently lets elements be selected.
   */
  private boolean canEdit() {
    return owner.getProject().getEditor().canSelectElements();
  }

  @Override
  public final void setNrLocs(int nrLocs) {
    this.nrLocs = nrLocs;
  }

  @Override
  public final void setVirtual(boolean virtual) {
    virtuala = virtual;
  }

  @Override
  public final void setFullDetails(String fullDetails) {
    this.fullDetails = fullDetails;
  }

  public final int getNrLocsValue() {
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

  @Override
  public final int getNrLocs() {
    return nrLocs;
  }

}
