package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.PropertyNotFoundException;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.nav.RichTrain;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXProcess;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.MenuModel;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.binding.AccessKeyBinding;
import org.apache.myfaces.trinidadinternal.binding.StripAccessKeyBinding;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

public class TrainRenderer
  extends RichRenderer
  implements LifecycleRenderer
{
  public TrainRenderer()
  {
    super(RichTrain.TYPE);
  }

  protected  TrainRenderer ( FacesBean.Type type) 
  {
      super(type);
  }
  
  /**
   * Ensure that a node stamp facet exists; create one if none was provided.
   */
  public boolean decodeChildren(FacesContext context, UIComponent component)
  {
    UIComponent stamp = RichRenderUtils.getSingleFacet(component,
                                                   "nodeStamp",
                                                    RichCommandNavigationItem.class,
                                                   false);

    // If no child, create it:
    if (stamp == null)
      _createNodeStampFacet(context, component);

    return false;
  }

  @Override
  protected void decodeUnknownKey(
    FacesContext context, 
    UIComponent  component,
    FacesBean    bean, 
    String       key, 
    Object       event)
  {
    // Let TrainRendererV2 handle the unknown key.
    _getTrainV2Renderer().decodeUnknownKey(context, component, bean, key, event);
  }


  public boolean validateChildren(FacesContext context, UIComponent component)
  {
    return false;
  }

  public boolean updateChildren(FacesContext context, UIComponent component)
  {
    return false;
  }

  protected void encodeAll(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean
    ) throws IOException
  {
    // Do nothing in accessibility-mode (where navigation is not supported)
    if (!XhtmlRenderer.supportsNavigation(arc))
      return;
    
    // Do not render train if the client (our component) is not a PPR target
    String clientId = getClientId(context, component, client);
    // During a partial page update that does not target this train, nothing is written, not even
    // the outer div.
    if (!RichRenderUtils.containsPprTargets(arc, component, clientId))
    {
      return;
    }
    
    ResponseWriter writer = context.getResponseWriter();    
    //Render outermost div and set role and aria-label:
    writer.startElement("div", component);
    renderId(context, component, client);
    writer.writeAttribute("role", "navigation", null);
    String shortDescription = getShortDesc(bean);
    //Append the shortDesc to the aria-label if present
    if (shortDescription != null && !shortDescription.isEmpty())
        writer.writeAttribute("aria-label", arc.getTranslatedString(_LABEL_ARIA_NAVIGATION_KEY) +" : "+shortDescription, null);
    else
        writer.writeAttribute("aria-label", arc.getTranslatedString(_LABEL_ARIA_NAVIGATION_KEY), null);
    
    Object layout = getLayout(bean); 
    client.addProperty(_propertyKeys.layoutKey, layout);
    
    // A value that is not a MenuModel is logged, and only the empty outer div is rendered, with
    // its role and aria-label.
    boolean hasModel = _hasValue(bean);
    if (hasModel == false)
    {
      _LOG.warning("INCORRECT_MENUMODEL_OBJECT");
      writer.endElement("div"); //close the outermost div
      return;
    }
    
    UIXProcess process = (UIXProcess)component;
    
    // Then make sure to use the same stamp we used to add stops:
    UIComponent stamp = __getNodeStampFacet(context, component);
    Train train = new Train(arc, process, stamp); //stamp is what content will look like 
    // This is stored for getRootStateStyleClasses, which runs from renderAllRootAttributes below.
    // So it has to be set first.
    _isSubTrain = train.isSubTrain(); //any subtrain or not
    
    renderAllRootAttributes(context, arc, client, bean);
    
    // The row key and encoding context are changed inside the try. Every exit path tears down the
    // context and restores the key. The first exception raised wins, and later ones are only
    // logged.
    Object initialRowKey = process.getRowKey();
    process.setupChildrenEncodingContext(context, arc);
    RuntimeException re = null;
    try
    {
      // Set the row key to the focus key,
      process.setRowKey(train.getFocusRowKey());
      int stops=train.getNumVisibleStops(); //how many stops
      
      // Only render if there are stops:
      if (stops > 0)
      {
        boolean isVertical = false;
        
        // Any layout other than "vertical", including an unknown value, renders horizontally.
        if ( "vertical".equals(toString(layout)) )
        {
          isVertical = true;
        }
        // Only add markup if the stamp is the automatically created one
        String stampId = getClientId(context, stamp);
        // The created stamp is known by the fixed id given in _createNodeStampFacet. Only that
        // stamp is marked nested, and the mark is removed after the stops.
        boolean isAutoStamp = stampId.contains(_NODE_STAMP_ID);
        if (isAutoStamp)
        {
          RichRenderUtils.markComponentNested(context, arc, stampId); //This is needed for step icon id 
        }
        // The skin's rendering mode picks the stop renderer. getClientConstructor checks the same
        // skin property, so markup and client class stay paired.
        if (_isTrainV2(arc))
        {
          // Let TrainRendererV2 render the stops by delegation.
          delegateRenderer(context, arc, process, client, bean, _getTrainV2Renderer());
        }
        else
        {
          // Let this class render the stops.
          _encodeChildren(context, arc, process, stamp, client, train, isVertical);
        }
        if (isAutoStamp)
        {
          RichRenderUtils.removeComponentNested(context, arc, stampId);
        }
      }
    }
    catch (RuntimeException ex)
    {
      // The tearDownChildren method or the setRowKey method might throw
      // a runtime exception as well. Track the first exception in the local
      // variable re and throw it at the very end.
      try
      {
        re = ex;
        process.tearDownChildrenEncodingContext(context, arc);
      }
      // unlikely but if this method throw a runtime exception
      catch (RuntimeException ex1)
      {
        // do not hide the preceding exception one  
        if (re == null)
          re = ex1;
        else
          _LOG.warning(ex1);
      }
      try
      {
        process.setRowKey(initialRowKey);
      }
      // unlikely but if this method throw a runtime exception
      catch (RuntimeException ex1)
      {
        // do not hide the preceding exception one  
        if (re == null)
          re = ex1;
        else
          _LOG.warning(ex1);
      }
      // re-throw
      if (re != null)
        throw re;

      // close the div element
      writer.endElement("div");
      return;
    }
    catch (Throwable e)
    {
      try
      {
        process.tearDownChildrenEncodingContext(context, arc);
      }
      // unlikely but if this method throw a runtime exception
      catch (RuntimeException ex)
      {
        // do not hide the preceding exception one  
        if (re == null)
          re = ex;
        else
          _LOG.warning(ex);
      }
      try
      {
        process.setRowKey(initialRowKey);
      }
      // unlikely but if this method throw a runtime exception
      catch (RuntimeException ex)
      {
        // do not hide the preceding exception one  
        if (re == null)
          re = ex;
        else
          _LOG.warning(ex);
      }

      // re-throw
      if (re != null)
        throw re;

      throw e;
    }
    // Normal path: the cleanup errors collected here are thrown before the outer div is closed.
    try
    {
      process.tearDownChildrenEncodingContext(context, arc);
    }
    // unlikely but if this method throw a runtime exception
    catch (RuntimeException ex)
    {
      // do not hide the preceding exception one  
      if (re == null)
        re = ex;
      else
        _LOG.warning(ex);
    }
    try
    {
      process.setRowKey(initialRowKey);
    }
    // unlikely but if this method throw a runtime exception
    catch (RuntimeException ex)
    {
      // do not hide the preceding exception one  
      if (re == null)
        re = ex;
      else
        _LOG.warning(ex);
    }
    // re-throw
    if (re != null)
      throw re;
    
    //close outmost div after rendering 
    writer.endElement("div"); 
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);

    // PropertyKeys, including both delegate renderers, is built from the component type.
    // Everything that reads _propertyKeys depends on this having run.
    _propertyKeys = new PropertyKeys(type);
    metadata.addIfComponentProperty(_propertyKeys.layoutKey);
  }

  protected String getClientConstructor()
  {
    // See if we are to use TrainV2.
    if (_isTrainV2(RenderingContext.getCurrentInstance()))
    {
      // Let TrainRendererV2 supply the client constructor.
      return _getTrainV2Renderer().getClientConstructor();
    }

    return "AdfRichTrain";
  }
 
  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext context,
    UIComponent component,
    FacesBean bean
    )
  {
    // Always skip the train component for accessibility-mode
    if (!XhtmlRenderer.supportsNavigation(RenderingContext.getCurrentInstance()))
    {
      return ClientComponent.Type.SKIP_ALWAYS;
    }
    
    return super.getClientComponentType(context, component, bean);
  }

  protected String getDefaultStyleClass(
    FacesContext     context,
    RenderingContext arc,
    FacesBean        bean)
  {
    if ( "vertical".equals(toString(getLayout(bean)) ))
      return _PURE_VERTICAL_CLASS;
    else
      return _PURE_HORIZONTAL_CLASS;
  }
  
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext     context,
    RenderingContext arc,
    FacesBean        bean,
    UIComponent      component 
    )
  {
    // If the train is a subtrain, mark the root with the subtrain style classes
    if (_isSubTrain)
      return RichSkinSelectors.SUB_TRAIN_STYLECLASS_LIST;
      
    return null;
  }
  
/**
 * Returning the layout attribute value, or default
 */
  protected Object getLayout(FacesBean bean)
  {
    // A null layout falls back to "horizontal".
    Object layout = bean.getProperty(_propertyKeys.layoutKey);
    
    if(null!=layout)
      return layout;
    
    return _DEFAULT_LAYOUT;
  }
  
/**
 * Returns whether the value attribute is a MenuModel
 */
  private boolean _hasValue(FacesBean bean)
  {
    Object model = null;
    
    model = bean.getProperty(_propertyKeys.valueKey);
    
    // A null value fails the instanceof test, so the null check adds nothing to the result.
    return (null!=model) && (model instanceof MenuModel);
  }
  
