package unnamed;

import org.tigris.gef.graph.presentation.JGraph;

/*
 * class holding a workscreen and the model facade of its layer
 */
public final class FigLoadListener implements BoardEditor {
    /**
     * interface to the model
     */
    private ModelFacade layer;

    /**
     * current workscreen
     */
    private JGraph graph;

    /**
     * constructor, saves the parameters 'graph' and 'layer' to the private
     * attributes of the class
     */
    public FigLoadListener(final JGraph graph, final ModelFacade layer) {
        // Both references are stored as given, with no null check. The getters return the same
        // instances.
        this.graph = graph;
        this.layer = layer;
    }

    /**
     * @return the current workscreen
     */
    public JGraph getGraph() {
        return graph;
    }

    /**
     * @return the current layer
     */
    public ModelFacade getLayer() {
        return layer;
    }
} /* end class FigLoadListener */
