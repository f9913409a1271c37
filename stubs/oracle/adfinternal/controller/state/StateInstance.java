// Stands in for the controller's state instance: one view port's state at one page flow scope.
package oracle.adfinternal.controller.state;

import java.io.Serializable;

public class StateInstance implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String mInstanceId;
    private final String mViewPortId;
    private final String mPageFlowScopeId;

    StateInstance(String instanceId, String viewPortId, String pageFlowScopeId) {
        mInstanceId = instanceId;
        mViewPortId = viewPortId;
        mPageFlowScopeId = pageFlowScopeId;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getViewPortId() {
        return mViewPortId;
    }

    public String getPageFlowScopeId() {
        return mPageFlowScopeId;
    }
}
