package oracle.adf.controller.binding;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;

/**
 * Puts a page's binding container where EL finds it as #{bindings}.
 */
public final class BindingUtils {
    /** The request attribute EL reads as #{bindings}. */
    public static final String BINDINGS_VARIABLE = "bindings";

    private BindingUtils() {
    }

    /** The session's binding context, or null when the application has none. */
    public static BindingContext getBindingContext(Map sessionMap) {
        // The cast throws ClassCastException if something other than a BindingContext is stored
        // under CONTEXT_ID.
        return (BindingContext) sessionMap.get(BindingContext.CONTEXT_ID);
    }

    public static void setBindingELVariable(Map requestMap, DCBindingContainer bindingContainer) {
        // Replaces any container set earlier in the same request.
        requestMap.put(BINDINGS_VARIABLE, bindingContainer);
    }

    public static void setBindingELVariable(DCBindingContainer bindingContainer) {
        // Works only inside a faces request; elsewhere getCurrentInstance() returns null and this
        // throws NullPointerException.
        setBindingELVariable(FacesContext.getCurrentInstance().getExternalContext().getRequestMap(),
                             bindingContainer);
    }
}
