package oracle.adf.controller.v2.context;

import oracle.adf.model.binding.DCBindingContainer;

/**
 * The page lifecycle's context of one page: its binding container.
 */
public class LifecycleContext {
    /**
     * Null until setBindingContainer is called; the setter accepts any value, null included.
     */
    private DCBindingContainer mBindingContainer;

    public DCBindingContainer getBindingContainer() {
        return mBindingContainer;
    }

    public void setBindingContainer(DCBindingContainer bindingContainer) {
        mBindingContainer = bindingContainer;
    }
}
