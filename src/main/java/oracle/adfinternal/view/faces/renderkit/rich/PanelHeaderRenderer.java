package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

public class PanelHeaderRenderer extends RichRenderer
{
  public PanelHeaderRenderer()
  {
    this(RichPanelHeader.TYPE);
  }

  protected PanelHeaderRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Stores a header size in the descendant-effecting properties, where getContextHeaderSize reads
   * it back. It does not change the size stack used by getCurrentSize.
   */
  protected static void setContextHeaderSize(RenderingContext rc, Number size)
  {
    RichAdfRenderingContext arc = RichAdfRenderingContext.getRichAdfRenderingContext(rc);
    Map<String, Serializable> coe = arc.getDescendantEffectingProperties();

    // put a header size on the rendering context
    coe.put(_HEADER_SIZE, size);
  }

  /**
   * The explicit non-negative size wins. Otherwise the size comes from the top of the stack pushed
   * by the nearest enclosing header. Example: an outer header with size 2 pushes 3, so an inner
   * auto-sized header renders as 3.
   */
  protected int getCurrentSize(
    RenderingContext arc,
    FacesBean        bean
    )
  {
    int size = -1;
    Number sizeNbr = getSize(bean);
    if (sizeNbr == null || sizeNbr.intValue() < 0)
    {
      Deque<Integer> queue = _getSizeQueue(arc);
      size = queue.element();
    }
    else
    {
      size = sizeNbr.intValue();
    }
    return size;
  }

  /**
   * Falls back to the property key's default when "type" is unset, so toString() is never called
   * on null as long as that default is non-null.
   */
  protected String getType(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.typeKey);
    if(o == null)
      o = _propertyKeys.typeKey.getDefault();

