/*
 * Lays out and paints a block of multi-line text inside a rectangle, with margins, line spacing,
 * justification, an optional background fill and an underline. setText and setFontSize normalize
 * the text and recompute the box width and height through updateBounds. That method uses font
 * metrics that are cached in a field and fetched again after a font change. draw splits the text
 * into '\n' and '\r' tokens, treats both as line breaks and paints line by line until the bottom
 * margin is reached. getMinimumSize recomputes a cached size only after the text or font has
 * changed, and word wrapping, when enabled, inserts '\r' soft breaks that drawing and sizing count
 * like newlines.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.commons.logging.LogFactory;
import org.tigris.gef.persistence.export.FontUtility;
import org.tigris.gef.presentation.FigText;
import org.tigris.gef.properties.PropCategoryManager;

/**
 * This class is a basic text displayer 
 */
public final class FigTextDrawer implements Serializable {

    private int returnAction = 0;

    private int tabAction = 0;
    /**
     *  Default font is 12-point TimesRoman
     */
    Font _font = new Font("TimesRoman", Font.PLAIN, 12);

    /**
     * Not serialized; it is rebuilt lazily whenever it is null and replaced by the Graphics
     * metrics on each draw.
     */
    private transient FontMetrics metrics;

    /**
     * Save the height of each line (equals to _font.getSize() when no metrics are known)
     */
    private int _lineHeight;

    /**
     * Default text color is black
     */
    Color _textColor = Color.black;

    /**
     * Default background text color is white
     */
    private Color _textFillColor = Color.white;

    /**
     * True if drawing a filled box and false otherwise
     */
    private boolean _textFilled = false;

    private boolean editable = true;

    private boolean _underline = false;

    private boolean wordWrap = false;

    /**
     * Extra pixels added to every line height, both when painting and when sizing.
     */
    private int _lineSpacing = 0;

    /**
     * Margins are in pixels inside the box; the top and bottom margins add to the computed height,
     * and the left and right margins add to the computed width.
     */
    private int _topMargin = 0;

    private int _botMargin = 0;

    private int _leftMargin = 0;

    private int _rightMargin = 0;

    /**
     * When true, updateBounds only grows the box, keeping the larger of the old size and the
     * computed size.
     */
    private boolean _expandOnly = false;

    /**
     * When true, updateBounds moves _x left as the text widens under right or center
     * justification, so the right edge or the center stays put; setText clears it.
     */
    private boolean _editMode = false;

    // 0 = left, 1 = right, 2 = center
    private int _justification = 0;

    /**
     * Contains the model text
     */
    String _curText;

    /**
     * A string equal to the System property
     * "line.separator" specifically, the character(s) that separates lines
     */
    String lineSeparator;

    /**
     * x coordinate
     */
    private int _x;

    /**
     * y coordinate
     */
    private int _y;

    /**
     * width in pixels
     */
    private int _w;

    /**
     * height in pixels
     */
    private int _h;

    private int _lineWidth = 1;

    /**
     * Marks the cached minimumSize as stale; every text or font change sets it, and getMinimumSize
     * clears it after recomputing.
     */
    private boolean textChanged = true;

    private Dimension minimumSize = new Dimension(0, 0);

    static {
        LogFactory.getLog(FigText.class);
        // Groups these property names under the Text and Style categories of the GEF property
        // manager, once when the class loads.
        PropCategoryManager.categorizeProperty("Text", "font");
        PropCategoryManager.categorizeProperty("Text", "underline");
        PropCategoryManager.categorizeProperty("Text", "expandOnly");
        PropCategoryManager.categorizeProperty("Text", "lineSpacing");
        PropCategoryManager.categorizeProperty("Text", "topMargin");
        PropCategoryManager.categorizeProperty("Text", "botMargin");
        PropCategoryManager.categorizeProperty("Text", "leftMargin");
        PropCategoryManager.categorizeProperty("Text", "rightMargin");
        PropCategoryManager.categorizeProperty("Text", "text");
        PropCategoryManager.categorizeProperty("Style", "justification");
        PropCategoryManager.categorizeProperty("Style", "textFilled");
        PropCategoryManager.categorizeProperty("Style", "textFillColor");
        PropCategoryManager.categorizeProperty("Style", "textColor");
    }

    /**
     * Justification starts as center and the text starts empty; the given size is kept until the
     * first setText or setFontSize recomputes it.
     */
    public FigTextDrawer(int x1, int y1, int w1, int h1) {
        _x = x1;
        _y = y1;
        _w = w1;
        _h = h1;
        _justification = 2;
        _curText = "";
        _expandOnly = false;
        lineSeparator = System.getProperty("line.separator");
    }

