// Stands in for the controller's view port: the page flow stack, current state and view activity
// of one browser window or region.
package oracle.adfinternal.controller.state;

import java.io.Serializable;

import oracle.adf.controller.metadata.ActivityId;

public class ViewPortContextImpl implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The task flow definition id of the application's unbounded flow. */
    public static final String UNBOUNDED_TASK_FLOW_ID = "adfc-config";

    private final String mViewPortId;
    private final String mWindowId;
    private final PageFlowStack mPageFlowStack = new PageFlowStack();
    private StateInstance mCurrentStateInstance;
    private ActivityId mViewActivityId;
    private boolean mNormalRedirectOutstanding;

    ViewPortContextImpl(AdfcContext adfcContext, TokenGenerator generator) {
        mViewPortId = generator.nextToken();
        mWindowId = generator.nextToken();
        mPageFlowStack.push(new PageFlowStackEntry(adfcContext, this, UNBOUNDED_TASK_FLOW_ID, generator));
    }

    public String getViewPortId() {
        return mViewPortId;
    }

    public String getWindowId() {
        return mWindowId;
    }

    public boolean isDialogViewPort() {
        return false;
    }

    public PageFlowStack getPageFlowStack() {
        return mPageFlowStack;
    }

    public StateInstance getCurrentStateInstance() {
        return mCurrentStateInstance;
    }

    public void setCurrentStateInstance(AdfcContext adfcContext, StateInstance state) {
        mCurrentStateInstance = state;
    }

    public ActivityId getViewActivityId() {
        return mViewActivityId;
    }

    public void setViewActivityId(ActivityId viewActivityId) {
        mViewActivityId = viewActivityId;
    }

    public boolean isNormalRedirectOutstanding() {
        return mNormalRedirectOutstanding;
    }

    public void setNormalRedirectOutstanding(boolean outstanding) {
        mNormalRedirectOutstanding = outstanding;
    }
}
