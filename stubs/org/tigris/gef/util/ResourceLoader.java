// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.util;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/** Finds icons on the class path under the registered folders and file extensions. */
public class ResourceLoader {

    private static final Vector<String> extensions = new Vector<String>();
    private static final Vector<String> locations = new Vector<String>();
    private static final Hashtable<String, ImageIcon> icons = new Hashtable<String, ImageIcon>();

    public static void addResourceExtension(String extension) {
        if (!extensions.contains(extension)) {
            extensions.add(extension);
        }
    }

    public static void addResourceLocation(String location) {
        if (!locations.contains(location)) {
            locations.add(location);
        }
    }

    /** The icon named (without extension), or null when none of the folders has it. */
    public static ImageIcon lookupIconResource(String name) {
        ImageIcon icon = icons.get(name);
        if (icon != null) {
            return icon;
        }
        for (String location : locations) {
            for (String extension : extensions) {
                URL url = ResourceLoader.class.getResource(location + "/" + name + "." + extension);
                if (url != null) {
                    icon = new ImageIcon(url);
                    icons.put(name, icon);
                    return icon;
                }
            }
        }
        return null;
    }
}