    /**
     * Clearing metrics forces updateBounds to fetch metrics for the new font instead of reusing
     * those of the old one.
     */
    private void applyFont(Font f) {
        _font = f;
        metrics = null; // have to redo it
        textChanged = true;
        updateBounds();
    }

    /**
     * Sets the fontsize.
     */
    public final void setFontSize(final int size) {
        // Keeps the font family and style and changes only the point size.
        applyFont(new Font(_font.getFamily(), _font.getStyle(), size));
        textChanged = true;
    }

    /**
     * Sets the text.
     *
     * @param text the text.
     */
    public final void setText(final String text) {
        // updateBounds runs while _editMode still holds its previous value, so any edit-mode shift
        // of _x applies to this update before the mode is cleared.
        _curText = normalizeText(text, lineSeparator);
        updateBounds();
        _editMode = false;
        textChanged = true;
    }

    /**
     * Draw the text
     */
    public final void draw(final Object obj) {
        int xx = _x + _leftMargin;
        // obj must be a java.awt.Graphics; any other type raises ClassCastException.
        Graphics g = (Graphics)obj;
        if (_font != null) {
            g.setFont(_font);
        }
        // These metrics replace the cached ones and are reused by later size calculations.
        metrics = g.getFontMetrics(_font);
        int stringWidth;   // need a working copy of this
        int lineHeight = metrics.getHeight() + _lineSpacing;
        // yy is the baseline of the first line, one full line height, spacing included, below the
        // top margin.
        int yy = _y + _topMargin + lineHeight;

        if (_textFilled) {
            g.setColor(_textFillColor);

            // Delimiters come back as tokens, one per character, so each '\n' or '\r' advances one
            // line and two in a row leave an empty line.
            StringTokenizer st = new StringTokenizer(_curText, "\n\r", true);
            String line;

            // Stops once the baseline passes the bottom margin; for example, with _y 0, _h 40, no
            // margins and line height 15, baselines 15 and 30 are drawn and 45 is not.
            while (st.hasMoreTokens()
                    && yy <= _h + _y + _topMargin - _botMargin) {
                line = st.nextToken();
                stringWidth = metrics.stringWidth(line);
                switch (_justification) {
                case 0:
                    break;
                case 1:
                    // For example, _x 10, _w 100, a string width of 40 and a right margin of 0
                    // give xx 70.
                    xx = _x + _w - stringWidth - _rightMargin;
                    break;
                case 2:
                    // Centering ignores margins; with _x 10, _w 100 and a width of 40, xx is 10 +
                    // 30 = 40.
                    xx = _x + (_w - stringWidth) / 2;
                    break;
                }

                if (line.charAt(0) == '\n' || line.charAt(0) == '\r') {
                    yy += lineHeight;
                } else {
                    // The fill covers each text run from one line height above the baseline down
                    // to the baseline.
                    g.fillRect(xx, yy - lineHeight, stringWidth, lineHeight);
                }
            }
        }

        g.setColor(_textColor);

        // The position is reset so the text pass starts at the same first baseline as the fill
        // pass.
        xx = _x + _leftMargin;
        yy = _y + _topMargin + lineHeight;

        StringTokenizer st = new StringTokenizer(_curText, "\n\r", true);
        String line;

        while (st.hasMoreTokens() && yy <= _h + _y + _topMargin - _botMargin) {
            line = st.nextToken();
            stringWidth = metrics.stringWidth(line);
            switch (_justification) {
            case 0:
                break;
            case 1:
                xx = _x + _w - stringWidth;
                break;
            case 2:
                xx = _x + (_w - stringWidth) / 2;
                break;
            }

            if (isNewline(line) || isCarriageReturn(line)) {
                yy += lineHeight;
            } else {
                if (_underline) {
                    // The underline sits one pixel below the baseline and spans the measured
                    // width.
                    g.drawLine(xx, yy + 1, xx + stringWidth, yy + 1);
                }
                g.drawString(line, xx, yy);
            }
        }
    }

    /**
     * @return the minimum size
     */
    public final Dimension getMinimumSize() {
        // Recomputes only when the text or font has changed since the last call.
        if (textChanged) {
            minimumSize = new Dimension(0, 0);
            updateMinimumSize(minimumSize);
            textChanged = false;
        }
        // Returns a copy so callers cannot alter the cached size.
        return new Dimension(minimumSize);
    }

