/*
 * Mutable record of an id, code, name and creation time, plus a helper that builds a blank image
 * matching the default screen's configuration.
 */
package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.Date;

public final class DocumentRecord {

    public int id;
    public String code;
    public String name;
    public Date createdAt;

    /**
     * Needs a screen device, so it cannot be called in a headless server-side environment.
     */
    public static BufferedImage createBlankImage(int width, int height) {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd = env.getDefaultScreenDevice();
        GraphicsConfiguration config = gd.getDefaultConfiguration();
        // The image uses the screen's native color model and pixel layout.
        return config.createCompatibleImage(width, height);
    }
}
