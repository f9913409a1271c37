package oracle.adfinternal.view.faces.taglib.behaviors;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentClassicTagBase;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;

/**
 * A JSP tag that adds a client behavior to the component of the enclosing tag: the behavior goes
 * into the component's client listeners, with the client feature it needs. The behavior is added
 * when the component is created only.
 */
public abstract class BehaviorTag extends TagSupport
{
  @Override
  public int doStartTag() throws JspException
  {
    // Outside a component tag there is no component to attach to, so the tag fails.
    UIComponentClassicTagBase parent = UIComponentClassicTagBase.getParentUIComponentClassicTagBase(pageContext);
    if (parent == null)
      throw new JspException("A behavior tag must be inside a component tag.");

    UIComponent component = parent.getComponentInstance();
    // getCreated() holds only on the request that created the component, so later renders do not
    // add the behavior again. Components that are not UIX components are skipped.
    if (parent.getCreated() && (component instanceof UIXComponent))
    {
      FacesBean bean = ((UIXComponent) component).getFacesBean();
      PropertyKey key = bean.getType().findKey("clientListeners");
      // Component types without a clientListeners property get no behavior.
      if (key != null)
      {
        ClientListenerSet cls = (ClientListenerSet) bean.getProperty(key);
        if (cls == null)
          cls = new ClientListenerSet();
        updateClientListenerSet(component, cls);
        // The property is stored even when an existing set was changed in place, so a newly made
        // set is kept.
        bean.setProperty(key, cls);
      }
    }
    return SKIP_BODY;
  }

  /**
   * Adds the behavior and its feature to the listener set.
   */
  protected void updateClientListenerSet(UIComponent component, ClientListenerSet cls)
  {
    String behavior = getBehavior(component);
    // A null behavior adds neither the behavior nor its feature.
    if (behavior != null)
    {
      cls.addBehavior(behavior);
      cls.addFeatureDependency(getFeatureDependency());
    }
  }

  protected abstract String getBehavior(UIComponent component);

  protected abstract String getFeatureDependency();

  private static final long serialVersionUID = 1L;
}
