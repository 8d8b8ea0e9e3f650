package unnamed;

import java.awt.Color;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import org.tigris.gef.presentation.Fig;

/**
 * SAX handler for a saved table layout: a graph of table (patrat or circle), line and comment
 * elements, as LoggerFactory$1.saveFigures writes them. Each element becomes a figure of the
 * board editor, in file order.
 */
public final class LayoutXmlHandler extends DefaultHandler {
    /**
     * the figures read so far
     */
    public Vector figures = new Vector();

    private BoardEditor boardEditor;

    public LayoutXmlHandler(BoardEditor be) {
        boardEditor = be;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes attributes)
    {
        if (qName.equalsIgnoreCase("table")) {
            int x = intValue(attributes, "x");
            int y = intValue(attributes, "y");
            int width = intValue(attributes, "width");
            int height = intValue(attributes, "height");
            Fig fig;
            if ("circle".equals(attributes.getValue("type"))) {
                fig = new CircleFig(boardEditor, x, y, width, height);
            } else {
                fig = new FigRectWithText(boardEditor, x, y, width, height);
            }
            TextItem item = (TextItem) fig;
            item.setName(attributes.getValue("name"));
            item.setNrLocs(intValue(attributes, "locuri"));
            item.setVirtual(Boolean.parseBoolean(attributes.getValue("virtuala")));
            // A table saved without details was written as the text "null".
            String fullDetails = attributes.getValue("fullDetails");
            item.setFullDetails("null".equals(fullDetails) ? null : fullDetails);
            figures.add(fig);
        } else if (qName.equalsIgnoreCase("line")) {
            figures.add(new LineFig(intValue(attributes, "x"), intValue(attributes, "y"),
                    intValue(attributes, "x2"), intValue(attributes, "y2")));
        } else if (qName.equalsIgnoreCase("comment")) {
            CommentFig comment = new CommentFig(boardEditor, intValue(attributes, "x"), intValue(attributes, "y"),
                    intValue(attributes, "width"), intValue(attributes, "height"));
            comment.setText(attributes.getValue("text"));
            comment.setFontSize(intValue(attributes, "fontsize"));
            // Colors were saved as the signed int of getRGB, alpha included.
            comment.setTextColor(new Color(intValue(attributes, "foreground"), true));
            comment.setFillColor(new Color(intValue(attributes, "background"), true));
            figures.add(comment);
        }
    }

    /** An attribute the file leaves out (the generated locatii.xml has no locuri) reads as 0. */
    private static int intValue(Attributes attributes, String name) {
        String value = attributes.getValue(name);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
