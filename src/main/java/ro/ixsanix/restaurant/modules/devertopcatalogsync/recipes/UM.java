package ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes;

/**
 * The standardized measurement units the catalog service understands for recipe lines.
 */
public enum UM {
    Buc, g, kg, ml, l;

    /**
     * The unit whose name matches the text, ignoring case and surrounding blanks, or null when
     * the text names no known unit.
     */
    public static UM fromString(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        for (UM um : values()) {
            if (um.name().equalsIgnoreCase(t)) {
                return um;
            }
        }
        return null;
    }
}
