package oracle.adfinternal.view.faces.renderkit.rich;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.ConfigurableNavigationHandler;
import javax.faces.application.NavigationCase;
import javax.faces.application.NavigationHandler;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.DefaultHintDisplay;
import oracle.adf.view.rich.component.fragment.ContextSwitchingComponent;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.help.HelpProvider;
import oracle.adf.view.rich.help.HelpTopic;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adf.view.rich.util.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.FlattenedComponent;
import org.apache.myfaces.trinidad.component.UIXCommand;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXIterator;
import org.apache.myfaces.trinidad.component.UIXSwitcher;
import org.apache.myfaces.trinidad.config.ConfigPropertyService;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.style.Selector;
import org.apache.myfaces.trinidad.style.Style;
import org.apache.myfaces.trinidad.style.Styles;
import org.apache.myfaces.trinidad.util.Service;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

public final class RichRenderUtils
{
  // Walks up through FlattenedComponent parents, stopping early at a
  // flattening client declarative component
  public static String getRenderedParentClientId(FacesContext facesContext,
                                                 UIComponent component)
  {
    // Every FlattenedComponent ancestor is passed over, whether or not it is flattening right now.
    // The walk stops at the first ancestor that is not a FlattenedComponent, or at the exception
    // below.
    UIComponent parent = component.getParent();
    while ((parent != null) && (parent instanceof FlattenedComponent))
    {
      if (((FlattenedComponent)parent).isFlatteningChildren(facesContext))
      {
        String componentFamily = parent.getFamily();
        if  ("oracle.adf.DeclarativeComponent".equals(componentFamily))
        {
          // A flattening declarative component whose "clientComponent" attribute is Boolean.TRUE
          // stops the walk, and its own client id is returned.
          if (Boolean.TRUE.equals(parent.getAttributes().get("clientComponent")))
          {
            break;
          }
        }
      }

      parent = parent.getParent();
    }

    // Null when the walk runs past the root without finding a stopping ancestor.
    return (parent == null)
      ? null
      : parent.getClientId(facesContext);
  }
    
  /**
   * Is the agent Visual Editor i.e. design time
   */
  public static boolean isDesignTime(Agent agent)
  {
    // Only the presence of the capability counts, whatever value it has.
    return agent.getCapabilities().get(TrinidadAgent.CAP_VE) != null;      
  }

  /**
   * Does the agent support Javascript?
   */
  public static boolean supportsJavascript(RenderingContext rc)
  {
    return supportsJavascript(rc.getAgent());    
  }

  /**
   * Does the agent support Javascript?
   */
  public static boolean supportsJavascript(Agent agent)
  {
    if (agent.getAgentName() == "email")
      return false;

    Map<Object, Object> agentCapabilities = agent.getCapabilities();
    // An agent with no scripting-speed capability is treated as having no JavaScript, the same as
    // one that reports NONE.
    Object scriptingSpeed = agentCapabilities.get(TrinidadAgent.CAP_SCRIPTING_SPEED);
    return (
          (scriptingSpeed != null) &&
          !TrinidadAgent.SCRIPTING_SPEED_CAP_NONE.equals(scriptingSpeed)
    );
  }
  
  /*
   * true if this application has chosen to use the "auto" default dimensions
   * instead of the legacy defaults
   */
  public static boolean useAutoDimensionsFrom()
  {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    ExternalContext extCtx = facesContext.getExternalContext();
   
    // The result is cached in the request map under the init-parameter name. The init parameter
    // and any EL in it are then resolved at most once per request. A value already placed in the
    // request map under this key takes precedence for this request.
    Map<String, Object> reqMap = extCtx.getRequestMap();
    String parameter = (String)reqMap.get(_DEFAULT_DIMENSIONS_KEY);
    if (parameter == null)
    {
      parameter = extCtx.getInitParameter(_DEFAULT_DIMENSIONS_KEY);
      // An init parameter beginning with "#{" is treated as EL and evaluated against the current
      // request.
      if ((parameter != null) && (parameter.startsWith(_DELIM_POUND)))
       {
         // Look up EL Expression.
         ELContext elContext = facesContext.getELContext();
         ValueExpression vexpr = 
           facesContext.getApplication().getExpressionFactory().
             createValueExpression(elContext,
                                   parameter,
                                   String.class);
         if(_LOG.isFinest())
          _LOG.finest("Looking up EL value for {0}. Expression: {1}",
                                new Object[] {_DEFAULT_DIMENSIONS_KEY, parameter});
         parameter = (String)vexpr.getValue(elContext);
       }
      
      if (_LOG.isFine())
      {
        _LOG.fine("{0} for this request is {1}", new Object[]{_DEFAULT_DIMENSIONS_KEY, parameter});
      }
      
      // "legacy" is stored when nothing was configured, so later calls in the same request skip
      // the lookup instead of seeing null again.
      reqMap.put(_DEFAULT_DIMENSIONS_KEY, (parameter == null) ? "legacy" : parameter);
    }
    
    // Only the exact, case-sensitive value "auto" turns on auto dimensions. Any other value,
    // including "legacy", gives false.
    return (parameter == null) ? false : ("auto".equals(parameter));
  }
  
  /**
   * Gets the value of a property defined in a specific selector
   *
   * e.g. you want the value of 'background-image' in '.AFTableHeaderThemeInner'
   *      getPropertyFromSelector(".AFTableHeaderThemeInner", "background-image");
   */
  public static String getPropertyFromSelector(String selectorName,
                                               String propertyName)
  {
    Styles styles = RenderingContext.getCurrentInstance().getStyles();
    
    Map<Selector, Style> selectorStyleMap = styles.getSelectorStyleMap();

    // The selector has to be in the current skin's style map for a property to be read.
    Style style = selectorStyleMap.get(Selector.createSelector(selectorName));
    
    Map<String, String> styleProperties = style.getProperties();
    
    return styleProperties.get(propertyName);
  }

  /**
   * Given an array of selector names
   * Returns a String that suitable for rendering
   *
   * ["p_Foo","p_AFTextAreaText","p_AFDisabled"]
   *
   * returns
   *
   * "p_Foo p_AFTextAreaText p_AFDisabled"
   *
   */
  public static String getStringFromSelectorNames(String[] selectorNames)
  {
    int length = selectorNames.length;
    if (length == 0)
      return null;
    
    // A single entry is returned as it is. Nulls are skipped only in the multi-entry loop below.
    if (length == 1)
      return selectorNames[0];
    
    StringBuilder builder = new StringBuilder();

    RenderingContext.getCurrentInstance();

    for (int i = 0; i < length; i++)
    {
      String selectorName = selectorNames[i];

      // 1. Content inlining can result in null selectors
      // 2. Selector may not contribute to the render payload depending
      //    upon the skinning key configurations. The selector is still
      //    available if it is needed for JavaScript purposes
      if(selectorName != null)
      {
        // Nulls are skipped without leaving gaps. ["a", null, "b"] becomes "a b", and an all-null
        // array gives null.
        if (builder.length() != 0)
          builder.append(' ');
  
        builder.append(selectorName);
      }
    }
    
    // Return null if empty string
    if(builder.length() == 0)
      return null;
    
    return builder.toString();
  }

  /**
   * Given an list of selector names
   * Returns a String that suitable for rendering
   *
   * ["p_Foo","p_AFTextAreaText","p_AFDisabled"]
   *
   * returns
   *
   * "p_Foo p_AFTextAreaText p_AFDisabled"
   *
   */
  public static String getStringFromSelectorNames(List<String> selectorNames)
  {
    int length = selectorNames.size();
    if (length == 0)
      return null;
    
    if (length == 1)
      return selectorNames.get(0);
    
    StringBuilder builder = new StringBuilder();

    RenderingContext.getCurrentInstance();

    for (String selectorName: selectorNames)
    {
      // 1. Content inlining can result in null selectors
      // 2. Selector may not contribute to the render payload depending
      //    upon the skinning key configurations. The selector is still
      //    available if it is needed for JavaScript purposes
      if(selectorName != null)
      {
        // Same joining rule as the array version: nulls skipped, single spaces between names, null
        // when nothing is left.
        if (builder.length() != 0)
          builder.append(' ');
  
        builder.append(selectorName);
      }
    }
    
    // Return null if empty string
    if(builder.length() == 0)
      return null;
    
    return builder.toString();
  }

  /**
   * Retrieves a facet that should be rendered as a single component.
   * If the facet is a UIPanel wrapper, its single child is returned.
   * 
   * @param component UIComponent
   * @param facetName component facet name
   * @param facetType component facet type
   * @param renderedOnly if true, only return the facet if the component is rendered;
   *      otherwise, return the facet regardless of rendered state
   * @return UIComponent componentFacet component (may be null)
   * @throw IllegalArgumentException if facetName is null
   */
  public static UIComponent getSingleFacet(UIComponent component,
                                           String facetName,
                                           Class<? extends UIComponent> facetType,
                                           boolean renderedOnly)
 {
    if (facetName == null)
      throw new IllegalArgumentException("Facet name must not be null");

    // Only a facet whose class is exactly UIPanel is unwrapped. Subclasses are returned as the
    // facet itself.
    UIComponent facet = component.getFacet(facetName);
    if ((facet == null) || (renderedOnly && !facet.isRendered()))
      return null;
    
    // Handle the case where the facet is contained in a UIPanel
    if (facet.getClass().equals(UIPanel.class))
    {
      List<UIComponent> facetKids = facet.getChildren();
      // A UIPanel wrapper may hold only one child. With more, an error is logged and null is
      // returned.
      if (facetKids.size() > 1)
      {
        _LOG.severe("FACET_ONLY_SINGLE_CHILD_ALLOWED",
                            new Object[]{facetName, component.getClass().getName()});
        return null;      
      }
      facet = facetKids.isEmpty() ? null : facetKids.get(0);
      
      if ((facet == null) || (renderedOnly && !facet.isRendered()))
        return null;
    }
    
    // The type check applies to the component after unwrapping. On mismatch an error is logged and
    // null is returned.
    if ((facetType != null) && !facetType.isInstance(facet))
    {
      if (_LOG.isSevere())
        _LOG.severe("FACET_NOT_CORRECT_TYPE",
                              new Object[]{facetName, component.getClass().getName(), facetType.getName()});
      return null;
    }

    return facet;
  }

  /**
   * Retrieves the components of a facet. If the facet is a UIPanel wrapper,
   * its children are returned.
   * @param component UIComponent
   * @param facetName component facet name
   * @return List<UIComponent> may be empty (never null)
   * @throw IllegalArgumentException if facetName is null
   */
  public static List<UIComponent> getFacetList(UIComponent component,
                                                String facetName,
                                                boolean renderedOnly)
 {
    if (facetName == null)
      throw new IllegalArgumentException("Facet name must not be null");

    // With renderedOnly the facet is looked up through CoreRenderer.getFacet. Its children are
    // then filtered by their own rendered flag below.
    UIComponent facet = renderedOnly
                          ? CoreRenderer.getFacet(component, facetName)
                          : component.getFacet(facetName);
    if (null == facet)
    {
      return Collections.emptyList();
    }
    else if (!(facet instanceof UIPanel))
    {
      return Collections.singletonList(facet);
    }
    else
    {
      // Unlike getSingleFacet, any UIPanel subclass is unwrapped here too.
      List<UIComponent> children = facet.getChildren();
      if (renderedOnly)
      {
        List<UIComponent> myList = new ArrayList<UIComponent>(children.size());

        for (UIComponent child : children)
        {
          if (child.isRendered())
            myList.add(child);
        }

        children = myList;
      }
      else
      {
        // Both branches copy the children, so the returned list does not follow later changes to
        // the component tree.
        children = new ArrayList<UIComponent>(children);
      }

      // The result can't be modified and is never null. It is empty when there is no facet.
      return Collections.unmodifiableList(children);
    }
  }
  
