package unnamed;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Applies the font sizes of the configuration (fontSize, tableFontSize, buttonFontSize) to the
 * Swing defaults once the look and feel is set; a size of 0 keeps the look and feel's own.
 */
public final class UiInitializer {
    private UiInitializer() {
    }

    public static void init(ConfigManager config) {
        AppSettings3 settings = AppSettings3.getOrCreate(config);
        int fontSize = settings.fontSize;
        int tableFontSize = settings.tableFontSize;
        int buttonFontSize = settings.buttonFontSize;
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (!(key instanceof String) || !(value instanceof Font)) {
                continue;
            }
            String name = (String) key;
            int size = fontSize;
            if (name.startsWith("Table.") || name.startsWith("TableHeader.")) {
                size = tableFontSize > 0 ? tableFontSize : fontSize;
            } else if (name.startsWith("Button.") || name.startsWith("ToggleButton.")) {
                size = buttonFontSize > 0 ? buttonFontSize : fontSize;
            }
            if (size > 0) {
                UIManager.put(key, new FontUIResource(((Font) value).deriveFont((float) size)));
            }
        }
    }
}
