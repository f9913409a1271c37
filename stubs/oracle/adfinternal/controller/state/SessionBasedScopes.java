// Stands in for the controller's store of page flow scopes in the HTTP session.
package oracle.adfinternal.controller.state;

import java.util.Map;

public class SessionBasedScopes {
    private final Map<String, Object> mSessionMap;

    SessionBasedScopes(Map<String, Object> sessionMap) {
        mSessionMap = sessionMap;
    }

    public Object getScope(String instanceId) {
        return mSessionMap.get(PageFlowScope.sessionKey(instanceId));
    }

    public void addScope(PageFlowScope scope) {
        mSessionMap.put(scope.getSessionKey(), scope);
    }

    public void removeScope(PageFlowScope scope) {
        removeScope(scope.getSessionKey(), true);
    }

    /** Takes the scope off the session; with release its values are dropped as well. */
    public void removeScope(String sessionKey, boolean release) {
        PageFlowScope scope = (PageFlowScope) mSessionMap.remove(sessionKey);
        if (release && scope != null) {
            scope.clear();
        }
    }
}
