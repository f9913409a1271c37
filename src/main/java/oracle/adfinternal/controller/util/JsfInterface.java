/*
 * Gives the controller the current request's ExternalContext and whether its response is already
 * complete, through one stateless shared instance that looks up the current FacesContext on every
 * call.
 */
package oracle.adfinternal.controller.util;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * The controller's access to the JSF context of the current request.
 */
public final class JsfInterface {
    private static final JsfInterface INSTANCE = new JsfInterface();

    private JsfInterface() {
    }

    public static JsfInterface getInstance() {
        return INSTANCE;
    }

    public ExternalContext getExternalContext() {
        return FacesContext.getCurrentInstance().getExternalContext();
    }

    /**
     * True once the response was marked complete.
     */
    public boolean isResponseComplete() {
        return FacesContext.getCurrentInstance().getResponseComplete();
    }
}
