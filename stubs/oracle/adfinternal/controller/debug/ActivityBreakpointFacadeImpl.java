// Stands in for the declarative debugger's activity breakpoints: logs each activity reached.
package oracle.adfinternal.controller.debug;

import java.util.logging.Logger;

import oracle.adf.controller.metadata.ActivityId;

public class ActivityBreakpointFacadeImpl {
    private static final Logger LOG = Logger.getLogger(ActivityBreakpointFacadeImpl.class.getName());

    public static void markActivityBreakpointInternal(ActivityId activityId) {
        LOG.fine("ADFc: activity reached: " + activityId);
    }
}