/**
 * Returning the var attribute value, or null
 */
  protected Object getVar(FacesBean bean)
  {
    Object var = bean.getProperty(_propertyKeys.varKey);
    
    if(null!=var)
      return var;
    
    return null;
  }
  
  /**
   * The stamp is looked up again or created, so encoding uses the same nodeStamp that decoding
   * added.
   */
  static UIComponent __getNodeStampFacet(
    FacesContext context, 
    UIComponent  component
    )
  {
    UIComponent stamp = RichRenderUtils.getSingleFacet(component, 
                                                   "nodeStamp",
                                                    RichCommandNavigationItem.class,                                                   
                                                   false);
    // If no child, create it:
    if (stamp == null)
      stamp = _createNodeStampFacet(context, component);
    
    return stamp;
  }
  
  private static UIComponent _createNodeStampFacet(
    FacesContext context, 
    UIComponent  component
    )
  {
    UIXProcess process = (UIXProcess)component;
    // When no var is set, "stop" is written back onto the process, so the EL built below and the
    // process agree on the name.
    String varStop = process.getVar();
    RichCommandNavigationItem navItem = new RichCommandNavigationItem();
    // Default the var to "stop" if none was set
    if (null == varStop)
    {
      varStop = _VAR_STOP;
      process.setVar(varStop);
    }

    // The stamp is transient so it is not kept in saved state. Its fixed id lets the encoding code
    // recognize it.
    navItem.setTransient(true);
    // Fixed id so that the automatically created stamp can be recognized
    navItem.setId(_NODE_STAMP_ID);
        
    ValueExpression veTextAndAK = RichRenderUtils.createValueExpression(context,
                                                          varStop, 
                                                          "textAndAccessKey", 
                                                          String.class);
      
    // create value expression for textAndAccessKey on the var
    navItem.setValueExpression("textAndAccessKey", veTextAndAK);
    // derive text and accessKey from textAndAccessKey
    navItem.setValueExpression("text", new StripAccessKeyBinding(veTextAndAK));
    navItem.setValueExpression("accessKey", new AccessKeyBinding(veTextAndAK));
    
    
    navItem.setValueExpression("disabled",
        RichRenderUtils.createValueExpression(context, varStop, "disabled", Boolean.class));
    navItem.setValueExpression("immediate",
        RichRenderUtils.createValueExpression(context, varStop, "immediate", Boolean.class));
    navItem.setValueExpression("shortDesc",
        RichRenderUtils.createValueExpression(context, varStop, "shortDescription", String.class));
    navItem.setValueExpression("showRequired",
        RichRenderUtils.createValueExpression(context, varStop, "showRequired", Boolean.class));
    navItem.setValueExpression("visited",
        RichRenderUtils.createValueExpression(context, varStop, "visited", Boolean.class));
    navItem.setValueExpression("messageType",
        RichRenderUtils.createValueExpression(context, varStop, "messageType", String.class));
    navItem.setActionExpression(RichRenderUtils.createMethodExpression(context, varStop, "action", String.class));

    
    // The created stamp is stored as the node stamp facet, so later getSingleFacet lookups find
    // it.
    process.setNodeStamp(navItem);
     
    return navItem;
  }
  
  
  private void _encodeChildren(
    FacesContext     context, 
    RenderingContext arc,
    UIXProcess       process,
    UIComponent      stamp,
    ClientComponent  client,
    Train            train,
    boolean          isVertical
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();    

    // The content is wrapped by the overflow start and end markup.
    String clientId = getClientId(context, process, client);                                                  
    
    List<String> overflowStyles
      = (!isVertical) ? _OVERFLOW_CLASSES : _VERTICAL_OVERFLOW_CLASSES;
    
    RichRenderUtils.renderOverflowStart(context, arc, process, this, clientId, overflowStyles, 
                                        RichRenderUtils.OverflowType.BOTH_OVERFLOW,
                                        arc.getTranslatedString(_PREV_ALT_KEY), false);

    // tag for the start of the content element
    writer.startElement("table", process);
    OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
    
    if (!isVertical) 
    {
      _renderTrainHorizontal(context, arc, process, stamp, train, writer);
    } 
    else 
    {
      _renderTrainVertical(context, arc, process, stamp, train, writer);
    }
    
    // END OF CONTENT ELEMENT
    writer.endElement("table");

    // end the overflow layout   
    RichRenderUtils.renderOverflowEnd(context, arc, process, this, clientId, overflowStyles, 
                                      RichRenderUtils.OverflowType.BOTH_OVERFLOW,
                                      arc.getTranslatedString(_NEXT_ALT_KEY), false);
    
  }

  /**
   * Returns the correct TrainElementSkin based on whether or not
   * there is an alert on the Stop or not, and about the kind of 
   * messageType.
   * @param stop 
   */
  private TrainElementSkin _getAlertIconSkin(
    Stop stop,
    boolean isVertical      
    )
  {
    String alertState = stop.getMessageType();
    TrainElementSkin alertLinkSkin = null;
    
    // Known message types choose a skin by orientation. Unknown types return null, and callers
    // handle that.
    if(alertState != _MESSAGE_STATE_NONE) 
    {
        if (_MESSAGE_STATE_ERROR.equals(alertState) )
        {
            alertLinkSkin = (!isVertical) ? 
                    _SKIN_STOP_ALERT_ICON_ERROR : _SKIN_STOP_ALERT_ICON_ERROR_V;
        } 
        else if( _MESSAGE_STATE_WARNING.equals(alertState) )
        {
            alertLinkSkin = (!isVertical) ? 
                    _SKIN_STOP_ALERT_ICON_WARNING : _SKIN_STOP_ALERT_ICON_WARNING_V ;
        } 
        else if( _MESSAGE_STATE_INFO.equals(alertState) )
        {
            alertLinkSkin = (!isVertical) ? 
                    _SKIN_STOP_ALERT_ICON_INFORMATION : _SKIN_STOP_ALERT_ICON_INFORMATION_V;
        }
        else if (_MESSAGE_STATE_CONFIRMATION.equals(alertState) )
        {
            alertLinkSkin = (!isVertical) ? 
                    _SKIN_STOP_ALERT_ICON_CONFIRMATION : _SKIN_STOP_ALERT_ICON_CONFIRMATION_V;
        } 
    }
    return alertLinkSkin;
  }   

  /**
  * Returns the TrainRendererV2 delegate.
  */
  private final TrainRendererV2 _getTrainV2Renderer()
  {
    return _propertyKeys.trainV2Renderer;
  }
  
  private  String _getStopIconSelector(
    Stop stop,
    boolean isVertical
    )
  {
    StopState stopState = stop.getStopState();
    String stopIcon = null;
    
    switch (stopState)
    {
      case SELECTED:
        stopIcon = (!isVertical) ? 
              _STOP_ICON_SELECTOR_SELECTED : _STOP_ICON_SELECTOR_SELECTED_V;
        break;
      case UNVISITED_DISABLED:
      case VISITED_DISABLED:
        stopIcon = (!isVertical)
           ?  _STOP_ICON_SELECTOR_DISABLED : _STOP_ICON_SELECTOR_DISABLED_V;
        break;
      case UNVISITED:
        stopIcon = (!isVertical)
          ? _STOP_ICON_SELECTOR_UNVISITED : _STOP_ICON_SELECTOR_UNVISITED_V; 
        break;
      case VISITED:
        stopIcon = (!isVertical)
          ? _STOP_ICON_SELECTOR_VISITED : _STOP_ICON_SELECTOR_VISITED_V;
        break;
    default:
      break;
    }   
    
    return stopIcon;
  }
  
  private String _getAlertIconSelector(
    Stop stop,
    boolean isVertical      
    )
  {
    String alertState = stop.getMessageType();
    
    if (alertState != _MESSAGE_STATE_NONE)
    {
      // The maps are keyed by message type string. An unknown type gives null, and no alert icon
      // is rendered.
      return (isVertical) 
        ? _alertVerticalIconSelectors.get(alertState) 
        : _alertHorizontalIconSelectors.get(alertState);
    }
    
    return null;
  }

  /**
  * Returns true if we are to use the TrainRendererV2 implementation.
  */
  private static boolean _isTrainV2(RenderingContext arc)
  {
    // Only the exact value "alta-v1.1" turns on the V2 renderer. A missing property keeps this
    // renderer.
    Object renderMode = arc.getSkin().getProperty("af|train-tr-rendering-mode");
    return _RENDERING_MODE_ALTA_V1_1.equals(renderMode);
  }
  
  /**
   * The disabled checks run first, so a join leading to a disabled stop is styled disabled
   * whatever its visited state.
   */
  private  List<String> _getJoinState(Stop stop, boolean bLeftJoin)
  {
    if (JoinState._isJoinUnvisitedDisabled(stop, bLeftJoin))
    {
      return RichSkinSelectors.DISABLED_STYLECLASS_LIST;
    }
    if(JoinState._isJoinVisitedDisabled(stop, bLeftJoin))
    {
      return RichSkinSelectors.DISABLED_STYLECLASS_LIST;
    }
    if(JoinState._isJoinUnvisited(stop, bLeftJoin))
    {
      return RichSkinSelectors.UNVISITED_STYLECLASS_LIST;
    }
    if (JoinState._isJoinVisited(stop, bLeftJoin))
    {
      return RichSkinSelectors.TRAIN_VISITED_STYLECLASS_LIST;
    }
    
    //Should not happen
    assert (false);
    return RichSkinSelectors.TRAIN_VISITED_STYLECLASS_LIST;
  }

  /**
   * Returns a TrainElementSkin instance with the styles needed to render
   * join.
   * 
   * @param stop Stop for which join styles are generated.
   * @param isVertical Flag to set vertical orientation
   * @param isLeftJoin Flag to render left or top join, otherwise renders 
   * right or bottom join
   * 
   * @return TrainElementSkin object with styles needed to render joins.
   * 
   */
  private TrainElementSkin _getJoinStyles(
    Stop stop, 
    boolean isVertical,
    boolean isLeftJoin
    )
  {
    TrainElementSkin joinSkin = null;
    String joinClass = "";
    List<String> joinState = null;
    
    // first set the join class
    joinClass = (!isVertical) 
      ? "af|train::join" : "af|train-vertical::join" 
    ;

    // the first stop has no state on its left join, the last none on its right join
    if( isLeftJoin && !stop.isFirstVisibleStop() )
    {
      joinState = _getJoinState(stop, true);
    }
    else if(!isLeftJoin && !stop.isLastVisibleStop())
    {
      joinState = _getJoinState(stop, false);
    }
    joinSkin = new TrainElementSkin(joinClass, joinState);
    
    return joinSkin;
  }
  
  /**
   * Returns a TrainElementSkin object with styles needed for an enclosing 
   * DOM element to decorate the TD element.
   * 
   * @param stop
   * @param isVertical
   * 
   * @return TrainElementSkin object with styles
   */
  private TrainElementSkin _getStopCellSelector(Stop stop, boolean isVertical)
  {
    String iconCellClass = (!isVertical) 
        ? "af|train::stop-cell" : "af|train-vertical::stop-cell";
    List <String> iconCellState = null;
    
    if (stop.isActive())
    {
      iconCellState = RichSkinSelectors.SELECTED_STYLECLASS_LIST;
    }
    else if (stop.isVisited())
    {
      iconCellState = RichSkinSelectors.TRAIN_VISITED_STYLECLASS_LIST;
    }
    else
    {
      iconCellState = RichSkinSelectors.UNVISITED_STYLECLASS_LIST;
    }
    return new TrainElementSkin(iconCellClass, iconCellState);
  }
  
  private String _getStopIconStyle(
    Stop stop,
    boolean isVertical 
    )
  {
    String iconLinkSkin = null;
    StopState stopState = stop.getStopState();
    
    switch (stopState)
    {      
      case SELECTED:
        iconLinkSkin = (!isVertical)
            ? "af|train::stop-icon-selected" :
                "af|train-vertical::stop-icon-selected";
        break;
      case VISITED_DISABLED:
      case UNVISITED_DISABLED:
        iconLinkSkin = (!isVertical)
            ? "af|train::stop-icon-disabled" :
                "af|train-vertical::stop-icon-disabled";
        break;
      case UNVISITED:  
        iconLinkSkin = (!isVertical)
            ? "af|train::stop-icon-unvisited" :
                "af|train-vertical::stop-icon-unvisited";
        break;
      case VISITED:
        iconLinkSkin = (!isVertical)
            ? "af|train::stop-icon-visited" :
                "af|train-vertical::stop-icon-visited";
        break;
      default:
        break;      
    }
    
    return iconLinkSkin; 
  }
  
  /**
   * Render an icon block associated with a train stop.
   * An icon block consists of the left or top join, the stop icon
   * (with an alert icon if any) and the right or bottom join.
   *@param context -> FacesContext
   *@param arc ->RenderingContext
   *@param stamp -> UIComponent
   *@param stop -> Stop
   *@param isVertical -> boolean
   *@param writer -> ResponseWriter
   *@throws IOException 
   */
  private void _renderIconBlock(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      stamp,
    Stop             stop,
    boolean          isVertical,
    ResponseWriter   writer
    )
    throws IOException
   {
    if (!isVertical)
    {
      writer.startElement("tr", null);
      
    }
    else
    {
      writer.startElement("td", null);

      // now add a table to render the joins and the stop icon
      writer.startElement("table", null);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);

    // In vertical layout this renders the stop-cell classes on the inner table that holds the
    // joins and the icon.
    renderStyleClasses(context, arc, _getStopCellSelector(stop, isVertical).toArray());

    }

    // first left join  
    TrainElementSkin leftOrTopJoinSkin = _getJoinStyles(stop, isVertical, true);
    _renderJoin(context, arc, writer, isVertical, leftOrTopJoinSkin);
    
    _renderStopIcon(context, arc,  stamp, writer, stop, isVertical);
  TrainElementSkin rightOrBottomJoinSkin = _getJoinStyles(stop, isVertical, false);
   _renderJoin(context, arc, writer, isVertical, rightOrBottomJoinSkin);
    if(!isVertical)
    {
      writer.endElement("tr");
    }
    else
    {
      writer.endElement("table");
      writer.endElement("td");
    }
  }
  
