// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Looks texts up in the resource bundles registered under a name, for the current locale; a text
 * with no translation is returned as it is.
 */
public class Localizer {

    private static final Hashtable<String, String> resources = new Hashtable<String, String>();
    private static final Vector<Locale> locales = new Vector<Locale>();
    private static Locale currentLocale = Locale.getDefault();

    public static void addResource(String name, String bundle) {
        resources.put(name, bundle);
    }

    public static void addLocale(Locale locale) {
        if (!locales.contains(locale)) {
            locales.add(locale);
        }
    }

    public static void switchCurrentLocale(Locale locale) {
        addLocale(locale);
        currentLocale = locale;
    }

    public static String localize(String name, String text) {
        String bundle = resources.get(name);
        if (bundle != null) {
            try {
                return ResourceBundle.getBundle(bundle, currentLocale).getString(text);
            } catch (MissingResourceException e) {
                // no translation
            }
        }
        return text;
    }
}
