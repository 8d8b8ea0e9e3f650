/*
 * Renders a card panel off screen and saves it as card.png in the working directory. run builds
 * the panel through ClientManager and gives it the requested preferred size. It packs the panel
 * inside a frame that is never shown, so layout assigns real bounds. It then paints the panel into
 * a blank image with double buffering off and copies that image, with bilinear interpolation, into
 * a second one of the same size before writing it as PNG.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * Runnable care generează o imagine PNG (card.png) pornind de la un JPanel
 *
 */
final class PanelImageSaver implements Runnable {
		  private ClientManager appContext;
		  private String panelName;
		  private String panelKind;
		  /**
		   * Width and height only set the preferred size, and the saved image takes the panel's
		   * size after pack.
		   */
		  private int width;
		  private int height;

		  PanelImageSaver(ClientManager appContext, String panelName, String panelKind, int width, int height) {
			    this.appContext = appContext;
			    this.panelName = panelName;
			    this.panelKind = panelKind;
			    this.width = width;
			    this.height = height;
		  }

		  @Override
		  public final void run() {
			    JPanel panel = appContext.buildCardPanel(panelName, panelKind);
			    panel.setPreferredSize(new Dimension(width, height));
			    JFrame frame = new JFrame();
			    frame.getContentPane().add(panel);
			    frame.pack();
			    // randare fara double buffering in imagine
			    BufferedImage image = DocumentRecord.createBlankImage(panel.getWidth(), panel.getHeight());
			    Graphics2D graphics = (Graphics2D) image.getGraphics();
			    RepaintManager manager = RepaintManager.currentManager(panel);
			    // Turned off so paint draws straight into the image graphics, then turned back on
			    // right after so other components keep double buffering.
			    manager.setDoubleBufferingEnabled(false);
			    panel.paint(graphics);
			    manager.setDoubleBufferingEnabled(true);
			    int imageWidth = image.getWidth();
			    int imageHeight = image.getHeight();
			    BufferedImage scaled = DocumentRecord.createBlankImage(imageWidth, imageHeight);
			    Graphics2D scaledGraphics = (Graphics2D) scaled.getGraphics();
			    scaledGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			    scaledGraphics.drawImage(image, 0, 0, imageWidth, imageHeight, null);
			    scaledGraphics.dispose();
			    try {
				      ImageIO.write(scaled, "png", new File("card.png"));
			    } catch (IOException e) {
				      e.printStackTrace();
			    }
		  }
	}
