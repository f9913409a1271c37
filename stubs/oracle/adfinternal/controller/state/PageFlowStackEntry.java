// Stands in for an entry of the controller's page flow stack: one called task flow and its scopes.
package oracle.adfinternal.controller.state;

import java.io.Serializable;

public class PageFlowStackEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String mTaskFlowDefinitionId;
    private final String mInstanceToken;
    private final PageFlowScopeStack mScopeStack;

    PageFlowStackEntry(AdfcContext adfcContext, ViewPortContextImpl viewPort,
                       String taskFlowDefinitionId, TokenGenerator generator) {
        mTaskFlowDefinitionId = taskFlowDefinitionId;
        mInstanceToken = generator.nextToken();
        mScopeStack = new PageFlowScopeStack(adfcContext, viewPort, this, generator);
    }

    public String getTaskFlowDefinitionId() {
        return mTaskFlowDefinitionId;
    }

    public String getInstanceToken() {
        return mInstanceToken;
    }

    public PageFlowScopeStack getPageFlowScopeStack() {
        return mScopeStack;
    }

    /** The unbounded flow of the application's controller metadata counts as one. */
    public boolean isAdfPageFlow() {
        return mTaskFlowDefinitionId != null;
    }
}
