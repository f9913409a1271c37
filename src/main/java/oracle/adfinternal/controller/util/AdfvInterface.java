/*
 * Tells whether the current thread's request is a postback or a partial request, through one
 * shared instance that reads the current FacesContext on every call.
 */
package oracle.adfinternal.controller.util;

import javax.faces.context.FacesContext;

/**
 * The controller's access to the view layer's request kinds.
 */
public final class AdfvInterface {
    private static final AdfvInterface INSTANCE = new AdfvInterface();

    private AdfvInterface() {
    }

    public static AdfvInterface getInstance() {
        return INSTANCE;
    }

    public boolean isPostbackRequest() {
        return FacesContext.getCurrentInstance().isPostback();
    }

    /**
     * Needs a JSF request on this thread.
     */
    public boolean isPartialPageRequest() {
        return FacesContext.getCurrentInstance().getPartialViewContext().isPartialRequest();
    }
}
