package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JToggleButton;

/**
 * This button matches the required behavior for the text panel.
 */
final class ArrowToggleButton extends JToggleButton {
    final MultiSelectPanel owner;

    /**
     * Simple constructor with the string to be shown here.
     */
    ArrowToggleButton(final MultiSelectPanel holder, final String str) {
        super(str);
        owner = holder;
    }

    /**
     * Paint the property.
     * @param g the graphics to draw details.
     */
    @Override
    protected final void paintChildren(final Graphics g) {
        super.paintChildren(g);

        final Dimension sz = this.getSize();
        // Integer division happens before the cast; a 10×10 button gives a triangle starting at
        // 2,2 with width and height 4.
        final double startX = (double)(sz.width / 4);
        final double startY = (double)(sz.height / 4);
        final double width = 2 * startX;
        final double height = 2 * startY;

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Downward pointing triangle.
        int x[] = {(int)startX, (int)(startX + width/2.0), (int)(startX + width)};
        int y[] = {(int)startY, (int)(startY + height), (int)(startY)};
        g2d.fillPolygon(x, y, 3);
    }
}