private void _renderJoin(
  FacesContext context,
  RenderingContext arc,
  ResponseWriter writer,
  boolean isVertical,
  TrainElementSkin joinStyles)
  throws IOException
{
  if (!isVertical)
  {
    writer.startElement("td", null);
    renderStyleClass(context, arc, "af|train::join-cell");
    writer.startElement("div", null);
    renderStyleClasses(context, arc, joinStyles.toArray());
    writer.startElement("span", null);
    renderStyleClass(context, arc, "");
    writer.endElement("span");
    writer.endElement("div");  
    writer.endElement("td");
  }
  else
  {
    //TD-1
    writer.startElement("tr", null);
    _renderJoinSpacer(context, arc, writer);
    //TD-2
    writer.startElement("td", null);
    
    renderStyleClasses(context, arc, joinStyles.toArray());
    writer.startElement("div", null);
    renderStyleClass(context, arc, joinStyles.getClassSelector());
    writer.startElement("span", null);
    renderStyleClass(context, arc, "");
    writer.endElement("span");
    writer.endElement("div");
    writer.endElement("td");
  //TD-3
    _renderJoinSpacer(context, arc, writer );

    writer.endElement("tr");
    
  }
}

private void _renderJoinSpacer(FacesContext context,RenderingContext arc,ResponseWriter writer)
throws IOException
{
  writer.startElement("td", null); 
  renderStyleClass(context, arc, "af|train-vertical::join-spacer");
  writer.endElement("td");
}
  
  
  /**
   * Renders the parent train sentence in the train.
   *  
   *@param context -> FacesContext
   *@param arc ->RenderingContext
   *@param isStartParentTrain -> Is parent to be added before the child train
   *@param parentLabel -> Label of parent
   *@param clientId
   *@param writer -> ResponseWriter
   *@throws IOException 
   */
  private void _renderParentTrain(
    FacesContext context,
    RenderingContext arc,
    boolean isStartParentTrain,
    String parentLabel,
    String clientId,
    ResponseWriter writer 
    )
  throws IOException
  {
    boolean isRTL = arc.getLocaleContext().isRightToLeft();
    Icon icon = null;

    // Render the start parent train
    writer.startElement("td", null); 
    
    renderStyleClass(context, arc,
      isStartParentTrain  ? "af|train::parent-start" : "af|train::parent-end");
    
    String subId = createSubId(clientId, isStartParentTrain ? _PARENT_START_ID : _PARENT_END_ID);
    writer.writeAttribute("id", subId, null);
    
    writer.startElement("table", null);
    
    
    OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
    
    renderStyleClass(context, arc, 
      isStartParentTrain
        ? "af|train::parent-start-cell" : "af|train::parent-end-cell");
    
    writer.startElement("tbody", null);
    
    
    writer.startElement("tr", null);
      writer.startElement("td", null);
   
        writer.startElement("div", null);
        writer.writeAttribute("aria-hidden", "true", null);
        // if there is a skin icon associated with the parent, use it.
        if (isStartParentTrain)
        {
          icon = !isRTL 
            ? arc.getIcon("af|train::parent-start-icon") 
            : arc.getIcon("af|train::parent-start-icon:rtl");
        }
        else
        {
          icon = !isRTL 
            ? arc.getIcon("af|train::parent-end-icon")
            : arc.getIcon("af|train::parent-end-icon:rtl");
        }
  
        if(icon != null)
        {
          String styleClass = isStartParentTrain
            ? "af|train::parent-start-icon-cell"
            : "af|train::parent-end-icon-cell";
          renderStyleClass(context, arc, styleClass);
          
          OutputUtils.renderIcon(context, arc, icon, parentLabel, null);
        }
        else 
        {
          String styleClass = isStartParentTrain
            ? "af|train::parent-start-icon"
            : "af|train::parent-end-icon";
          
          renderStyleClass(context, arc, styleClass); 
        }
        
        writer.endElement("div");
        writer.endElement("td");
      writer.endElement("tr");

      writer.startElement("tr", null);
        String contentStyle = isStartParentTrain
          ? "af|train::parent-start-content" : "af|train::parent-end-content";
        TrainElementSkin parentContentSkin = new TrainElementSkin();
        parentContentSkin.setClassSelector(contentStyle);
        
        _renderStopContent(context, arc, writer, false, parentContentSkin, parentLabel);
        
      writer.endElement("tr");
    writer.endElement("tbody");
    writer.endElement("table");
    writer.endElement("td");

  }

  /**
   * Used for vertical train layout, see _renderParentTrain.
   */
  private void _renderParentTrainVertical(
    FacesContext context,
    RenderingContext arc,
    boolean bStartParentTrain,
    String parentLabel,
    String clientId,
    ResponseWriter writer 
    )
  throws IOException
  {
    boolean isRTL = arc.getLocaleContext().isRightToLeft();
    
    // Render the start parent train
    writer.startElement("tr", null); 
      String subId = createSubId(clientId, bStartParentTrain ? _PARENT_START_ID : _PARENT_END_ID);
      writer.writeAttribute("id", subId, null);
    
      writer.startElement("td", null);
      writer.startElement("div", null);
      writer.writeAttribute("aria-hidden", "true", null);
      // if there is a skin icon associated with the parent, use it.
        Icon icon = null;
        if (bStartParentTrain)
        {
          icon = !isRTL 
            ? arc.getIcon("af|train-vertical::parent-start-icon")
            : arc.getIcon("af|train-vertical::parent-start-icon:rtl");

        }
        else
        {
          icon = !isRTL 
            ? arc.getIcon("af|train-vertical::parent-end-icon")
            : arc.getIcon("af|train-vertical::parent-end-icon:rtl");
        }
        
        if(icon != null)
        {
          String styleClass = bStartParentTrain 
            ? "af|train-vertical::parent-start-icon-cell"
            : "af|train-vertical::parent-end-icon-cell";
          
          renderStyleClass(context, arc, styleClass);
          OutputUtils.renderIcon(context, arc, icon, parentLabel, null);
        }
        else
        {
          String styleClass = bStartParentTrain 
            ? "af|train-vertical::parent-start-icon"
            : "af|train-vertical::parent-end-icon";
          
          renderStyleClass(context, arc, styleClass); 
        }
        
      writer.endElement("div");
      writer.endElement("td");
        
      String contentStyle =  "";
      if (bStartParentTrain)
        contentStyle = "af|train-vertical::parent-start-content"; 
      else 
        contentStyle = "af|train-vertical::parent-end-content"; 
      
      TrainElementSkin parentContentSkin = new TrainElementSkin();
      parentContentSkin.setClassSelector(contentStyle);
      _renderStopContent(context, arc, writer, true , parentContentSkin, parentLabel);
      
    writer.endElement("tr");
  }
