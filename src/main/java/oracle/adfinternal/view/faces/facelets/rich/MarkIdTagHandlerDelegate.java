package oracle.adfinternal.view.faces.facelets.rich;

import com.sun.faces.facelets.tag.jsf.ComponentTagHandlerDelegateImpl;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;

/**
 * The served component tag handler delegate with the mark id hook its subclasses override: the
 * default mark id is the unique id the Facelet context makes from the tag's id.
 */
public class MarkIdTagHandlerDelegate extends ComponentTagHandlerDelegateImpl
{
  public MarkIdTagHandlerDelegate(ComponentHandler owner)
  {
    super(owner);
    _owner = owner;
  }

  protected String getMarkId(FaceletContext ctx, UIComponent currentChildParent)
  {
    return ctx.generateUniqueId(_owner.getTagId());
  }

  private final ComponentHandler _owner;
}