  /**
   * @deprecated
   * use {@link org.apache.myfaces.trinidad.component.UIXComponent#processFlattenedChildren(FacesContext, ComponentProcessor, Object)}
   * instead.
   */
  @Deprecated
  public static List<UIComponent> getFacetChildren(UIComponent component,
                                                String facetName,
                                                boolean renderedOnly)
 {
    // Every call logs this warning, so frequent use from a renderer shows up in the log each time.
    _LOG.warning("The renderer for " + component.getClass().getName() +
                         " is using getFacetChildren() but needs to use UIXComponent.processFlattenedChildren().");
    
    if (facetName == null)
      throw new IllegalArgumentException("Facet name must not be null");

    UIComponent facet = component.getFacet(facetName);
    if ((facet == null) || (renderedOnly && !facet.isRendered()))
      return Collections.emptyList();

    // Only an exact UIPanel is unwrapped, as in getSingleFacet.
    if (!facet.getClass().equals(UIPanel.class))
      return Collections.singletonList(facet);
        
    List<UIComponent> wrapperKids = facet.getChildren();
        
    // Without renderedOnly this is a read-only view of the wrapper's live child list, not a copy.
    if (!renderedOnly)
      return Collections.unmodifiableList(wrapperKids);
        
    List<UIComponent> renderedWrapperKids = new ArrayList<UIComponent>(wrapperKids.size());
        
    for (UIComponent wrapperKid : wrapperKids)
    {
        if (wrapperKid.isRendered())
            renderedWrapperKids.add(wrapperKid);
    }
        
    return renderedWrapperKids;
 }

  /**
   * Creates a ToolbarButton that renders as icon with optional short-desc,
   * which is used as the value of the alt attribute
   * @param context FacesContext
   * @param rc RenderingContext
   * @param buttonId the client id to assign to the generated button
   * @param buttonTextKey the key in the bundle of the button text
   * @param buttonShortDescKey the key in the bundle of the button short-desc
   * @param enabledIconKey the skin key of the normal enabled button icon
   * @param disabledIconKey the skin key of the disabled button icon
   * @param hoverIconKey the skin key of the hover button icon
   * @param activeIconKey the skin key of the active button icon
   * @param clientListeners the set of client listeners to attach to the generated button
   * @param buttonType the type of button to render (button, hyperlink, link)
   * @param selected is the button in selected state
   * @param disabled is the button in disabled state
   */
  public static UIComponent createToolbarIconButton(
    FacesContext context,
    RenderingContext rc,
    String buttonId,
    String buttonTextKey,
    String buttonShortDescKey,
    String enabledIconKey,
    String disabledIconKey,
    String hoverIconKey,
    String activeIconKey,
    ClientListenerSet clientListeners,
    String buttonType,
    boolean selected,
    boolean disabled)
  {
    return createToolbarIconButton(context, rc, buttonId, buttonTextKey,
                                   buttonShortDescKey, enabledIconKey,
                                   disabledIconKey, hoverIconKey, activeIconKey,
                                   clientListeners, buttonType, selected,
                                   disabled, false);

  }
  
  /**
   * Creates a ToolbarButton that renders as icon with optional short-desc,
   * which is used as the value of the alt attribute
   * @param context FacesContext
   * @param rc RenderingContext
   * @param buttonId the client id to assign to the generated button
   * @param buttonTextKey the key in the bundle of the button text
   * @param buttonShortDescKey the key in the bundle of the button short-desc
   * @param enabledIconKey the skin key of the normal enabled button icon
   * @param disabledIconKey the skin key of the disabled button icon
   * @param hoverIconKey the skin key of the hover button icon
   * @param activeIconKey the skin key of the active button icon
   * @param clientListeners the set of client listeners to attach to the generated button
   * @param buttonType the type of button to render (button, hyperlink, link)
   * @param selected is the button in selected state
   * @param disabled is the button in disabled state
   * @param isTransient flag that determines if created button is transient
   */
  public static UIComponent createToolbarIconButton(
    FacesContext context,
    RenderingContext rc,
    String buttonId,
    String buttonTextKey,
    String buttonShortDescKey,
    String enabledIconKey,
    String disabledIconKey,
    String hoverIconKey,
    String activeIconKey,
    ClientListenerSet clientListeners,
    String buttonType,
    boolean selected,
    boolean disabled,
    boolean isTransient)
  {

    RichButton iconButton = new RichButton();
    // A transient button is not kept in the saved view state.
    iconButton.setTransient(isTransient);
    iconButton.setId(buttonId);

    String buttonShortDesc = rc.getTranslatedString(buttonShortDescKey);
    String buttonText = rc.getTranslatedString(buttonTextKey);

    iconButton.setShortDesc(buttonShortDesc);

    iconButton.setText(buttonText);
    iconButton.setClientListeners(clientListeners);
    iconButton.setDisabled(disabled);
    iconButton.setSelected(selected);
    if (buttonType != null)
      iconButton.setType(buttonType);

    Icon enabledIcon = rc.getIcon(enabledIconKey);
    String enabledIconUri = null;
    if (enabledIcon != null)
    {
      enabledIconUri = getSkinIconRawUri(context, rc, enabledIcon);
    }

    // if there's no icon for the given key and no text, then
    // render the short description as the text
    if (enabledIconUri == null)
    {
      // The short description becomes the text only when there is neither an enabled icon URI nor
      // translated text.
      if (buttonText == null)
      {
        iconButton.setText(buttonShortDesc);
      }
    }
    else
    {
      iconButton.setIcon(enabledIconUri);
    }

    // Disabled, active and hover icons are set only when their skin keys resolve to an icon.
    // Otherwise the button keeps its own defaults.
    Icon disabledIcon = rc.getIcon(disabledIconKey);
    String disabledIconUri = null;
    if (disabledIcon != null)
    {
      disabledIconUri = getSkinIconRawUri(context, rc, disabledIcon);
      iconButton.setDisabledIcon(disabledIconUri);
    }

    Icon activeIcon = rc.getIcon(activeIconKey);
    String activeIconUri = null;
    if (activeIcon != null)
    {
      activeIconUri = getSkinIconRawUri(context, rc, activeIcon);
      iconButton.setDepressedIcon(activeIconUri);
    }

    Icon hoverIcon = rc.getIcon(hoverIconKey);
    String hoverIconUri = null;
    if (hoverIcon != null)
    {
      hoverIconUri = getSkinIconRawUri(context, rc, hoverIcon);
      iconButton.setHoverIcon(hoverIconUri);
    }

    return iconButton;
  }


  /**
   * Creates a ToolbarButton with optional short-desc,
   * which is used as the value of the alt attribute
   * @param context FacesContext
   * @param rc RenderingContext
   * @param buttonId the client id to assign to the generated button
   * @param buttonTextKey the key in the bundle of the button text
   * @param buttonShortDescKey the key in the bundle of the button short-desc
   * @param clientListeners the set of client listeners to attach to the generated button
   * @param buttonType the type of button to render (button, hyperlink, link)
   * @param selected is the button in selected state
   * @param disabled is the button in disabled state
   */
  public static UIComponent createToolbarButton(
    FacesContext context,
    RenderingContext rc,
    String buttonId,
    String buttonTextKey,
    String buttonShortDescKey,
    ClientListenerSet clientListeners,
    String buttonType,
    boolean selected,
    boolean disabled)
  {

    return createToolbarButton(context, rc, buttonId, buttonTextKey,
                               buttonShortDescKey, clientListeners, buttonType,
                               selected, disabled, false);
  }

  /**
   * Creates a ToolbarButton with optional short-desc,
   * which is used as the value of the alt attribute
   * @param context FacesContext
   * @param rc RenderingContext
   * @param buttonId the client id to assign to the generated button
   * @param buttonTextKey the key in the bundle of the button text
   * @param buttonShortDescKey the key in the bundle of the button short-desc
   * @param clientListeners the set of client listeners to attach to the generated button
   * @param buttonType the type of button to render (button, hyperlink, link)
   * @param selected is the button in selected state
   * @param disabled is the button in disabled state
   * @param isTransient flag that determines if created button is transient
   */
  public static UIComponent createToolbarButton(
    FacesContext context,
    RenderingContext rc,
    String buttonId,
    String buttonTextKey,
    String buttonShortDescKey,
    ClientListenerSet clientListeners,
    String buttonType,
    boolean selected,
    boolean disabled,
    boolean isTransient)
  {

    RichButton iconButton = new RichButton();
    iconButton.setTransient(isTransient);
    iconButton.setId(buttonId);

    String buttonShortDesc = rc.getTranslatedString(buttonShortDescKey);
    String buttonText = rc.getTranslatedString(buttonTextKey);

    iconButton.setShortDesc(buttonShortDesc);
    iconButton.setClientListeners(clientListeners);
    iconButton.setDisabled(disabled);
    iconButton.setSelected(selected);
    // Unlike the icon variant, the short description becomes the text whenever the translated text
    // is null.
    if (buttonText != null)
      iconButton.setText(buttonText);
    else
      iconButton.setText(buttonShortDesc);

    if (buttonType != null)
      iconButton.setType(buttonType);

    return iconButton;

  }

  /**
   * Returns whether the contents of the given NamingContainer should be
   * rendered during PPR: true if no partial rendering is going on, if
   * rendering is already inside a partial target, if the container itself
   * is a partial target, or if any partial target lies inside it.
   * 
   * The arguments are broken out separately instead of just passing the
   * component so that this method is usable for a component's children.
   */
  public static boolean containsPprTargets(RenderingContext rc,
                                           UIComponent component,
                                           String clientId)
  {
    // Only naming containers put their own id in front of their descendants' client ids, and the
    // prefix test below depends on that.
    if (!(component instanceof NamingContainer))
      throw new IllegalArgumentException();
            
    PartialPageContext ppc = rc.getPartialPageContext();
        
    // With no partial-page context, or while already inside a partial target, everything is
    // rendered, so the answer is true.
    if ((ppc != null) && !ppc.isInsidePartialTarget())
    {
      if (ppc.isPartialTarget(clientId))
        return true;
                    
      // The separator is appended so that only real descendants match. For clientId "pt1" and
      // separator ':', "pt1:t1" matches and "pt10" does not.
      String clientIdPrefix = clientId + NamingContainer.SEPARATOR_CHAR;
      Iterator<String> targets = ppc.getPartialTargets();
      while (targets.hasNext())
      {
        String target = targets.next();
        if ((target != null) && target.startsWith(clientIdPrefix))
          return true;
      }
            
      return false;
    }
    else
    {
      return true;
    }
  } 
   

  /**
   * Creates the MethodExpression for an EL formed from the given variable and attributes,
   * wrapped in "#{" and "}" delimiters.
   * @param  var optional parameter that may be the name of the variable that holds the EL object
   * @param  attribute name of the EL attribute
   * @param  expectedReturnType  Evaluating the expression must return an object that 
   *           is assignment compatible with expectedReturnType.
   * @return the constructed method expression, which wraps the EL
   */
  public static MethodExpression createMethodExpression(
    FacesContext context,
    String var,
    String attribute,
    Class expectedReturnType)
  {
    ExpressionFactory expFact = context.getApplication().getExpressionFactory();
    ELContext elContext = context.getELContext();
    
    // Builds "#{var.attribute}", or "#{attribute}" when var is null or empty. With var "bean" and
    // attribute "save" the text is "#{bean.save}".
    StringBuilder methodELExpr = new StringBuilder();
    methodELExpr.append(_DELIM_POUND);
    if(var != null && var.length() > 0)
      methodELExpr.append(var).append(_DELIM_PERIOD);

    methodELExpr.append(attribute).append(_DELIM_END_BRACE);
    
    // The method expression is built with an empty parameter-type array, so the target method is
    // expected to take no arguments.
    return expFact.createMethodExpression(elContext, methodELExpr.toString(), expectedReturnType, new Class[0]);
    
  } 
  