    private void updateMinimumSize(final Dimension minSize) {
        if (_font == null) {
            return;
        }

        int newWidth = 0;
        int newHeight = 0;

        String line;
        int stringWidth;
        if (metrics == null) {
            // Falls back to toolkit metrics for the font when draw has not supplied any yet.
            metrics = FontUtility.getFontMetrics(_font);
        }
        int lineCount = 1;
        StringTokenizer st = new StringTokenizer(_curText, "\n\r", true);
        while (st.hasMoreTokens()) {
            line = st.nextToken();
            stringWidth = metrics.stringWidth(line);
            if (line.charAt(0) == '\n' || line.charAt(0) == '\r') {
                lineCount++;
            } else {
                newWidth = Math.max(stringWidth, newWidth);
            }
        }

        if (metrics == null) {
            _lineHeight = _font.getSize();
        } else {
            _lineHeight = metrics.getHeight();
        }
        // Unlike updateBounds, this adds no descent; for example, line height 15, spacing 2, two
        // lines and no margins give (15 + 2) * 2 = 34.
        newHeight =
            (_lineHeight + _lineSpacing) * lineCount + _topMargin + _botMargin;

        // The height is never below the height of a single line.
        int smallestPossibleDimension =
            Math.max(
                newHeight,
                metrics != null
                    ? metrics.getHeight()
                    : _font != null ? _font.getSize() : 0);

        // The width is at least 30 pixels, even for empty text.
        newWidth = Math.max(30, newWidth + _leftMargin + _rightMargin);
        newHeight = smallestPossibleDimension;
        minSize.width = newWidth;
        minSize.height = newHeight;
    }

    // set the dimensions from the text size
    private void updateBounds() {
        if (_font == null) {
            return;
        }

        int newWidth = 0;
        int newHeight = 0;

        if (metrics == null) {
            metrics = FontUtility.getFontMetrics(_font);
        }
        _lineHeight = metrics.getHeight();
        int maxDescent = metrics.getMaxDescent();

        String line;
        int stringWidth;
        int lineCount = 1;
        StringTokenizer st = new StringTokenizer(_curText, "\n\r", true);
        while (st.hasMoreTokens()) {
            line = st.nextToken();
            stringWidth = metrics.stringWidth(line);

            if (isNewline(line) || isCarriageReturn(line)) {
                lineCount++;
            } else {
                newWidth = Math.max(stringWidth, newWidth);
            }
        }

        // For example, line height 15, no spacing or margins, two lines and a max descent of 4
        // give 15 * 2 + 4 = 34.
        newHeight =
            (_lineHeight + _lineSpacing) * lineCount + _topMargin + _botMargin
            + maxDescent;
        newWidth = Math.max(30, newWidth + _leftMargin + _rightMargin);
        // For example, when right-justified with _w 50 and a new width of 80, _x moves left by 30;
        // when centered, it moves left by 15.
        if (_editMode) {
            switch (_justification) {
            case 0:
                break;
            case 1:
                if (_w < newWidth) {
                    _x -= newWidth - _w;
                }
                break;
            case 2:
                if (_w < newWidth) {
                    _x -= (newWidth - _w) / 2;
                }
                break;
            }
        }

        _w = (_expandOnly) ? Math.max(_w, newWidth) : newWidth;
        _h = (_expandOnly) ? Math.max(_h, newHeight) : newHeight;
    }

    /**
     * normalizeText replaces line separators with '\n' and, when
     * wordWrap is enabled, returns the result of wrapWords(string).
     */
    private String normalizeText(String s, String eol) {
        StringBuffer sb;
        int lastSep = 0;
        int nextSep = 0;

        // s must not be null, since s.length() is called on it.
        sb = new StringBuffer(s.length());
        while (true) {
            // Every occurrence of eol becomes '\n'; with eol "\r\n", "a\r\nb" becomes "a\nb", and
            // text without eol is copied unchanged.
            nextSep = s.indexOf(eol, lastSep);
            if (nextSep < 0) {
                break;
            }
            sb.append(s.substring(lastSep, nextSep)).append('\n');
            lastSep = nextSep + eol.length();
        }
        sb.append(s.substring(lastSep));
        if (wordWrap) {
            return wrapWords(sb.toString());
        }
        return sb.toString();
    }

