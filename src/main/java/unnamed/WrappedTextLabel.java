package unnamed;

import javax.swing.JLabel;

/**
 * Label whose text is wrapped on several lines: at the given maximum width (pixels, 0 means no
 * limit) and at the line breaks of the text, left aligned or justified.
 */
public class WrappedTextLabel extends JLabel {
    public boolean justify = false;

    private int maxWidth = 0;
    private String wrappedText = "";

    public WrappedTextLabel() {
        super();
        addPropertyChangeListener("justified", new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                refreshText();
            }
        });
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        refreshText();
    }

    public final void setWrappedText(String text) {
        this.wrappedText = text == null ? "" : text;
        refreshText();
    }

    public final void display(String text) {
        setWrappedText(text);
    }

    private void refreshText() {
        StringBuilder html = new StringBuilder("<html><div");
        StringBuilder style = new StringBuilder();
        if (maxWidth > 0) {
            style.append("width:").append(maxWidth).append("px;");
        }
        if (justify) {
            style.append("text-align:justify;");
        }
        if (style.length() > 0) {
            html.append(" style=\"").append(style).append('"');
        }
        html.append('>');
        String escaped = wrappedText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        html.append(escaped.replace("\r\n", "<br>").replace("\n", "<br>"));
        html.append("</div></html>");
        setText(html.toString());
    }
}