  /**
   * Creates the ValueExpression for an EL formed from the given variable and attributes,
   * wrapped in "#{" and "}" delimiters.
   * @param  var optional parameter that may be the name of the variable that holds the EL object
   * @param  attribute name of the EL attribute
   * @param  expectedType  Evaluating the expression must return an object that 
   *           is assignment compatible with expectedType.
   * @return the constructed value expression, which wraps the EL
   */
  public static ValueExpression createValueExpression(
    FacesContext context,
    String var,
    String attribute,
    Class   expectedType)
  {
    ExpressionFactory expFact = context.getApplication().getExpressionFactory();
    ELContext elContext = context.getELContext();
    
    StringBuilder valELExpr = new StringBuilder();
    valELExpr.append(_DELIM_POUND);
    if(var != null && var.length() > 0)
      valELExpr.append(var).append(_DELIM_PERIOD);

    // Same shape as the method expression. With var "row" and attribute "name" the text is
    // "#{row.name}".
    valELExpr.append(attribute).append(_DELIM_END_BRACE);
    return expFact.createValueExpression(elContext, valELExpr.toString(), expectedType);
    
  } 

  public static ValueExpression createValueExpression(
    FacesContext context,
    ValueExpression sourceVE,
    String variable,
    Class   expectedType)
  {
    String newELExpr = null;
    assert(sourceVE != null);

    // A literal value has no expression to extend, so the caller gets null instead of a new
    // expression.
    if(sourceVE.isLiteralText())
      return null;

    // This assumes the source expression ends with its closing "}", and only that last character
    // is cut off. The variable is then appended as a property. For "#{row.bean}" and "name" this
    // builds "#{row.bean.name}".
    String elExpr = sourceVE.getExpressionString();
    //remove the "}"
    elExpr = elExpr.substring(0, elExpr.length() - 1);
    StringBuilder newEL = new StringBuilder();
    newEL.append(elExpr).append(_DELIM_PERIOD).append(variable);
    newEL.append(_DELIM_END_BRACE);
    newELExpr = newEL.toString();
    ExpressionFactory expFact = context.getApplication().getExpressionFactory();
    ELContext elContext = context.getELContext();

    return expFact.createValueExpression(elContext, newELExpr, expectedType);
  }  
  
  /**
   * Finds the child component of a specified parent that matches the specified id.
   * One immediate consequence of this implementation is that child components with null ids will not match.
   * @param parent the parent component to search.
   * @param id the id of the component we are searching for.
   */ 
  public static UIComponent findChild(UIComponent parent,
                                      String id)
  {
    int childCount = parent.getChildCount();
    if (childCount == 0)
      return null;
      
    List<UIComponent> children = parent.getChildren();
    
    for (int i = 0; i < childCount; i++)
    {
      UIComponent child = children.get(i);
      // id must not be null. Children with a null id never match, only direct children are
      // searched, and the first match wins.
      if (id.equals(child.getId()))
        return child;
    }
    
    return null;
  }
  
  /**
   * @deprecated
   * use RichRenderer.createClientSubId
   */
  @Deprecated
  public static String createSubId(String clientId, String name)
  {
    return RichRenderer.createClientSubId(clientId, name);

  }
  
  /**
   * Checks for support of auto-stretching of component. Stretching is never
   * supported for the "flow" type, when the renderer does not support CSS
   * stretching, or on printable pages. For the "default" type it is supported
   * only if this is the next element to be stretched; any other type is
   * supported.
   * 
   * @param renderer RichRenderer instance
   * @param context FacesContext instance
   * @param rc RenderingContext instance
   * @param type String stretching type
   * @return boolean true == stretching supported
   */
  public static boolean isBeingStretchedSupported(RichRenderer renderer,
                                                  FacesContext context,
                                                  RenderingContext rc,
                                                  String type)
  {
    boolean supportBeingStretched = false;
    // type must not be null. "flow" never stretches, "default" stretches only when this is the
    // next element to be stretched, and any other type stretches.
    if (!type.equals("flow") &&
        renderer.supportsCSSStretching(rc) &&
        !isPrintablePage(rc))
    {
      if (type.equals("default"))
      {
        supportBeingStretched = renderer.isNextElementToBeStretched(context);
      }
      else
      {
        // any other stretching type
        supportBeingStretched = true;
      }
    }

    return supportBeingStretched;
  }
  
                                                  
  /**
   * Is the component one which shouldn't have any
   * rendering because it is doing context-switching
   * or decision making itself?
   *
   * @param component component to check
   * @return true if the component is a UIXIterator or ContextSwitchingComponent
   *         or UIXSwitcher
   *
   */
  public static final boolean isNonVisualContainer(UIComponent component)
  {
    return 
      ((component instanceof ContextSwitchingComponent) ||
       (component instanceof UIXIterator) ||
       (component instanceof UIXSwitcher)
       );
  }
  
  /**
   * Is this an RTF attachment page?
   *
   * @param rc the RenderingContext to check
   * @return true if this is attachment page
   */
  public static boolean isAttachmentPage(RenderingContext rc)
  {
    String outputMode = null;
    // A null rendering context is allowed and falls back to the current AdfFacesContext output
    // mode.
    if (rc != null)
    {
      outputMode = rc.getOutputMode();
    }
    else
    {
      outputMode = AdfFacesContext.getCurrentInstance().getOutputMode();
    }
    
    return AdfFacesContext.OutputMode.ATTACHMENT.id().equals(outputMode);
  }
    
  /**
   * Is images preloading required?
   *
   * @param rc the RenderingContext to check
   * @return true for attachment pages only.
   */
  public static boolean isImagePreloadingRequired(RenderingContext rc)
  {
    return isAttachmentPage(rc);
  }

  /**
   * Is this a print page?
   *
   * @param rc the RenderingContext to check
   * @return true if this is printable
   */
  public static boolean isPrintablePage(RenderingContext rc)
  {
    return AdfFacesContext.OutputMode.PRINTABLE.id().equals(rc.getOutputMode());
  }
  
  /**
   * Is this an email page?
   * @param rc the RenderingContext to check
   * @return true if this is emailable
   */
  public static boolean isEmailablePage(RenderingContext rc)
  {
    String outputMode = rc.getOutputMode();
      
    return (AdfFacesContext.OutputMode.EMAIL.id().equals(outputMode) ||
            AdfFacesContext.OutputMode.WEB_CRAWLER.id().equals(outputMode));
  }
  
  /**
   * Convenience method to determine if the page is printable or just email/webcrawler?
   *
   * @param rc the RenderingContext to check
   * @return true if this is a printable/emailable
   */
  public static boolean isPrintableOrEmailablePage(RenderingContext rc)
  {
    return (isPrintablePage(rc) || isEmailablePage(rc));
  }
  
  /**
   * Return true if this is an e-mail answer in multipart/related format (MIME format).
   * This is requested if e-mail content-type and and email headers 
   * contain multipart/related and true
   * @param ec The ExternalContext.
   */
  public static boolean isEmailMimeMultipart(ExternalContext ec)
  {
    String emailContentType = getEmailContentType(ec);
    String email = (String)ec.getRequestParameterMap().get("org.apache.myfaces.trinidad.agent.email"); 
    // Both request parameters are needed: the content type must be exactly "multipart/related" and
    // the email flag exactly "true".
    return _MULTIPART_RELATED.equals(emailContentType) && "true".equals(email);
  }

  /**
   * @param extContext The ExternalContext.
   * @return either "text/html" or "multipart/related", depending on 
   * the email content requested
   */
  public static String getEmailContentType(ExternalContext extContext)
  {
    String emailContentType = 
            (String)extContext.getRequestParameterMap().get(_EMAIL_CONTENT_TYPE); 

    // Any other value, or no parameter at all, gives "text/html".
    if (_MULTIPART_RELATED.equals(emailContentType))
      return _MULTIPART_RELATED;

    return _TEXT_HTML;
  }

  /**
   * Does output support scrolling?
   *
   * @param rc the RenderingContext to check
   */
  public static boolean supportsScrolling(RenderingContext rc)
  {
    String outputMode = rc.getOutputMode();
      
    // Web-crawler and attachment output still count as scrollable here. Only printable and email
    // output do not.
    return !AdfFacesContext.OutputMode.PRINTABLE.id().equals(outputMode) &&
           !AdfFacesContext.OutputMode.EMAIL.id().equals(outputMode);
  }
  
  /**
   * Does output support postback as a communication mechanism back
   * to the server?
   *
   * @param rc the RenderingContext to check; if null, the output mode
   *        of the current AdfFacesContext is used
   */
  public static boolean supportsPostback(RenderingContext rc)
  {
    String outputMode = null;
    if (rc != null)
    {
      outputMode = rc.getOutputMode();
    }
    else
    {
      outputMode = AdfFacesContext.getCurrentInstance().getOutputMode();
    }

    // A null rendering context is allowed and falls back to the current AdfFacesContext output
    // mode.
    return !AdfFacesContext.OutputMode.PRINTABLE.id().equals(outputMode) &&
           !AdfFacesContext.OutputMode.EMAIL.id().equals(outputMode) &&
           !AdfFacesContext.OutputMode.WEB_CRAWLER.id().equals(outputMode) &&
           !AdfFacesContext.OutputMode.ATTACHMENT.id().equals(outputMode); // RTF attachment
  }

  /**
   * Does the output support lazy data fetch for collection components
   * @param rc The RenderingContext to check
   * @param component The component to check
   */
  public static boolean suppportLazyDataFetch(RenderingContext rc,
                                              UIComponent component)
  {
    // Together these exclude printable, email, web-crawler and attachment output.
    if (supportsPostback(rc) &&
        supportsScrolling(rc))
    {
      RichRenderingContext rrc = RichRenderer.getRichRenderingContext(rc);
      return rrc.getLazyDataFetchAllowed(component);
    }
    return false;
  }

  /**
   * Get the context-specific value of the contentDelivery property given the
   * RenderingContext and component. If the output does not support postback
   * this returns <tt>"immediate"</tt>; non-UIXComponents get the property's default.
   * 
   * @param rc The RenderingContext to check
   * @param component The component to check
   * @param contentDeliveryKey the key of the contentDelivery property
   * @return The value of the "contentDelivery" property
   */
  public static String getContentDeliveryForDisclosure(
    RenderingContext rc,
    UIComponent component,
    PropertyKey contentDeliveryKey)
  {
    // Only UIXComponents have a FacesBean. Any other component gets the property default whatever
    // the output mode.
    if(component instanceof UIXComponent)
    {
       FacesBean bean = ((UIXComponent)component).getFacesBean();
       return getContentDeliveryForDisclosure(rc, 
                                              bean,
                                              contentDeliveryKey);
    }
    return contentDeliveryKey.getDefault().toString();
  }

  /**
   * Get the context-specific value of the contentDelivery property given the
   * RenderingContext and facesBean. If the output does not support postback
   * this returns <tt>"immediate"</tt>.
   * 
   * @param rc The RenderingContext to check
   * @param bean The facesbean to check
   * @param contentDeliveryKey the key of the contentDelivery property
   * @return The value of the "contentDelivery" property
   */
  public static String getContentDeliveryForDisclosure(
    RenderingContext rc,
    FacesBean bean,
    PropertyKey contentDeliveryKey)
  {
    return getContentDeliveryForDisclosure(rc, bean, contentDeliveryKey, null);
  }


