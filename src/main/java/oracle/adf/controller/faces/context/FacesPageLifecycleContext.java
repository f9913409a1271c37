package oracle.adf.controller.faces.context;

import oracle.adf.controller.v2.context.LifecycleContext;

/**
 * The lifecycle context of a faces page: also the page controller class that the page's
 * definition names.
 */
public class FacesPageLifecycleContext extends LifecycleContext {
    /**
     * Null until set and again after resetControllerClass, so null means no controller class is
     * known for the page.
     */
    private String mControllerClass;

    public String getControllerClass() {
        return mControllerClass;
    }

    public void setControllerClass(String controllerClass) {
        mControllerClass = controllerClass;
    }

    /** Forgets the controller class of an earlier page. */
    public void resetControllerClass() {
        mControllerClass = null;
    }
}
