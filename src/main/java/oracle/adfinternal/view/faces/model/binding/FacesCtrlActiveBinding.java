package oracle.adfinternal.view.faces.model.binding;

import oracle.adfinternal.view.faces.model.AdfActiveDataModel;

/**
 * A binding whose changes can be pushed to the component that shows it.
 */
public interface FacesCtrlActiveBinding {
    /**
     * This starts the binding's active data events, limited by maxEvents. stopADSEvents ends them.
     */
    int startADSEvents(int maxEvents);

    void stopADSEvents();

    int getLastADSEventId();

    /**
     * This is the client id of the component that shows the binding.
     */
    String getComponentClientId();

    void setActiveDataModel(AdfActiveDataModel model);
}
