package oracle.adfinternal.view.faces.component.visit;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;

/**
 * The visit callback chain: visits each component with every callback of the chain. The visit
 * completes when a callback completes it; the children are skipped only when every callback
 * rejects them.
 */
public class VisitCallbackChain implements VisitCallback
{
  public VisitCallbackChain(VisitCallback... callbacks)
  {
    _callbacks = callbacks;
  }

  @Override
  public VisitResult visit(VisitContext context, UIComponent target)
  {
    // An empty chain returns REJECT; one ACCEPT is enough to visit the children.
    VisitResult result = VisitResult.REJECT;
    for (VisitCallback callback : _callbacks)
    {
      VisitResult one = callback.visit(context, target);
      // COMPLETE stops at once, so later callbacks never see this target.
      if (one == VisitResult.COMPLETE)
        return VisitResult.COMPLETE;
      if (one == VisitResult.ACCEPT)
        result = VisitResult.ACCEPT;
    }
    return result;
  }

  private final VisitCallback[] _callbacks;
}
