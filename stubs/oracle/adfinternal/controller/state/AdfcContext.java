// Stands in for the controller's context of one request: the session's page flow scopes and
// controller state, the request's state and the current view port.
package oracle.adfinternal.controller.state;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class AdfcContext {
    private static final String REQUEST_KEY = AdfcContext.class.getName();
    private static final String STATE_KEY = ControllerState.class.getName();

    private final Map<String, Object> mSessionMap;
    private final Map<String, Object> mRequestMap;

    public AdfcContext(Map<String, Object> sessionMap, Map<String, Object> requestMap) {
        mSessionMap = sessionMap;
        mRequestMap = requestMap;
    }

    /** The context of the current faces request, made on first use. */
    public static AdfcContext getCurrentInstance() {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        Map<String, Object> requestMap = ec.getRequestMap();
        AdfcContext context = (AdfcContext) requestMap.get(REQUEST_KEY);
        if (context == null) {
            context = new AdfcContext(ec.getSessionMap(), requestMap);
            requestMap.put(REQUEST_KEY, context);
        }
        return context;
    }

    public SessionBasedScopes getSessionBasedScopes() {
        return new SessionBasedScopes(mSessionMap);
    }

    public ControllerState getControllerState() {
        ControllerState state = (ControllerState) mSessionMap.get(STATE_KEY);
        if (state == null) {
            state = new ControllerState();
            mSessionMap.put(STATE_KEY, state);
        }
        return state;
    }

    public RequestState getRequestState() {
        RequestState state = (RequestState) mRequestMap.get(RequestState.class.getName());
        if (state == null) {
            state = new RequestState();
            mRequestMap.put(RequestState.class.getName(), state);
        }
        return state;
    }

    public RootViewPortContextImpl getCurrentRootViewPort() {
        return getControllerState().getRootViewPort(this);
    }

    public ViewPortContextImpl getCurrentViewPort() {
        return getCurrentRootViewPort();
    }
}
