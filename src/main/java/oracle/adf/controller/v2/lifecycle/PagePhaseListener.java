package oracle.adf.controller.v2.lifecycle;

import java.util.EventListener;

/**
 * Called before and after each phase of the page lifecycle.
 */
public interface PagePhaseListener extends EventListener {
    /**
     * Called for every phase, so the event's phase id tells which one.
     */
    void beforePhase(PagePhaseEvent event);

    void afterPhase(PagePhaseEvent event);
}
