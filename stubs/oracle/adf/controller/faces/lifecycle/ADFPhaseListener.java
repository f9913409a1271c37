// Stands in for the page lifecycle's JSF phase listener: maps the JSF phases to the page phases,
// keeps the controller's request state and view activity in step, hands each page phase to the
// controller's page phase listeners, and runs the request of the session's current data control
// frame.
package oracle.adf.controller.faces.lifecycle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import oracle.adf.controller.binding.BindingUtils;
import oracle.adf.controller.faces.context.FacesPageLifecycleContext;
import oracle.adf.controller.metadata.MetadataService;
import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.View;
import oracle.adf.controller.v2.lifecycle.Lifecycle;
import oracle.adf.controller.v2.lifecycle.PagePhaseEvent;
import oracle.adf.controller.v2.lifecycle.PagePhaseListener;
import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.controller.application.PageParameterPagePhaseListener;
import oracle.adfinternal.controller.application.model.UpdateBindingListener;
import oracle.adfinternal.controller.state.AdfcContext;
import oracle.adfinternal.controller.state.RequestState;
import oracle.adfinternal.controller.state.RootViewPortContextImpl;

public class ADFPhaseListener implements PhaseListener {
    private static final long serialVersionUID = 1L;
    private static final String CONTEXT_KEY = FacesPageLifecycleContext.class.getName();
    /** The view activity whose page was set up in this request. */
    private static final String SET_UP_KEY = ADFPhaseListener.class.getName() + ".setUp";

    private final List<PagePhaseListener> mListeners =
        Arrays.<PagePhaseListener>asList(new UpdateBindingListener(), new PageParameterPagePhaseListener());

    public PhaseId getPhaseId() {
        return PhaseId.ANY_PHASE;
    }

    public void beforePhase(PhaseEvent event) {
        FacesContext context = event.getFacesContext();
        if (event.getPhaseId() == PhaseId.RESTORE_VIEW) {
            installBindingContext(context.getExternalContext());
            BindingContext bindingContext = bindingContext(context);
            if (bindingContext != null)
                bindingContext.beginRequest(ADFContext.getCurrent(), new HashMap());
            dispatch(context, JSFLifecycle.JSF_RESTORE_VIEW_ID);
        } else if (event.getPhaseId() == PhaseId.RENDER_RESPONSE) {
            AdfcContext adfcContext = AdfcContext.getCurrentInstance();
            RootViewPortContextImpl viewPort = adfcContext.getCurrentRootViewPort();
            RequestState requestState = adfcContext.getRequestState();
            // A navigation changed the view: the new page is set up as well.
            Activity activity = findViewActivity(context);
            if (activity != null && !activity.getId().equals(viewPort.getViewActivityId())) {
                viewPort.setViewActivityId(activity.getId());
            }
            Object setUp = context.getExternalContext().getRequestMap().get(SET_UP_KEY);
            if (viewPort.getViewActivityId() != null && !viewPort.getViewActivityId().equals(setUp)) {
                setUpPage(context);
            }
            requestState.setRenderResponsePhase(true);
            dispatch(context, Lifecycle.PREPARE_RENDER_ID);
            requestState.setPrepareRenderCompleted(true);
        }
    }

    public void afterPhase(PhaseEvent event) {
        FacesContext context = event.getFacesContext();
        if (event.getPhaseId() == PhaseId.RESTORE_VIEW && context.getViewRoot() != null) {
            AdfcContext adfcContext = AdfcContext.getCurrentInstance();
            RootViewPortContextImpl viewPort = adfcContext.getCurrentRootViewPort();
            RequestState requestState = adfcContext.getRequestState();
            Activity activity = findViewActivity(context);
            // A postback comes from the page the view port shows.
            if (context.isPostback()) {
                requestState.setSubmittedActivityId(activity == null ? null : activity.getId());
            }
            viewPort.setViewActivityId(activity == null ? null : activity.getId());
            if (!context.isPostback() && activity != null) {
                requestState.setBookmarkDereference(((View) activity.getMetadataObject()).getBookmark());
            }
            setUpPage(context);
        } else if (event.getPhaseId() == PhaseId.INVOKE_APPLICATION) {
            AdfcContext.getCurrentInstance().getRequestState().setInvokeApplicationPhaseCompleted(true);
        } else if (event.getPhaseId() == PhaseId.RENDER_RESPONSE) {
            BindingContext bindingContext = bindingContext(context);
            if (bindingContext != null)
                bindingContext.endRequest(ADFContext.getCurrent(), new HashMap());
        }
    }

    private void setUpPage(FacesContext context) {
        FacesPageLifecycleContext lifecycleContext = lifecycleContext(context);
        context.getExternalContext().getRequestMap()
               .put(SET_UP_KEY, AdfcContext.getCurrentInstance().getCurrentRootViewPort().getViewActivityId());
        BindingContext bindingContext =
            BindingUtils.getBindingContext(context.getExternalContext().getSessionMap());
        lifecycleContext.setBindingContainer(bindingContext == null ? null :
                                             bindingContext.findBindingContainerByPath(
                                                 Utils.getPagePathFromViewId(context.getViewRoot().getViewId())));
        dispatch(context, Lifecycle.INIT_CONTEXT_ID);
        dispatch(context, Lifecycle.PREPARE_MODEL_ID);
    }

    /** The application's data bindings go into the session, which is made for them. */
    private void installBindingContext(ExternalContext ec) {
        if (ec.getSession(false) == null || !ec.getSessionMap().containsKey(BindingContext.CONTEXT_ID)) {
            BindingContext bindingContext = BindingContext.load(Thread.currentThread().getContextClassLoader());
            if (bindingContext != null) {
                ec.getSession(true);
                ec.getSessionMap().put(BindingContext.CONTEXT_ID, bindingContext);
            }
        }
    }

    private BindingContext bindingContext(FacesContext context) {
        ExternalContext ec = context.getExternalContext();
        return ec.getSession(false) == null ? null : BindingUtils.getBindingContext(ec.getSessionMap());
    }

    private Activity findViewActivity(FacesContext context) {
        String viewId = context.getViewRoot() == null ? null : context.getViewRoot().getViewId();
        for (Activity activity : MetadataService.getInstance().getAdfPageFlow().getActivities().values()) {
            if ("view".equals(activity.getType()) && viewId != null &&
                viewId.equals(((View) activity.getMetadataObject()).getPage()))
                return activity;
        }
        return null;
    }

    private FacesPageLifecycleContext lifecycleContext(FacesContext context) {
        java.util.Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
        FacesPageLifecycleContext lifecycleContext = (FacesPageLifecycleContext) requestMap.get(CONTEXT_KEY);
        if (lifecycleContext == null) {
            lifecycleContext = new FacesPageLifecycleContext();
            requestMap.put(CONTEXT_KEY, lifecycleContext);
        }
        return lifecycleContext;
    }

    private void dispatch(FacesContext context, int phaseId) {
        PagePhaseEvent event = new PagePhaseEvent(lifecycleContext(context), phaseId);
        for (PagePhaseListener listener : mListeners) {
            listener.beforePhase(event);
        }
        for (PagePhaseListener listener : mListeners) {
            listener.afterPhase(event);
        }
    }
}
