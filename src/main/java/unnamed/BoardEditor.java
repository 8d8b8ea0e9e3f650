package unnamed;

import org.tigris.gef.graph.presentation.JGraph;

/**
 * interface used to get the workscreen and the facade of the loaded layer.
 */
public interface BoardEditor {
    /**
     * @return the current workscreen
     */
    public JGraph getGraph();

    /**
     * @return the current model facade
     */
    public ModelFacade getLayer();

    public default ModelFacade getModel() {
        return getLayer();
    }

    public default ModelFacade getModelFacade() {
        return getLayer();
    }

    public default JGraph getProject() {
        return getGraph();
    }
} /* end interface BoardEditor */