    /**
     * If wordWrap is enabled then inserts \r before a word that would
     * cross the edge of the text area.
     *
     * @param s              input String to be analyzed
     */
    private String wrapWords(String s) {
        if (!wordWrap) {
            // Precondition: callers check wordWrap first, as normalizeText does.
            throw new IllegalArgumentException(
                        "Attempted to wordwrap while wordwrap off");
        }
        String line;
        int stringWidth;
        FontMetrics fm = FontUtility.getFontMetrics(_font);
        StringBuffer sb = new StringBuffer(s.length());
        int lengthSoFar = 0;

        // Spaces and line breaks come back as separate tokens so the running width can be tracked
        // word by word.
        StringTokenizer st = new StringTokenizer(s, " \n\r", true);
        while (st.hasMoreTokens()) {
            line = st.nextToken();
            stringWidth = fm.stringWidth(line);

            boolean isSingleSpace =
                (line.length() == 1 && line.charAt(0) == ' ');

            // Incoming '\r' tokens are dropped so soft breaks are recalculated, while '\n' is a
            // hard break that resets the running width.
            if (isCarriageReturn(line)) {
                continue;
            } else if (isNewline(line)) {
                sb.append('\n');
                lengthSoFar = 0;
                continue;
            } else if (isSingleSpace) {
                // Spaces are kept and counted but never trigger a break, so trailing spaces may
                // run past _w.
                sb.append(line);
                lengthSoFar += stringWidth;
                continue;
            } else if (lengthSoFar > 0
                    && lengthSoFar + stringWidth > _w) {
                // A word that would overflow a non-empty line starts a new line after a soft '\r'
                // break; the first word on a line is never moved down.
                sb.append('\r');
                lengthSoFar = 0;
            }

            // append the token, breaking it if it is wider than the line
            lengthSoFar = wrapToken(sb, line, stringWidth, fm, lengthSoFar);
            continue;
        }
        return sb.toString();
    }

    /**
     * Forceably break (wrap) a token across lines (append with returns).
     */
    private int wrapToken(
        StringBuffer sb,
        String tok,
        int stringWidth,
        FontMetrics fm,
        int lengthSoFar) {

        // A token that fits is appended whole; otherwise it is split character by character.
        if (lengthSoFar + stringWidth <= _w) {
            sb.append(tok);
            lengthSoFar += stringWidth;
        } else {
            String partial = "";
            int pLength = 0;
            // With _w 20, 8-pixel characters and "abcd", "abc" reaches 24, so "ab" is written,
            // '\r' is added and "c" is carried over; "cd" (16) is appended after the loop, giving
            // "ab\rcd".
            for (int i = 0; i < tok.length(); ++i) {
                partial = partial + tok.charAt(i);
                pLength = fm.stringWidth(partial);
                if (pLength > _w) {
                    // go back a char so that we
                    // fit on the line
                    String extra = "";
                    int extraLength = 0;
                    if (partial.length() > 1) {
                        // depending on font it may be more than 1
                        // character that needs to be removed
                        extra = partial.substring(partial.length() - 1);
                        extraLength = fm.stringWidth(extra);
                        partial = partial.substring(0, partial.length() - 1);
                    }
                    sb.append(partial);
                    partial = extra;
                    pLength = extraLength;
                    // No break is added after the token's last character, so the next token can
                    // continue on the same line.
                    if (i < tok.length() - 1) {
                        sb.append('\r');
                        lengthSoFar = 0;
                    } else {
                        lengthSoFar += pLength;
                    }
                }
            }
            if (pLength > 0) {
                sb.append(partial);
                lengthSoFar += pLength;
            }
        }
        return lengthSoFar;
    }

    static boolean isCarriageReturn(String line) {
        // Matches only a single-character '\r' token, as StringTokenizer produces when delimiters
        // are returned.
        return line.length() == 1 && line.charAt(0) == '\r';
    }

    static boolean isNewline(String line) {
        return line.length() == 1 && line.charAt(0) == '\n';
    }

    /**
     * Set the position.
     *
     * @param x1 the x coordinate
     * @param y1 the y coordinate
     */
    public final void setPosition(final int x1, final int y1) {
        // Only moves the box; the text and size stay unchanged and no bounds are recomputed.
        _x = x1;
        _y = y1;
    }

    /**
     * Set the size.
     *
     * @param w1 the width
     * @param h1 the height
     */
    public final void setSize(final int w1, final int h1) {
        // The size holds until the next updateBounds call; wrapping also reads _w as the line
        // limit.
        _w = w1;
        _h = h1;
    }

} /* end class FigTextDrawer */
