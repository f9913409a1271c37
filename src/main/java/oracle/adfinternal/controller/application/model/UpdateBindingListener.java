package oracle.adfinternal.controller.application.model;

import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.controller.binding.BindingUtils;
import oracle.adf.controller.faces.context.FacesPageLifecycleContext;
import oracle.adf.controller.faces.lifecycle.JSFLifecycle;
import oracle.adf.controller.faces.lifecycle.Utils;
import oracle.adf.controller.v2.lifecycle.Lifecycle;
import oracle.adf.controller.v2.lifecycle.PagePhaseEvent;
import oracle.adf.controller.v2.lifecycle.PagePhaseListener;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

/**
 * This listener is responsible to install the '#{bindings}' EL variable
 * before the JSF_RESTORE_VIEW and INIT_CONTEXT page phases.
 * It keeps track of the current ADF bindings (of current pagedef).
 */
public class UpdateBindingListener
  implements PagePhaseListener
{
  public UpdateBindingListener()
  {
    super();
  }

  public void beforePhase(PagePhaseEvent pagePhaseEvent)
  {
    // On restore view no binding container is known yet, so it is looked up from the session
    // binding context by view id.
    if (pagePhaseEvent.getPhaseId() == JSFLifecycle.JSF_RESTORE_VIEW_ID)
    {
      FacesContext context = FacesContext.getCurrentInstance();
      setBindingELVariable(context, getViewId(context));
      FacesPageLifecycleContext lfContext = (FacesPageLifecycleContext)pagePhaseEvent.getLifecycleContext();
      // The controller class is reset at both phases so a value from an earlier page or request is
      // not reused.
      lfContext.resetControllerClass();
    }
    else if (pagePhaseEvent.getPhaseId() == Lifecycle.INIT_CONTEXT_ID)
    {
      FacesPageLifecycleContext lfContext = (FacesPageLifecycleContext)pagePhaseEvent.getLifecycleContext();
      // By init context the lifecycle context already holds the page's binding container, so no
      // lookup is needed.
      BindingUtils.setBindingELVariable(pagePhaseEvent.getLifecycleContext()
                                                      .getBindingContainer());
      lfContext.resetControllerClass();
    }
  }

  public void afterPhase(PagePhaseEvent pagePhaseEvent)
  {
    // do nothing
  }

  /**
   * Responsible for exposing the '#{bindings}' EL property.
   * @param context of current running implementation environment (JSF, Portlet)
   * @param viewId the view id for which the '#{bindings}' EL property are to expose.
   */
  protected void setBindingELVariable(FacesContext context, String viewId)
  { 
    if (LOG.isFinest())
    {
      LOG.finest(String.format("ADFc: set #bindings for '%s'", viewId));
    }
    
    // Without a view id there is no page path to resolve, so #{bindings} is left untouched.
    if (viewId == null)
    {
      return;
    }
      
    // getSession(false) avoids creating a session just to expose bindings; requests without a
    // session get no #{bindings}.
    if (context.getExternalContext().getSession(false) == null)
    {
        if (LOG.isFinest())
        {
          LOG.finest("ADFc: no session");
        }
        return;
    }
    Map sessionMap = context.getExternalContext().getSessionMap();
    if (sessionMap == null)
    {
        if (LOG.isFinest())
        {
          LOG.finest("ADFc: no sessionMap");
        }
        return;
    }
    
    BindingContext bctx = BindingUtils.getBindingContext(sessionMap);
    if (LOG.isFinest())
    {
      LOG.finest("ADFc: bindingContext =  " + bctx);
    }
    // A non-ADF page has no binding context in the session and keeps no #{bindings} variable.
    if (bctx != null)  // For an ADF page, set the #bindings EL expression
    {
      String path = Utils.getPagePathFromViewId(viewId);
      if (LOG.isFinest())
      {
      LOG.finest(String.format("ADFc: page path for viewId '%s' is '%s'",
                               viewId, path));
      }
      // The container found may be null when no page definition matches the path; it is stored as
      // is.
      DCBindingContainer bindingContainer = bctx.findBindingContainerByPath(path);
      BindingUtils.setBindingELVariable(context.getExternalContext()
                                               .getRequestMap(),
                                        bindingContainer );
      if (LOG.isFinest())
      {
        LOG.finest(String.format("ADFc: set #bindings for path '%s' to '%s'", path, bindingContainer));
      }
    }
  }

  /**
   * Obtain viewId
   * @param context current facesContext
   * @return the view root's view id, or, without a view root, the include
   *         or request path info or servlet path
   */
  private String getViewId(FacesContext context)
  {
    String viewId = null;

    ExternalContext excontext = context.getExternalContext();
    UIViewRoot viewRoot = context.getViewRoot();

    // Without a restored view root, the id comes from the request: include path info first, then
    // request path info, include servlet path, and finally the request servlet path.
    if (viewRoot != null)
    {
      viewId = viewRoot.getViewId();
    }
    else
    {
      Map requestMap = excontext.getRequestMap();
      // Include attributes come before the request's own path, so an included page resolves to its
      // own path instead of the including one.
      viewId = (String)requestMap.get("javax.servlet.include.path_info");
      if (viewId == null)
      {
        viewId = excontext.getRequestPathInfo();
      }

      if (viewId == null)
      {
        viewId = (String)requestMap.get("javax.servlet.include.servlet_path");
      }

      if (viewId == null)
      {
        viewId = excontext.getRequestServletPath();
      }
    }
    return viewId;
  }
  private static final ADFLogger LOG = LogUtils.createADFLogger(UpdateBindingListener.class);
}