/**
 * Render a Stop's StopLinkStamp - only possible as the current var of the nodeStamp
 */
  private void _renderStopLink(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      child,
    StopLinkStamp    stopLink 
    ) throws IOException
  {
    // The StopLinkRenderer reads the current StopLinkStamp from the request map
    Map requestMap = context.getExternalContext().getRequestMap();
    // The StopLinkRenderer reads the current stamp from the request map. The previous value is
    // restored in the finally block, even on failure and even when it was null, so nested renders
    // see their own stamp.
    Object origStopLinkStamp = requestMap.get(_STOP_LINK_STAMP);
    // Set the new stop link stamp
      requestMap.put(_STOP_LINK_STAMP, stopLink);
      
    try 
    {
      // With a null child, nothing is rendered, but the request map is still restored.
      if (child != null)
      {
        // Use the StopLinkRenderer only on the stamp.
        delegateRenderer(context, arc, child, _propertyKeys.stopLinkRenderer);
      }
    }
    finally
    {
      // Restore the previous stop link stamp
      requestMap.put(_STOP_LINK_STAMP, origStopLinkStamp);
    }
  }
  
  private void _renderStop(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      stamp,
    Stop             stop,
    boolean          isVertical,
    ResponseWriter   writer
    ) throws IOException
  {
    if (!isVertical)
    {
      writer.startElement("td", stamp);
      String styleClass = "af|train::stop";
      // Also render the Stop Id in the stop TD tag.
      renderStyleClass(context, arc, styleClass);
      // The stop id goes on the td or tr, because the StopLinkRenderer suppresses ids on its
      // links.
      renderId(context,stamp);
      // now add a table to render the icon block and the label block
      writer.startElement("table", null);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
      renderStyleClasses(context, arc, _getStopCellSelector(stop, isVertical).toArray());
    }
    else
    {
      writer.startElement("tr", null);
      String styleClass = "af|train-vertical::stop";
      renderStyleClass(context, arc, styleClass);
      // Also render the Stop Id in the TR tag for vertical alignment
      renderId(context,stamp);
    }
    
    // Rendering the Stop Icon Block
    _renderIconBlock(context, arc, stamp, stop, isVertical, writer);
    
    _renderLabelBlock(context,arc, stamp, writer, isVertical, stop);
    
    if(!isVertical)
    {
      writer.endElement("table");
      writer.endElement("td");
    }
    else
    {
      writer.endElement("tr");
    }
  }
  
  private void _renderStopIcon(
    FacesContext context,
    RenderingContext arc,
    UIComponent stamp, 
    ResponseWriter writer, 
    Stop stop, 
    boolean isVertical)
  throws IOException
  {
    if(!isVertical)
    {
      writer.startElement("td", null);
   
      writer.startElement("div", null);
      renderStyleClass(context, arc, "af|train::stop-icon-cell");  

    }
    else
    {
      writer.startElement("tr", null);
      writer.startElement("td", null);
      // In vertical layout each join row has spacer, join and spacer cells. This colspan of 3 lets
      // the icon span all three.
      writer.writeAttribute("colspan", "3", null);
      writer.startElement("div", null);
      renderStyleClass(context, arc, "af|train-vertical::stop-icon-cell");
   }
    //The icons are hidden from assistive technologies; the stop label is announced instead
   writer.writeAttribute("aria-hidden", "true", null);
    
    String stopLinkSkin = _getStopIconStyle(stop, isVertical);
    List<String> linkState = null;
    String altText = stop.getAltText(arc);
    String stopIcon = _getStopIconSelector(stop, isVertical);
    // The icon link is a tab stop with a non-breaking space as text. It shows the stop-state icon
    // through the stamp, and its state list is left null.
    StopLinkStamp stopLink = 
      new  StopLinkStamp(stopLinkSkin, linkState, altText, XhtmlConstants.NBSP_STRING, true, stopIcon, stop);

      _renderStopLink(context, arc, stamp, stopLink);

      // if an alert for the stop is set, then put up the alert icon
      if (stop.getMessageType() != _MESSAGE_STATE_NONE)
        {
          TrainElementSkin alertLinkSkin = _getAlertIconSkin(stop, isVertical);
          String alertIcon = _getAlertIconSelector(stop, isVertical);
          String skinClassSelector = alertLinkSkin != null ? alertLinkSkin.getClassSelector() : null;
          // Both values fall back to null when the message type is not one of the four known
          // types.
          List<String> pseudoClasses = alertLinkSkin != null ? alertLinkSkin.getPseudoClass() : null;
         
          stopLink.setLinkInfo(skinClassSelector, alertIcon, pseudoClasses, altText, XhtmlConstants.NBSP_STRING, true, null,  stop);
          _renderStopLink(context, arc, stamp, stopLink);
        }

    if (!isVertical)
    {
      writer.endElement("div");
      writer.endElement("td");
    }
    else
    {
      writer.endElement("div");
      writer.endElement("td");
      writer.endElement("tr");
    }
  }
  
  private void _renderStopContent(
      FacesContext      context,
      RenderingContext  arc,
      ResponseWriter    writer,
      boolean           isVertical,
      TrainElementSkin  contentSkin,
      String            label
    )
      throws IOException
  {
  
      writer.startElement("td", null);
      // In horizontal layout the label row spans the left join, icon and right join cells above
      // it.
      if(!isVertical)
        writer.writeAttribute("colspan", "3", null);
      writer.startElement("div", null);
      renderStyleClasses(context, arc, contentSkin.toArray());
 
      if(label != null)
        writer.writeText(label, null);
      
      writer.endElement("div");
      writer.endElement("td");
  }
  
  private void _renderStopContent(
      FacesContext      context,
      RenderingContext  arc,
      UIComponent       stamp,
      ResponseWriter    writer,
      boolean           isVertical,
      TrainElementSkin  contentSkin,
      String            label,
      TrainElementSkin  linkSkin,
      String altText, 
      Stop              stop
    )
      throws IOException
  {
    // The div and td are closed in finally. This keeps the markup balanced when a delegated render
    // throws.
    try
    {
      writer.startElement("td", null);
      if(!isVertical)
        writer.writeAttribute("colspan", "3", null);
      writer.startElement("div", null);
      renderStyleClasses(context, arc, contentSkin.toArray());
      
      // The label link is not a tab stop and has no stop icon. So in the StopLinkRenderer it gets
      // the aria-label, can show the required indicator and keeps a normal tab order.
      StopLinkStamp stopLinkStamp = new StopLinkStamp(linkSkin.getClassSelector(), linkSkin.getPseudoClass(),
          altText, label, false, null, stop); 

      _renderStopLink(context, arc, stamp, stopLinkStamp);
    }
    finally
    {
      writer.endElement("div");
      writer.endElement("td");
    }
  }
  
  private void _renderLabelBlock(
      FacesContext     context,
      RenderingContext arc,
      UIComponent      stamp,
      ResponseWriter   writer,
      boolean          isVertical,
      Stop             stop
      )
      throws IOException
  {
    
    if (!isVertical)
    {
      writer.startElement("tr", null);
    }
    
    String stopContentStyle = "";
    String stopLinkStyle = "";
    
    stopContentStyle = (!isVertical)
      ? "af|train::stop-content" : "af|train-vertical::stop-content";
      stopLinkStyle = (!isVertical)
        ? "af|train::stop-link" : "af|train-vertical::stop-link";
        List<String> stopContentState = null;
        List<String> stopLinkStates = null;
        switch (stop.getStopState())
        {
        case SELECTED:
        {
        // The stop is active.
        stopLinkStates = RichSkinSelectors.SELECTED_STYLECLASS_LIST;
        stopContentState = RichSkinSelectors.SELECTED_STYLECLASS_LIST;
        break;
      }
        case UNVISITED_DISABLED:
        case VISITED_DISABLED:
        {
        // Same for both disabled cases
        stopLinkStates = RichSkinSelectors.DISABLED_STYLECLASS_LIST;
        break;
      }
        case UNVISITED:
        {
        stopLinkStates = RichSkinSelectors.UNVISITED_STYLECLASS_LIST;
        break;
      }
        case VISITED:
        {
        stopLinkStates = RichSkinSelectors.TRAIN_VISITED_STYLECLASS_LIST;
        break;
      }
      default:
        {
        break;
      }
      }
    // Creating the TrainElementSkin objects for stop content and link content   
    TrainElementSkin stopContentSkin = new TrainElementSkin(stopContentStyle,
        stopContentState);
    TrainElementSkin stopLinkSkin = new TrainElementSkin(stopLinkStyle,
        stopLinkStates);
    
    String label = stop.getLabel();
    String altText = stop.getAltText(arc);

     _renderStopContent(context, arc, stamp, writer, isVertical, stopContentSkin, label, stopLinkSkin, altText, stop);
    
    if (!isVertical) writer.endElement("tr");
    
  }
    
  private void _renderTrainHorizontal (
    FacesContext      context,
    RenderingContext  arc,
    UIXProcess        process,
    UIComponent       stamp,
    Train             train,
    ResponseWriter    writer
    )
    throws IOException
  {
    boolean isVertical = false;
    
    //Render TR for the stops
    writer.startElement("tr", null); 

    //Render the parent train before the stops
    String parentTrainLabel = "";
    String clientId = getClientId(context, process);
    if(train.isSubTrain())
    {
      String[] param = { train.getParentTrainLabel() };
      // The parent chain label is formatted into the parent train tooltip pattern. The same text
      // is used for the start and end parent cells.
      parentTrainLabel = XhtmlUtils.getFormattedString(
          arc.getTranslatedString(_PARENT_TRAIN_KEY), param);
      _renderParentTrain(context, arc, true, parentTrainLabel, clientId, writer);
    }

    Object origRowKey = process.getRowKey();
    try
    {
      for (Stop stop : train.getStops())
      {        
        // The stamp is evaluated per stop against its row. Setting the row index and clearing
        // cached client ids gives each stop its own id and attribute values.
        process.setRowIndex(stop.getRowIndex());
        // Clear the stamp's client ids cache.  
        UIXComponent.clearCachedClientIds(stamp);
        
        // render stop will do all the rendering work
        _renderStop(context, arc, stamp, stop, isVertical, writer);
      }
      
    }
    finally
    {
      // The loop leaves the process on the last stop's row. The row key from before the loop is
      // put back afterwards.
      process.setRowKey(origRowKey);
    }
    // Render the parent train after the stops
    if(train.isSubTrain())
    {
      _renderParentTrain(context, arc, false, parentTrainLabel, clientId, writer);
    }
    writer.endElement("tr");
  }
  
  //Render one row per stop
  private void _renderTrainVertical(
    FacesContext      context,
    RenderingContext  arc,
    UIXProcess        process,
    UIComponent       stamp,
    Train             train,
    ResponseWriter    writer
    )
    throws IOException
  {
    boolean isVertical = true;
 
      String parentTrainLabel = "";
      String clientId = getClientId(context, process);
      
      if(train.isSubTrain())
        {
         // Add an argument for the parent train
          String[] param = { train.getParentTrainLabel() };
          parentTrainLabel = XhtmlUtils.getFormattedString(
            arc.getTranslatedString(_PARENT_TRAIN_KEY), param);
          _renderParentTrainVertical(context, arc, true, parentTrainLabel, clientId, writer);
        }
        Object origRowKey = process.getRowKey();
        try
        {
          for (Stop stop : train.getStops())
          {
            
            process.setRowIndex(stop.getRowIndex());
            // Clear the stamp's client ids cache.  
            UIXComponent.clearCachedClientIds(stamp);
            
            // render stop will do all the rendering work
            _renderStop(context, arc, stamp, stop, isVertical, writer);
          }
          
        }
        finally
        {
          // Like the horizontal case, the caller's row key is restored after the stop rows.
          process.setRowKey(origRowKey);
        }
        // Render the parent train after the stops
        if(train.isSubTrain())
        {
          _renderParentTrainVertical(context, arc, false, parentTrainLabel, clientId, writer);
        }
  }

  /**
   * Helper class for maintaining join state information for vertical and horizontal
   * stop joins.
   */
   private static class JoinState
   {
      // Only return true if the join should be visited
      static private boolean _isJoinVisited(Stop stop, boolean bLeftJoin)
      {
      // A left join takes the stop's own state. A right join takes the state of the following stop
      // and reads as false when there is none.
      if (bLeftJoin)
        {
        if(stop.isActive() || stop.isVisited())
            return true;
        }
        else
        {
            Stop next = stop.getNext();
          if( next != null && next.isVisited())
              return true;
      }

        return false;
    }
    
      // Only return true if the join should be unvisited
      static private boolean _isJoinUnvisited(Stop stop, boolean bLeftJoin)
      {
        if (bLeftJoin)
      {
        if(!stop.isActive() && !stop.isVisited() && !stop.isDisabled())    
            return true;      
            }
            else
            {
             Stop next = stop.getNext();
            if(next != null && !next.isVisited() && !next.isDisabled())
                return true;
            }

        return false;
    }

      // Only return true if the join leads to a disabled, unvisited Stop
      static private boolean _isJoinUnvisitedDisabled(Stop stop,  boolean bLeftJoin)
    {
      if (bLeftJoin)
        {
      if (!stop.isActive() && !stop.isVisited() && stop.isDisabled())
                return true;
      }
        else
      {
            Stop next = stop.getNext();
      if (next != null && !next.isActive() &&
              !next.isVisited() && next.isDisabled())
                return true;
      }

      return false;
    }

      // Only return true if the join leads to a disabled, visited Stop
      static private boolean _isJoinVisitedDisabled(Stop stop, boolean bLeftJoin)
    {

      if (bLeftJoin)
        {
      if (!stop.isActive() && stop.isVisited() && stop.isDisabled())
              return true;
      }
        else
      {
      // Check just for a next
            if (stop.hasNext())
      {
              Stop next = stop.getNext();
        if (!next.isActive() && next.isVisited()  && next.isDisabled())
                return true;
      }
      }
      return false;
    }
  }

  static class Stop
  {    
    public Stop(RenderingContext arc, UIComponent stamp, Train train, int index)
    {
      _rowIndex = index;
      _active = false;
      _visited = false;
      _disabled = false;
      _showRequired = false;
      _messageType = _MESSAGE_STATE_NONE;
      _initLabel(arc, stamp);
      _train = train;
    }
  
    public Stop(RenderingContext arc, UIComponent stamp, Train train, int index, boolean active)
    {
      Map attributes = stamp.getAttributes();
      _rowIndex = index;
      _active = active;
      _disabled = _getBooleanAttribute(attributes, "disabled", false);
      _showRequired =  _getBooleanAttribute(attributes, "showRequired", false);
      _visited = _getBooleanAttribute(attributes, "visited", false);
      String messageValue = _getStringAttribute(attributes, "messageType");
      // If the value is empty then reset the value to the default
      _messageType = ((messageValue == null) || (messageValue.equals(""))  || (messageValue.equals(_MESSAGE_STATE_NONE)))
                       ?  _MESSAGE_STATE_NONE : messageValue;
      _initLabel(arc, stamp);
      _train = train;
    }

    /**
     * The descriptive text is computed once and stored in _altText. With a null label nothing is
     * stored, so every call recomputes it and gets null.
     */
    public String getAltText(RenderingContext arc)
    {
      // reuse the alt text once it has been computed
      if((_altText != null) && (_altText.length()>0))
          return _altText;
      else
          return getDescriptiveText(arc, _label);
    }
    
    public String getLabel()
    {
      return _label;
    }
    /**
     * The alert that was set by the messageType attribute
     * @return the messageType that was set for this stop
     */
    public String getMessageType()
    {
      return _messageType;
    }
  
    public Stop getNext()
    {
      return hasNext() ? _next : null;
    }
    
    public int getRowIndex()
    {
      return _rowIndex;
    }
  
    /**
     * Active wins over everything else, so a disabled active stop still reports SELECTED.
     * Otherwise visited and disabled together decide among the four remaining states.
     */
    public StopState getStopState()
    {
      if (_active)
      {
        return StopState.SELECTED;
      }
      
      if (_visited)
      {
        return _disabled
            ? StopState.VISITED_DISABLED : StopState.VISITED;
      }

        return _disabled 
            ? StopState.UNVISITED_DISABLED : StopState.UNVISITED;
    }

    public Train getTrain()
    {
      return _train;
    }

    public boolean hasNext()
    {
      return _next != null;
    }
    
    /**
     * @return boolean - True if the Stop is active, false otherwise
     */
    public boolean isActive()
    {
        return _active;
    }
    /**
     * This is the method that will return the disabled value
     *
     */
    public boolean isDisabled()
    {
      return _disabled;
    }
    
    /**
     * "First" and "last" come from the row index, not from the stop's position in the list. Last
     * means the row index equals the number of loaded stops minus one.
     */
    public boolean isFirstVisibleStop()
    {
      //if row index is 0, then it must be first visible stop
      return _rowIndex == 0;
    }
    
    public boolean isLastVisibleStop()
    {
      // With four loaded stops, only row index 3 counts as last. That stop gets no state on its
      // right or bottom join.
      return _rowIndex == _train.getStops().size() - 1;
    }
    /**
     * Whether the stop is to be marked as required
     */
    public boolean isShowRequired()
    {
        return _showRequired;
    }
    /**
     * Whether the stop has been visited
     */
    public boolean isVisited()
    {
      return _visited;
    }
    
    public void setNext(Stop next)
    {
      _next = next;
    }
  
    private static String _getStringAttribute(Map attributes, String attributeName)
    {
      String value = null;
      try
      {
        // A missing property in the EL is logged, not thrown. The attribute then reads as null,
        // and a missing text simply leaves the stop without a label.
        value = CoreRenderer.toString(attributes.get(attributeName));
        
      }
      catch(PropertyNotFoundException pnfe)
      {
        _LOG.warning(_LOG_INVALID_EL, attributeName);
        _LOG.warning(pnfe);
      }
      return value;
    }
    private static boolean _getBooleanAttribute(Map attributes, String attributeName, boolean defaultValue)
    {
      Object value = null;
      try
      {
        value = attributes.get(attributeName);
      }
      
      catch(PropertyNotFoundException pnfe)
      {
        _LOG.warning(_LOG_INVALID_EL, attributeName);
        _LOG.warning(pnfe);
      }

      if(value == null) return defaultValue;
      // Only Boolean.TRUE counts as true. A String "true" or any other non-null value gives false.
      // A null value, including one left by a failed EL lookup, gives the default.
      return Boolean.TRUE.equals(value);
    }
    
    /**
     * Returns the description of the stop built from its label, its state,
     * whether it is required and its messageType. The result is kept as the
     * alt text of the stop.
     */
    public String getDescriptiveText(RenderingContext arc, String label) 
    {
      String alertLabelKey = null;
      // Only the error, warning, info and confirmation types choose an alert tooltip key. Any
      // other value is logged and handled as a plain stop.
      boolean isAlertStop = _messageType.compareTo(_MESSAGE_STATE_NONE) != 0;
       
      if(isAlertStop)
      {
          //pick the key according to the messageType
        if (_MESSAGE_STATE_ERROR.equals( _messageType))
      {
          alertLabelKey = _STOP_ERROR_KEY;
      } 
        else if(_MESSAGE_STATE_WARNING.equals( _messageType))
      {
          alertLabelKey = _STOP_WARNING_KEY;
      }
        else if(_MESSAGE_STATE_INFO.equals( _messageType))
      {
          alertLabelKey = _STOP_INFORMATION_KEY;
      }
      else if (_MESSAGE_STATE_CONFIRMATION.equals(_messageType))
      {
          alertLabelKey = _STOP_CONFIRMATION_KEY;
      }
      else
      {
        _LOG.warning("The messageType " + _messageType + " provided by the model bound to the commandNavigationItem is invalid.");
          isAlertStop = false;
      }
      }
       
      // first determine what key to use for the tooltip based on the state
      StopState state = getStopState();
      
      // With a null label the method returns the stored alt text, which is null unless it was
      // computed earlier.
      if(label !=null) 
      {
      String stateLabelKey = "";
  
      switch ( state )
      { 
        case SELECTED:
        {
          // The stop is active.
          stateLabelKey = _ACTIVE_STEP_KEY;
          break;
        }
        case UNVISITED_DISABLED:
        case VISITED_DISABLED:
        {
          stateLabelKey = _DISABLED_STEP_KEY;
          break;
        }
        case UNVISITED:
        {
          stateLabelKey = _UNVISITED_STEP_KEY;
          break;
        }
        case VISITED:
        {
          stateLabelKey = _VISITED_STEP_KEY;
          break;
        }
        default:
        {
          break;
        }
      }
       
      String stateLabel = arc.getTranslatedString(stateLabelKey);
      // For a required stop, the state label is wrapped in the required-step pattern before it is
      // combined with the stop label.
      if(isShowRequired())
      {
        String[] param = { stateLabel };
        stateLabel = XhtmlUtils.getFormattedString(
          arc.getTranslatedString(_REQUIRED_STEP_KEY), param);
              }
      // The stop label comes first and the state text second. These are the two arguments of the
      // tooltip patterns.
      String[] params = { label, stateLabel};
      
      // Construct the alt text
      String stopLabel = null;
      if(!isAlertStop){
          stopLabel = XhtmlUtils.getFormattedString(arc.getTranslatedString(_STOP_KEY), params);    
      }
      else{
          stopLabel = XhtmlUtils.getFormattedString(arc.getTranslatedString(alertLabelKey), params);
      }
      _altText = stopLabel; 
    }
     
    return _altText;  
  }
    private void _initLabel(RenderingContext arc, UIComponent stamp)
    {
      _label = _getStringAttribute(stamp.getAttributes(), "text");
    }
      
    private boolean _active;
    private boolean _disabled;
    private boolean _showRequired;
    private boolean _visited;
    private int _rowIndex;
    private String _messageType;
    private String _altText;
    private String _label;
    private Stop _next;
    private Train _train;
  }

  // Renderer for the stop link
  private static class StopLinkRenderer extends CommandNavigationItemRenderer
  {
     
    public StopLinkRenderer()
      {
        this(RichCommandNavigationItem.TYPE);
      }
      
    public StopLinkRenderer(FacesBean.Type type)
    {
      super(type);
    }

    @Override
    protected void findTypeConstants( 
      FacesBean.Type  type,
      ClientMetadata  metadata)
    {
      super.findTypeConstants(type, metadata);
    }
    
    @Override
    protected String getClientConstructor()
    {
      return "AdfRichCommandTrainStop";
    }

    @Override
    protected String getDefaultStyleClass( 
      FacesContext     context,
      RenderingContext arc ,
      FacesBean        bean) 
    {
      Map requestMap = context.getExternalContext().getRequestMap();
      // This reads the stamp placed by _renderStopLink, so it only works while a stop link is
      // being rendered.
      StopLinkStamp link = (StopLinkStamp)requestMap.get(_STOP_LINK_STAMP);
      String styleClass = null;
      // Use the link skin of the current stop link stamp if any
      if(link.getLinkSkin() != null ) {
          styleClass = link.getLinkSkin();
      }
      return  styleClass != null ? styleClass : super.getDefaultStyleClass(context, arc, bean);
    }

    @Override
    protected void encodeStartLink( 
      FacesContext context, 
      RenderingContext arc,
      UIComponent component, 
      ClientComponent client,
      FacesBean bean, 
      String accessKeyTip, 
      boolean isClientLink, 
      char accessKey) throws IOException 
    {
      // tag for the stop start link
      super.encodeStartLink(context, arc, component, client, bean, accessKeyTip, isClientLink, accessKey);
      
      Map requestMap = context.getExternalContext().getRequestMap();
      StopLinkStamp link = (StopLinkStamp)requestMap.get(_STOP_LINK_STAMP);
      
      ResponseWriter rw = context.getResponseWriter();
      // Render the aria-label only if the link is not rendered as a tab stop
      if (!link.renderAsTabStop())
        rw.writeAttribute("aria-label", link.getAltText(), null);
      
      // Links do not expose a disabled state, so mark disabled stops for assistive technologies
      if (!link.renderAsTabStop() && link.getStop().isDisabled() && !link.getStop().isActive())
      {
          rw.writeAttribute("aria-disabled", "true", null);
      }
    }
    
    @Override
    protected void encodeText( 
      FacesContext context, 
      RenderingContext arc, 
      UIComponent component, 
      ClientComponent clientComponent, 
      FacesBean bean, 
      char accessKey, 
      String text) throws IOException 
    {

      // render the stop icon if any
      Map requestMap = context.getExternalContext().getRequestMap();
      StopLinkStamp link = (StopLinkStamp)requestMap.get(_STOP_LINK_STAMP);
      String stopIcon = link._getStopIcon();
      if(stopIcon != null)
      {
        //only render the icon if the skin defines it
        Icon icon = arc.getIcon(stopIcon);
        if(icon != null)
          OutputUtils.renderIcon(context, arc, icon, "", "");
      }
      
      //render the alert icon if any and if the skin defines it
      String alertIcon = link._getAlertIcon();
      if(alertIcon != null)
      {
      Icon icon = arc.getIcon(alertIcon);
      if(icon != null)
          OutputUtils.renderIcon(context, arc, icon, "", "");
      }

      // The required indicator is rendered only in the label link, and only when the stamp's
      // parent is a RichTrain, because the layout is read from that parent.
      if (link.getStop().isShowRequired() && !link.renderAsTabStop() && component.getParent() instanceof RichTrain)
      {
        RichTrain trainComp = (RichTrain)component.getParent();
        boolean isVertical = "vertical".equals(trainComp.getLayout());
        String stopContentStyle = (!isVertical)
          ? "af|train::stop-content" : "af|train-vertical::stop-content";
        TrainElementSkin reqIndicatorSkin = new TrainElementSkin(stopContentStyle, RichSkinSelectors.REQUIRED_STYLECLASS_LIST);
         
        ResponseWriter rw = context.getResponseWriter();
        rw.startElement("span", null);
        renderStyleClasses(context, arc, reqIndicatorSkin.toArray());
        Icon icon = arc.getIcon("AFRequiredIcon");
        if(icon != null)
          OutputUtils.renderIcon(context, arc, icon, "", "");
        rw.endElement("span");
      }
      
      // render the actual string of the link
      super.encodeText(context, arc, component, clientComponent, bean, accessKey, text);

    
    }

    @Override
    protected List<String> getRootStateStyleClasses(
      FacesContext context, 
      RenderingContext arc,
      FacesBean bean,
      UIComponent component 
      )
    {
      // The state style classes come from the current stop link stamp
      Map requestMap = context.getExternalContext().getRequestMap();
      StopLinkStamp link = (StopLinkStamp)requestMap.get(_STOP_LINK_STAMP);
      
      return link.getState();
    }
    

    @Override
    protected void encodeDestination( 
      FacesContext context, 
      RenderingContext arc,
      String destination, 
      String targetFrame) throws IOException 
      
    {
      Map requestMap = context.getExternalContext().getRequestMap();
      StopLinkStamp link = (StopLinkStamp)requestMap.get(_STOP_LINK_STAMP);
      // A disabled stop that is not active gets no destination
      if( link.getStop().isActive() || !link.getStop().isDisabled())
      {
        // If no destination was provided, render "#"
      if (destination == null)
        {
            destination ="#";
        }
        renderEncodedActionURI(context,
                               "href",
                               destination);   
        // Icon links, which are tab stops, get tabIndex -1 so keyboard focus stays on the label
        // link.
        if (link.renderAsTabStop())
        {
          ResponseWriter rw = context.getResponseWriter();
          rw.writeAttribute("tabIndex", "-1", null);
        }
      }
    }

    @Override
    protected String getText(FacesBean bean)
    {
      Map requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
      StopLinkStamp link = (StopLinkStamp)requestMap.get(_STOP_LINK_STAMP);
      // The label comes from the current stamp, falling back to the component's own text when no
      // stamp is set.
      return link != null ? link.getLabel() : super.getText(bean);
    }
    
    @Override
    protected String getShortDesc( 
        FacesBean bean)
    {
      String shortDesc = super.getShortDesc(bean);
      // A null or empty shortDesc falls back to the stop's alt text when a stamp is present.
      if(shortDesc == null || (shortDesc != null && shortDesc.length() == 0))
      {
        Map requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
          StopLinkStamp link = (StopLinkStamp)requestMap.get(_STOP_LINK_STAMP);
          if(link != null)
          shortDesc = link.getAltText();
      }
      return shortDesc;
    }

    
    /**
     * Set this to false so any anchor/button will not be given
     * an id; the stop renders the id instead.
     */ 
    @Override
    protected boolean shouldRenderId(
      FacesContext context, 
      UIComponent component) 
    {
      // Ids are rendered by the enclosing stop cell instead.
      return false;
    }
  }

  // Local Helper Classes  ***************************************************
  static class Train
  {
    public Train(
      RenderingContext arc,
      UIXProcess process, 
      UIComponent stamp)
    {
      // Load the stops in the train, then set up the subtrain, then
      // chain the stops together for a linear list of stops
      _loadStops(arc, process, stamp);
      _setupSubTrain(arc, process, stamp);
      
      // Chaining is skipped for a null or empty stop list, which happens when the process has no
      // rows.
      if (_stopList != null && !_stopList.isEmpty())
      {
          _chainStops();
      }
    }

  public Object getFocusRowKey()
  {
    return _focusRowKey;
  }

  public int getNumVisibleStops()
  {
    if(_stopList != null) {
      return _stopList.size();
    }
    return 0;
  }
    
  public String getParentTrainLabel()
  {
    return _parentTrainLabel;
  }
    
  public List<Stop> getStops()
  {
    return _stopList;
  }
  
  public boolean isSubTrain()
  {
    return _subTrain;
  }
  
  private void _chainStops()
  {
    // The loop calls next() twice before checking hasNext(), so it needs at least two stops. A
    // single stop gets no successor. For three stops the links are 0→1 and 1→2, and the last
    // stop's next stays null.
    if (_stopList.size() > 1)
    {
      Stop current;
      Iterator<Stop> iterator = _stopList.iterator();
      current = iterator.next();
      Stop next = iterator.next();
      _wireStop(current, next);
      while (iterator.hasNext())
      {
        current = next;
        next = iterator.next();
        _wireStop(current, next);
      }
    }
  }
  private void _createStop(
    RenderingContext arc, 
    UIXProcess    process,
    UIComponent      stamp,
    int index,
    boolean active)
  {
    // Stamp attributes are evaluated against the current row. The cached client ids are cleared so
    // the stamp's id follows the new row.
    process.setRowIndex(index);
      // Clear the stamp's client ids cache.
      UIXComponent.clearCachedClientIds(stamp);
      // A stop is created only when the stamp is rendered for that row. Hidden rows leave no Stop,
      // but the stops that remain keep their original row index.
      if(stamp.isRendered())
      {
      _stopList.add(new Stop(arc, stamp, Train.this, index, active));
    }
  }
  
  private void _loadStops(RenderingContext arc, UIXProcess process, UIComponent stamp)
  {
    // Loading stops moves the process row by row. The caller's row key is saved here and put back
    // in the finally block.
    Object _initialRowKey = process.getRowKey();
    try
    {
      // Get the focus row key, then move to it to find its row index
      _focusRowKey = process.getFocusRowKey();
      // The focus key is made current only to learn its row index. Exactly that index is passed as
      // active, so at most one stop is SELECTED.
      process.setRowKey(_focusRowKey);
      _focusRowIndex = process.getRowIndex();
      int count = process.getRowCount();
      int index = 0;
      // These asserts run only with assertions enabled. Otherwise a focus index at or beyond count
      // simply makes no stop active.
      assert (_focusRowIndex < count);
      assert (count >= 0);
      
      // If there are stops, lazily create the ArrayList
      if (count > 0)
      {
        _stopList = new ArrayList<Stop>(count);
        for(;index < count; ++index)
        {
          _createStop(arc, process, stamp, index, index == _focusRowIndex);
        }
      }
      else
      {
        _LOG.warning("TRAIN_HAS_NO_STOP");
      }
    }
    finally
    {
      process.setRowKey(_initialRowKey);
    }
  }
  
  private void _setupSubTrain(
    RenderingContext arc, 
    UIXProcess       process,
    UIComponent      stamp
    )
  {
    //check for the process's parent node, if it has a parent, then it's a sub train
    if (_focusRowKey != null)
    {
      // A depth above zero means the focus row sits under a container row. That is what makes this
      // a subtrain and starts the parent label. When the focus key is null, _subTrain keeps its
      // default of false.
      if (process.getDepth(_focusRowKey)>0)
      {
        Object origRowKey = process.getRowKey();
        StringBuilder builder = new StringBuilder();
        try
        {
          process.setRowKey(_focusRowKey);
          Object currentStopLabel = stamp.getAttributes().get("text");
          Object parentRowKey =  process.getContainerRowKey(_focusRowKey);
          boolean isRTL = arc.getLocaleContext().isRightToLeft();

          // Collect all parents
          while(parentRowKey != null)
          {
            process.setRowKey(parentRowKey);
            int parentRowIndex = process.getRowIndex();
            // This Stop is used only to read the stamp's text for the parent row. The short
            // constructor leaves it inactive, unvisited, enabled and with no message type.
            Stop parentStop = new Stop(arc, stamp, this, parentRowIndex);
            String parentLabel = parentStop.getLabel();
            
            // A parent without a text label still joins the chain as an empty string, so the
            // separators stay balanced. The warning names the current stop's label.
            if (parentLabel == null)
            {
              parentLabel = "";
              _LOG.warning("NULL_PARENT_STOP_LABEL", currentStopLabel);
            }
            // Insertion depends on the reading direction
            if (isRTL)
            {
              builder.append(parentLabel);
            }
            else
            {
              builder.insert(0, parentLabel);
            }
            
            // Look for a grandparent
            parentRowKey =  process.getContainerRowKey(parentRowKey);
            // A separator is added only when a grandparent follows, so the label never starts or
            // ends with a separator.
            if (parentRowKey != null)
            {
              if (isRTL)
              {
                // Append the hierarchy delimiter
                  String separator = " " +  arc.getTranslatedString(_PARENT_TRAIN_SEPARATOR_RTL) + " ";
                  builder.append(separator);
              }
              else
              {
                String separator = " " +  arc.getTranslatedString(_PARENT_TRAIN_SEPARATOR) + " ";
                  builder.insert(0, separator);
              }
            }
          }
        }
        finally
        {
          // The row key is put back even if an EL lookup fails. Otherwise the process would stay
          // on a parent row for the rest of rendering.
          process.setRowKey(origRowKey);
        }
        _parentTrainLabel = builder.toString();
        _subTrain = true;
      }
      else
      {
        _subTrain = false;
  }
    }
  }
    //actual connecting pieces
  private void _wireStop(Stop current, Stop next)
  {
    current.setNext(next);
  }

  private Object _focusRowKey;
  private int _focusRowIndex;
  private List<Stop> _stopList;
  private boolean _subTrain;
  private String _parentTrainLabel;
  }

  static class StopLinkStamp
  {
    public StopLinkStamp(String linkSkin, 
                    List<String> linkState,
                    String altText, 
                    String label,
                    boolean renderAsTabStop,
                    String stopIcon,
                    Stop stop)
    {
      _linkSkin = linkSkin;
      _linkState = linkState;
      _altText = altText;
      _label = label;
      _renderAsTabStop = renderAsTabStop;
      _stopIcon = stopIcon;
      _stop = stop;
    }
    
    public String getAltText()
    {
      return _altText;
    }
    public String getLabel()
    {
      return _label;
    }  
    public boolean renderAsTabStop()
    {
        return _renderAsTabStop;
    }
    /**
     * @return the icon associated with the stop if any
     */
    private String _getStopIcon()
    {
        return _stopIcon;
    }
    /**
     * @return the style class selector associated with the link
     */  
    public String getLinkSkin()
    {
        return _linkSkin;
    }
    /**
     * @return the alert icon associated with the messageType
     */  
    private String _getAlertIcon()
    {
        return _alertIcon;
    }
    /**
     * @return the pseudo classes associated with the link
     */    
    public List<String> getState()
    {
        return _linkState;
    }
    
    public Stop getStop()
    {
      return _stop;
    }
    
    /**
     * Sets the Link details for this info object.
     * @param linkSkin the link skin
     * @param alertIcon the icon that defines the type of message. 
     * @param state the pseudo classes associated with the link.
     * @param altText the alt text associated with the link
     * @param label the label associated with the link
     * @param renderAsTabStop control if the link is rendered as tab stop or not
     * @param stopIcon the stop icon
     * @param stop the current stop for which the link is being added
     */  
    public void setLinkInfo(String linkSkin, 
        String alertIcon,
        List<String> state,
        String altText, 
        String label,
        boolean renderAsTabStop,
        String stopIcon,
        Stop stop
        )
    {
      _linkSkin = linkSkin;
      _alertIcon = alertIcon;
      _linkState = state;
      _altText = altText;
      _label = label;
      _renderAsTabStop = renderAsTabStop;
      _stopIcon = stopIcon;
      _stop = stop;
    }
    
    private String _altText;
    private String _label;
    private boolean _renderAsTabStop;
    private String _linkSkin;
    private String _alertIcon;
    private String _stopIcon;//icon associated with a stop if any
    private List<String> _linkState;
    private Stop _stop;
  }

  // Simple value object holding a style class selector
  // and its pseudo (state) classes
  static class TrainElementSkin
  {
    public TrainElementSkin()
    {
      _classSelector = null;
      _pseudoClasses = new ArrayList<String>();    
    }

    public TrainElementSkin(String classSelector)
    {
      _classSelector = classSelector;
      _pseudoClasses = new ArrayList<String>();  
    }

    public TrainElementSkin(String classSelector, List<String> pseudoClass )
    {
      _classSelector = classSelector;
      _pseudoClasses = pseudoClass;
    }

    public String getClassSelector()
    {
      return _classSelector;
    }

    public List<String> getPseudoClass()
    {
      return _pseudoClasses;
    }

    public void setClassSelector(String classSelector)
    {
      _classSelector = classSelector;
    }

    // Helper method to convert a TrainElementSkin object into a string array
    // of the class selector followed by its pseudo classes
    public String[] toArray()
    {
      // The array length counts the class selector plus every pseudo class. For example,
      // "af|train::join" with a one-entry state list gives length 2: the selector first, then the
      // state.
      int len = ((_classSelector != null) ? 1 : 0) + ((_pseudoClasses != null) ? _pseudoClasses.size() : 0);
      String[] skins = new String[len];
      int index = 0;

      // Without a class selector the array is left with null entries
      if (_classSelector != null && _classSelector.length() > 0)
      {
        skins[index++] = _classSelector;
        
        if (_pseudoClasses != null)
        {
          for (String state : _pseudoClasses)
          {
            skins[index++] = state;
          }
        }
      }
      return skins;
    }

    private String _classSelector;
    private List<String> _pseudoClasses;
  }
      
  //This enum is used to define possible states for Stop.
  enum StopState 
  { 
    SELECTED, 
    VISITED, 
    VISITED_DISABLED, 
    UNVISITED, 
    UNVISITED_DISABLED
  }
    
  private static class PropertyKeys
  {
    public final PropertyKey layoutKey;
    public final PropertyKey valueKey;
    public final PropertyKey varKey;
    public final RichRenderer stopLinkRenderer;
    public final TrainRendererV2 trainV2Renderer;

    PropertyKeys(FacesBean.Type type)
    {
      layoutKey = type.findKey("layout");
      valueKey = type.findKey("value");
      varKey = type.findKey("var");
      stopLinkRenderer =  new StopLinkRenderer();
      trainV2Renderer = new TrainRendererV2(type); 
    }
    
  }

  // whether the last encoded train was a subtrain
  private boolean _isSubTrain;

  // created in findTypeConstants
  private volatile PropertyKeys _propertyKeys;
  
  private static final String _PROPERTY_ACTION     = "action";  
  private static final String _SINGLE_SPACE  = " "; 

  private static final String _PROPERTY_ACCESSKEY  = "accessKey";
  private static final String _PROPERTY_DISABLED   = "disabled"; 
  private static final String _PROPERTY_IMMEDIATE  = "immediate"; 
  private static final String _PROPERTY_MESSAGE_TYPE    = "messageType"; 
  private static final String _PROPERTY_SHORT_DESC = "shortDesc"; 
  private static final String _PROPERTY_SHOW_REQUIRED    = "showRequired";
  private static final String _PROPERTY_TEXT       = "text"; 
  private static final String _PROPERTY_TEXT_AND_ACCESSKEY = "textAndAccessKey";
  private static final String _PROPERTY_VISITED    = "visited";
  
  
  private static String _LOG_INVALID_EL = "Could not determine the value of property '{0}' using the ValueExpression";
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(TrainRenderer.class);
  
  /**
   * This fixed id marks the automatically created stamp. encodeAll detects it with a contains test
   * on the client id.
   */
  private static final String _NODE_STAMP_ID = "_afrStopNavItem";
  
  //property defaults
  private static final String _DEFAULT_LAYOUT  = "horizontal";
  
  //default var  
  private static final String _VAR_STOP         = "stop";  
  //request map key of the current StopLinkStamp
   private static final String _STOP_LINK_STAMP = "af|train::stop-link";
  
  //keys for stop ids 
  private static final String  _PARENT_START_ID    = "parentStart";
  private static final String  _PARENT_END_ID      = "parentEnd";

  // Keys into bundle for the parent train separators
  private static final String _PARENT_TRAIN_SEPARATOR =
    "af_train.LABEL_PARENT_TRAIN_SEPARATOR";
  private static final String _PARENT_TRAIN_SEPARATOR_RTL =
    "af_train.LABEL_PARENT_TRAIN_SEPARATOR_RTL";
  
  // Keys into bundle for stop tooltip text
  private static final String _STOP_KEY            = "af_train.TIP_STOP";
  private static final String _ACTIVE_STEP_KEY     = "af_train.ACTIVE_STEP";
  private static final String _VISITED_STEP_KEY    = "af_train.VISITED_STEP";
  private static final String _UNVISITED_STEP_KEY  = "af_train.UNVISITED_STEP";
  private static final String _DISABLED_STEP_KEY   = "af_train.DISABLED_STEP"; 
  private static final String _REQUIRED_STEP_KEY   = "af_train.REQUIRED_STEP";
  private static final String _PARENT_TRAIN_KEY    = "af_train.TIP_PARENT_TRAIN";
  //Accessibility: keys for alert stop strings into bundle
  private static final String _STOP_ERROR_KEY         = "af_train.TIP_STOP_ERROR";
  private static final String _STOP_WARNING_KEY       = "af_train.TIP_STOP_WARNING";
  private static final String _STOP_INFORMATION_KEY   = "af_train.TIP_STOP_INFORMATION";
  private static final String _STOP_CONFIRMATION_KEY  = "af_train.TIP_STOP_CONFIRMATION";
  
  //Keys for overflow tip
  private static final String _PREV_ALT_KEY    = "af_train.TIP_SHOW_PREV_STEPS";
  private static final String _NEXT_ALT_KEY    = "af_train.TIP_SHOW_NEXT_STEPS";
  //Key for train's navigation ARIA label
  private static final String _LABEL_ARIA_NAVIGATION_KEY = "af_train.LABEL_ARIA_NAVIGATION"; 
  
  //Accessibility: Skin selectors for Alert Icons	
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_ERROR =  
    new TrainElementSkin("af|train::stop-icon-error");
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_WARNING =
    new TrainElementSkin("af|train::stop-icon-warning");
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_CONFIRMATION =
    new TrainElementSkin("af|train::stop-icon-confirmation");
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_INFORMATION =
    new TrainElementSkin("af|train::stop-icon-information");
  
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_ERROR_V =
    new TrainElementSkin("af|train-vertical::stop-icon-error");
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_WARNING_V =
    new TrainElementSkin("af|train-vertical::stop-icon-warning");
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_CONFIRMATION_V =
    new TrainElementSkin("af|train-vertical::stop-icon-confirmation");
  private static final TrainElementSkin
    _SKIN_STOP_ALERT_ICON_INFORMATION_V =
    new TrainElementSkin("af|train-vertical::stop-icon-information");

  private static final String _PURE_HORIZONTAL_CLASS =  "af|train";
  private static final String _PURE_VERTICAL_CLASS   =  "af|train-vertical";

    //MESSAGE TYPES
  private static final String _MESSAGE_STATE_NONE = "none";
  private static final String _MESSAGE_STATE_INFO = "info";
  private static final String _MESSAGE_STATE_ERROR = "error";
  private static final String _MESSAGE_STATE_CONFIRMATION = "confirmation";
  private static final String _MESSAGE_STATE_WARNING = "warning";  
  
  // Stop Icon Selectors
  private static final String _STOP_ICON_SELECTOR_SELECTED= "af|train::selected-stop-icon";
  private static final String _STOP_ICON_SELECTOR_VISITED="af|train::visited-stop-icon";
  private static final String _STOP_ICON_SELECTOR_UNVISITED="af|train::unvisited-stop-icon";
  
  private static final String _STOP_ICON_SELECTOR_DISABLED= "af|train::disabled-stop-icon"; 
  //Stop Icon Selectors for vertical train
  private static final String _STOP_ICON_SELECTOR_SELECTED_V="af|train-vertical::selected-stop-icon";
  private static final String _STOP_ICON_SELECTOR_VISITED_V="af|train-vertical::visited-stop-icon";
  private static final String _STOP_ICON_SELECTOR_UNVISITED_V="af|train-vertical::unvisited-stop-icon"; 
  private static final String _STOP_ICON_SELECTOR_DISABLED_V="af|train-vertical::disabled-stop-icon";
  
  private static final String _RENDERING_MODE_ALTA_V1_1 = "alta-v1.1";
  
 
  /**
   * The key is the message type, and the value is the alert icon skin selector.
   */
  private static final Map<String, String> _alertHorizontalIconSelectors = 
    Collections.unmodifiableMap(new HashMap<String, String>(4){
      {
          put("error", "af|train::stop-error-icon");
          put("warning", "af|train::stop-warning-icon");
          put("info", "af|train::stop-information-icon");
          put("confirmation", "af|train::stop-confirmation-icon");
      }
  });
  
  private static final Map<String, String> _alertVerticalIconSelectors = 
    Collections.unmodifiableMap(new HashMap<String, String>(4){
      {
            put("error", "af|train-vertical::stop-error-icon");
            put("warning", "af|train-vertical::stop-warning-icon");
            put("info", "af|train-vertical::stop-information-icon");
            put("confirmation", "af|train-vertical::stop-confirmation-icon");
      }
  });
  
  /**
   * The positions matter. These selectors are passed as one list to renderOverflowStart and
   * renderOverflowEnd.
   */
  private static final List<String> _OVERFLOW_CLASSES =
    Collections.unmodifiableList(new ArrayList<String>(10){
      {
          add( 0, "af|train::body");
          add( 1, "af|train::content");
          add( 2, "af|train::start-overflow-indicator");
          add( 3, "af|train::overflow-container");
          add( 4, "af|train::end-overflow-indicator");
          add( 5, "af|train::overflow-container");
          add( 6, "af|train::overflow-spacer");
          add( 7, "af|train::start-overflow-icon");
          add( 8, "af|train::end-overflow-icon");
      }
  });
  private static final List<String> _VERTICAL_OVERFLOW_CLASSES =
    Collections.unmodifiableList(new ArrayList<String>(10){
      {
          add( 0, "af|train-vertical::body");
          add( 1, "af|train-vertical::content");
          add( 2, "af|train-vertical::top-overflow-indicator");
          add( 3, "af|train-vertical::overflow-container");
          add( 4, "af|train-vertical::bottom-overflow-indicator");
          add( 5, "af|train-vertical::overflow-container");
          add( 6, "af|train-vertical::overflow-spacer");
          add( 7, "af|train-vertical::top-overflow-icon");
          add( 8, "af|train-vertical::bottom-overflow-icon");
      }
  });
}
