/*
 * Eight shared text styles for the chat transcript, built once in the static initializer; all are
 * left-aligned and differ in size, colour and weight. IrcChatPanel, ConnectButtonListener and
 * IrcBot pass them to appendText: infoStyle for status text and the own nick, alertStyle and
 * messageStyle for received lines, plainStyle for own text, and headerStyle for ERROR.
 */
package unnamed;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public final class Styles {
    public static final Style headerStyle;
    public static final Style successStyle;
    public static final Style errorStyle;
    public static final Style warningStyle;
    public static final Style infoStyle;
    public static final Style plainStyle;
    public static final Style alertStyle;
    public static final Style messageStyle;

    static {
        // Each style starts from the default style of a fresh StyleContext; reusing one context
        // would return the same Style object every time, so all eight fields would share the last
        // attributes set.
        Style tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 18);
        StyleConstants.setForeground(tempStyle, new Color(43, 98, 158));
        StyleConstants.setBold(tempStyle, true);
        headerStyle = tempStyle;
        tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 16);
        StyleConstants.setForeground(tempStyle, new Color(3, 140, 0));
        StyleConstants.setBold(tempStyle, true);
        successStyle = tempStyle;
        tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 15);
        StyleConstants.setForeground(tempStyle, new Color(177, 0, 58));
        StyleConstants.setBold(tempStyle, true);
        errorStyle = tempStyle;
        tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 15);
        StyleConstants.setForeground(tempStyle, new Color(167, 71, 0));
        StyleConstants.setBold(tempStyle, true);
        warningStyle = tempStyle;
        tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 16);
        // infoStyle has headerStyle's colour but is 16 pt instead of 18.
        StyleConstants.setForeground(tempStyle, new Color(43, 98, 158));
        StyleConstants.setBold(tempStyle, true);
        infoStyle = tempStyle;
        // plainStyle and messageStyle set the same attributes (15 pt, not bold, same green) but
        // are separate objects, so changing one leaves the other alone.
        tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 15);
        StyleConstants.setForeground(tempStyle, new Color(6, 89, 4));
        plainStyle = tempStyle;
        tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 16);
        StyleConstants.setForeground(tempStyle, new Color(179, 21, 21));
        StyleConstants.setBold(tempStyle, true);
        alertStyle = tempStyle;
        tempStyle = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(tempStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontSize(tempStyle, 15);
        StyleConstants.setForeground(tempStyle, new Color(6, 89, 4));
        messageStyle = tempStyle;
    }
}
