package oracle.adfinternal.view.faces.taglib.behaviors;

import javax.el.ELContext;
import javax.el.Expression;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.UIXInputPopup;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.model.AutoSuggestBehaviorConfig;
import oracle.adf.view.rich.render.ClientEvent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;

public class AutoSuggestBehaviorTag
  extends BehaviorTag
{
 
  @Override
  protected void updateClientListenerSet(
    UIComponent component,
    ClientListenerSet cls)
  {
    // Only when the auto-suggest feature is not registered yet: do the normal
    // listener update, then add the auto-suggest listener as a "custom"
    // server listener.
    if (!cls.getFeatureDependencies().toString().contains(_AUTO_SUGGEST_FEATURE))
    {
      super.updateClientListenerSet(component, cls);
      cls.addCustomServerListener(_AUTO_SUGGEST_LISTENER_ATTRIBUTE, getAutoSuggestME());
    }
  }

  protected String getBehavior(UIComponent component)
  {
    return _getBehavior(component,
                        _minChars,
                        _maxSuggestedItems,
                        _suggestItems,
                        _suggestedItems,
                        _smartList);
  }
  
  protected String getFeatureDependency()
  {
    return _AUTO_SUGGEST_FEATURE;
  }

  public void setSuggestedItems(MethodExpression suggestedItems)
  {
    _suggestedItems = suggestedItems;
  }

  public void setSmartList(MethodExpression smartList)
  {
    _smartList = smartList;
  }

  public void setSuggestItems(MethodExpression suggestItems)
  {
    _suggestItems = suggestItems;
  }

  public void setMaxSuggestedItems(ValueExpression maxSuggestedItems)
  {
    _maxSuggestedItems = maxSuggestedItems;
  }

  public void setMinChars(ValueExpression minChars)
  {
    _minChars = minChars;
  }
  /**
   * Helper method for updating AutoSuggestBehavior on a component.
   * This method gets the ClientListenerSet property from the component's
   * FacesBean, and applies the AutoSuggestBehavior using values from an
   * AutoSuggestBehaviorConfig instance.
   *
   * @param component the component to update
   * @param behaviorConfig the auto-suggest configuration to apply
   */
  public static void updateBehavior(
    UIComponent               component,
    AutoSuggestBehaviorConfig behaviorConfig
    )
  {
    // Once _getBehavior has run for this component it stores the items expression under this key,
    // so a second call would add the behavior and listener again.
    if (null != component.
        getAttributes().
        get("_afrAutoSuggestItemsExpr"))
    {
      // Return early here if the auto-suggest items attribute is already set.
      return;
    }

    // A config has no suggestedItems source, so null is passed and suggestItems alone decides
    // whether a behavior exists.
    String behavior = _getBehavior(component,
                                   behaviorConfig.getMinChars(),
                                   behaviorConfig.getMaxSuggestedItems(),
                                   behaviorConfig.getSuggestItems(),
                                   null,
                                   behaviorConfig.getSmartList());

    FacesBean bean = ((UIXComponent)component).getFacesBean();
    PropertyKey key = bean.getType().findKey("clientListeners");
    ClientListenerSet cls = (ClientListenerSet)bean.getProperty(key);
    // A component without client listeners gets a new set; it is stored on the bean only when a
    // behavior was produced.
    if (cls == null)
    {
      cls = new ClientListenerSet();
    }
    if (behavior != null)
    {
      cls.addBehavior(behavior);
      cls.addFeatureDependency(_AUTO_SUGGEST_FEATURE);
      cls.addCustomServerListener(_AUTO_SUGGEST_LISTENER_ATTRIBUTE, getAutoSuggestME());
      bean.setProperty(key, cls);
    }
  }
 
  /**
   * Returns the MethodExpression used when processing the 'autosuggest'
   * custom server listener event.
   *
   * @return the MethodExpression <code>#{_adfvInternal.autoSuggest}</code>.
   */
  public static MethodExpression getAutoSuggestME()
  {
    // Needs an active FacesContext; the expression is built fresh on every call and takes one
    // ClientEvent argument.
    FacesContext fContext = FacesContext.getCurrentInstance();
    Application app = fContext.getApplication();
    MethodExpression me = app.getExpressionFactory().createMethodExpression(
      fContext.getELContext(), "#{_adfvInternal.autoSuggest}", void.class, 
      new Class[] {ClientEvent.class});
    
    return me;
  }

  
  /**
   * Calculate the AutoSuggestBehavior javascript for a component.
   *
   * @param component the component the behavior is calculated for
   * @param minimumChars the component's minChars value expression
   * @param maximumSuggestedItems the component's maxSuggestedItems value expression
   * @param suggestItems the component's suggestItems method expression
   * @param suggestedItems the component's suggestedItems method expression
   * @param smartList the component's smartList expression
   * @return the javascript String for autosuggest behavior, null if none
   */
  private static String _getBehavior(
    UIComponent           component,
    ValueExpression       minimumChars,
    ValueExpression       maximumSuggestedItems,
    MethodExpression      suggestItems,
    MethodExpression      suggestedItems,
    Expression            smartList
     )
  {
    // Without either items source there is nothing to suggest, so no behavior is made and no
    // attributes are set.
    if (suggestItems == null && suggestedItems == null)
    {
      // illegal state; ignored
      return null;
    }

    ELContext elContext = FacesContext.getCurrentInstance().getELContext();

    // minChars defaults to 1 and is raised to at least 1, so 0 or -3 become 1. A non-Integer value
    // throws ClassCastException.
    int minChars = 1;
    if (minimumChars != null)
    {
      minChars = ((Integer)minimumChars.getValue(elContext)).intValue();

      if (minChars < 1)
        minChars = 1;
    }

    // -1 means no limit was given.
    int maxSuggestedItems = -1;
    if(maximumSuggestedItems != null)
    {
      maxSuggestedItems = ((Integer)maximumSuggestedItems.getValue(elContext)).
        intValue();
    }
    
    // suggestItems takes precedence when both item expressions are set.
    component.getAttributes().put("_afrAutoSuggestItemsExpr", 
                                  (suggestItems != null)?suggestItems:suggestedItems);
    
    // The first constructor argument says whether a smartList is used; without one, the smartList
    // attribute is not set.
    if(null == smartList)
    {
      return 
        "new AdfAutoSuggestBehaviorImpl(" +
        false + ',' +
        minChars + ',' +
        maxSuggestedItems + ',' +
        (component instanceof UIXInputPopup) + ')';        
    }
    
    component.getAttributes().put("_afrAutoSuggestsmartListExpr", 
                                  smartList);  
    // Example: smartList set, minChars 2, no max on an input popup gives "new
    // AdfAutoSuggestBehaviorImpl(true,2,-1,true)".
    return
      "new AdfAutoSuggestBehaviorImpl(" +
      true + ',' +
      minChars + ',' +
      maxSuggestedItems + ',' +
      (component instanceof UIXInputPopup) + ')';          
  }
  
  private ValueExpression _minChars;
  private ValueExpression _maxSuggestedItems;
  private MethodExpression _smartList;
  private MethodExpression _suggestItems;
  private MethodExpression _suggestedItems;

  private static final long serialVersionUID = 1L;
  private static final String _AUTO_SUGGEST_LISTENER_ATTRIBUTE = "_autoSuggest";
  private static final String _AUTO_SUGGEST_FEATURE= "AdfAutoSuggestBehavior";
}
