package oracle.adfinternal.view.faces.facelets.rich;

import com.sun.faces.facelets.tag.jsf.ComponentTagHandlerDelegateImpl;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.MetaRuleset;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagAttributeException;

/**
 * The served component tag handler delegate with the mark id hook its subclasses override: the
 * default mark id is the unique id the Facelet context makes from the tag's id. A component's
 * listener attribute is set as a method expression taking the listener's event.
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
    // The tag id alone would repeat when a tag is applied more than once; the Facelet context
    // turns it into a unique mark id.
    return ctx.generateUniqueId(_owner.getTagId());
  }

  @Override
  public MetaRuleset createMetaRuleset(Class type)
  {
    return super.createMetaRuleset(type).addRule(_LISTENER_RULE);
  }

  private final ComponentHandler _owner;

  /**
   * An attribute xxxListener of a method expression property, beside the component's xxxListeners
   * (an array of some XxxListener type): a method expression taking that listener's XxxEvent.
   */
  private static final MetaRule _LISTENER_RULE = new MetaRule()
  {
    @Override
    public Metadata applyRule(String name, final TagAttribute attribute, MetadataTarget meta)
    {
      final Method setter = meta.getWriteMethod(name);
      PropertyDescriptor listeners = meta.getProperty(name + "s");
      // All must hold, or the rule declines the attribute: actionListener needs a MethodExpression
      // setter and an array property actionListeners.
      if (!name.endsWith(_LISTENER) || (setter == null) || (meta.getPropertyType(name) != MethodExpression.class) ||
          (listeners == null) || !listeners.getPropertyType().isArray())
        return null;
      // The element type of the listeners array, as in a.b.ActionListener, whose name must end in
      // Listener.
      String listenerType = listeners.getPropertyType().getComponentType().getName();
      if (!listenerType.endsWith(_LISTENER))
        return null;
      final Class<?> eventType;
      try
      {
        // a.b.ActionListener gives the event class a.b.ActionEvent, loaded through the setter's
        // class loader without being initialized.
        eventType = Class.forName(listenerType.substring(0, listenerType.length() - _LISTENER.length()) + "Event",
                                  false, setter.getDeclaringClass().getClassLoader());
      }
      catch (ClassNotFoundException e)
      {
        // No such event class, so the rule declines rather than guess the method's parameter.
        return null;
      }
      return new Metadata()
      {
        @Override
        public void applyMetadata(FaceletContext ctx, Object instance)
        {
          try
          {
            // The expression takes exactly one parameter of the event type; its return type is
            // left open.
            setter.invoke(instance, attribute.getMethodExpression(ctx, null, new Class<?>[] { eventType }));
          }
          catch (ReflectiveOperationException e)
          {
            throw new TagAttributeException(attribute, e);
          }
        }
      };
    }
  };

  private static final String _LISTENER = "Listener";
}
