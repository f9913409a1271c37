/*
 * Runs work on the current root view port in two page phases. Before prepare model it decides
 * whether the current view activity's input parameters must be evaluated, then issues either a
 * queued normal redirect or a pending bookmark redirect, and applies any bookmark dereference.
 * Before prepare render, on partial page requests that are not redirecting, have a valid session
 * and an open response, it refreshes bookmark parameters when the view has not changed and an ADF
 * page flow is on top of the stack. All request facts come from the RequestState held by
 * AdfcContext.
 */
package oracle.adfinternal.controller.application;

import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.MetadataService;
import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.Bookmark;
import oracle.adf.controller.metadata.model.View;
import oracle.adf.controller.v2.lifecycle.Lifecycle;
import oracle.adf.controller.v2.lifecycle.PagePhaseEvent;
import oracle.adf.controller.v2.lifecycle.PagePhaseListener;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adfinternal.controller.activity.ViewActivityLogic;
import oracle.adfinternal.controller.debug.ActivityBreakpointFacadeImpl;
import oracle.adfinternal.controller.state.AdfcContext;
import oracle.adfinternal.controller.state.BookmarkRedirectRequest;
import oracle.adfinternal.controller.state.ControllerState;
import oracle.adfinternal.controller.state.RequestState;
import oracle.adfinternal.controller.state.RootViewPortContextImpl;
import oracle.adfinternal.controller.state.ViewPortContextImpl;
import oracle.adfinternal.controller.util.AdfvInterface;
import oracle.adfinternal.controller.util.JsfInterface;

/**
 * PageParameterPagePhaseListener evaluates the input parameters of the current
 * view activity and issues queued or bookmark redirects before the prepare
 * model phase, and updates bookmark parameters for partial page requests
 * before the prepare render phase.
 */
