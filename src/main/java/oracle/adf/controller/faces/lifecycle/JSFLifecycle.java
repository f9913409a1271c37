package oracle.adf.controller.faces.lifecycle;

import oracle.adf.controller.v2.lifecycle.Lifecycle;

/**
 * The page lifecycle of faces pages: adds the phase of JSF's restore view.
 */
public class JSFLifecycle extends Lifecycle {
    /** The JSF view is about to be restored. */
    public static final int JSF_RESTORE_VIEW_ID = 10;
}
