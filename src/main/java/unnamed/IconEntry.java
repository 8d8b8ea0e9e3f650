package unnamed;

import javax.swing.ImageIcon;

/**
 * A product picture: the loaded icon and the path of the file it was read from (null for the
 * placeholder icon).
 */
public final class IconEntry {
    public ImageIcon icon;
    public String label;
}
