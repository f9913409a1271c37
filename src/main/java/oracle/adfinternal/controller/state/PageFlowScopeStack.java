/*
 * Keeps a view port's page flow scopes as a chain linked by parent ids rather than in a list: each
 * scope lives in the session-based scopes under its instance id and records its parent's id, while
 * this object holds only the top-of-stack id and the ids it created. Push creates a child of the
 * current top, registers it and its new state instance, and makes that state current on the view
 * port. Pop moves the top back to the parent and can release the child. The iterators walk the
 * same parent chain from the top, and release discards everything this stack created.
 */
package oracle.adfinternal.controller.state;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

import oracle.adf.controller.internal.AdfcIllegalStateException;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

/**
 * A stack of page flow scope instances available within the same view port.
 *
 */
public class PageFlowScopeStack 
  implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;
  
  private static final ADFLogger LOG = LogUtils.createADFLogger(PageFlowScopeStack.class);
  private ViewPortContextImpl    mViewPort;  
  private PageFlowStackEntry     mPageFlowStackEntry;
  /**
   * Null only before the constructor's first push and after release; otherwise names the scope
   * that peek resolves.
   */
  private String                 mTopOfStackId = null;
  private TokenGenerator         mTokenGenerator;
  /**
   * Ids of every scope this stack pushed and has not released, whether or not they are still on
   * the chain; it bounds release and the ids setTopOfStack accepts.
   */
  private Collection<String>     mScopes = new HashSet<String>();

  /**
   * The push runs while the top id is still null, so the root scope gets a null parent id and the
   * stack is never empty after construction.
   */
  public PageFlowScopeStack(AdfcContext adfcContext,
                            ViewPortContextImpl viewPort,
                            PageFlowStackEntry pageFlowStackEntry,
                            TokenGenerator generator) {
   
    mViewPort = viewPort;
    mPageFlowStackEntry = pageFlowStackEntry;
    mTokenGenerator = generator;
    push(adfcContext, false);
  }

  /**
   * Resolves the top id through the session on each call, so it returns null, with a warning, when
   * the session no longer holds that scope.
   */
  public PageFlowScope peek(AdfcContext adfcContext) {
    PageFlowScope scope = null;
    
    // Get top of stack instance id and lookup from session.
    scope =
        (PageFlowScope)adfcContext.getSessionBasedScopes().getScope(this.mTopOfStackId);
    if (scope == null) {
      LOG.warning("PAGEFLOW_SCOPE_NOT_IN_SESSION", this.mTopOfStackId);
    }
    return scope;
  }
 
  /**
   * The new scope takes the current top as its parent. Copying happens before the top id changes,
   * so peek still returns the parent. For example, with top A, push(ctx, true) creates B with
   * parent A, copies A's entries into B, and then B becomes the top.
   */
  public PageFlowScope push(AdfcContext adfcContext, boolean copyParent) {
    PageFlowScope scope =
      new PageFlowScope(this.mTokenGenerator, this.mTopOfStackId,
                        this.mPageFlowStackEntry.getTaskFlowDefinitionId());
   
    adfcContext.getSessionBasedScopes().addScope(scope);
    this.mScopes.add(scope.getInstanceId());
    if(copyParent && this.mTopOfStackId != null) {
      PageFlowScope parent = peek(adfcContext);
      scope.putAll(parent); 
    }
    this.mTopOfStackId = scope.getInstanceId();
    // The state instance is keyed by view port id, task flow instance token and scope id, and it
    // replaces the view port's current state.
    ControllerState controllerState = adfcContext.getControllerState();
    StateInstance state =
        controllerState.newStateInstance(mViewPort.getViewPortId(),
                                         mPageFlowStackEntry.getInstanceToken(),
                                         scope.getInstanceId());
    scope.setStateInstance(state);
    this.mViewPort.setCurrentStateInstance(adfcContext, state);
    if (LOG.isFine()) {
      LOG.fine(String.format("ADFc: push pageFlowScope [instanceId, stateInstanceId] = [%s, %s]",
                                  scope.getInstanceId(), scope.getStateInstance().getInstanceId()));
    }
    return scope;
  }

  /**
   * Without release, the popped scope stays in the session and in mScopes, so setTopOfStack can
   * later make it the top again. A scope with no parent in the session leaves the top unchanged.
   */
  public void pop(AdfcContext adfcContext, boolean release) {
    PageFlowScope poppedScope = peek(adfcContext);

    // Lookup parent instance id.
    String parentKey = poppedScope.getParentInstanceId();
    SessionBasedScopes sessionScopes = adfcContext.getSessionBasedScopes();
    // Get parent Instance and set as current entry.
    PageFlowScope parent = 
      (PageFlowScope) sessionScopes.getScope(parentKey);
    if(parent != null) {
      if (LOG.isFine()) {
        LOG.fine(String.format("ADFc: pop pageFlowScope [instanceId, stateInstanceId] = [%s, %s]",
                                    poppedScope.getInstanceId(),
                                    poppedScope.getStateInstance().getInstanceId()));
      }
      this.mTopOfStackId = parent.getInstanceId();

      this.mViewPort.setCurrentStateInstance(adfcContext, parent.getStateInstance());

      if (release) {
        adfcContext.getControllerState().removeStateInstance(poppedScope.getStateInstance());
        sessionScopes.removeScope(poppedScope);
        this.mScopes.remove(poppedScope.getInstanceId());
      }
    }
    else {
      if (LOG.isFine()) {
        // log some diagnostics
        String newLine = System.getProperty("line.separator");

        StringBuilder builder = new StringBuilder("ADFc: Additional pop diagnostics:");
        builder.append(newLine);
        builder.append("  popped scope\'s key: ").append(poppedScope.getSessionKey()).append(newLine);
        builder.append("       viewPort type: ").append(this.mViewPort.getClass().getName()).append(newLine);
        builder.append("          viewPortId: ").append(this.mViewPort.getViewPortId()).append(newLine);
        builder.append("            windowId: ").append(this.mViewPort.getWindowId()).append(newLine);

        String msg = builder.toString();

        LOG.fine(msg);
      }

      //if the viewport is not a dialog then last scope cannot be popped (dialog viewports are considered acceptable)
      ViewPortContextImpl vp = adfcContext.getCurrentViewPort();
      // The dialog test uses the context's current view port, not mViewPort. Popping the root is
      // tolerated only for dialogs.
      if (!vp.isDialogViewPort()) {
        AdfcIllegalStateException e = new AdfcIllegalStateException(ExceptionKey.STATE_POP_LAST);
        LOG.warning(e);
        throw e;
      }
    }
  }
 
  /**
   * Removes every scope in mScopes together with its state instance, including scopes popped
   * earlier without release, and then clears the top id.
   */
  void release(AdfcContext adfcContext, ControllerState controllerState) {
   
    SessionBasedScopes sessionScopes = adfcContext.getSessionBasedScopes();
    for (String scopeId: this.mScopes) {
      PageFlowScope scope =
        (PageFlowScope) sessionScopes.getScope(scopeId);
      controllerState.removeStateInstance(scope.getStateInstance());      
      sessionScopes.removeScope(scope);
    }
    this.mScopes.clear();
    this.mTopOfStackId = null;
  }
    
  /**
   * Yields the top scope first, then each ancestor up to the root.
   */
  Iterator<PageFlowScope> getIterator(AdfcContext adfcContext) {
    return new PageFlowScopeStackIterator(adfcContext, this.mTopOfStackId);
  }

   Iterator<PageFlowScope> getReverseIterator(AdfcContext adfcContext) {
    return new ReversePageFlowScopeStackIterator(new PageFlowScopeStackIterator(adfcContext, this.mTopOfStackId));
  }

  /**
   * The scope is taken out under its old session key and added again after the id change, so the
   * session key follows the new id. The top-of-stack id is left unchanged here.
   */
  void replaceScopeId(AdfcContext adfcContext,
                      String oldId, String newId) {
    SessionBasedScopes sessionScopes = adfcContext.getSessionBasedScopes();
    PageFlowScope scope = (PageFlowScope)sessionScopes.getScope(oldId);
    sessionScopes.removeScope(scope.getSessionKey(), false);
    scope.setInstanceId(newId);
    sessionScopes.addScope(scope);
    this.mScopes.remove(oldId);
    this.mScopes.add(newId);
  }

  /**
   * Accepts only ids this stack created and has not released; null or unknown ids raise
   * INVALID_SCOPE_ID.
   */
  void setTopOfStack(String instanceId) {
    if(instanceId == null || !this.mScopes.contains(instanceId)) {
      AdfcIllegalStateException e =
        new AdfcIllegalStateException(ExceptionKey.INVALID_SCOPE_ID, null, new Object[] {instanceId});
     LOG.severe(e);
     throw e;
         }
    this.mTopOfStackId = instanceId;
  }
 
  /**
   * Drains the forward iterator when it is built, so it returns a snapshot running from the root
   * to the top.
   */
  private static class ReversePageFlowScopeStackIterator
     implements Iterator<PageFlowScope> {
    private Stack <PageFlowScope> mStack = new Stack<PageFlowScope>();
    
    public ReversePageFlowScopeStackIterator(PageFlowScopeStackIterator iterator) {   
      while(iterator.hasNext()) {
        this.mStack.push(iterator.next());
      }
    }

    public boolean hasNext() {
      return !this.mStack.isEmpty();
    }

    public PageFlowScope next() {
      return this.mStack.pop();
    }

    public void remove() {
    throw new UnsupportedOperationException();
  }
     
  }
 
  /**
   * The start scope is resolved once, at construction. hasNext checks only that a parent id
   * exists, so next throws NoSuchElementException when that id is not found in the session.
   */
  private static class PageFlowScopeStackIterator
     implements Iterator<PageFlowScope> {

    private PageFlowScope mCurrent = null;
    private PageFlowScope mStart = null;
    private AdfcContext mAdfcContext = null;

    PageFlowScopeStackIterator(AdfcContext adfcContext, String startKey) {
      mAdfcContext = adfcContext;
      mStart = (PageFlowScope) 
          mAdfcContext.getSessionBasedScopes().getScope(startKey);
    }

    public boolean hasNext() {

      if ( mCurrent == null ) {
        return (mStart != null);
      }
      else {
        return mCurrent.getParentInstanceId() != null;
      }
    }

    public PageFlowScope next() {

      if ( mCurrent != null ) {
        // Lookup parent instance id.
        String parentKey = mCurrent.getParentInstanceId();
        // Lookup parent Scope and set as current entry.
        PageFlowScope parent = 
          (PageFlowScope) mAdfcContext.getSessionBasedScopes().getScope(parentKey);
        // Set the current to the parent.
        if(parent != null) {
          this.mCurrent = parent;
        } else {
          throw new NoSuchElementException();
        }
      } else {
        if(mStart != null) {
          mCurrent = mStart;
        } else {
          throw new NoSuchElementException();
        }
      }
      return mCurrent;
    }

    public void remove() {
      throw new UnsupportedOperationException();
    }
  }

}
