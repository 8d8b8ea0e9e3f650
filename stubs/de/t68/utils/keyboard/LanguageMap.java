// Stand-in for the de.t68 on-screen keyboard library (not served by any registry): only the members this project calls.
package de.t68.utils.keyboard;

import java.util.Hashtable;

/** The keyboard layouts by locale (language_COUNTRY); a locale without one gets the en_US layout. */
public class LanguageMap {

    private static LanguageMap instance;

    private final Hashtable<String, KeyboardLayout> layouts = new Hashtable<String, KeyboardLayout>();

    private LanguageMap() {
        layouts.put("en_US", new KeyboardLayout() {
            private final String[] normal = {
                "` 1 2 3 4 5 6 7 8 9 0 - = " + BACKSPACE,
                "q w e r t y u i o p [ ] \\",
                "a s d f g h j k l ; ' " + ENTER,
                SHIFT + " z x c v b n m , . / " + SHIFT,
                SPACE
            };
            private final String[] shifted = {
                "~ ! @ # $ % ^ & * ( ) _ + " + BACKSPACE,
                "Q W E R T Y U I O P { } |",
                "A S D F G H J K L : \" " + ENTER,
                SHIFT + " Z X C V B N M < > ? " + SHIFT,
                SPACE
            };

            @Override
            public String[] getRows(boolean shift) {
                return shift ? shifted : normal;
            }
        });
    }

    public static synchronized LanguageMap getInstance() {
        if (instance == null) {
            instance = new LanguageMap();
        }
        return instance;
    }

    public KeyboardLayout getKeyboardLayoutForLocale(String language, String country) {
        KeyboardLayout layout = layouts.get(language + "_" + country);
        return layout != null ? layout : layouts.get("en_US");
    }
}