  /**
   * this is the same as {@link #getContentDeliveryForDisclosure(RenderingContext, FacesBean, PropertyKey) }
   * but for backward compatibility is using the deprecated attribute handleDisclosure to return the same
   * contentDelivery values that will be used if the contentDelivery property is not set
   * explicitly.
   */
  @Deprecated
  public static String getContentDeliveryForDisclosure(
    RenderingContext rc,
    FacesBean bean,
    PropertyKey contentDeliveryKey,
    PropertyKey handleDisclosureKey
    )
  {
    // Output that can't post back never loads disclosed content later, so it always gets
    // "immediate".
    if (supportsPostback(rc))
    {
      Object value = bean.getProperty(contentDeliveryKey);

      if (value == null)
      {
        if (handleDisclosureKey != null)
        {
          value = bean.getProperty(handleDisclosureKey);
          if (value != null)
          {
            // Legacy handleDisclosure values map as "client" to "lazy" and "server" to
            // "lazyUncached". Any other value falls back to the contentDelivery default.
            if ("client".equals(value))
              return "lazy";
            else if ("server".equals(value))
              return "lazyUncached";
          }
        }

        // fall back to the default of the contentDelivery property
        value = contentDeliveryKey.getDefault();
      }

      return value.toString();
    }
    else
    {
      return "immediate";
    }
  }

  /**
   * Get the context-specific value of the contentDelivery property given the
   * RenderingContext and component. If lazy data fetch is not supported or the
   * component is not a UIXComponent this returns <tt>"immediate"</tt>.
   * 
   * @param rc The RenderingContext to check
   * @param component The component to check
   * @param contentDeliveryKey the key of the contentDelivery property
   * @return The value of the "contentDelivery" property
   */
  public static String getContentDeliveryForDataFetch(
    RenderingContext rc,
    UIComponent component,
    PropertyKey contentDeliveryKey)
  {
    // Lazy delivery needs postback, scrolling, and lazy fetch allowed for this component.
    // Everything else, and any non-UIXComponent, gets "immediate".
    if (suppportLazyDataFetch(rc, component))
    {
      if(component instanceof UIXComponent)
      {
        FacesBean bean = ((UIXComponent)component).getFacesBean();
        Object value = bean.getProperty(contentDeliveryKey);
        if(value==null)
            value = contentDeliveryKey.getDefault();      
       return value.toString();
      }
    }
    return "immediate";
  }

  /**
   * Returns the hint display mode for the component.
   * <br>
   * 
   * The configured value may be "none", an EL expression evaluating to a
   * DefaultHintDisplay, or anything else, which results in auto.
   * 
   */
  public static DefaultHintDisplay getDisplayModeForComponentHint(FacesContext context, 
                                                        RequestContext reqContext) 
  {
    // Check for existence of a cached value.
    final Map<String, Object> applicationMap = reqContext.getApplicationScopedConcurrentMap();
    // The parsed setting is cached in an application-scoped concurrent map, so it is shared by all
    // requests until the config property changes.
    ComponentHintDisplay hintDisplayMode = 
       (ComponentHintDisplay)applicationMap.get(_DEFAULT_HINT_DISPLAY);

    if (hintDisplayMode==null)
    {
        final ExternalContext extContext = context.getExternalContext();
        ConfigPropertyService propService = ConfigPropertyService.getInstance(extContext);

        // Add a listener that clears the cached value when
        // DEFAULT_HINT_DISPLAY changes
        propService.addPropertyChangeListener(new PropertyChangeListener ()
        {
          @Override
          public void propertyChange(PropertyChangeEvent evt) 
          {
                String changedProp = evt.getPropertyName();

                // Changes to any other config property leave the cache alone.
                if (!_DEFAULT_HINT_DISPLAY.equals(changedProp))
                  return;
                // Cached property has been changed, remove the old value
         
                //get the cached value
                Map<String,Object> applicationMap = reqContext.getApplicationScopedConcurrentMap();
                
                applicationMap.remove(_DEFAULT_HINT_DISPLAY);
                
                //Remove Listener so it can be recalculated on next retrieval of value
                ConfigPropertyService propService = 
                    ConfigPropertyService.getInstance(extContext);
                // The listener drops the cached value and unregisters itself. The next lookup
                // parses the property again and registers a new listener, so at most one listener
                // per cached value stays registered.
                propService.removePropertyChangeListener(this);
          }
        });

        // Get the EL expression or the value
        String hintDisplayModeStr = 
          propService.getProperty(extContext, 
                                  _DEFAULT_HINT_DISPLAY);

        // When the property is an EL expression, the cached object keeps the expression and not
        // its result. Each call then evaluates it again for the current request.
        hintDisplayMode = new ComponentHintDisplay (hintDisplayModeStr);
        
        // Update the options cache
        applicationMap.put(_DEFAULT_HINT_DISPLAY, hintDisplayMode);
    }
    
    DefaultHintDisplay componentHintDisplayMode = hintDisplayMode.getHintDisplayMode();
    return componentHintDisplayMode;
  }

  public static void renderHintDisplayMode(FacesContext context, RequestContext reqContext) throws IOException
  {
      DefaultHintDisplay hintMode = getDisplayModeForComponentHint(context, reqContext);
      ExtendedRenderKitService erks = (ExtendedRenderKitService)Service.
              getRenderKitService(context, ExtendedRenderKitService.class);
      // The enum's toString value goes into a single-quoted JavaScript string literal in the page
      // script.
      erks.addScript(context, "AdfPage.PAGE.__setHintPresentationMode('" + hintMode.toString()+ "');");
  }
  