public class PageParameterPagePhaseListener
  implements PagePhaseListener
{
  @Override
  public void beforePhase(PagePhaseEvent pagePhaseEvent)
  {
    if (pagePhaseEvent.getPhaseId() == Lifecycle.PREPARE_MODEL_ID)
    {
      AdfcContext adfcContext = AdfcContext.getCurrentInstance();
      RootViewPortContextImpl currentRootViewPort =
        adfcContext.getCurrentRootViewPort();
      RequestState requestState = adfcContext.getRequestState();
      if (currentRootViewPort != null)
      {
        ActivityId currentViewActivityId =
          currentRootViewPort.getViewActivityId();
        // The submitted id may be null; under the equals contract a null id never matches, so a
        // non-null current view then counts as changed.
        ActivityId submittedActivityId =
          requestState.getSubmittedActivityId();
        // Avoid in-correct navigation like view2/view2 when 
	// postback is triggered by view activity on view1
        boolean viewChanged =
          (currentViewActivityId != null &&
           !currentViewActivityId.equals(submittedActivityId));
        boolean isPostback = AdfvInterface.getInstance().isPostbackRequest();
        // True for an initial GET only when neither a normal nor a bookmark redirect is
        // outstanding, because the redirected request will evaluate the parameters itself.
        boolean evaluateInputParam1 =
          (!isPostback                       // for non-posbacks
             && 
           !(requestState.isNormalRedirectOutstanding() |
             requestState.isBookmarkRedirectOutstanding()));
        // postback that changed the view
        boolean evaluateInputParam2 = (viewChanged && isPostback);
        // new direct activity or task flow call with direct activity
        boolean evaluateInputParam3 = (viewChanged && requestState.isTaskFlowUrlRequest()); 

        // Skip when an initial redirect was already issued, unless this is
        // a task flow URL request that changed the view
        if ((evaluateInputParam1 || evaluateInputParam2 || evaluateInputParam3)
            && (!requestState.isInitialRedirectIssued()||evaluateInputParam3))
        {
          // Reached when any of the three cases holds and no initial redirect was issued, or for a
          // task flow URL that changed the view; for example, a postback that changed the view
          // after an initial redirect is skipped.
          ControllerState controllerState = adfcContext.getControllerState();
          // Only mark the breakpoint when inside an ADF page flow and an
          // activity has been specified
          if (controllerState.inAdfPageFlow(adfcContext) &&
              currentViewActivityId != null)
          {
            ActivityBreakpointFacadeImpl.
              markActivityBreakpointInternal(currentViewActivityId);
          }
          // Parameters are evaluated only for the root view port.
          evaluateInputParameterForViewPort(currentRootViewPort);
        }
        
      }


      // Handle a queued normal redirect through the current root view port
      ActivityId activityId = requestState.getQueuedRedirectViewActivity();
      if (activityId != null)
      { 
        // URL parameters are preserved only for this redirect call; the flag is reset immediately
        // so later URL building in this request is not affected.
        requestState.setPreserveURLParams(true);
        currentRootViewPort.redirect(adfcContext, activityId);
        requestState.setPreserveURLParams(false);
        // normal redirect trigger for the root
        currentRootViewPort.setNormalRedirectOutstanding(true);
      } 
      else
      {
        // A queued normal redirect takes precedence; the bookmark redirect is considered only when
        // none was queued.
        BookmarkRedirectRequest bookmarkRedirectRequest =
          requestState.getBookmarkRedirectRequest();
        if (bookmarkRedirectRequest != null)
        {
          ViewActivityLogic.getInstance().
            doBookmarkRedirect(adfcContext, 
                               bookmarkRedirectRequest.getActivityId(),
                               bookmarkRedirectRequest.getBookmark());
        }
      } 

      // Handle bookmark dereference parameters that came in for this activity
      Bookmark bookmarkDereference = requestState.getBookmarkDereference();
      // Dereference parameters are handled whether or not a redirect was issued above.
      if (bookmarkDereference != null)
      {
        ViewActivityLogic.getInstance().handleBookmarkDereference(bookmarkDereference);
      }
    }
    else if (pagePhaseEvent.getPhaseId() == Lifecycle.PREPARE_RENDER_ID)
    {
      // Full page requests skip this branch entirely.
      boolean isPPR = AdfvInterface.getInstance().isPartialPageRequest();
      if (isPPR)
      {
        AdfcContext adfcContext = AdfcContext.getCurrentInstance();
        RequestState requestState = adfcContext.getRequestState();
        boolean isRedirect =
          requestState.isNormalRedirectOutstanding() |
          requestState.isBookmarkRedirectOutstanding();
        boolean isSessionInvalid = requestState.isSessionInvalidated();
        boolean responseComplete =
          JsfInterface.getInstance().isResponseComplete();
        
        // When a redirect is pending, the session was invalidated or the response is complete, no
        // page will be rendered, so bookmark parameters are left alone.
        if (!isRedirect && !isSessionInvalid && !responseComplete)
        {                    
          RootViewPortContextImpl currentRootViewPort =
            adfcContext.getCurrentRootViewPort();
          if (currentRootViewPort != null)
          {
            ActivityId currentViewActivityId =
              currentRootViewPort.getViewActivityId();
            ActivityId submittedActivityId =
              requestState.getSubmittedActivityId();
            // Same comparison as in the prepare model branch; a changed view had its parameters
            // handled there instead.
            boolean viewChanged =
              (currentViewActivityId != null &&
               !currentViewActivityId.equals(submittedActivityId));
            // Only need to update bookmark parameters in case that the view hasn't changed
            if (!viewChanged)
            {    
              // Only the page flow on top of the root view port's stack decides this.
              boolean isInAdfPageFlow =
                currentRootViewPort.getPageFlowStack().peek().isAdfPageFlow();
              
              if (isInAdfPageFlow)
              {
                MetadataService metaService = MetadataService.getInstance();
                // Looks up the current activity in the ADF page flow's activity map; null means
                // the view is not defined there.
                Activity activity =
                  (Activity)metaService.getAdfPageFlow().getActivities().get(currentViewActivityId);
                if (activity != null)
                {
                  // The metadata object is cast to View, so the activity is expected to be a view
                  // activity.
                  Bookmark bookmark =
                    ((View)activity.getMetadataObject()).getBookmark();
                  if (bookmark != null)
                  {
                    ViewActivityLogic viewActivityLogic = ViewActivityLogic.getInstance();
                    viewActivityLogic.updateBookmarkParams(adfcContext, bookmark);
                  }
                }
              }
            }
          }

        }
      }
    }
  }

  /**
   * Input parameters are handled only for activities of type "view"; a null activity id, an
   * unknown activity, another type or a null View leave the view port untouched.
   */
  private static void evaluateInputParameterForViewPort(ViewPortContextImpl viewPort)
  {
    ActivityId viewActivityId = viewPort.getViewActivityId();
    if (viewActivityId != null)
    {
      MetadataService metadataService = MetadataService.getInstance();
        Activity activity =
          metadataService.getActivity(viewActivityId);

      if (activity != null && activity.getType().equals("view"))
      {
        View view = (View)activity.getMetadataObject();
        if (view != null)
        {
          // Uses the shared static ViewActivityLogic instance, not ViewActivityLogic.getInstance()
          // as the other branches do.
          sViewLogic.handleInputParameters(view);
        }
      }
    }
  }

  /**
   * No work is done after any phase.
   */
  @Override
  public void afterPhase(PagePhaseEvent pagePhaseEvent)
  {
  }
  
  /**
   * One instance is shared by every listener and every request.
   */
  @CodeSharingSafe("MutableStaticField")
  private static ViewActivityLogic sViewLogic = new ViewActivityLogic();
}
