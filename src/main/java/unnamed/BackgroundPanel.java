/*
 * A Swing panel with a chosen layout that paints one image as its background, beneath any child
 * components.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class BackgroundPanel extends javax.swing.JPanel {

        private javax.swing.ImageIcon imageResource;
        private ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel fidelityPanel;

        public BackgroundPanel(
            FidelityFoPanel fidelityPanel, java.awt.LayoutManager layoutManager,
            javax.swing.ImageIcon imageResource)
        {
            super(layoutManager);

            this.fidelityPanel = fidelityPanel;
            this.imageResource = imageResource;
        }

        @Override
        protected final void paintComponent(java.awt.Graphics g)
        {
            super.paintComponent(g);
            // super.paintComponent runs first to clear the area. The image is then scaled to the
            // panel's current width and height on each paint, so it stretches with the panel
            // instead of keeping its aspect ratio.
            g.drawImage(imageResource.getImage(), 0, 0, getWidth(),
                getHeight(), null);
        }
    }
