/*
 * Carries a page lifecycle phase id, such as those Lifecycle defines, to page phase listeners,
 * with the page's lifecycle context as the event source.
 */
package oracle.adf.controller.v2.lifecycle;

import java.util.EventObject;

import oracle.adf.controller.v2.context.LifecycleContext;

/**
 * A phase of the page lifecycle, with the page's lifecycle context.
 */
public class PagePhaseEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final int mPhaseId;

    public PagePhaseEvent(LifecycleContext context, int phaseId) {
        super(context);
        mPhaseId = phaseId;
    }

    public int getPhaseId() {
        return mPhaseId;
    }

    /**
     * The cast holds because the source is always the context given to the constructor.
     */
    public LifecycleContext getLifecycleContext() {
        return (LifecycleContext) getSource();
    }
}
