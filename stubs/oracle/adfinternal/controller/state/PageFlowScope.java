// Stands in for the controller's page flow scope: the values of one task flow instance, kept in
// the session under its instance id, with the id of the scope it was pushed on.
package oracle.adfinternal.controller.state;

import java.util.HashMap;

public class PageFlowScope extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
    private static final String KEY_PREFIX = "adfc.pageFlowScope.";

    private String mInstanceId;
    private final String mParentInstanceId;
    private final String mTaskFlowDefinitionId;
    private StateInstance mStateInstance;

    public PageFlowScope(TokenGenerator generator, String parentInstanceId, String taskFlowDefinitionId) {
        mInstanceId = generator.nextToken();
        mParentInstanceId = parentInstanceId;
        mTaskFlowDefinitionId = taskFlowDefinitionId;
    }

    static String sessionKey(String instanceId) {
        return KEY_PREFIX + instanceId;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    void setInstanceId(String instanceId) {
        mInstanceId = instanceId;
    }

    public String getParentInstanceId() {
        return mParentInstanceId;
    }

    public String getTaskFlowDefinitionId() {
        return mTaskFlowDefinitionId;
    }

    public String getSessionKey() {
        return sessionKey(mInstanceId);
    }

    public StateInstance getStateInstance() {
        return mStateInstance;
    }

    void setStateInstance(StateInstance state) {
        mStateInstance = state;
    }

}
