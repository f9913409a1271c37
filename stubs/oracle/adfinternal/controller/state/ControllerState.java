// Stands in for the controller's session state: the root view port and the state instances.
package oracle.adfinternal.controller.state;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ControllerState implements Serializable {
    private static final long serialVersionUID = 1L;
    private final TokenGenerator mTokenGenerator = new TokenGenerator();
    private final Map<String, StateInstance> mStateInstances = new LinkedHashMap<String, StateInstance>();
    private RootViewPortContextImpl mRootViewPort;

    RootViewPortContextImpl getRootViewPort(AdfcContext adfcContext) {
        if (mRootViewPort == null) {
            mRootViewPort = new RootViewPortContextImpl(adfcContext, mTokenGenerator);
        }
        return mRootViewPort;
    }

    public StateInstance newStateInstance(String viewPortId, String pageFlowToken, String pageFlowScopeId) {
        StateInstance state = new StateInstance(mTokenGenerator.nextToken(), viewPortId, pageFlowScopeId);
        mStateInstances.put(state.getInstanceId(), state);
        return state;
    }

    public void removeStateInstance(StateInstance state) {
        if (state != null) {
            mStateInstances.remove(state.getInstanceId());
        }
    }

    public StateInstance getStateInstance(String instanceId) {
        return mStateInstances.get(instanceId);
    }

    /** Whether the current view port runs in a task flow of the controller's own metadata. */
    public boolean inAdfPageFlow(AdfcContext adfcContext) {
        PageFlowStackEntry entry = adfcContext.getCurrentRootViewPort().getPageFlowStack().peek();
        return entry != null && entry.isAdfPageFlow();
    }
}
