package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A label whose text wraps at word boundaries over as many lines as its width needs. It has no
 * mouse listeners, so clicks reach the panel that holds it.
 */
public final class MultiLineLabel extends JComponent {
    /** Space left around the text. */
    public Insets margin = new Insets(0, 0, 0, 0);
    /** Wrap width used before the label has been laid out. */
    private static final int DEFAULT_WIDTH = 150;
    private String text = "";

    public MultiLineLabel() {
        setFont(UIManager.getFont("Label.font"));
        setOpaque(false);
    }

    public final void setLabelText(String text) {
        this.text = text == null ? "" : text;
        revalidate();
        repaint();
    }

    private List<String> wrap(FontMetrics fm, int width) {
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && fm.stringWidth(candidate) > width) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private int textWidth() {
        int w = getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
        return Math.max(1, w - margin.left - margin.right);
    }

    @Override
    public final Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        List<String> lines = wrap(fm, textWidth());
        int w = 0;
        for (String line : lines) {
            w = Math.max(w, fm.stringWidth(line));
        }
        return new Dimension(w + margin.left + margin.right,
                lines.size() * fm.getHeight() + margin.top + margin.bottom);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        g.setFont(getFont());
        g.setColor(getForeground() != null ? getForeground() : getParent().getForeground());
        FontMetrics fm = g.getFontMetrics();
        int y = margin.top + fm.getAscent();
        for (String line : wrap(fm, textWidth())) {
            g.drawString(line, margin.left, y);
            y += fm.getHeight();
        }
    }
}
