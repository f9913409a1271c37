// Stands in for a control flow case of the controller's metadata: from an activity, on an action
// and outcome, to an activity.
package oracle.adf.controller.metadata.model;

import oracle.adf.controller.metadata.ActivityId;

public class ControlFlowCase {
    private final String mFromActivityId;
    private final String mFromAction;
    private final String mFromOutcome;
    private final ActivityId mToActivityId;

    ControlFlowCase(String fromActivityId, String fromAction, String fromOutcome, ActivityId toActivityId) {
        mFromActivityId = fromActivityId;
        mFromAction = fromAction;
        mFromOutcome = fromOutcome;
        mToActivityId = toActivityId;
    }

    /** A "*" activity and a missing action match any; the outcome must be equal. */
    public boolean matches(String fromActivityId, String fromAction, String outcome) {
        return outcome != null && outcome.equals(mFromOutcome) &&
               ("*".equals(mFromActivityId) || mFromActivityId.equals(fromActivityId)) &&
               (mFromAction == null || mFromAction.equals(fromAction));
    }

    public String getFromActivityId() {
        return mFromActivityId;
    }

    public String getFromAction() {
        return mFromAction;
    }

    public String getFromOutcome() {
        return mFromOutcome;
    }

    public ActivityId getToActivityId() {
        return mToActivityId;
    }
}
