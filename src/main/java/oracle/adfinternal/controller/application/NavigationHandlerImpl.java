package oracle.adfinternal.controller.application;

import java.beans.Beans;
import java.util.Map;
import java.util.Set;

import javax.faces.application.ConfigurableNavigationHandler;
import javax.faces.application.NavigationCase;
import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.engine.ControlFlowEngine;
import oracle.adfinternal.controller.state.AdfcContext;
import oracle.adfinternal.controller.state.RequestState;
import oracle.adfinternal.controller.util.LogUtils;
import oracle.adfinternal.controller.util.TimedEvent;
import oracle.adfinternal.controller.util.TimedEventKey;
import oracle.adfinternal.controller.util.Utils;

/**
 * <p>This class is registered as a delegate JSF NavigationHandler
 * for doing basic action/outcome handling for ADFc managed application
 * flows.</p>
 *
 * <p>handleNavigation is the entry point invoked by JSF.  The ADFc
 * control flow logic is exposed through handleAdfcNavigation; when it
 * does not handle the navigation, the delegate handler is called.</p>
 *
 */

public class NavigationHandlerImpl
  extends ConfigurableNavigationHandler
{

  /**
   * Wraps the handler JSF had configured; every navigation ADFc does not handle itself falls
   * through to it.
   */
  public NavigationHandlerImpl(NavigationHandler navHandler)
  {
    super();
    mDelegateHandler = navHandler;
  }

  @Override
  public void handleNavigation(FacesContext    facesContext,
                               String          fromAction,
                               String          outcome)
  {
    // At design time no ADFc context exists, so navigation goes straight to the delegate and no
    // timing or control flow runs.
    boolean isDesignTime = Beans.isDesignTime();
    if (isDesignTime)
    {
      mDelegateHandler.handleNavigation(facesContext, fromAction, outcome);
      return;
    }

    // prevent further navigation when response has been completed
    if (facesContext.getResponseComplete())
    {
      // Once the response is complete, running control flow or the delegate could start a second
      // navigation on a finished response.
      return;
    }

    // The timed event is always cleaned up in the finally block, even when control flow throws;
    // stop is reached only on normal completion.
    TimedEvent navigationEvent =
                   LogUtils.createTimedEvent(TimedEventKey.NAVIGATION, LOG);
    try
    {
      if (navigationEvent.isEnabled())
      {
        navigationEvent.addContext(TimedEvent.CONTEXT.FROM_ACTION, fromAction);
        navigationEvent.addContext(TimedEvent.CONTEXT.OUTCOME, outcome);
      }
      navigationEvent.start();

      if (LOG.isFine())
      {
        String msg = "ADFc: Navigation handler entered, " +
                     "[action, outcome] = [" + fromAction + ", " +
                     outcome + "]";
        LOG.fine(msg);
      }

      //
      // Perform the control flow logic, and if the logic handled
      // the navigation, we're done.  If not, then proceed down
      // to the delegated default navigation handler.
      //
      AdfcContext adfcContext = AdfcContext.getCurrentInstance();
      // The delegate runs only when ADFc reports the outcome as unhandled, so a handled outcome
      // never reaches standard JSF navigation.
      boolean navigationHandled = handleAdfcNavigation(adfcContext,
                                                       fromAction,
                                                       outcome);
      if (!navigationHandled)
      {
        mDelegateHandler.handleNavigation(facesContext, fromAction, outcome);
      }

      if (LOG.isFine())
      {
        String msg = "ADFc: Navigation handler complete, " +
                     "navigationHandled=" + navigationHandled;
        LOG.fine(msg);
      }

      navigationEvent.stop();
    }
    finally
    {
      navigationEvent.cleanup();
    }
  }

  // Runs the ADFc control flow and reports whether it handled the navigation.
  public static boolean handleAdfcNavigation(AdfcContext adfcContext,
                                             String      fromAction,
                                             String      outcome)
  {
    boolean navigationHandled = false;
    navigationHandled =
      ControlFlowEngine.getInstance().performControlFlow(adfcContext,
                                                         fromAction,
                                                         outcome);
    return navigationHandled;
  }


  /**
   * Get the navigation case instance for this navigation
   * performed.
   * @param context
   * @param fromAction
   * @param outcome
   * @return NavigationCase instance that contains the page
   *         navigation metadata.
   */
  @Override
  public NavigationCase getNavigationCase(FacesContext context,
                                          String       fromAction,
                                          String       outcome)
  {

      AdfcContext adfcContext = AdfcContext.getCurrentInstance();
      // ADFc metadata takes precedence; the delegate is asked only when ADFc finds no case and the
      // delegate is itself configurable, otherwise null is returned.
      NavigationCase navCase = ControlFlowEngine.getInstance().getNavigationCase(adfcContext,
                                                                                 fromAction,
                                                                                 outcome);
      if (navCase == null && mDelegateHandler instanceof
          ConfigurableNavigationHandler)
      {
          ConfigurableNavigationHandler delegate =
              (ConfigurableNavigationHandler)mDelegateHandler;
          navCase = delegate.getNavigationCase(context, fromAction, outcome);
      }
      return navCase;
  }

  @Override
  public Map<String, Set<NavigationCase>> getNavigationCases()
  {
      Map<String, Set<NavigationCase>> navCases =
          ControlFlowEngine.getInstance().getNavigationCases();
      // An empty ADFc map, not null, is what triggers the fallback; a delegate that is not
      // configurable leaves the empty map as the result.
      if (navCases.isEmpty() && mDelegateHandler instanceof
          ConfigurableNavigationHandler)
      {
          ConfigurableNavigationHandler delegate =
              (ConfigurableNavigationHandler)mDelegateHandler;
          navCases = delegate.getNavigationCases();
      }
      return navCases;
  }

  @Override
  public void performNavigation(String viewId)
  {
    if (canPerformNavigation())
    {
      super.performNavigation(viewId);
    }
    else
    {
      // Navigation is refused with a controller exception after invoke application has completed
      // or once rendering has begun.
      throw Utils.createAndLogControllerException(ExceptionKey.PERFORM_NAVIGATION_BAD_PHASE,
        null);
    }
  }

  private boolean canPerformNavigation()
  {
    // Navigation is allowed by default; any one of the three phase flags is enough to forbid it.
    boolean result = true;
    AdfcContext context = AdfcContext.getCurrentInstance();
    RequestState reqState = context.getRequestState();
    if (reqState.isInvokeApplicationPhaseCompleted() ||
        reqState.isRenderResponsePhase() ||
        reqState.isPrepareRenderCompleted())
    {
      result = false;
    }
    return result;
  }


  private NavigationHandler mDelegateHandler;
  private static final ADFLogger LOG =
    LogUtils.createADFLogger(NavigationHandlerImpl.class);
}