  /**
   * Renders direction "dir" attribute 
   */
  public static void renderDirection(FacesContext context,
                                     RenderingContext rc) throws IOException
  {
    // Only right-to-left writes a dir attribute. It must be called while the element's start tag
    // is still open.
    if (rc.isRightToLeft())
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("dir", "rtl", null);
    }
  }

  /**
   * Returns true if it is valid to use the overflow facets.
   * @see #setOverflowEnabled
   */
  public static boolean shouldRenderOverflow(FacesContext context)
  {
    return _isOverflowEnabled(context);
  }

  /**
   * Sets whether the overflow facets can be used during the
   * current request.
   * @return the previous setting
   * @see #shouldRenderOverflow
   */
  public static boolean setOverflowEnabled(FacesContext context,
    boolean enabled)
  {
    boolean previous = _isOverflowEnabled(context);
    Map<String, Object> reqMap = context.getExternalContext().getRequestMap();

    // Overflow is enabled when the request-map flag is absent. Disabling stores the flag, and
    // enabling removes it.
    if (enabled)
      reqMap.remove(_NO_OVERFLOW_FLAG);
    else
      reqMap.put(_NO_OVERFLOW_FLAG, true);

    // Callers can pass the returned previous setting back in to restore it after a nested section.
    return previous;
  }

  private static boolean _isOverflowEnabled(FacesContext context)
  {
    // Enabled by default: only the presence of the flag disables overflow, whatever value it
    // holds.
    return context.getExternalContext().getRequestMap().get(_NO_OVERFLOW_FLAG) == null;
  }

  public static void renderOverflowStart(FacesContext context,
                                         RenderingContext rc,
                                         UIComponent component,
                                         RichRenderer renderer,
                                         String clientId,
                                         String[] styleClasses,
                                         OverflowType overflowType,
                                         String title,
                                         boolean isInline) throws IOException
  {
    _renderOverflowStart(context, rc, component, renderer, clientId, Arrays.asList(styleClasses), overflowType, title, OverflowAriaRoles.OTHER, isInline, true);
  }

  public static void renderOverflowStart(FacesContext context,
                                         RenderingContext rc,
                                         UIComponent component,
                                         RichRenderer renderer,
                                         String clientId,
                                         String[] styleClasses,
                                         OverflowType overflowType,
                                         String title,
                                         OverflowAriaRoles roles,
                                         boolean isInline,
                                         boolean isTabStop) throws IOException
  {
    _renderOverflowStart(context, rc, component, renderer, clientId, Arrays.asList(styleClasses), overflowType, title, roles, isInline, isTabStop);
  }

  public static void renderOverflowStart(FacesContext context,
                                         RenderingContext rc,
                                         UIComponent component,
                                         RichRenderer renderer,
                                         String clientId,
                                         List<String> styleClasses,
                                         OverflowType overflowType,
                                         String title,
                                         boolean isInline) throws IOException
  {
    _renderOverflowStart(context, rc, component, renderer, clientId, styleClasses, overflowType, title, OverflowAriaRoles.OTHER, isInline, true);
  }

  public static void renderOverflowStart(FacesContext context,
                                         RenderingContext rc,
                                         UIComponent component,
                                         RichRenderer renderer,
                                         String clientId,
                                         List<String> styleClasses,
                                         OverflowType overflowType,
                                         String title,
                                         OverflowAriaRoles roles,
                                         boolean isInline,
                                         boolean isTabStop) throws IOException
  {
    _renderOverflowStart(context, rc, component, renderer, clientId, styleClasses, overflowType, title, roles, isInline, isTabStop);
  }

  /**
   * Writes the opening half of an overflow layout and leaves the outer body and content elements
   * open. The matching _renderOverflowEnd call must use the same overflowType and isInline so the
   * element tags balance. styleClasses is indexed by the _..._CLASS constants and needs
   * _NR_OF_OVERFLOW_CLASSES entries.
   */
  private static void _renderOverflowStart(FacesContext context,
                                         RenderingContext rc,
                                         UIComponent component,
                                         RichRenderer renderer,
                                         String clientId,
                                         List<String> styleClasses,
                                         OverflowType overflowType,
                                         String title,
                                         OverflowAriaRoles roles,
                                         boolean isInline,
                                         boolean isTabStop) throws IOException
  {
    // The rendering context must be a RichAdfRenderingContext, or this cast throws.
    RichAdfRenderingContext rarc = (RichAdfRenderingContext)rc;

    rarc.addClientStyleClass("AFOverflowElement");

    ResponseWriter rw = context.getResponseWriter();

    // Every element this method writes uses the same tag, span for inline and div otherwise.
    // _renderOverflowEnd has to close them with the same tag.
    String tagName = isInline? "span" : "div";

    String contentId =  renderer.createSubId(clientId, _OVERFLOW_CONTENT);

    rw.startElement(tagName, component);

    rw.writeAttribute("role", "presentation", null);

    // render the overall body style
    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_OVERFLOW_BODY_CLASS));

    // A start wrapper and start container are written for every type except END_OVERFLOW, so
    // END_DROPLIST gets them too.
    if (!OverflowType.END_OVERFLOW.equals(overflowType))
    {
      rw.startElement(tagName, component);

      // Only BOTH_OVERFLOW and START_OVERFLOW get a clickable start indicator with title, label,
      // role and popup flag. END_DROPLIST gets the start container without it.
      if (OverflowType.BOTH_OVERFLOW.equals(overflowType) ||
         OverflowType.START_OVERFLOW.equals(overflowType))
      {
        String leftIndicatorId =  renderer.createSubId(clientId, _START_OVERFLOW_INDICATOR);
        rw.writeAttribute("id", leftIndicatorId, null);

        RichRenderer.renderStyleClass(context, rc, styleClasses.get(_START_OVERFLOW_INDICATOR_CLASS));

        rw.writeAttribute("title", title, null);
        rw.writeAttribute("aria-label", title , null);
        rw.writeAttribute("role", roles.getButtonRole(), null);
        rw.writeAttribute("aria-haspopup", "true", null);
        // A tab stop takes tabindex 0. Otherwise tabindex -1 keeps the indicator out of the tab
        // order while it can still be focused by script, and data-afr-fcs marks it for the client.
        if (isTabStop)
        {
          rw.writeAttribute("tabindex", "0", null);
        }
        else
        {
          rw.writeAttribute("data-afr-fcs", "true", null);
          rw.writeAttribute("tabindex", "-1", null);
        }

        String iconName = styleClasses.get(_START_OVERFLOW_ICON_OVERRIDE_CLASS);
        Icon icon = rc.getIcon(iconName);
        if(icon != null)
        {
          OutputUtils.renderIcon(context, rc, icon, title, (String)null);
        }

      }

      // The start container sits inside the wrapper and is closed right away. Its items are filled
      // in later, on the client side.
      rw.startElement(tagName, component);

      String leftOverflowContainerId =  renderer.createSubId(clientId, _START_OVERFLOW_CONTAINER);
      rw.writeAttribute("id", leftOverflowContainerId, null);

      RichRenderer.renderStyleClass(context, rc, styleClasses.get(_START_OVERFLOW_CONTAINER_CLASS));

      // OverflowAriaRoles.OTHER has no container role, so no role attribute is written for it.
      if (roles.getContainerRole() != null)
      {
        rw.writeAttribute("role", roles.getContainerRole(), null);
      }

      // end start overflow container
      rw.endElement(tagName);

      // end start overflow indicator element
      rw.endElement(tagName);
    }

    // begin overflow content
    rw.startElement(tagName, component);
    rw.writeAttribute("role", "presentation", null);

    rw.writeAttribute("id", contentId, null);
    // The content element stays open. The component's own children are written into it before
    // _renderOverflowEnd closes it.
    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_OVERFLOW_CONTENT_CLASS));
  }

  public static void renderOverflowEnd(FacesContext context,
                                       RenderingContext rc,
                                       UIComponent component,
                                       RichRenderer renderer,
                                       String clientId,
                                       String[] styleClasses,
                                       OverflowType overflowType,
                                       String title,
                                       boolean isInline) throws IOException
  {
    _renderOverflowEnd(context, rc, component, renderer, clientId, Arrays.asList(styleClasses), overflowType, title, OverflowAriaRoles.OTHER, isInline, true);
  }

  public static void renderOverflowEnd(FacesContext context,
                                       RenderingContext rc,
                                       UIComponent component,
                                       RichRenderer renderer,
                                       String clientId,
                                       String[] styleClasses,
                                       OverflowType overflowType,
                                       String title,
                                       OverflowAriaRoles roles,
                                       boolean isInline,
                                       boolean isTabStop) throws IOException
  {
    _renderOverflowEnd(context, rc, component, renderer, clientId, Arrays.asList(styleClasses), overflowType, title, roles, isInline, isTabStop);
  }

  public static void renderOverflowEnd(FacesContext context,
                                       RenderingContext rc,
                                       UIComponent component,
                                       RichRenderer renderer,
                                       String clientId,
                                       List<String> styleClasses,
                                       OverflowType overflowType,
                                       String title,
                                       boolean isInline) throws IOException
  {
    _renderOverflowEnd(context, rc, component, renderer, clientId, styleClasses, overflowType, title, OverflowAriaRoles.OTHER, isInline, true);
  }

  public static void renderOverflowEnd(FacesContext context,
                                       RenderingContext rc,
                                       UIComponent component,
                                       RichRenderer renderer,
                                       String clientId,
                                       List<String> styleClasses,
                                       OverflowType overflowType,
                                       String title,
                                       OverflowAriaRoles roles,
                                       boolean isInline,
                                       boolean isTabStop) throws IOException
  {
    _renderOverflowEnd(context, rc, component, renderer, clientId, styleClasses, overflowType, title, roles, isInline, isTabStop);
  }

  /**
   * Closes the content element left open by _renderOverflowStart. It then writes the end indicator
   * and container for every type except START_OVERFLOW, closes the outer body, and adds a spacer
   * element after the body.
   */
  private static void _renderOverflowEnd(FacesContext context,
                                       RenderingContext rc,
                                       UIComponent component,
                                       RichRenderer renderer,
                                       String clientId,
                                       List<String> styleClasses,
                                       OverflowType overflowType,
                                       String title,
                                       OverflowAriaRoles roles,
                                       boolean isInline,
                                       boolean isTabStop) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    String tagName = isInline? "span" : "div";

    // render end overflow content tag (div/span)
    rw.endElement(tagName);

    // render end overflow elements
    if (!OverflowType.START_OVERFLOW.equals(overflowType))
    {
      // The end indicator holds its icon, its container and, for END_DROPLIST, a droplist
      // container. It is closed only after all of them.
      rw.startElement(tagName, component);

      String rightIndicatorId =  renderer.createSubId(clientId, _END_OVERFLOW_INDICATOR);
      rw.writeAttribute("id", rightIndicatorId, null);

      RichRenderer.renderStyleClass(context, rc, styleClasses.get(_END_OVERFLOW_INDICATOR_CLASS));

      rw.writeAttribute("title", title, null);
      rw.writeAttribute("aria-label", title, null);
      rw.writeAttribute("role", roles.getButtonRole(), null);
      rw.writeAttribute("aria-haspopup", "true", null);
      if (isTabStop)
      {
        rw.writeAttribute("tabindex", "0", null);
      }
      else
      {
        rw.writeAttribute("data-afr-fcs", "true", null);
        rw.writeAttribute("tabindex", "-1", null);
      }

      // Index 8 is always read here. Index 9 is read only for END_DROPLIST.
      String iconName = styleClasses.get(_END_OVERFLOW_ICON_OVERRIDE_CLASS);
      Icon icon = rc.getIcon(iconName);
      if(icon != null)
      {
        OutputUtils.renderIcon(context, rc, icon, title, (String)null);
      }

      // begin end overflow popup element
      rw.startElement(tagName, component);

      String rightOverflowContainerId =  renderer.createSubId(clientId, _END_OVERFLOW_CONTAINER);
      rw.writeAttribute("id", rightOverflowContainerId, null);

      RichRenderer.renderStyleClass(context, rc, styleClasses.get(_END_OVERFLOW_CONTAINER_CLASS));

      if (roles.getContainerRole() != null)
      {
        rw.writeAttribute("role", roles.getContainerRole(), null);
      }
      // end overflow container tag (could be menu)
      rw.endElement(tagName);

      // The droplist container is always a div, even when isInline makes the surrounding elements
      // spans.
      if (OverflowType.END_DROPLIST.equals(overflowType))
      {
       // render droplist container
       rw.startElement("div", component);

       String droplistContainerId =  renderer.createSubId(clientId, _DROPLIST_CONTAINER);
       rw.writeAttribute("id", droplistContainerId, null);

       RichRenderer.renderStyleClass(context, rc, styleClasses.get(_OVERFLOW_DROPLIST_CONTAINER_CLASS));

       // end droplist container tag
       rw.endElement("div");
      } 

      // end overflow indicator element
      rw.endElement(tagName);
    }

    // end overflow container and end body element
    rw.endElement(tagName);
    // The spacer is a sibling after the closed body, not a child of it.
    rw.startElement(tagName, component);

    // render the overflow spacer
    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_OVERFLOW_SPACER_CLASS));
 
    rw.endElement(tagName);
  }

  public static void renderConveyorBeltStart(FacesContext context,
                                             RenderingContext rc,
                                             UIComponent component,
                                             RichRenderer renderer,
                                             String clientId,
                                             String[] styleClasses,
                                             ConveyorBeltLabels labels)
    throws IOException
  {
    _renderConveyorBeltStart(context, rc, component, renderer, clientId, Arrays.asList(styleClasses), labels);
  }

  public static void renderConveyorBeltStart(FacesContext context,
                                             RenderingContext rc,
                                             UIComponent component,
                                             RichRenderer renderer,
                                             String clientId,
                                             List<String> styleClasses,
                                             ConveyorBeltLabels labels)
    throws IOException
  {
    _renderConveyorBeltStart(context, rc, component, renderer, clientId, styleClasses, labels);
  }

  /**
   * Opens the conveyor-belt body, writes a complete start indicator, and leaves the content div
   * open. _renderConveyorBeltEnd closes both. styleClasses is indexed by the _CONVEYOR_BELT_...
   * constants.
   */
  private static void _renderConveyorBeltStart(FacesContext context,
                                             RenderingContext rc,
                                             UIComponent component,
                                             RichRenderer renderer,
                                             String clientId,
                                             List<String> styleClasses,
                                             ConveyorBeltLabels labels)
    throws IOException
  {
    // The rendering context must be a RichAdfRenderingContext, or this cast throws.
    RichAdfRenderingContext rarc = (RichAdfRenderingContext)rc;

    rarc.addClientStyleClass("AFConveyorBeltElement");

    ResponseWriter rw = context.getResponseWriter();

    rw.startElement("div", component);

    rw.writeAttribute("role", "presentation", null);

    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_CONVEYOR_BELT_BODY_CLASS));

    // The start indicator takes its accessible name from aria-label, so its icon below is written
    // with empty alt text. No tabindex is written, unlike the droplist indicator.
    rw.startElement("div", component);

    String leftIndicatorId =  renderer.createSubId(clientId, _START_CONVEYOR_BELT_INDICATOR);
    rw.writeAttribute("id", leftIndicatorId, null);
    rw.writeAttribute("aria-label", labels.getScrollLeftLabel(), null);
    rw.writeAttribute("role",  "button", null);

    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_START_CONVEYOR_BELT_INDICATOR_CLASS));

    String iconName = styleClasses.get(_START_CONVEYOR_BELT_ICON_OVERRIDE_CLASS);
    Icon icon = rc.getIcon(iconName);
    if(icon != null)
    {
      OutputUtils.renderIcon(context, rc, icon, "", (String)null);
    }

    rw.endElement("div");

    // The content div stays open here for the caller's items.
    rw.startElement("div", component);
    String containerId =  renderer.createSubId(clientId, _CONVEYOR_BELT_CONTENT);
    rw.writeAttribute("id", containerId, null);
    rw.writeAttribute("role", "presentation", null);
    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_CONVEYOR_BELT_CONTENT_CLASS));


  }

  public static void renderConveyorBeltEnd(FacesContext context,
                                             RenderingContext rc,
                                             UIComponent component,
                                             RichRenderer renderer,
                                             String clientId,
                                             String[] styleClasses,
                                             ConveyorBeltLabels labels) throws java.io.IOException
  {
    _renderConveyorBeltEnd(context, rc, component, renderer, clientId, Arrays.asList(styleClasses), labels);
  }

  public static void renderConveyorBeltEnd(FacesContext context,
                                             RenderingContext rc,
                                             UIComponent component,
                                             RichRenderer renderer,
                                             String clientId,
                                             List<String> styleClasses,
                                             ConveyorBeltLabels labels) throws java.io.IOException
  {
    _renderConveyorBeltEnd(context, rc, component, renderer, clientId, styleClasses, labels);
  }

  /**
   * Tag order must mirror _renderConveyorBeltStart: spacer inside the content, close the content,
   * end indicator, then the droplist indicator with its container. The last three end tags close
   * the container, the droplist indicator, and the body opened at the start.
   */
  private static void _renderConveyorBeltEnd(FacesContext context,
                                             RenderingContext rc,
                                             UIComponent component,
                                             RichRenderer renderer,
                                             String clientId,
                                             List<String> styleClasses,
                                             ConveyorBeltLabels labels) throws java.io.IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // add element to force conveyor belt content to stretch beyond contents
    rw.startElement("div", component);

    String spacerId =  renderer.createSubId(clientId, _CONVEYOR_BELT_SPACER);
    // The spacer's style class is this fixed skin selector and is not taken from styleClasses.
    RichRenderer.renderStyleClass(context, rc, "af|panelTabbed::conveyor-belt-spacer");
    rw.writeAttribute("id", spacerId, null);
    rw.endElement("div");

    rw.endElement("div");

    rw.startElement("div", component);

    String rightIndicatorId =  renderer.createSubId(clientId, _END_CONVEYOR_BELT_INDICATOR);
    rw.writeAttribute("id", rightIndicatorId, null);
    rw.writeAttribute("aria-label", labels.getScrollRightLabel(), null);
    rw.writeAttribute("role",  "button", null);

    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_END_CONVEYOR_BELT_INDICATOR_CLASS));

    String ecbIconName = styleClasses.get(_END_CONVEYOR_BELT_ICON_OVERRIDE_CLASS);
    Icon ecbIcon = rc.getIcon(ecbIconName);
    if(ecbIcon != null)
    {
      OutputUtils.renderIcon(context, rc, ecbIcon, "", (String)null);
    }

    rw.endElement("div");

    // The droplist indicator is the only conveyor-belt control written as a tab stop and flagged
    // as opening a popup.
    rw.startElement("div", component);

    String rightDropListId =  renderer.createSubId(clientId, _CONVEYOR_BELT_DROPLIST_INDICATOR);
    rw.writeAttribute("id", rightDropListId, null);
    rw.writeAttribute("title", labels.getDroplistLabel(), null);
    rw.writeAttribute("aria-label", labels.getDroplistLabel(), null);
    rw.writeAttribute("role",  "button", null);
    rw.writeAttribute("tabindex", "0", null);
    rw.writeAttribute("aria-haspopup", "true", null);

    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_CONVEYOR_BELT_DROPLIST_INDICATOR_CLASS));

    String ecbDroplistIconName = styleClasses.get(_CONVEYOR_BELT_DROPLIST_ICON_OVERRIDE_CLASS);
    Icon ecbDroplistIcon = rc.getIcon(ecbDroplistIconName);
    if(ecbDroplistIcon != null)
    {
      OutputUtils.renderIcon(context, rc, ecbDroplistIcon, labels.getDroplistLabel(), (String)null);
    }

    rw.startElement("div", component);
    String droplistContainerId =  renderer.createSubId(clientId, _DROPLIST_CONTAINER);
    rw.writeAttribute("id", droplistContainerId, null);

    RichRenderer.renderStyleClass(context, rc, styleClasses.get(_CONVEYOR_BELT_DROPLIST_CONTAINER_CLASS));

    rw.endElement("div");
    rw.endElement("div");
    rw.endElement("div");
  }

  public static void renderClickableIconWithGradient(FacesContext context,
                                                     RenderingContext rc,
                                                     UIComponent component,
                                                     boolean isTabStop,
                                                     String[] styleClasses,
                                                     String gradientElementType,
                                                     String[] gradientStyleClasses,
                                                     String id,
                                                     String tooltipString,
                                                     String iconName) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    // Render outer gradient element
    writer.startElement(gradientElementType, component);
    // The gradient element wraps the clickable icon, and endElement below must use the same
    // gradientElementType.
    RichRenderer.renderStyleClasses(context, rc, gradientStyleClasses);

    // Render clickable icon inside it
    RichRenderer.renderClickableIcon(context,
                                     rc,
                                     component,
                                     isTabStop,
                                     null,
                                     styleClasses,
                                     id,
                                     tooltipString,
                                     iconName);

    writer.endElement(gradientElementType);
  }

  public static void renderClickableIconWithGradient(FacesContext context,
                                                     RenderingContext rc,
                                                     UIComponent component,
                                                     boolean isTabStop,
                                                     List<String> styleClasses,
                                                     String gradientElementType,
                                                     List<String> gradientStyleClasses,
                                                     String id,
                                                     String tooltipString,
                                                     String iconName) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    // Render outer gradient element
    writer.startElement(gradientElementType, component);
    RichRenderer.renderStyleClasses(context, rc, gradientStyleClasses);

    // Render clickable icon inside it
    RichRenderer.renderClickableIcon(context,
                                     rc,
                                     component,
                                     isTabStop,
                                     null,
                                     styleClasses,
                                     id,
                                     tooltipString,
                                     iconName);

    writer.endElement(gradientElementType);
  }
  
  /**
   * @deprecated
   * use OutputUtils.renderImage instead, to which this method delegates.
   */
  @Deprecated
    public static void renderImage(FacesContext context,
                                 RenderingContext arc,
                                 Object absoluteUri,
                                 Object width,
                                 Object height,
                                 Object id,
                                 Object altText,
                                 UIComponent comp,
                                 String inlineStyle,
                                 String styleClass) throws IOException
  {
    OutputUtils.renderImage(context, arc, absoluteUri, width, height, id,
                             altText, comp, inlineStyle, styleClass);
  }

  /**
   * Render start/end non element content markers
   * @param rw ResponseWriter instance
   * @param component UIComponent instance
   * @param clientId The component client id
   * @param isStart if true it's start marker, else end marker
   * @throws IOException
   */
  public static void renderNonElementContentMarker(ResponseWriter rw,
                                                   UIComponent component,
                                                   String clientId,
                                                   boolean isStart) throws IOException
  {
    // For client id "t1" the markers get ids "t1" and "t1_end".
    String outId = isStart ? clientId : clientId + "_end";
    rw.startElement("script", component);
    // A script of type text/plain is not executed by the browser, so the marker adds no visible or
    // runnable content.
    rw.writeAttribute("type", "text/plain", null);
    // Only the start marker names the "id" property, tying that id attribute to the component's
    // own id.
    rw.writeAttribute("id", outId, isStart ? "id" : null);
    rw.endElement("script");
  }

  /**
   * Package-level helper that turns a skin icon into the URI string the generated buttons take. A
   * null icon gives null.
   */
  static String getSkinIconRawUri(FacesContext context,
                                  RenderingContext rc,
                                  Icon icon)
  {
    if (icon != null)
    {
      Object imageUri = icon.getImageURI(context, rc);
      String skinIconUri =
        (imageUri == null) ? null : imageUri.toString();

      if (skinIconUri != null)
      {
        // prefix an extra "/" to URIs that start with the context path
        // or with "/"
        String contextPath = context.getExternalContext().getRequestContextPath();

        // When a context path is known, a URI that starts with it or with "/" gets one more "/" in
        // front. With context path "/app", "/app/skin/x.png" becomes "//app/skin/x.png". A URI
        // that starts with neither is returned as it is. With no context path nothing is prefixed.
        if ((contextPath != null) &&
            (skinIconUri.startsWith(contextPath)))
        {
          skinIconUri = "/" + skinIconUri;
        }
        else
          if ((contextPath != null) &&
              (!skinIconUri.startsWith(contextPath)) &&
              (skinIconUri.startsWith("/")))
          {
            skinIconUri = "/" + skinIconUri;
          }

        return skinIconUri;
      }
    }
    return null;
  }

 /**
  * Render the instructions text of the component
  *
  * @param context FacesContext
  * @param component The UIComponent for context
  * @param bean The FacesBean for the component
  * @param rw ResponseWriter instance
  * @param helpTopicId The helpTopicId of the component
  *
  * @throws IOException, if we fail to write
  */
  static void renderInstructionsText(FacesContext context,
                                     UIComponent component,
                                     FacesBean bean,
                                     ResponseWriter rw,
                                     String helpTopicId) throws IOException
  {
    String instructionsText =  getInstructionsText(context, component, helpTopicId);
    // Null and empty instructions write no attribute at all.
    if (instructionsText != null && instructionsText.length() > 0)
    {
      rw.writeAttribute("_afrInstructionsText", instructionsText, null);
    }
  }

  /**
   *  Returns the instructions of the component.
   *
   * @param context FacesContext
   * @param component The UIComponent for context
   * @param helpTopicId The helpTopicId of the component
   *
   * @throws IOException
   */
  static String getInstructionsText (FacesContext context,
                                     UIComponent component,
                                     String helpTopicId) throws IOException
  {
    HelpProvider helpProvider =
                     AdfFacesContext.getCurrentInstance().getHelpProvider();

    if (helpProvider == null)
      return null;

    HelpTopic helpTopic = helpProvider.getHelpTopic(context, component,
                                                         helpTopicId);

    if (helpTopic == null)
      return null;
    
    // An exception from the help topic is logged and null is returned, so rendering goes on
    // without instructions.
    try
    {
      return (helpTopic.getInstructions());
    }
    catch (Exception e)
    {
      _LOG.warning("Internal excpetion in getInstructions for helpTopicId "
                           + helpTopicId);
    }
    
    return null;
  }  

  /**
   * Returns the definition set for element.
   *
   * @param context FacesContext
   * @param component UIComponent instance
   * @param helpTopicId help topic Id for the element
   * @return String
   * @throws IOException
   */
  static String getHelpDefText(FacesContext context,
                               UIComponent component,
                               String helpTopicId)
                               throws IOException
  {
    HelpProvider helpProvider =
                     AdfFacesContext.getCurrentInstance().getHelpProvider();

    if (helpProvider == null)
      return null;

    HelpTopic helpTopic = helpProvider.getHelpTopic(context, component,
                                                             helpTopicId);

    if (helpTopic == null)
      return null;
    // An exception from the help topic is logged and null is returned, so the label simply has no
    // definition.
    try
    {
      return helpTopic.getDefinition();
    }
    catch (Exception e)
    {
      _LOG.warning("Internal excpetion in getDefinition for helpTopicId "
                           + helpTopicId);
    }
    
    return null;
  }  
  
  /**
   * Helper method to render label title attribute to show help defintion on hover,
   * and also set styleclass on the span that holds the label text so that the style defined
   * to show help defintion underlined is applied.
   *
   * @param rw ResponseWriter to use for rendering
   * @param context FacesContext to use for rendering
   * @param rc RenderingContext to use for rendering
   * @param component UIComponent for the help provider
   * @param parentStyleClass StyleClass for the parent of SPAN, on which style class would be set
   * @param helpTopicId helpTopicId on which help defintion is set
   * @throws IOException
   */
  public static void renderLabelTextAttributes(
    ResponseWriter rw, FacesContext context, RenderingContext rc, UIComponent component, String parentStyleClass, String helpTopicId)
    throws IOException
  {
    // For parent "af|inputText" the label-text class is "af|inputText::label-text".
    String styleClass = parentStyleClass + "::label-text";
    String helpDefText =  null;
    if (helpTopicId == null)
      helpDefText =  null;
    else if (!getShowHelpDefOnLabel(rc))
      helpDefText =  null;
    else
      helpDefText =  getHelpDefText(context, component, helpTopicId);
    // With a help definition, the definition goes into the title attribute and the extra
    // "p_AFHasHelpDef" class is written next to the label-text class.
    if (helpDefText != null)
    {
      String[] styleClasses = {styleClass, "p_AFHasHelpDef"}; 
      rw.writeAttribute("title", helpDefText, null);
      RichRenderer.renderStyleClasses(context, rc, styleClasses);
    }
    else
    {
    RichRenderer.renderStyleClass(context, rc, styleClass);
    }
  }

  /**
   * Helper method to determine if contexthelp definition should be rendered on the label.
   * @param rc RenderingContext
   * @return boolean, based on lookup of helpDefLocation in skin
   */
  private static boolean getShowHelpDefOnLabel(RenderingContext rc)
  {
      Object propValue = rc.getSkin().getProperty("af|help-tr-help-def-location");
      if (propValue!=null)
      {
          // True only when the skin's help-definition location is "label", in any letter case. A
          // missing property gives false.
          String helpDefLocation = propValue.toString();
          if (helpDefLocation != null)
            return helpDefLocation.equalsIgnoreCase("label");        
      } 
      return false;
      
  }
  /**
   * Determines whether a context help icon is needed
   *
   * @param context FacesContext to use for rendering
   * @param rc RenderingContext to use for rendering 
   * @param component UIComponent for the help provider 
   * @param helpTopicId helpTopicId on which help defintion is set
   * @param labelText String the text of the label the help icon is added to
   * @return boolean true if the context help icon is needed.
   * @throws IOException
   */
  public static boolean needHelpIcon(
    FacesContext context, RenderingContext rc, UIComponent component, 
    String helpTopicId, String labelText)
    throws IOException
  {
    HelpProvider helpProvider =
                     AdfFacesContext.getCurrentInstance().getHelpProvider();

    // return right away if null
    if (helpProvider == null)
      return false;

    HelpTopic helpTopic = null;
    // return right away if null
    helpTopic = helpProvider.getHelpTopic(context, component, helpTopicId);
    if (helpTopic == null)
      return false;

    String definitionText = null;
    try
    {
      definitionText = helpTopic.getDefinition();
      // An empty definition or URL counts as absent. So does one whose getter throws, which is
      // logged and does not fail rendering.
      if ((definitionText != null) && (definitionText.length() == 0))
        definitionText = null;
    }
    catch (Exception e)
    {
      definitionText = null;
      _LOG.warning("Internal exception in getDefinition for helpTopicId "
                           + helpTopicId);
    }
    
    String systemLink = null;
    try
    {
      systemLink = helpTopic.getExternalUrl();
      if ((systemLink != null) && (systemLink.length() == 0))
        systemLink = null;
    }
    catch (Exception e)
    {
      systemLink = null;
      _LOG.warning("Internal exception in getExternalUrl for helpTopicId "
                           + helpTopicId);
    }
      
    // The definition can be shown on the label only if the skin puts it there and the label has
    // text.
    boolean canShowHelpDefOnLabel = (getShowHelpDefOnLabel(rc) && labelText != null && labelText.length() > 0);
    // An icon is needed for a definition that can't be shown on the label,
    // or for an external URL.
    return ((definitionText != null && (!canShowHelpDefOnLabel)) || systemLink != null);
  }  

  /**
   * @return True if this is a partial request with a dirty postback payload
   */
  public static boolean isDirtyPostback(FacesContext context)
  {
    AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
    // True only for a partial request whose postback payload is marked DIRTY.
    return (adfContext.getPostbackPayloadType() == AdfFacesContext.PayloadType.DIRTY &&
            adfContext.isPartialRequest(context));
  }
  
  /**
   * Nothing is rendered when the skin has no icon under iconName. A null changedDesc falls back to
   * the translated default.
   */
  static void renderChangedIcon(FacesContext context, RenderingContext arc, String iconName, String changedDesc) 
            throws IOException
  {
      Icon icon = arc.getIcon(iconName);

      if (icon != null)
      {
          // if the developer assigned changedDesc, we should use it
          // instead of the default translated description
          if (changedDesc == null)
              changedDesc = arc.getTranslatedString(_CHANGED_ICON_SHORT_DESC);

          OutputUtils.renderIcon(context, arc, icon, changedDesc, 
                        (String)null);
      }
  }
  
  /**
   * Starts a fieldset element with no border and zero margin and padding.
   */
  public static void startFieldSet(FacesContext context)throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("fieldset", null);
    // The fieldset is written without a component, and endFieldSet must close it.
    rw.writeAttribute("style", "border:none; margin:0px; padding:0px;", null);
  }

  /**
   * Companion method to startFieldSet.
   */
  public static void endFieldSet(FacesContext context)throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("fieldset");
  }
  
  /**
   * Render landmark role on current element.
   * @param context
   * @param rc
   * @param landmark  rendered role
   * @throws IOException
   */
  public static void renderLandmark(FacesContext context, RenderingContext rc, String landmark) throws IOException
  {
    // Null and "none" both write no role. Otherwise the role goes onto the element whose start tag
    // is still open.
    if(landmark == null || "none".equals(landmark))
      return;
    ResponseWriter rw = context.getResponseWriter();
    rw.writeAttribute("role", landmark, null);
  }
  
  /**
   * Gets first string token from source string which may be
   * space delimited or single or double apostrophe delimited.
   * For example for string: '/mydir/myimages/hello world.png' foo
   * the /mydir/myimages/hello world.png will be returned.
   * <p/>
   * May return null in case no token was found which matched the
   * pattern.
   * 
   * @param rawSource String source to get token from
   * @param tokenAcceptanceRegex specify token acceptance pattern (using Java regex 
   * 
   * standard), for example '.+\.png' would accept only PNG files. In case null passed
   * as this argument then it  means any token would be accepted. 
   */
  public static String getFirstMatchingTokenFromSpaceDelimitedString(String rawSource, String tokenAcceptanceRegex)
  {
    // Stays null for null or empty input, and also when no token passes the acceptance regex.
    String retVal = null;
    // Check quicly we have any data to process.
    if (rawSource != null && rawSource.length() != 0)
    {
      // Do not try to process null nor empty source string.
      Matcher iconSourceMatcher = 
        _SPACE_DELIMITED_OR_QUOTED_OR_APOSTROPHED_PATTERN.
          matcher(rawSource + ' ');
      
      // The text was given one extra trailing space, so the last token also ends in the single
      // space the pattern needs. Group 1 takes an optional opening quote or apostrophe, and the
      // backreference makes the same mark close the token. For "'/a/b c.png' x " the first match
      // gives group 2 "/a/b c.png" with its space kept. The next match gives "x".
      while (iconSourceMatcher.find())
      {
         String token = iconSourceMatcher.group(2);
        // The acceptance regex has to match the whole token, because String.matches is anchored at
        // both ends. For "a.gif b.png" with ".+\.png", "a.gif" is rejected and "b.png" is
        // returned.
        if (tokenAcceptanceRegex == null || token.matches(tokenAcceptanceRegex))
        {
          // Found what we wanted.
          retVal = token; 
          // Only the first accepted token is returned, even when later tokens would also match.
          break;
        }
      }
    }
    
    return retVal;
  }


  /**
   * Checks whether any of the given facets or children (flattened) is a
   * partial target.
   * 
   * @param fc the FacesContext
   * @param partialContext The PartialPageContext to check against
   * @param children the children to check as partial targets
   * @param facets the facets to check as partial targets
   * @return true if any of the partialTargets are a child or facet  
   */
  public static boolean isChildOrFacetAPartialTarget(FacesContext fc, PartialPageContext partialContext,
      List<UIComponent> children, UIComponent... facets)
  {
    // Depth 1 checks only the given facets and children, not their descendants.
    PartialTargetCheckerState checkerState = new PartialTargetCheckerState(fc, partialContext, 1 /* hard-coded childDepth */);
    
    try
    {
      // Facets are checked before children, and the first facet found to be a target returns at
      // once.
      if (facets != null && facets.length > 0)
      {
        for (UIComponent facet : facets)
        {
          if (facet != null)
          {
            UIXComponent.processFlattenedChildren(fc, _PARTIAL_TARGET_CHECKER, facet, checkerState);
            if (checkerState.getChildIsTarget())
              return true;
          }
        }
      }

      if (children != null && children.size() > 0)
      {
        UIXComponent.processFlattenedChildren(fc, _PARTIAL_TARGET_CHECKER, children, checkerState);
      }

    }
    catch(IOException e)
    {
      // IOException is rethrown unchecked because this method declares no checked exceptions.
      throw new RuntimeException(e);
    }

    return checkerState.getChildIsTarget();

  }


  /**
   * Returns a bookmarkable URL only for web-crawler agents whose command has a literal action
   * under a ConfigurableNavigationHandler. In every other case it returns null.
   */
  public static String getDestinationForCrawler(FacesContext context, RenderingContext arc, FacesBean bean)
  {
    String destination = null;
    // Only for web crawlers with a literal action; otherwise null is returned
    // (it will then be rendered with no destination)

    if (arc.getAgent().getType() == Agent.TYPE_WEBCRAWLER)
    {
      NavigationHandler navHandler = context.getApplication().getNavigationHandler();
      if (navHandler instanceof ConfigurableNavigationHandler)
      {

        MethodExpression action = (MethodExpression)bean.getRawProperty(UIXCommand.ACTION_EXPRESSION_KEY);
    
        if (action != null && action.isLiteralText())
        {
          String actionString = action.getExpressionString();
    
          // The literal action string is passed both as the from-action and as the outcome.
          NavigationCase navCase = ((ConfigurableNavigationHandler)navHandler).getNavigationCase(context, actionString, actionString);
          try
            {
              if (navCase != null)
              {
                destination = navCase.getBookmarkableURL(context).toString();
              }
            }
          catch (MalformedURLException e)
          {
            // A malformed URL is logged and null is returned.
            _LOG.severe(e);
          }
        }
      }
    }
    
    return destination;
  }
  
  /**
   * Checks whether any of the given facets or children (flattened) is a
   * partial target.
   * 
   * @param fc the FacesContext
   * @param partialContext The PartialPageContext to check against
   * @param childDepth 2 to also check the children of each child; values
   *                   greater than 2 are rejected
   * @param children The children to check
   * @param facets The facets to check (they are checked before the children)
   * @return true if any of the partialTargets are a child or facet, or (for childDepth 2) one of the children's children.  
   */
  public static boolean isChildOrFacetAPartialTarget(FacesContext fc, PartialPageContext partialContext,
      int childDepth, List<UIComponent> children, UIComponent... facets)
  {
    // childDepth 2 also checks each child's own children. Values of 1 or less check only the given
    // components. A value above 2 throws IllegalArgumentException, but only once a component is
    // actually processed.
    PartialTargetCheckerState checkerState = new PartialTargetCheckerState(fc, partialContext, childDepth);
    
    try
    {
      if (facets != null && facets.length > 0)
      {
        for (UIComponent facet : facets)
        {
          if (facet != null)
          {
            UIXComponent.processFlattenedChildren(fc, _PARTIAL_TARGET_CHECKER, facet, checkerState);
            if (checkerState.getChildIsTarget())
              return true;
          }
        }
      }

      if (children != null && children.size() > 0)
      {
        UIXComponent.processFlattenedChildren(fc, _PARTIAL_TARGET_CHECKER, children, checkerState);
      }

    }
    catch(IOException e)
    {
      throw new RuntimeException(e);
    }

    return checkerState.getChildIsTarget();

  }
  
  /**
   * Shared across all components handled in one check. The target flag can only go from false to
   * true.
   */
  private static class PartialTargetCheckerState
  {
    private PartialTargetCheckerState(FacesContext context, PartialPageContext partialContext, int childDepth)
    {
      this.context = context;
      this.partialContext = partialContext;
      this.childDepth = childDepth;
    }
    
    public boolean getChildIsTarget()
    {
      return _childIsTarget;
    }
    
    public void setChildIsTarget()
    {
      _childIsTarget = true;
    }
    
    private boolean _childIsTarget;
    public final FacesContext context;
    public final PartialPageContext partialContext;
    public final int childDepth;
  }
  
  /**
   * Marks the state when a processed component is a partial target.
   */
  private static class PartialTargetChecker
    implements ComponentProcessor<PartialTargetCheckerState>
  {

    /**
     * Flattened-children processor that sets the shared flag once a component is a partial target.
     */
    @Override
    public void processComponent(FacesContext context,
      ComponentProcessingContext cpContext, UIComponent currChild, PartialTargetCheckerState checkerState)
      throws IOException
    {
      // Once a target is found, the rest of the components are skipped cheaply.
      if (checkerState.getChildIsTarget())
        return; // no need to check for this or children if already true
        
      PartialPageContext partialContext = checkerState.partialContext;
   
      // The plain id is tested first, so the client id is built only for components that might be
      // targets.
      if (partialContext.isPossiblePartialTarget(currChild.getId())
          && partialContext.isPartialTarget(currChild.getClientId(checkerState.context)))
      {
          checkerState.setChildIsTarget();
      }

      // for childDepth 2 also check the children of this child
      if (checkerState.childDepth  == 2 && !checkerState.getChildIsTarget())
      {
        // Grandchildren are checked through the depth-1 overload, so the recursion stops one level
        // down. Only getChildren() is used here, so a child's facets are not included.
        if(RichRenderUtils.isChildOrFacetAPartialTarget(context,
          partialContext,
          currChild.getChildren()))
        {
          checkerState.setChildIsTarget();
        }
      }
      else if (checkerState.childDepth > 2)
      {
        throw new IllegalArgumentException("childDepth = " + checkerState.childDepth);
      }
    }
    
  }
  
  private static final ComponentProcessor<PartialTargetCheckerState> _PARTIAL_TARGET_CHECKER = new PartialTargetChecker();
  
  /**
   * Marks component as inside of other component.
   */
  public static void markComponentNested(FacesContext context, RenderingContext arc, String clientId)
  {
    // Recording happens only when TestAutomation enables it for this context. The first, outermost
    // client id is kept, and nested calls leave it in place.
    if (TestAutomation.get(context).markComponentNested())
    {
      Map<Object,Object> arcProps = arc.getProperties();
      if (arcProps.get(_NESTED_COMPONENT_FLAG) == null)
      {
        arcProps.put(_NESTED_COMPONENT_FLAG, clientId);
      }
    }
  }
  
  /**
   * Removes indication that component is inside of other component.
   */
  public static void removeComponentNested(FacesContext context, RenderingContext arc, String clientId)
  {
    Map<Object,Object> arcProps = arc.getProperties();
    // Only the component that set the flag can clear it, so an inner component ending does not
    // unmark the outer one.
    if (clientId.equals(arcProps.get(_NESTED_COMPONENT_FLAG)))
      arcProps.remove(_NESTED_COMPONENT_FLAG);
  }

  
  /**
   * Gets component rendering mode.
   * <p>Returns the skin specified mode, or the default value (legacy if none)
   * when the skin does not specify one. If the mode is not legacy, an
   * application init parameter may switch it back to legacy.
   * 
   * @param context FacesContext instance
   * @param arc RenderingContext instance
   * @param propertyKey String skin property key
   * @param defaultValue String default value if the skin lookup fails
   * @return String rendering mode
   */
  public static String getComponentRenderingMode(FacesContext context, 
                                                 RenderingContext arc,
                                                 String propertyKey,
                                                 String defaultValue)
  {
    // A skin property missing from the skin falls back to defaultValue, and then to "legacy".
    String propertyValue  = ((String)arc.getSkin().getProperty(propertyKey));
    if (propertyValue == null)
      propertyValue = defaultValue != null ? defaultValue : "legacy";

    if (!propertyValue.equals("legacy"))
    {
      // The init parameter name is the prefix followed by the skin property key. For key "X" it is
      // "oracle.adfinternal.view.faces.renderkit.rich.skin.X".
      String lookupKey = _RENDERING_MODE_INIT_PARAM_PREFIX + propertyKey;
      String appOverride = context.getExternalContext().getInitParameter(lookupKey);
      // The override can only switch a non-legacy mode back to legacy. Any other init-parameter
      // value is ignored.
      if ((appOverride != null) && appOverride.equalsIgnoreCase("legacy"))
      {
        propertyValue = appOverride;
      }
    }
    return propertyValue;
  }
  
  //
  // The same as the above method, without a default value
  //
  public static String getComponentRenderingMode(FacesContext context, 
                                                 RenderingContext arc,
                                                 String propertyKey)
  {
    return getComponentRenderingMode(context, arc, propertyKey, null);
  }
  
  /**
   * Holds the three localized accessibility labels for the conveyor-belt scroll and droplist
   * controls.
   */
  protected static class ConveyorBeltLabels
  {
    public ConveyorBeltLabels(String scrollLeftLabel,
                              String scrollRightLabel,
                              String droplistLabel)
    {
      _scrollLeftLabel = scrollLeftLabel;
      _scrollRightLabel = scrollRightLabel;
      _droplistLabel = droplistLabel;
    }

    public String getScrollLeftLabel()
    {
      return _scrollLeftLabel;
    }

    public String getScrollRightLabel()
    {
      return _scrollRightLabel;
    }

    public String getDroplistLabel()
    {
      return _droplistLabel;
    }

    private String _scrollLeftLabel;
    private String _scrollRightLabel;
    private String _droplistLabel;
  }


  /**
   * Sub-id suffixes passed to createSubId to build the ids of overflow and conveyor-belt elements
   * from the component's client id.
   */
  protected static final String _START_OVERFLOW_CONTAINER = "soc";
  protected static final String _END_OVERFLOW_CONTAINER = "eoc";
  protected static final String _START_OVERFLOW_INDICATOR = "soi";
  protected static final String _END_OVERFLOW_INDICATOR = "eoi";
  protected static final String _OVERFLOW_CONTENT = "oc";

  protected static final String _START_CONVEYOR_BELT_INDICATOR = "scbi";
  protected static final String _CONVEYOR_BELT_CONTENT = "cbc";
  protected static final String _END_CONVEYOR_BELT_INDICATOR = "ecbi";
  protected static final String _CONVEYOR_BELT_DROPLIST_INDICATOR = "cbdli";
  protected static final String _CONVEYOR_BELT_SPACER = "cbs";

  protected static final String _TOP_CONVEYOR_BELT_INDICATOR = "tcbi";
  protected static final String _BOTTOM_CONVEYOR_BELT_INDICATOR = "bcbi";

  protected static final String _DROPLIST_CONTAINER = "dlc";

  // index values for styles for rendering an overflow element
  protected static final int _OVERFLOW_BODY_CLASS = 0;
  protected static final int _OVERFLOW_CONTENT_CLASS = 1;
  protected static final int _START_OVERFLOW_INDICATOR_CLASS = 2;
  protected static final int _START_OVERFLOW_CONTAINER_CLASS = 3;
  protected static final int _END_OVERFLOW_INDICATOR_CLASS = 4;
  protected static final int _END_OVERFLOW_CONTAINER_CLASS = 5;
  protected static final int _OVERFLOW_SPACER_CLASS = 6;
  protected static final int _START_OVERFLOW_ICON_OVERRIDE_CLASS = 7;
  protected static final int _END_OVERFLOW_ICON_OVERRIDE_CLASS = 8;
  protected static final int _OVERFLOW_DROPLIST_CONTAINER_CLASS = 9;

  /**
   * Minimum size of the styleClasses list the overflow methods take.
   */
  protected static final int _NR_OF_OVERFLOW_CLASSES = 10;

  // index values for styles for rendering a conveyor belt element
  protected static final int _CONVEYOR_BELT_BODY_CLASS = 0;
  protected static final int _CONVEYOR_BELT_CONTENT_CLASS = 1;
  protected static final int _START_CONVEYOR_BELT_INDICATOR_CLASS = 2;
  protected static final int _END_CONVEYOR_BELT_INDICATOR_CLASS = 3;
  protected static final int _CONVEYOR_BELT_DROPLIST_INDICATOR_CLASS = 4;
  protected static final int _CONVEYOR_BELT_DROPLIST_CONTAINER_CLASS = 5;
  protected static final int _START_CONVEYOR_BELT_ICON_OVERRIDE_CLASS = 6;
  protected static final int _END_CONVEYOR_BELT_ICON_OVERRIDE_CLASS = 7;
  protected static final int _CONVEYOR_BELT_DROPLIST_ICON_OVERRIDE_CLASS = 8;
  protected static final int _END_CONVEYOR_BELT_SPACER_OVERRIDE_CLASS = 9;

  /**
   * Minimum size of the styleClasses list the conveyor-belt methods take.
   */
  protected static final int _NR_OF_CONVEYOR_BELT_CLASSES = 10;
  
  /**
   * These delimiters are used both to build EL text and to recognise EL in configured values.
   */
  private static final String _DELIM_POUND = "#{";
  private static final String _DELIM_END_BRACE = "}";
  private static final String _DELIM_PERIOD = ".";

  static private final String _CHANGED_ICON_SHORT_DESC =
    "AFChangedIconShortDesc";

  private static final String _NO_OVERFLOW_FLAG = "_afrNoOverflow";

  static private final String _DEFAULT_DIMENSIONS_KEY = "oracle.adf.view.rich.geometry.DEFAULT_DIMENSIONS";

  static private final String _EMAIL_CONTENT_TYPE =
                                 "oracle.adf.view.rich.render.emailContentType";

  static private final String _DEFAULT_HINT_DISPLAY  = "oracle.adf.view.rich.component.DEFAULT_HINT_DISPLAY";
  

  // constants for email content formats
  static private final String _MULTIPART_RELATED = "multipart/related";
  static private final String _TEXT_HTML = "text/html";
                                                            
  static private final String _RENDERING_MODE_INIT_PARAM_PREFIX = "oracle.adfinternal.view.faces.renderkit.rich.skin.";

  private static final String _NESTED_COMPONENT_FLAG = "nested";

  
  public static enum OverflowType { START_OVERFLOW,
                                    END_OVERFLOW,
                                    BOTH_OVERFLOW,
                                    END_DROPLIST}

  public static enum OverflowAriaRoles
  {
    MENU_BAR("menuitem", "menu"),
    TOOLBAR("button", "toolbar"),
    /**
     * OTHER has a button role but no container role, so overflow containers using it get no role
     * attribute.
     */
    OTHER("button", null);

    private final String _buttonRole;
    private final String _containerRole;

    OverflowAriaRoles(String buttonRole, String containerRole)
    {
      _buttonRole = buttonRole;
      _containerRole = containerRole;
    }

    public String getButtonRole()
    {
      return _buttonRole;
    }

    public String getContainerRole()
    {
      return _containerRole;
    }
  }

  /**
   * Cached hint display mode, either a fixed value or an EL expression
   */
  private static class ComponentHintDisplay implements Serializable
  {
     /**
      * Holds either a fixed mode or an EL expression, never both: exactly one of the two fields is
      * set. A null string gives AUTO. "none" in any case, after trimming, gives NONE. Text in
      * "#{...}" or "${...}" form becomes an expression. Every other literal falls back to AUTO.
      */
     public ComponentHintDisplay(String hintDisplayModeStr)
     {
        if (hintDisplayModeStr == null)
        {
          _hintDisplayMode = DefaultHintDisplay.AUTO;
        }
        else
        {
          hintDisplayModeStr = hintDisplayModeStr.trim();
          if (DefaultHintDisplay.NONE.toString().equalsIgnoreCase(hintDisplayModeStr))
          {
            _hintDisplayMode = DefaultHintDisplay.NONE;
          }
          else
          {
            // Both deferred "#{" and immediate "${" forms are accepted, but only if the text also
            // ends with "}".
            boolean isELExpression =
                hintDisplayModeStr.startsWith(_DELIM_POUND)
                  || hintDisplayModeStr.startsWith("${");  
                  if(isELExpression &&       
                     hintDisplayModeStr.endsWith(_DELIM_END_BRACE))
              {
                FacesContext context = FacesContext.getCurrentInstance();      
                _exprHintDisplayMode=
                  context.getApplication().getExpressionFactory().
                      createValueExpression(context.getELContext(),
                                            hintDisplayModeStr,    
                                            DefaultHintDisplay.class);       
              }
              else
              {     
                  _hintDisplayMode = DefaultHintDisplay.AUTO;      
              }
          }
        }
     }
            
     public DefaultHintDisplay getHintDisplayMode()
     {   
      // A fixed mode is returned as it is. Otherwise the expression is evaluated in the current
      // FacesContext on every call.
      if (_hintDisplayMode != null)
        return _hintDisplayMode;
              
      FacesContext context = FacesContext.getCurrentInstance();
      DefaultHintDisplay currentMode =
          (DefaultHintDisplay)_exprHintDisplayMode.
              getValue(context.getELContext());
      // An expression that evaluates to null falls back to AUTO, so callers never receive null.
      if (currentMode != null)
        return currentMode;
           
      // The default mode is Auto.
      return DefaultHintDisplay.AUTO;
    }
    
    private DefaultHintDisplay _hintDisplayMode;
    private ValueExpression _exprHintDisplayMode;  
    private static final long serialVersionUID = 967627195719685255L;

  }

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(
                                                   RichRenderUtils.class);

  //Pattern extracting everything which is between quotes or apostrophe delimited else
  //space delimited with preceding and trailing quotes or apostrophes stripped off and
  //using optional quantifiers to benefit from regex engine non-greedy matching.
  private static final Pattern _SPACE_DELIMITED_OR_QUOTED_OR_APOSTROPHED_PATTERN = Pattern
        .compile("(['\"]?)((.+?))\\1[ ]{1}");
}
