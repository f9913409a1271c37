package oracle.adf.model.dcframe;

import java.util.HashMap;

/**
 * The request context a frame hands its data controls when it ends a request by itself, as on
 * release.
 */
class BeginEndRequestContext extends HashMap<Object, Object> {
    /**
     * HashMap is Serializable, so the subclass declares its own version id.
     */
    private static final long serialVersionUID = 1L;
}