    return o.toString();
  }


  /**
   * Property keys are resolved per bean type here, so the accessors below depend on this running
   * before any encode. messageType is registered as a secure client property, which lets the
   * client read it without accepting changes to it.
   */
  @Override
  protected void findTypeConstants(
    FacesBean.Type     type,
    ClientMetadata mdata
    )
  {
    super.findTypeConstants(type, mdata);
    _propertyKeys = new PropertyKeys(type);

    mdata.addIfComponentProperty(_propertyKeys.messageTypeKey);
    mdata.addSecureProperty     (_propertyKeys.messageTypeKey);
  }

  @Override
  protected String getClientConstructor()
  {
    return ("AdfRichPanelHeader");
  }

  @Override
  protected String getDefaultStyleClass(
    FacesContext   context,
    RenderingContext arc,
    FacesBean      bean
    )
  {
    return ("af|panelHeader");
  }

  /**
   * The simple-border skin feature is copied into the request map, so every header in the request
   * checks one flag instead of the skin. A header level in 1..6 opens a header container for the
   * component itself.
   */
  @Override
  public void setupEncodingContext(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component
    )
  {
    super.setupEncodingContext(context, rc, component);

    Map<String, String> features = rc.getSkin().getSkinFeatures();

    if (features != null)
    {
      String featureValue = features.get("BORDER_STYLE");
      if (featureValue != null && featureValue.equals("simple"))
      {
        // make the BORDER_STYLE_SIMPLE resource available throughout
        // the request handling
        Map requestMap =
          context.getExternalContext().getRequestMap();
        requestMap.put("BORDER_STYLE_SIMPLE", Boolean.TRUE);
      }
    }

    // The same 1..6 test is repeated in tearDownEncodingContext. Both must stay in step, or enter
    // and exit calls will be unbalanced.
    if (component instanceof RichPanelHeader)
    {
      RichPanelHeader phComp = (RichPanelHeader) component;
      int newHeaderLevel = phComp.getHeaderLevel();
      if (newHeaderLevel >= 1 && newHeaderLevel <= 6)
      {
        enterHeaderContainer(rc, newHeaderLevel);
      }
    }
  }

  @Override
  public void tearDownEncodingContext(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component
    )
  {
    super.tearDownEncodingContext(context, rc, component);

    if (component instanceof RichPanelHeader)
    {
      RichPanelHeader phComp = (RichPanelHeader) component;
      int newHeaderLevel = phComp.getHeaderLevel();
      if (newHeaderLevel >= 1 && newHeaderLevel <= 6)
      {
        exitHeaderContainer(rc);
      }
    }
  }

  /**
   * The size is pushed before the nested header container is entered, and
   * tearDownChildrenEncodingContext undoes these steps in reverse.
   */
  @Override
  public void setupChildrenEncodingContext(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component
    )
  {
    super.setupChildrenEncodingContext(context, rc, component);

    _storeSize(rc, (UIXComponent) component);
    enterHeaderContainer(rc);
  }

  @Override
  public void tearDownChildrenEncodingContext(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component
    )
  {
    // Reverse of setupChildrenEncodingContext: exit the container, pop the size, then let the
    // superclass tear down last.
    exitHeaderContainer(rc);
    _restoreSize(rc);
    super.tearDownChildrenEncodingContext(context, rc, component);
  }

  /**
   * Returns the facets and children that will be rendered: the always
   * rendered facets, the info, legend and help facets when the header
   * is not stretched, and all children.
   */
  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(
    FacesContext fContext,
    UIComponent  component
    )
  {
    List<String> renderedFacets = new ArrayList<String>();
    renderedFacets.addAll(_ALWAYS_RENDERED_FACETS);

    // Compute whether stretching is supported
    boolean isStretchedSupported = false;
    // Stretching is never assumed for "flow" headers or in printable output. "default" headers
    // stretch only when the parent will stretch them. Any other type always counts as stretched.
    FacesBean         bean = ((UIXComponent)component).getFacesBean();
    String headerType = getType(bean);
    // determine possible stretched header layout for only non-flow types.
    if (!headerType.equals("flow"))
    {
      AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
      if (!adfContext.getOutputModeEnum()
                     .equals(AdfFacesContext.OutputMode.PRINTABLE))
      {
        if (headerType.equals("default"))
        {
          isStretchedSupported = isNextElementToBeStretched(fContext);
        }
        else
        {
          isStretchedSupported = true;
        }
      }
    }

    boolean rendersHelpFacet = false;

    // info, legend and help are only rendered when the header is not stretched
    if (!isStretchedSupported)
    {
      renderedFacets.add("info");
      renderedFacets.add("legend");

      // the help facet is rendered unless instructions text is available
      // through the helpTopicId
      if (getFacet(component, "help") != null)
      {
        boolean helpTopicIdSupported = false;

        String instructionsText = null;
        String helpTopicId      = getHelpTopicId(bean);

        if (helpTopicId != null)
        {
          // retrieve the InstructionsText string via the helpTopicId
          try
          {
            instructionsText = RichRenderUtils.getInstructionsText(fContext,
                                                                   component,
                                                                   helpTopicId);

            if (instructionsText != null)
            {
              helpTopicIdSupported = true;
            }
          }
          catch (IOException e)
          {
            // log and continue
            _LOG.warning(
              "Internal exception in getInstructions for helpTopicId " +
              helpTopicId);
          }
        }

        rendersHelpFacet = !helpTopicIdSupported;
      }
    }

    if (rendersHelpFacet)
      renderedFacets.add("help");

    // the selected facets followed by the children
    Iterator<UIComponent> facetIterator =
                           CollectionUtils.subsetValueIterator(
                                                    component.getFacets(),
                                                               renderedFacets);
    return new CompositeIterator(facetIterator,
                                 component.getChildren().iterator());
  }

  /**
   * Structure: an outer div carrying the client id. Optionally there is an absolutely positioned
   * header div of height H, a title table unless borders are simple, then the content row. When
   * stretched, the content row starts at top H. The stretched height is kept in the rendering
   * context properties only for this call and is cleared at the end, so nested headers do not
   * inherit it.
   */
  @Override
  protected void encodeAll(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // render a div for the client id
    rw.startElement("div", component);

    // find the type of panel header being rendered
    String type = getType(bean);

    boolean supportBeingStretched =
                  RichRenderUtils.isBeingStretchedSupported(this,
                                                            context,
                                                            arc,
                                                            type);

    // The size is also sent to the client, so client code sees the same level as the skin class
    // suffixes.
    int size = getCurrentSize(arc, bean);
    client.addProperty(_propertyKeys.sizeKey, size);
    client.addProperty(_propertyKeys.typeKey, type);

    // render id is the client id
    renderId(context, component, client);

    // render root attributes
    renderAllRootAttributes(context, arc, client, bean);

    String headerHeightCssLength = null;
    if (supportBeingStretched)
    {
      // render header div explicitly to make sure it is position:absolute.
      headerHeightCssLength =
              getHeaderHeight(arc, bean);
      // remember height in a properties map
      _setStretchedTitleHeight(arc, headerHeightCssLength);

      // Don't write out style class for these internal divs
      rw.startElement("div", null);
      rw.writeAttribute("style", "position:absolute;top:0px;left:0px;right:0px;height:" +
                        headerHeightCssLength, null);
    }

    // Render a table only if no simple border is required
    Object simpleBorders =
      context.getExternalContext().getRequestMap().get("BORDER_STYLE_SIMPLE");
    // A missing flag means the default bordered layout with the title table. The same test guards
    // the matching endElement below, so both must change together.
    if (simpleBorders == null || ((Boolean)simpleBorders).booleanValue() == false)
    {
      // Not simple borders, render the table elements and style
      // => this is the default case
      rw.startElement("table", null);


      // The title-table key is appended after any state classes. Example: two state classes give
      // an array of three, with the "::title-table" key in the last slot.
      List<String> headerClasses = getTitleStateStyleClasses(bean);

      if (headerClasses != null && headerClasses.size() > 0)
      {
        int s = headerClasses.size();
        String[] styleClasses = headerClasses.toArray(new String[s+1]);
        styleClasses[s] = makeHeaderSkinningKey(context, arc, bean,
                                                "title-table");
        renderStyleClasses(context, arc, styleClasses);
      }
      else
        renderHeaderStyleClass(
          context, arc, bean, "title-table");

      // render the layout table attributes
      // cellspacing=0
      // cellpadding=0
      OutputUtils.renderLayoutTableAttributes(context,
                                              arc,
                                              "0",
                                              "0");
      // marks the title table
      rw.writeAttribute(_HEADER_TITLE_TABLE_EXPANDO, "true", null);
    }
    // Get the header element name
    String headerElementName = getCurrentHeaderElementName(arc);

    // render tr and the inner header table
    renderHeaderRow(context,
                    arc,
                    component,
                    client,
                    rw,
                    bean,
                    size,
                    headerElementName);

    // Must match the table start above, or the markup is unbalanced.
    if (simpleBorders == null || ((Boolean)simpleBorders).booleanValue() == false)
    {
      // not simple borders
      rw.endElement("table");
    }

    if (supportBeingStretched)
    {
      rw.endElement("div"); // the absolutely positioned header div
    }

    renderContentRow(context, arc, component, client, bean,
                     size, headerHeightCssLength, null);

    // render the div for the client id
    rw.endElement("div");

    // reset the stretched title size
    _setStretchedTitleHeight(arc, null);
  }

  /**
   * Visits the facets first, with overflow disabled, then the children. When a sole child is
   * stretched, each child visit is wrapped in the same stretched-child begin and end as encoding,
   * so the visit sees the encode-time context. A true result from any visit stops the traversal at
   * once.
   */
  @Override
  protected boolean visitChildrenForEncodingImpl(
    UIXComponent  component,
    VisitContext  visitContext,
    VisitCallback callback)
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    RenderingContext arc = RenderingContext.getCurrentInstance();

    // visit the facets first
    Map<String, UIComponent> facetMap = component.getFacets();

    if (facetMap != null)
    {
      // disable rendering of overflow for the facets
      boolean oldOverflow = RichRenderUtils.setOverflowEnabled(fc, false);

      try
      {
        Collection<UIComponent> facets = facetMap.values();

        Iterator<UIComponent> iterator = facets.iterator();
        while (iterator.hasNext())
        {
          UIComponent facet = iterator.next();
          boolean visitResult = facet.visitTree(visitContext, callback);

          if (visitResult)
          {
            return true;
          }
        }
      }
      finally
      {
        // Restore overflow mode
        RichRenderUtils.setOverflowEnabled(fc, oldOverflow);
      }
    }

    // find the type of panel header being rendered
    String type = getType(component.getFacesBean());

    // find out if stretched panel headers are supported
    boolean supportBeingStretched =
                  RichRenderUtils.isBeingStretchedSupported(this,
                                                            fc,
                                                            arc,
                                                            type);

    List<UIComponent> children = component.getChildren();

    if (children.size() > 0)
    {
      try
      {
        boolean stretchChildren = false;

        if (supportBeingStretched)
        {
          ChildStretchDetail childStretchDetail =
                               _isThereASoleChildToStretch(fc, arc, children);
          if (childStretchDetail.isStretchFirst())
          {
            stretchChildren = true;
          }
        }

        for (UIComponent child : children)
        {
          ResponseWriter rw = null;
          if (stretchChildren)
          {
            rw = encodeStretchedChildBegin(fc, arc, "0px");
          }

          try
          {
            boolean visitResult = child.visitTree(visitContext, callback);
            if (visitResult)
            {
              return true;
            }
          }
          finally
          {
            // Runs even when the visit returns early, so the stretched-child begin is always
            // closed.
            if (stretchChildren)
            {
              encodeStretchedChildEnd(fc, rw);
            }
          }
        }
      }
      catch(IOException e)
      {
        throw new FacesException(e);
      }
    }

    return false;
  }

  /**
   * Returns the text to render in the UI, or null if the text should be
   * displayed automatically.  Automatic behavior means looking a
   * messageType, and finding a standard string if one of the 4 defined
   * message types are used.
   * <p>
   * Default implementation returns the "text" property if non-null,
   * and looks for the appropriate translated string otherwise.
   */
  protected String getText(
    RenderingContext arc,
    FacesBean        bean,
    String           messageType
    )
  {
    String text =
      toString(bean.getProperty(_propertyKeys.textKey));

    if (text != null)
    {
      return text;
    }

    if (messageType == null)
    {
      return null;
    }

    String key = null;

    if ("error".equals(messageType))
    {
      key = _ERROR_KEY;
    }
    else if ("warning".equals(messageType))
    {
      key = _WARNING_KEY;
    }
    else if ("info".equals(messageType))
    {
      key = _INFORMATION_KEY;
    }
    else if ("confirmation".equals(messageType))
    {
      key = _CONFIRMATION_KEY;
    }
    else
    {
      return null;
    }

    return arc.getTranslatedString(key);
  }

  /**
   * Returns the uri to render, or null if there is nothing to render.  By
   * default, simply looks up the "icon" property.
   */
  protected String getIconUri(
    ClientComponent client,
    FacesBean       bean
    ) throws IOException
  {
    Object icon = bean.getProperty(_propertyKeys.iconKey);
    client.addProperty(_propertyKeys.iconKey, icon);
    return toResourceUri(FacesContext.getCurrentInstance(), icon);
  }

 /**
   * Returns the current size, or null for auto-sizing.
   */
  protected Number getSize(FacesBean bean)
  {
    return (Number)bean.getProperty(_propertyKeys.sizeKey);
  }

  /**
   * Returns the header level client property value, or null.
   */
  protected Number getHeaderLevel(FacesBean bean)
  {
    return (Number)bean.getProperty(_propertyKeys.headerLevelKey);
  }

  /**
   * Returns the contentStyle, if any.
   */
  protected String getContentStyle(FacesBean bean)
  {
    // contentStyleKey can be null for bean types without that property. In that case no style is
    // returned.
    return _propertyKeys.contentStyleKey != null ?
      toString(bean.getProperty(_propertyKeys.contentStyleKey)) :
      null;
  }

  /**
   * Returns the message type property value.
   */
  protected String getMessageType(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.messageTypeKey));
  }

  /**
   * Get a list of root state style classes to render on the root element of
   * the component. This is called by renderAllRootAttributes to determine
   * if there are any style classes to render.
   *
   * @param context The FacesContext.
   * @param arc The RenderingContext for the current rendering operation.
   * @param bean The backing bean.
   * @param component this parameter is not used by the method but is passed
   *        it for subclasses to use
   * @return List of style className list used to set class for the root element
   *         of the component
   */
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext     context,
    RenderingContext arc,
    FacesBean        bean,
    UIComponent      component
    )
  {
    List<String> rootStateStyleClasses = null;
    if (RichRenderUtils.isBeingStretchedSupported(this,
                                                  context,
                                                  arc,
                                                  getType(bean)))
    {
      rootStateStyleClasses = RichSkinSelectors.STRETCHED_STYLECLASS_LIST;
    }
    return rootStateStyleClasses;
  }

  /**
   * Returns the helpTopicId value.
   */
  protected String getHelpTopicId(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.helpTopicIdKey));
  }

  /**
   * Returns the header size value stored in the descendant effecting
   * properties of the rendering context, or the default value.
   */
  protected static Number getContextHeaderSize(
    RenderingContext rc,
    Number           defaultValue
    )
  {
    RichAdfRenderingContext arc = RichAdfRenderingContext.getRichAdfRenderingContext(rc);
    Map<String, Serializable> coe = arc.getDescendantEffectingProperties();

    // find any header size
    Number number = (Number)coe.get(_HEADER_SIZE);
    if (number == null)
    {
      number = defaultValue;
    }
    return number;
  }

  /**
   * Returns the online help type (inline or link) currently in use.
   */
  protected String getHelpType(FacesBean bean)
  {
    Object helpType = bean.getProperty(_propertyKeys.helpTypeKey);
    if(helpType == null)
    {
      helpType = _propertyKeys.helpTypeKey.getDefault();
    }
    return toString(helpType);
  }

  /**
   * Gets the style classes used for the title row.
   */
  protected List<String> getTitleStateStyleClasses(FacesBean bean)
  {
    return Collections.emptyList();
  }

  protected String getInstructionTextStyleKey()
  {
    return "af|panelHeader::instruction-text";
  }


  /**
   * Renders a help link and, hidden with display:none, a dialog holding the help facet. The link,
   * container and dialog ids are all sub-ids of the header's client id, so client code can locate
   * them.
   */
  private void _renderDynamicHelp(
    FacesContext      context,
    RenderingContext  arc,
    ResponseWriter    rw,
    FacesBean         bean,
    ClientComponent   client,
    UIComponent       component
    ) throws IOException
  {
    String clientId = getClientId(context, component, client);
    String linkId = createSubId(clientId, _DYNAMIC_HELP_LINK_ID);
    // Render the link that an end user can click on to generate the dialog...
    rw.startElement("a", null);
    rw.writeAttribute("href", "#", null);

    rw.writeAttribute("id", linkId, null);

    renderHeaderStyleClass(
      context, arc, bean,
      "dynamic-help-icon-style");

    Icon icon = getHeaderIcon(
        context, arc, bean, "dynamic-help-icon");

    String altText = arc.getTranslatedString(_DYNAMIC_HELP_KEY);

    // Need to make alt text title if there is no icon
    if (icon == null) // no icon, then use the title to get the text...
    {
      rw.writeAttribute("title", altText, null);
    }
    else // else use the icon's alt attribute to get the text...
    {
      OutputUtils.renderIcon(context,
                             arc,
                             icon,
                             altText,
                             null);
    }

    rw.endElement("a");

    // Render the dialog content, but hidden (display:none)
    rw.startElement("div", null);
    rw.writeAttribute("id",
                      createSubId(clientId, _DYNAMIC_HELP_CONTAINER_ID),
                      null);
    rw.writeAttribute("style", "display:none", null);

    String dlgId = createSubId(clientId, _DYNAMIC_HELP_CONTENT_ID);
    ClientComponent dlgClientComponent =
        DialogRenderer.createDialogClientComponent(arc, bean, dlgId);

    // render the hidden dialog for the help facet
    delegateRenderer(context, arc, component, dlgClientComponent,
                     bean, _dynamicHelpRenderer);

    rw.endElement("div");
  }


  /**
   * Render the content row.
   * @param contextualStyle extra inline style appended to the content
   * area style.
   */
  protected void renderContentRow(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    int              level,
    String           headerHeightCssLength,
    String           contextualStyle
    ) throws IOException
  {
    String contentStyle = getContentStyle(bean);
    client.addProperty(_propertyKeys.contentStyleKey, contentStyle);
    // render the content row
    ResponseWriter originalWriter = context.getResponseWriter();
    ResponseWriter rw = originalWriter;

    // when stretched, the body is in an absolutely positioned element
    // starting right after the header
    final boolean supportBeingStretched = (headerHeightCssLength != null);
    if (supportBeingStretched)
    {
      rw.startElement("div", null);
      rw.writeAttribute("style", "position:absolute;bottom:0px;left:0px;" +
                                 "right:0px;top:" + headerHeightCssLength,
                        null);

      // set up stretching context
      rw = encodeStretchedChildBegin(context, arc, "0px");
    }

    rw.startElement("div", null);
    rw.writeAttribute("id", createSubId(getClientId(context, component),
                                       "content"), null);

    String contentInlineStyle =
      _calculateContentAreaInlineStyle(contentStyle, contextualStyle,
                                       supportBeingStretched);
    if (contentInlineStyle != null)
      rw.writeAttribute("style", contentInlineStyle, null);

    // render any content class
    renderHeaderStyleClass(
      context, arc, bean, "content", level);

    _renderContentCell(
      context, arc, rw, (UIXComponent)component, bean, level, supportBeingStretched);

    rw.endElement("div");

    if (supportBeingStretched)
    {
      encodeStretchedChildEnd(context, rw);
      originalWriter.endElement("div");
    }
  }

  /**
   * The explicit contentStyle wins. Otherwise a stretched header gets "width:auto". The extra
   * style is appended after a ';'. Example: "a:b" and "c:d" give "a:b;c:d". The result is null
   * only when all inputs are empty.
   */
  private String _calculateContentAreaInlineStyle(
    final String contentStyle,
    final String extraContentInlineStyle,
    final boolean supportBeingStretched)
  {
    String actualContentStyle = null;

    // pass inline style down to content row
    if (contentStyle != null)
    {
      actualContentStyle = contentStyle;
    }
    else if (supportBeingStretched)
    {
      actualContentStyle = "width:auto";
    }

    if (extraContentInlineStyle != null)
    {
      if (actualContentStyle != null)
      {
        actualContentStyle = actualContentStyle + ';' +
                              extraContentInlineStyle;
      }
      else
      {
        actualContentStyle = extraContentInlineStyle;
      }
    }

    return actualContentStyle;
  }

  /**
   * In the stretched case, children are flattened and either the sole child is stretched or each
   * child is wrapped in its own div. The children encoding context is set up around this and torn
   * down in finally.
   */
  protected void renderChildrenAfterHelpAndInfo(FacesContext fContext,
        RenderingContext arc, ResponseWriter rw, UIComponent component,
                                   int level, boolean supportBeingStretched) throws IOException
  {
    if (supportBeingStretched)
    {
      List<UIComponent> children = component.getChildren();
      ChildStretchDetail childStretchDetail =
                             _isThereASoleChildToStretch(fContext, arc, children);
      final EncoderCallbackState encoderCallbackState =
        new EncoderCallbackState(arc,
           childStretchDetail.isAddExtraDiv(),
           childStretchDetail.isStretchFirst());

      ((UIXComponent)component).setupChildrenEncodingContext(fContext, arc);

      try
      {
        UIXComponent.encodeFlattenedChildren(fContext,
                                             _childEncoderCallback,
                                             children,
                                             encoderCallbackState);
      }
      finally
      {
        ((UIXComponent)component).tearDownChildrenEncodingContext(fContext, arc);
      }
    }
    else
    {
      // render children as is, wrapped in a div
      rw.startElement("div", null);
      encodeAllChildrenInContext(fContext, arc, component);
      rw.endElement("div");
    }
  }

  /**
   * Create an icon cell.  Default implementation renders an icon for a
   * "messageType" or the "icon" property of the component if messageType
   * is null or "none".
   */
  protected void renderIconCell(
    FacesContext      context,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean,
    String            messageType
    ) throws IOException
  {
    rw.startElement("td", null);
    renderHeaderStyleClass(context, arc, bean, "icon-cell");

    if ((messageType != null) && !"none".equals(messageType))
    {
      String iconName = _getMessageIconName(messageType);

      if (iconName != null)
      {
        Icon icon = getHeaderIcon(context, arc, bean, iconName);

        if (icon != null)
        {
          OutputUtils.renderIcon(context,
                                 arc,
                                 icon,
                                 "", null);

        }
      }
    }
    else
    {
      String iconUri = getIconUri(client, bean);

      String iconStyle = makeHeaderSkinningKey(context, arc, bean, "icon-style");

      if (iconUri != null)
      {
        OutputUtils.renderImage(context,
                                arc,
                                iconUri,
                                null,
                                null,
                                null,
                                "",
                                component,
                                null,
                                iconStyle);
      }
    }
    rw.endElement("td");
  }

  /*
   * Render the header row
   */
   protected void renderHeaderRow(
     FacesContext      context,
     RenderingContext  arc,
     UIComponent       component,
     ClientComponent   client,
     ResponseWriter    rw,
     FacesBean         bean,
     int               level,
     String            headerElementName
     ) throws IOException
   {
     // Set only while encodeAll renders a stretched header. The edge cells then get a min-height
     // equal to the header height.
     final String stretchedHeaderHeight = _getStretchedTitleHeight(arc);

     // when the header is stretched, give the title cells a min-height
     String stretchedHeaderStyle = null;

     if (stretchedHeaderHeight != null)
     {
       stretchedHeaderStyle = "min-height:" + stretchedHeaderHeight;
     }

     Object simpleBorders =
       context.getExternalContext().getRequestMap().get("BORDER_STYLE_SIMPLE");
     // Simple borders replace the tr with its start, title and end cells by a single div. The same
     // test closes it below.
     if (simpleBorders != null && ((Boolean)simpleBorders).booleanValue() == true)
     {
       rw.startElement("div", null);
     }
     else
     {
       rw.startElement("tr", null);

       // begin title start
       rw.startElement("td", null);

       renderHeaderStyleClass(context, arc, bean,
                        "title-start", level);

       if (stretchedHeaderStyle != null)
       {
         rw.writeAttribute("style", stretchedHeaderStyle, null);
       }
       // Non-breaking space, so the edge cells keep their size in the layout.
       rw.writeText("\u00a0", null);
       rw.endElement("td");
       // end title start

       rw.startElement("td", null);
     }

     renderHeaderStyleClass(context, arc, bean,
                      "title", level);
     if (stretchedHeaderStyle != null)
     {
       rw.writeAttribute("style", stretchedHeaderStyle, null);
     }

     _encodeHeaderContentCell(context, arc, component, client, bean,
                             level, headerElementName);

     if (simpleBorders != null && ((Boolean)simpleBorders).booleanValue() == true)
     {
       rw.endElement("div");
     }
     else
     {
       rw.endElement("td");  // end title content

       // and ending header end
       rw.startElement("td", null);
       renderHeaderStyleClass(context, arc, bean,
                       "title-end", level);
       if (stretchedHeaderStyle != null)
       {
         rw.writeAttribute("style", stretchedHeaderStyle, null);
       }

       rw.writeText("\u00a0", null);
       rw.endElement("td");
       // end title end
       rw.endElement("tr");
     }
  }

  /* Render the header content cell. This cell will contain cells
   * for one row.
   */
  private void _encodeHeaderContentCell(
     FacesContext      context,
     RenderingContext  arc,
     UIComponent       component,
     ClientComponent   client,
     FacesBean         bean,
     int               level,
     String            headerElementName
     ) throws IOException
  {
    // get the message type using the messageType property
    String messageType = getMessageType(bean);
    client.addProperty(_propertyKeys.messageTypeKey, messageType);

    ResponseWriter rw = context.getResponseWriter();

    rw.startElement("table", null);

    Object simpleBorders =
      context.getExternalContext().getRequestMap().get("BORDER_STYLE_SIMPLE");
    // With simple borders the inner table carries the title-table class, because there is no outer
    // table to carry it.
    if (simpleBorders != null && ((Boolean)simpleBorders).booleanValue() == true)
    {
       renderHeaderStyleClass(context, arc, bean,
                        "title-table", level);
    }

    OutputUtils.renderLayoutTableAttributes(context,
                                            arc,
                                            "0",
                                            "0",
                                            "100%");

    // render the single row of the inner table
    rw.startElement("tr", null);

    _renderHeaderMain(context, arc, component, client,
                      bean, level, headerElementName, messageType);

    // render the toolbar tools, if any
    renderTools(context, arc, component, bean);

    rw.endElement("tr");

    rw.endElement("table"); // end inner header table
  }

  // Render the header row containing the Image, header text, help and extra
  // icon (if any) cells
  private void _renderHeaderMain(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean,
    int               level,
    String            headerElementName,
    String            messageType
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    UIComponent switcher = getFacet(component, "context");

    renderIconCell(context, arc, rw, component, client, bean, messageType);

    _renderHeaderText(context, arc, component, client, rw, bean,
                      messageType, level, headerElementName);

    // render the context 'facet'
    if (switcher != null)
    {
      rw.startElement("td", null);
      renderHeaderStyleClass(context, arc, bean,
                       "context-container");

      encodeChild(context, switcher);
      rw.endElement("td");
    }

    // Render the cell with the help icon, if a help topic is set
    String helpType = getHelpType(bean);
    client.addProperty(_propertyKeys.helpTypeKey, helpType);
    // Get the helpTopicId if it exists
    String helpTopicId = getHelpTopicId(bean);
    // A helpTopicId takes precedence. The link-style help dialog appears only when there is no
    // topic id, the help type is link, and a help facet exists.
    if (helpTopicId != null)
    {
      rw.startElement("td", null);
      renderHeaderStyleClass(context, arc, bean,
                       "dynamic-help-icon-container");
      rw.startElement("span",null);
      rw.writeAttribute("style", "height:auto", null);
      String helpIcon = makeHeaderSkinningKey(context, arc, bean,
                                              "dynamic-help-icon");
      String helpIconStyle = makeHeaderSkinningKey(context, arc, bean,
                                              "dynamic-help-icon-style");
      
      // The aria values are put into the shared context properties only around renderHelpIcon and
      // removed straight after, so later components do not inherit them.
      Map<Object, Object> rcProps = arc.getProperties();
      rcProps.put("ariarole", "button");
      String text = getText(arc, bean, messageType);
      text = text == null ? "" : text;
      rcProps.put("arialabel", text);
      
      RichRenderer.renderHelpIcon(context,
                  arc,
                  component,
                  helpTopicId,
                  helpIconStyle,                
                  "p_AFDisabled",
                  helpIcon,
                  text);
      rcProps.remove("ariarole");
      rcProps.remove("arialabel");
      rw.endElement("span");
      rw.endElement("td");
    }
    // The help dialog is only used if the helpType is set
    // to link and there is in fact a help facet.
    else if (_HELP_TYPE_LINK.equalsIgnoreCase(helpType))
    {
      if (getFacet(component, "help") != null)
      {
        rw.startElement("td", null);
        renderHeaderStyleClass(context, arc, bean,
                       "dynamic-help-icon-container");

        _renderDynamicHelp(
            context, arc, rw, bean, client, component);
        rw.endElement("td");
      }
    }

    // Render a cell for empty space between the title text and the
    // group of extra help and toolbars icons, if any...
    rw.startElement("td", null);

    // give this blank space an id
    final String stretcherId = createSubId(getClientId(context, component), _STRETCHER_ID);

    rw.writeAttribute("id", stretcherId, null);

    renderHeaderStyleClass(
      context, arc, bean, "title-spacer-cell");

    // The spacer takes the full width so that tools are pushed to the end, except on emailable
    // pages.
    if (!RichRenderUtils.isEmailablePage(arc))
    {
      rw.writeAttribute("style", "width: 100%", null);
    }
    rw.endElement("td");
  }

  /**
   * Render components in the toolbar facet or menuBar facet.
   * Each flattened child of these facets is rendered as a toolbar cell.
   * @param context the FacesContext
   * @param rc the RenderingContext
   * @param panelHeader the panel header component
   * @param bean the FacesBean of component
   */
  protected void renderTools(FacesContext context, RenderingContext rc,
                             UIComponent panelHeader, FacesBean bean)
    throws IOException
  {
    UIComponent toolbar = getFacet(panelHeader, "toolbar");
    UIComponent menuBar = getFacet(panelHeader, "menuBar");
    if(toolbar == null && menuBar == null)
      return;

    // disable overflow when rendering toolbar
    boolean oldOverflow = RichRenderUtils.setOverflowEnabled(context, false);

    try
    {
      ToolbarMenuState tbs = new ToolbarMenuState(rc, bean);

      if(toolbar != null)
      {
        UIXComponent.processFlattenedChildren(context,
                                          _toolbarComponentProcessor,
                                          toolbar, tbs);
      }
      if(menuBar != null)
      {
        UIXComponent.processFlattenedChildren(context, _menuBarComponentProcessor,
                                                             menuBar, tbs);
      }
    }
    finally
    {
      // Restore overflow mode
      RichRenderUtils.setOverflowEnabled(context, oldOverflow);
    }
  }

  /**
   * Render a given child of the panel header's
   * toolbar as a table cell in the toolbar row.
   * @param context the FacesContext
   * @param rc the RenderingContext
   * @param child a child of the component's <code>toolbar</code> facet
   * @param bean the FacesBean of component
   */
  private void _renderToolbarCell(FacesContext context, RenderingContext rc,
                                  UIComponent child, FacesBean bean)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("td", null);
    renderHeaderStyleClass(context, rc, bean, "toolbar");

    child.encodeAll(context);
    rw.endElement("td");
  }

  /**
   * Renders the given skinning key with the current
   * skinning key prepended.  This results in a key
   * like:
   * <pre>
   *   af|panelHeader::tickerBar
   * </pre>
   */
  protected void renderHeaderStyleClass(
    FacesContext      context,
    RenderingContext  arc,
    FacesBean         bean,
    String            key) throws IOException
  {
    renderStyleClass(context, arc,
                     makeHeaderSkinningKey(context, arc, bean, key));
  }

  /**
   * Renders the given skinning key with the skinning key prepended,
   * and the given "count" appended.  This results in a key like this:
   *  <pre>
   *   af|panelHeader::tickerBar5
   * </pre>
   */
  protected void renderHeaderStyleClass(
    FacesContext      context,
    RenderingContext  arc,
    FacesBean         bean,
    String            key,
    int               count) throws IOException
  {
    renderHeaderStyleClass(context, arc, bean, key + count);
  }

  /**
   * Looks up the Icon associated with the prefixed skinning key, or
   * returns null if none exists.
   */
  protected Icon getHeaderIcon(
    FacesContext      context,
    RenderingContext  arc,
    FacesBean         bean,
    String            key)
  {
    return arc.getIcon(makeHeaderSkinningKey(context, arc, bean, key));
  }

  /**
   * Makes the given skinning key with the skinning key prepended. This
   * results in a key like this:
   *  <pre>
   *   af|panelHeader::tickerBar
   * </pre>
   */
  protected String makeHeaderSkinningKey(
    FacesContext      context,
    RenderingContext  arc,
    FacesBean         bean,
    String            key)
  {
    return new StringBuilder(getDefaultStyleClass(context, arc, bean)).
          append("::").
          append(key).toString();
  }

  protected boolean needsToSupportStretchingOfChildren(
    boolean supportBeingStretched
    )
  {
    return supportBeingStretched;
  }

  // encodes the info, legend and help when children are not stretched,
  // then renders the children depending on supportBeingStretched
  private void _renderContentCell(
    FacesContext   context,
    RenderingContext arc,
    ResponseWriter rw,
    UIXComponent   component,
    FacesBean      bean,
    int            level,
    boolean        supportBeingStretched
    ) throws IOException
  {
    UIComponent info   = getFacet(component, "info");
    UIComponent help   = getFacet(component, "help");
    UIComponent legend = getFacet(component, "legend");

    // Determine how to render "info", "help", and "legend" based on
    // the "helpType" attribute, whether or not an "info" facet is specified,
    // AND also whether or not a "help" facet has been specified.
    String helpType = getHelpType(bean);
    boolean hasHelp = (help != null);
    boolean hasInfo = (info != null);
    boolean hasLegend = (legend != null);

    // tells if instructions text was retrieved via the helpTopicId
    boolean hasHelpTopic = false;
    String instructionsText = null;
    String helpTopicId = getHelpTopicId(bean);

    if (helpTopicId != null)
    {
      // retrieve the InstructionsText string via the helpTopicId so it can
      // be rendered
      instructionsText = RichRenderUtils.getInstructionsText(context,
          component, helpTopicId);

      if (instructionsText != null)
      {
        hasHelpTopic = true;
      }
    }

    // the help is inline if:
    //  1. there is a help facet and the helpType is inline
    //  2. instructions text was retrieved via the helpTopicId
    boolean hasInlineHelp = (hasHelp && _HELP_TYPE_INLINE.equalsIgnoreCase(helpType)) || hasHelpTopic;

    // without inline help the legend goes into the first cell
    boolean displayLegendUnderTitle = hasLegend && !hasInlineHelp;

    // with inline help the legend goes into the info cell
    boolean displayLegendOppositeTitle = hasLegend && hasInlineHelp;

    // only render the wrapping table if an "info", "legend" or inline help
    // is present and children are not stretched.
    if (!needsToSupportStretchingOfChildren(supportBeingStretched) &&
        (hasInfo || hasLegend || hasInlineHelp))
    {
      rw.startElement("table", null);

      OutputUtils.renderLayoutTableAttributes(context,
                                              arc,
                                              "0",
                                              "0",
                                              "100%");

      rw.writeAttribute("style","position:relative", null);

      rw.startElement("tr", null);
      rw.startElement("td", null);
      rw.writeAttribute("valign", "top", null);

      rw.writeAttribute("style", "width: 100%", null);

      if (hasInlineHelp)
      {
        if (hasHelpTopic)
        {
          // Render the InstructionsText inline
          renderStyleClass(context, arc, getInstructionTextStyleKey());
          rw.writeText(instructionsText, null);
        }
        else // render help facet
        {
          encodeChildInContext(context, arc, component, help);
        }
      }
      else if (displayLegendUnderTitle) // render the legend facet
      {
        encodeChild(context, legend);
      }

      rw.endElement("td");

      // render the info cell only if there is an info or legend facet
      if (hasInfo   ||
          hasLegend)
      {
        // separate the two cells with a space
        rw.startElement("td",null);
        rw.writeText("\u00a0", null);
        rw.endElement("td");

        rw.startElement("td", null);
        renderHeaderStyleClass(context, arc, bean, "info");

        // add in the info or the opposite side legend if needed
        if (hasInfo || displayLegendOppositeTitle)
        {
          component.setupChildrenEncodingContext(context, arc);
          try
          {
            if (hasInfo)
              encodeChild(context, info);
            if (displayLegendOppositeTitle)
            {
              encodeChild(context, legend);
            }
          }
          finally
          {
            component.tearDownChildrenEncodingContext(context, arc);
          }
        }
        rw.endElement("td");
      }

      rw.endElement("tr");
      rw.endElement("table");
    }

    // Children always render after this table, whether or not it was written.
    renderChildrenAfterHelpAndInfo(context, arc, rw, component, level, supportBeingStretched);
  }

  /**
   * Unknown or null types give the empty string, which still goes to renderStyleClasses beside the
   * title class.
   */
  private String _getHeaderContentStyleClass(
    String    messageType
    )
  {
    String className = "";

    if ("error".equals(messageType))
    {
      className = "p_AFError";
    }
    else if ("warning".equals(messageType))
    {
      className = "p_AFWarning";
    }
    else if ("info".equals(messageType))
    {
      className = "p_AFInfo";
    }
    else if ("confirmation".equals(messageType))
    {
      className = "p_AFConfirmation";
    }
    return className;
  }

  /**
   * Render the text cell
   */
  private void _renderHeaderText(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    ResponseWriter    rw,
    FacesBean         bean,
    String            messageType,
    int               level,
    String            headerElementName
    ) throws IOException
  {
    String text =
      getText(arc, bean, messageType);

    client.addProperty(_propertyKeys.textKey, text);
    String headerClass = makeHeaderSkinningKey(context, arc, bean,
                                              "title-text" + level);

    String headerContentClass = _getHeaderContentStyleClass(messageType);
    rw.startElement("td", null);
    // id on the header text td
    final String titleTextId = createSubId(getClientId(context, component),
                                         TITLE_TEXT_ID);
    rw.writeAttribute("id", titleTextId, null);

    // If this is an emailable page then apply a style that identifies this td
    // as containing the panel header's text:
    if (RichRenderUtils.isEmailablePage(arc))
    {
      renderStyleClass(context, arc,
                       "af|panelHeader::title-text-td");
    }

    // set the title as the value of the text
    rw.startElement("div", null);
    if (text != null)
    {
      rw.writeAttribute("title", text, null);
    }
    // Render the title-text-cell style
    renderHeaderStyleClass(
      context, arc, bean, "title-text-cell");

    rw.startElement(headerElementName, null);

    // On phones, let the header text wrap
    Agent agent = arc.getAgent();
    if (agent != null && agent.getType().equals(Agent.TYPE_PHONE))
    {
      rw.writeAttribute("style", "white-space: normal", null);
    }

    // render the title text and message type style classes
    renderStyleClasses(context, arc,
                 new String[] {headerClass, headerContentClass});

    // render the text
    if (text != null)
    {
      rw.writeText(text, "text");
    }
    rw.endElement(headerElementName);
    rw.endElement("div");


    rw.endElement("td");
  }

  // returns the height of the title bar
   protected String getHeaderHeight(RenderingContext rc,
                                      FacesBean bean)
   {
     return getHeaderHeight(rc);
   }

   // looks up the title bar height in the skin, defaulting to 24px
   protected String getHeaderHeight(RenderingContext rc)
   {
     Object headerHeightObject = rc.getSkin().getProperty("af|panelHeader-tr-header-height");
     String headerHeight;

     if(headerHeightObject == null)
       headerHeight = "24px";
     else
       headerHeight = toString(headerHeightObject);
     return headerHeight;
   }

   private void _setStretchedTitleHeight(
     RenderingContext arc,
     String style)
   {
     if (style == null)
     {
       arc.getProperties().remove(_STRETCHED_TITLE_SIZE);
     }
     else
       arc.getProperties().put(_STRETCHED_TITLE_SIZE, style);
   }

   private String _getStretchedTitleHeight(
     RenderingContext arc
     )
   {
     String style = (String)arc.getProperties().get(_STRETCHED_TITLE_SIZE);

     return style;
   }

   private String _getMessageIconName(
     String    messageType
     )
   {
     String iconName = null;

     if ("error".equals(messageType))
     {
       iconName = "error-icon";
     }
     else if ("warning".equals(messageType))
     {
       iconName = "warning-icon";
     }
     else if ("info".equals(messageType))
     {
       iconName = "info-icon";
     }
     else if ("confirmation".equals(messageType))
     {
       iconName = "confirmation-icon";
     }

     return iconName;
   }

  /**
   * Pushes this header's child size onto the shared size stack before its children encode. An
   * explicit size s gives s+1. A missing or negative size gives the current top plus one. The
   * result is capped at _MAX_SIZE, so a header with size 5 still gives its children 5, not 6.
   * Every push must be matched by _restoreSize in tearDownChildrenEncodingContext, or later
   * siblings read a stale level.
   */
  private void _storeSize(
    RenderingContext arc,
    UIXComponent     component
    )
  {
    Deque<Integer> sizeQueue = _getSizeQueue(arc);

   int size;
   final Number oldSize = getSize(component.getFacesBean());
   if ((oldSize == null) || (oldSize.intValue() < 0))
   {
     // _getSizeQueue never returns an empty deque, so element() cannot throw here. The null branch
     // is reached only if a null was pushed onto the stack.
     Integer previousSize = sizeQueue.element();
     if (previousSize == null)
       size = 0;
     else
       size = previousSize.intValue() + 1;
   }
   else
   {
     size = oldSize.intValue()+1;
   }

   // Caps the size at _MAX_SIZE, because skin keys such as "title-text" + level and "content" +
   // level exist only up to that suffix.
   if (size > _MAX_SIZE)
     size = _MAX_SIZE;
   sizeQueue.push(size);
  }

  /**
   * Pops the size pushed by _storeSize. It must run after exitHeaderContainer and before the
   * superclass teardown, mirroring the setup order in reverse.
   */
  private void _restoreSize(
    RenderingContext arc)
  {
    Deque<Integer> sizeQueue = _getSizeQueue(arc);

    sizeQueue.pop();
  }

  /**
   * Returns the per-request size stack kept in the descendant-effecting properties. On first use,
   * or when the stack has emptied, it is created or seeded with 0. A top-level header with no
   * explicit size therefore renders at size 0, and its children at size 1.
   */
  private Deque<Integer> _getSizeQueue(RenderingContext arc)
  {
    RichAdfRenderingContext aarc = RichAdfRenderingContext.getRichAdfRenderingContext(arc);
    // get the queue of sizes
    Map<String, Serializable> coe = aarc.getDescendantEffectingProperties();
    LinkedList<Integer> sizeQueue =
      (LinkedList)coe.get(_SIZE_QUEUE_KEY);
    if (sizeQueue == null)
    {
      sizeQueue = new LinkedList<Integer>();
      // put a linked list on the arc
      coe.put(_SIZE_QUEUE_KEY, sizeQueue);
    }
    // Reseeds with 0 so that element() and push/pop arithmetic in the callers never run against an
    // empty deque.
    if (sizeQueue.isEmpty())
    {
      sizeQueue.push(0);
    }
    assert(sizeQueue != null);
    assert(sizeQueue.size() >= 1);
    return sizeQueue;
  }

  @Deprecated
  private class DynamicHelpRenderer extends DialogRenderer
  {
    public DynamicHelpRenderer()
    {
    }

    @Override
    protected String getClientId(FacesContext context, UIComponent component)
    {
      String clientId = PanelHeaderRenderer.this.getClientId(context, component);

      return createSubId(clientId, _DYNAMIC_HELP_CONTENT_ID);
    }

    @Override
    protected String getTitle(FacesBean bean)
    {
      RenderingContext arc = RenderingContext.getCurrentInstance();

      return arc.getTranslatedString(_HELP_DIALOG_TITLE);
    }

    @Override
    protected boolean getCancelVisible(FacesBean bean)
    {
      return false;
    }

    @Override
    protected boolean getModal(FacesBean bean)
    {
      return true;
    }

    @Override
    protected void encodeContent(
      FacesContext      context,
      RenderingContext  arc,
      UIComponent       component,
      ClientComponent   client,
      FacesBean         bean
      ) throws IOException
    {
      UIComponent help = getFacet(component, "help");
      encodeChild(context, help);
    }
  }

  private static class RenderedItemCallbackState
  {
    private int renderedItemCount;

  }

  private class RenderedItemExtractor
    implements ComponentProcessor<RenderedItemCallbackState>
  {
    public void processComponent(
      FacesContext                 context,
      ComponentProcessingContext   cpContext,
      UIComponent                  currChild,
      RenderedItemCallbackState renderedItemCallbackState
      ) throws IOException
    {
      renderedItemCallbackState.renderedItemCount++;
    }
  }

  private static class EncoderCallbackState
  {
    private RenderingContext rc;
    private boolean addExtraDiv;
    private boolean stretchFirst;

    public EncoderCallbackState(
      RenderingContext rc,
      boolean addExtraDiv,
      boolean stretchFirst)
    {
      super();
      this.rc = rc;
      this.addExtraDiv = addExtraDiv;
      this.stretchFirst = stretchFirst;
    }
  }

  private class ChildEncoderCallback
    implements ComponentProcessor<EncoderCallbackState>
  {
    public void processComponent(
      FacesContext               context,
      ComponentProcessingContext cpContext,
      UIComponent                currChild,
      EncoderCallbackState       renderedItemCallbackState
      ) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      RenderingContext rc = renderedItemCallbackState.rc;
      boolean addExtraDiv = renderedItemCallbackState.addExtraDiv;
      boolean stretchFirst = renderedItemCallbackState.stretchFirst;

      // if we want to stretch just the sole child,
      // then do so
      // otherwise do nothing special. Just render children
      if (stretchFirst)
      {
        encodeStretchedChild(context, rc,
          currChild,
          "0px");
      }
      else
      {
        if (addExtraDiv)
        {
          // wrap each child in its own div
          rw.startElement("div", null);
        }
        encodeChild(context, currChild);
        if (addExtraDiv)
          rw.endElement("div");
      }
    }
  }

  /**
   * Counts the flattened rendered children. More than one means each child is wrapped in its own
   * div. Exactly one or none means the first is stretched, except on printable pages, where
   * nothing is stretched or wrapped.
   */
  private ChildStretchDetail _isThereASoleChildToStretch(
    FacesContext fc,
    RenderingContext rc,
    List<UIComponent> children)
    throws IOException
  {
    RenderedItemCallbackState renderedItemCallbackState =
      new RenderedItemCallbackState();

      UIXComponent.processFlattenedChildren(
      fc,
      _renderedItemExtractor,
      children,
      renderedItemCallbackState);

    // if we have multiple children, place each in its own div
    boolean addExtraDiv = renderedItemCallbackState.renderedItemCount > 1;
    // a sole child is stretched unless the page is printable
    boolean stretchFirst = !addExtraDiv && !RichRenderUtils.isPrintablePage(rc);

    return new ChildStretchDetail(addExtraDiv, stretchFirst);
  }

  protected ToolbarComponentProcessor getToolbarComponentProcessor()
  {
    return _toolbarComponentProcessor;
  }

  /**
   * Flattens the children of a non-empty toolbox into toolbar cells, so the toolbox's items sit
   * directly in the header row. Other components become one cell each.
   */
  private class ToolbarComponentProcessor extends MenuBarComponentProcessor
  {
    private ToolbarComponentProcessor()
    {
    }

    @Override
    public void processComponent(
      FacesContext               facesContext,
      ComponentProcessingContext componentProcessingContext,
      UIComponent                uiComponent,
      ToolbarMenuState                       tbs
      ) throws IOException
    {
      // An empty toolbox falls through and is rendered as a single cell.
      if (uiComponent instanceof RichToolbox &&
          uiComponent.getChildCount() > 0)
      {
        UIXComponent.processFlattenedChildren(facesContext,
                                          componentProcessingContext,
                                          this,
                                          uiComponent.getChildren(),
                                          tbs);
      }
      else
      {
        super.processComponent(facesContext,
                      componentProcessingContext,
                      uiComponent,
                      tbs);
      }
    }
  }

  private class MenuBarComponentProcessor
    implements ComponentProcessor<ToolbarMenuState>
  {
    public void processComponent(
      FacesContext               facesContext,
      ComponentProcessingContext componentProcessingContext,
      UIComponent                uiComponent,
      ToolbarMenuState                       tbs
      ) throws IOException
    {
      _renderToolbarCell(facesContext, tbs.rc, uiComponent, tbs.bean);
    }
  }

  /**
   * Simple bag for toolbar/menu bar state
   */
  protected static class ToolbarMenuState
  {
    public ToolbarMenuState(RenderingContext rc, FacesBean fb)
    {
      this.rc = rc;
      this.bean = fb;
    }
    public RenderingContext rc;
    public FacesBean  bean;

  }

  private final RenderedItemExtractor _renderedItemExtractor =
      new RenderedItemExtractor();

  private final ChildEncoderCallback _childEncoderCallback =
      new ChildEncoderCallback();

  private final ToolbarComponentProcessor _toolbarComponentProcessor =
      new ToolbarComponentProcessor();

  private final MenuBarComponentProcessor _menuBarComponentProcessor =
      new MenuBarComponentProcessor();

  private final DynamicHelpRenderer
    _dynamicHelpRenderer = new DynamicHelpRenderer();

  private static class ChildStretchDetail
  {
    ChildStretchDetail(boolean addExtraDiv, boolean stretchFirst)
    {
      _addExtraDiv = addExtraDiv;
      _stretchFirst = stretchFirst;
    }

    boolean isAddExtraDiv()
    {
      return _addExtraDiv;
    }

    boolean isStretchFirst()
    {
      return _stretchFirst;
    }

    private boolean _addExtraDiv;
    private boolean _stretchFirst;
  }

  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      textKey = type.findKey("text");
      iconKey = type.findKey("icon");
      sizeKey = type.findKey("size");
      headerLevelKey = type.findKey("headerLevel");
      typeKey = type.findKey("type");
      contentStyleKey = type.findKey("contentStyle");
      helpTypeKey = type.findKey("helpType");
      helpTopicIdKey = type.findKey("helpTopicId");

      messageTypeKey = type.findKey("messageType");
    }

    public final PropertyKey textKey;
    public final PropertyKey iconKey;
    public final PropertyKey sizeKey;
    public final PropertyKey headerLevelKey;
    public final PropertyKey typeKey;
    public final PropertyKey contentStyleKey;
    public final PropertyKey helpTypeKey;
    public final PropertyKey helpTopicIdKey;
    public final PropertyKey messageTypeKey;
  }
  /**
   * Written in findTypeConstants and read on every render, so it is volatile to make the new keys
   * visible across threads.
   */
  private volatile PropertyKeys _propertyKeys;

  private static final String _HELP_TYPE_INLINE = "inline";
  private static final String _HELP_TYPE_LINK = "link";
  // Expando on the title table
  private static final String _HEADER_TITLE_TABLE_EXPANDO = "data-afr-hdr-tbl";
  private static final String _HEADER_SIZE = "_afrHeaderSize";
  /**
   * Highest level used as a skin class suffix. _storeSize never pushes above it.
   */
  private static final int _MAX_SIZE = 5;
  private static final String _STRETCHED_TITLE_SIZE =
    "_afrStretchedTitleSize";

  private static final String _DYNAMIC_HELP_LINK_ID = "_afrHlpLnk";
  private static final String _DYNAMIC_HELP_CONTAINER_ID = "_afrHlpCtr";
  private static final String _DYNAMIC_HELP_CONTENT_ID = "_afrHlpCnt";

  protected static final String TITLE_TEXT_ID = "_afrTtxt";

  private static final String _STRETCHER_ID = "_afrStr";

  private static final String _SIZE_QUEUE_KEY = "_panelHeaderSizeQueue";
  private static final String _DYNAMIC_HELP_KEY =
    "af_panelHeader.TIP_DYNAMIC_HELP";
  private static final String _HELP_DIALOG_TITLE =
    "af_panelHeader.LABEL_HELP_DIALOG_TITLE";
  private static final String _INFORMATION_KEY =
    "af_panelHeader.INFORMATION";
  private static final String _WARNING_KEY =
    "af_panelHeader.WARNING";
  private static final String _ERROR_KEY =
    "af_panelHeader.ERROR";
  private static final String _CONFIRMATION_KEY =
    "af_panelHeader.CONFIRMATION";

  private static final ADFLogger _LOG =
    ADFLogger.createADFLogger(PanelHeaderRenderer.class);

  // Define set of always rendered facets
  private static final Set<String> _ALWAYS_RENDERED_FACETS =
      CollectionUtils.asUnmodifiableSet(
              new String[]
                {
                  "toolbar", "menuBar",
                  "context"
            });
}
