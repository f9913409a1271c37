package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.FormData;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

abstract public class LabelLayoutRenderer extends RichRenderer
{

  public LabelLayoutRenderer(
    FacesBean.Type type
  )
  {
    super(type);
    // getRootStyleClass runs during construction, before a subclass's own fields are assigned, so
    // an override must not depend on them. For root R the names are R::label, R::changed-icon,
    // R::dynamic-help-icon-style and R::dynamic-help-icon; a null root leaves all four null.
    String rootStyleClass = this.getRootStyleClass();
    if (rootStyleClass != null) {
      this._labelStyleClass = this.getLabelStyleClass(rootStyleClass);
      this._changedIconName = this.getChangedIconName(rootStyleClass);

      this._helpIconStyleClass = rootStyleClass +
        "::dynamic-help-icon-style";
      this._helpIconName = rootStyleClass +
        "::dynamic-help-icon";
    } else {
      this._labelStyleClass = null;
      this._changedIconName = null;

      this._helpIconStyleClass = null;
      this._helpIconName = null;
    }
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata clientMetadata
  )
  {
    super.findTypeConstants(type, clientMetadata);
    // The keys and both Label renderers come from the same type. Every property read and write in
    // this class goes through _propertyKeys, so it must be set here before any rendering.
    this._propertyKeys = new PropertyKeys(type);
  }


  @Override
  protected ClientComponent.Type getClientComponentType(
         FacesContext context,
         UIComponent  component,
         FacesBean    bean)
  {
    ClientComponent.Type type = super.getClientComponentType(context, component, bean);
    // A component with a help topic is upgraded from "skip unless required" to "create", so a
    // client component always exists to carry the help behaviour.
    if ((type == ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS) &&
        (getHelpTopicId(bean) != null))
    {
      type = ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
    }

    return type;
  }

  // If the structural parent is a table layout, we don't need to render
  // a table tag for the root element, because the parent provides it.
  private boolean _needsTableTag(
    UIComponent component
    )
  {
    UIComponent parent = XhtmlUtils.getStructuralParent(component);
    // A component with no structural parent gets its own table.
    if (parent == null)
      return true;

    String family = parent.getFamily();

    if ("org.apache.myfaces.trinidad.TableLayout".equals(family))
      return false;

    return true;
  }


  // Check to see if the label is start aligned with the field.
  // This is true if the components labels have been toggled to be
  // start aligned.
  private boolean _isLabelStartAligned(FacesContext context, 
                                       boolean needsPanelFormLayout)
  {
    // Outside a panelFormLayout the label is treated as start aligned. Inside one, only a request
    // attribute equal to Boolean.TRUE counts; a missing attribute or any other value means labels
    // sit on top.
    if (needsPanelFormLayout)
    {
        Map<String, Object> requestMap = 
          context.getExternalContext().getRequestMap();

      Object labelsStartAlignedObject = 
        requestMap.get("oracle.adfinternal.PanelFormLayoutLabelsStartAligned");
      return Boolean.TRUE.equals(labelsStartAlignedObject);
    }
    return true;
  }

  protected void renderRootDomElementStyles(FacesContext context, 
                                            RenderingContext arc, 
                                            UIComponent div,
                                            FacesBean bean)
    throws IOException
  {
  }

  protected boolean isLabelHiddenWhenInTable()
  {
    return true;
  }

  private boolean _isInTable(
    RenderingContext rc)
  {
    // Both must hold: a subclass can return false from isLabelHiddenWhenInTable to keep its normal
    // layout inside a table.
    return (isLabelHiddenWhenInTable() && 
            TableRenderer.isInTable(rc));

  }

  protected void addClientPropertyLabel(
    ClientComponent client,
    String label
    ) throws IOException
  {
    client.addProperty(_propertyKeys.labelKey, 
                       label);
  }

  // Put properties that are related to an InputComponent onto
  // the client object.
  protected void addClientProperties(ClientComponent client, 
                                     FacesBean       bean
    )throws IOException
  {
    // Get the properties for the bean.
    boolean showRequired = this.getShowRequired(bean);

    // Add this onto the client object, so it can be available
    // in assistive technology mode.
    addClientPropertyShowRequired(client, 
                                  showRequired);
    
    // Access key is passed on to the client component.
    char accessKey = this.getAccessKey(bean);
    addClientPropertyAccessKey(client, accessKey);
    
    String labelStyle = this.getLabelStyle(bean);
    client.addProperty(_propertyKeys.labelStyleKey,
                       labelStyle);
  }

  protected void addClientPropertyShowRequired(
    ClientComponent client,
    boolean showRequired
    ) throws IOException
  {
    // Only true is sent. A false showRequired leaves the property absent on the client.
    if (showRequired)
      client.addProperty(_propertyKeys.showRequiredKey, 
                         Boolean.TRUE);
  }

  protected void addClientPropertyAccessKey(
    ClientComponent client,
    char accessKey
    ) throws IOException
  {
    if (accessKey != '\uFFFF')
    {
      client.addProperty(_propertyKeys.accessKeyKey, 
                         accessKey);
    }
  }

  @Override
  protected void encodeAll(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean      bean
    ) throws IOException
  {
    // The current client id is swapped in for the length of this encode and put back at the end,
    // so nested renderers and __getCachedClientId see this component's id. An exception thrown
    // before the end leaves it unrestored.
    String savedClientId = rc.getCurrentClientId();
    String clientId = getClientId(context, component, client);
    rc.setCurrentClientId(clientId);

    addClientProperties(client, bean);

    String label = getLabel(bean);

    // Add the label
    this.addClientPropertyLabel(client, 
                                label);

    // If we have a table or if we are using own own label, register 
    // the label with the form data, so the form knows that this 
    // *value holder* needs to be named.
    boolean inTable = this._isInTable(rc);
    
    // A table hides the label, and hasOwnLabel renders no label tag, so in both cases the label
    // text is handed to the form data to name the value holder. The form data may be null, and
    // then nothing is registered.
    if (inTable || this.hasOwnLabel(bean))
    {
      FormData fData = rc.getFormData();
      if (fData != null)
      {
        fData.addLabel(clientId, label);
      }
    }

    boolean needsPanelFormLayout = 
                         (PanelFormLayoutRenderer.__isInPanelFormLayout(context, component));

    // if inside a table, don't render a table tag.
    if (inTable && !needsPanelFormLayout)
    {
      ResponseWriter writer = context.getResponseWriter();

      // We need to make this a span because hidden labels can 
      // exist in tables.
      writer.startElement("span", component);
      renderId(context, component, client);

      // render all root attributes here
      renderAllRootAttributes(context, rc, client, bean, false);

      // render all styles for the span
      this.renderRootStyleAttributes(context, rc, component, client, bean);

      // add an instructions div for helpTopicIds
      String helpTopicId = getHelpTopicId(bean);
      if (helpTopicId != null)
      {
        RichRenderUtils.renderInstructionsText(context, 
                                               component, bean, writer, helpTopicId);
      }

      // add "changed" icon
      boolean changed = getChanged(bean);
      String changedDesc = getChangedDesc(bean);
      
      // The span branch never calls renderLabelCell, so the changed and changedDesc client
      // properties are set here. renderLabelCell sets them for the other branch.
      client.addProperty(_propertyKeys.changedKey,
                         changed);
      client.addProperty(_propertyKeys.changedDescKey,
                         changedDesc);

      if (changed)
      {
          final RenderingContext arc = rc;
          RichRenderUtils.renderChangedIcon(context, arc, 
                                        _changedIconName, changedDesc);
      }

      // use the inTable renderer.
      this.delegateRenderer(context, rc, component, bean, 
                       _propertyKeys.labelInTableRenderer);
        
      renderFieldCellContents(context, rc, component, client, bean);

      // Render the footer, if necessary.
      _renderFooterContainer(context, rc, component, client, bean, false);

      writer.endElement("span");      
    }
    else
    {
      ResponseWriter writer = context.getResponseWriter();
      boolean isLabelStartAligned = 
        _isLabelStartAligned(context, needsPanelFormLayout);

      // When we are responsive we never output table tags.
      boolean isResponsive = PanelFormLayoutRenderer.__isInResponsiveFormLayout(context,
                                                                       component);
      // The table decision, never a table when responsive. Outside a panelFormLayout the label
      // counts as start aligned, so a table is opened unless the structural parent is a
      // TableLayout that already supplies one. Inside a panelFormLayout with start-aligned labels
      // the row goes straight into the form layout's table. With labels on top the component
      // always opens its own table.
      boolean startTableTag = !isResponsive &&
        (!isLabelStartAligned ||
         ( !needsPanelFormLayout &&
           _needsTableTag(component)));

      // A footer needs its own row.
      boolean keepTableOpenForFooter = isFooterPresent(component);
      
        
      // If we start a table, the root attributes go onto the
      // TABLE element; otherwise they go onto the row.
      if (startTableTag)
      {
        writer.startElement("table", component);
          
        // render all root attributes here
        renderAllRootAttributes(context, rc, client, bean, false);
        // render all root style attributes and classes
        this.renderRootStyleAttributes(context, rc, component, client, bean);
        renderId(context, component, client);
        String helpTopicId = getHelpTopicId(bean);
        if (helpTopicId != null)
        {
          RichRenderUtils.renderInstructionsText(context, component, bean, writer, helpTopicId);
        }
          
        OutputUtils.renderLayoutTableAttributes(context, rc,
                                                "0",
                                                null);
          
        writer.startElement("tbody", component);
      }
        
      writer.startElement(isResponsive ? "div" : "tr", component);

      // If we're not our own TABLE element, we'll output these
      // attributes on the row element.
      if (!startTableTag)
      {          
        // render all root attributes here
        renderAllRootAttributes(context, rc, client, bean, false);

        // render all root style attributes
        this.renderRootStyleAttributes(context, rc, component, client, bean);
        renderId(context, component, client);

        String helpTopicId = getHelpTopicId(bean);
        if (helpTopicId != null)
        {
          RichRenderUtils.renderInstructionsText(context, component, bean, writer, helpTopicId);
        }        
      }
        
      // render the label
      this.renderLabelCell(context, rc, component, 
                           client, bean, label, isResponsive);
  
      // If the label is not start aligned, end this row
      // and add a new one for the content.
      if (!isLabelStartAligned && !isResponsive)
      {
        writer.endElement("tr");
        writer.startElement("tr", null);
      }
        
      // now, render the content cell
      this.renderFieldCell(context, rc, component, 
                           client, bean, label, isResponsive);

      writer.endElement(isResponsive ? "div" : "tr");
  
      // Render the footer in its own row, with an empty cell
      // under a start aligned label.
      if (keepTableOpenForFooter)
      {
          writer.startElement("tr", null);
          if (isLabelStartAligned)
          {
              writer.startElement("td",
                                  null);
              writer.endElement("td");
          }

          // Render the footer, if necessary.
          _renderFooterContainer(context, rc, component, client, bean, true);

          writer.endElement("tr");
      }
      
      // Closed last, after the footer row, so the footer stays inside the same table.
      if (startTableTag)
      {
        writer.endElement("tbody");
        writer.endElement("table");
      }
    }
    rc.setCurrentClientId(savedClientId);
  }
  
  protected String getDefaultStyleClass(
    FacesContext context,
    RenderingContext arc,
    FacesBean bean
    )
  {
    return getRootStyleClass();
  }

  //
  // Root style class
  //
  // Returns the name of the root style class
  protected String getRootStyleClass()
  {
    return null;
  }

  // Returns the padding necessary to push the field and label
  // into positions relative to the alignment.
  protected String getAlignmentPadding(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    FacesBean      bean
    )
  throws IOException
  {
    return null;
  }

  // Returns whether or not the field should wrap.
  protected Boolean getWrapFieldCell(
    UIComponent component,
    FacesBean   bean)
  {
    return Boolean.TRUE;
  }

  //
  // Short description
  // Subclasses decide whether shortDesc is rendered as a title
  // attribute or passed in as a client property.
  //

  protected void renderShortDescAttribute(
    FacesContext   context,
    RenderingContext rc,
    ClientComponent client,
    FacesBean      bean
    ) throws IOException
  {
    // shortDesc goes either to the title attribute or to a client property, never both.
    if (renderShortDescAsTitle())
    {
      super.renderShortDescAttribute(context, rc, client, bean);
    }
    else
    {
        client.addProperty(_propertyKeys.shortDescKey,
                           getShortDesc(bean));
    }
  }

  // Returns true if the shortDesc should be rendered as the title
  // attribute.
  protected boolean renderShortDescAsTitle()
  {
    return false;
  }

  protected void renderLabelCell(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean      bean,
    String         label
    )
  throws IOException
  {
      // These overloads compute isResponsive themselves for callers that don't pass it.
      boolean isResponsive = PanelFormLayoutRenderer.__isInResponsiveFormLayout(context,
                                                                       component);
    renderLabelCell(context, rc, 
                    component, client, bean, label, isResponsive);
  }
  // Render the actual Label
  protected void renderLabelCell(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean      bean,
    String         label, boolean isResponsive
    )
  throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    // render the table cell
    writer.startElement(isResponsive ? "div" : "td", null);
    _renderLabelStyles(context, rc, component, bean, label);

    // If we're changed, render the "changed" icon.
    boolean changed = getChanged(bean);
    String changedDesc = getChangedDesc(bean);
      
    client.addProperty(_propertyKeys.changedKey,
                       changed);
    client.addProperty(_propertyKeys.changedDescKey,
                       changedDesc);
    
    if (changed)
    {
        final RenderingContext arc = rc;
        RichRenderUtils.renderChangedIcon(context, arc, 
                                      _changedIconName, changedDesc);
    }

    // Render the help icon, if needed
    String helpTopicId = getHelpTopicId(bean);
    if (helpTopicId != null)
    {
      // A help topic alone does not force the icon; needHelpIcon decides.
      if (RichRenderUtils.needHelpIcon(context, rc, component, helpTopicId, label))
      {
        RichRenderer.renderHelpIcon(context, rc, component, helpTopicId, 
                                 _helpIconStyleClass, 
                                 "p_AFDisabled", 
                                 _helpIconName, 
                                 label);
      }
    }

    renderIndexIcon(context, rc, component, client, bean);
    // use the default Label renderer to render the content.
    this.delegateRenderer(context, rc, component,
                          client, bean, 
                          _propertyKeys.labelRenderer);
    writer.endElement(isResponsive ? "div" : "td");
  }

  protected void renderIndexIcon(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean
  )
  throws IOException
  {
    // default is a no-op implementation
  }

  protected void renderFieldCell(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean      bean,
    String         label
    ) 
  throws IOException
  {
      boolean isResponsive = PanelFormLayoutRenderer.__isInResponsiveFormLayout(context,
                                                                       component);
    renderFieldCell(context, rc, component, client, bean, label, isResponsive);
  }

  // Render the Field cell
  protected void renderFieldCell(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean      bean,
    String         label, 
    boolean isResponsive) 
  throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    // render the table cell with valign and nowrap
    writer.startElement(isResponsive ? "div" : "td", null);
    _renderFieldCellStyles(context, rc, component, bean, label, isResponsive);

    // render the contents of the cell
    this.renderFieldCellContents(context, rc, component, client, bean);

    writer.endElement(isResponsive ? "div" : "td");

  }

  // Return the cached ClientId for this component.
  //
  // @deprecated
  // USE rc.getCurrentClientId() INSTEAD
  //
  @Deprecated
  static String __getCachedClientId(RenderingContext rc)
  {
      String clientId = rc.getCurrentClientId();
      assert (clientId != null);
      return clientId;
  }
  
  protected String getFieldCellContentsStyleClass(
    FacesBean bean
    )
  {
    return null;
  }

  protected String getFooterContentsStyleClass(
    FacesBean bean
    )
  {
    return null;
  }

  // This is a hint to tell the developer what to put into the label's valign.  A hint
  // is given, since there may be some people who want their label's valign to
  // both not be defaulted and not be left undefined.
  protected String getDefaultLabelValign(
    UIComponent component,
    FacesBean   bean
    )
  {
    return null;
  }

  // Subclasses should override to render their contents
  protected abstract void renderFieldCellContents(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean bean
    ) throws IOException;

  // Subclasses should override to render footer contents, should they have any.
  protected void renderFieldFooterContents(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean bean
    ) throws IOException
  {
  }

  // Returns a boolean indicating whether or not the footer contents are
  // present.  If the footer is present, this will signal ths renderer
  // that space needs to be reserved for this piece.
  protected boolean isFooterPresent(
    UIComponent component
    )
  {
    return false;
  }

  // Returns true if the content is editable.  This can be overridden
  // to indicate that the field is not editable, so the label does
  // not show as required.
  protected boolean isContentEditable(
    FacesBean bean
    )
  {
    return true;
  }

  // Returns true if the component is indented
  protected boolean isIndented()
  {
    return false;
  }

  // Subclasses that take care of their own label should return true,
  // so that no label tag is rendered for them.
  protected boolean hasOwnLabel(
    FacesBean bean
    )
  {
    return false;
  }

  // Returns true if we should show the access key hint
  // on the label of this item.
  protected boolean showAccessKeyOnLabel(
    FacesBean bean
    )
  {
    return !hasOwnLabel(bean);
  }

  // Should we render the accessKey hint token on the label
  protected boolean renderAccessKeyOnLabel()
  {
    return true;
  }
  
  // subclasses need to provide an id for the label "for" attribute
  protected abstract String getLabelFor(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean
    );

  // Subclasses should override if they desire the label
  // to have an ID associated with them.
  protected String getIdForLabel(
    FacesContext   context,
    UIComponent    component,
    FacesBean      bean
    )
  {
    return null;
  }

  /**
   * Renderer for the <label> tag on this component.
   */
  private class Label extends OutputLabelRenderer
  {
    public Label(
      FacesBean.Type type,
      boolean inTable)
    {
      super(type);
      _inTable = inTable;
    }

    // We never render the id on the label, as it's not needed here.
    @Override
    protected boolean shouldRenderId(FacesContext context, 
                                     UIComponent component)
    {
      return false;
    }

    // Override renderAllRootAttributes to do nothing, as we
    // don't render any of the styles here.
    @Override
    protected void renderAllRootAttributes(
      FacesContext context,
      RenderingContext arc,
      ClientComponent client,
      FacesBean bean
      ) throws IOException
    {
    }

    // Returns the default valign value for this component.
    @Override
    protected String getDefaultValign(UIComponent  component,
                             FacesBean    bean)
    {
      return LabelLayoutRenderer.this.getDefaultLabelValign(component, bean);
    }

    
    // Always report that client validation was written, so that
    // nothing complains.
    @Override
    protected boolean addClientConverterRenderScript(
      FacesContext rContext,
      RenderingContext arc,
      UIComponent component,
      ClientComponent client,
      FacesBean bean
      )  throws IOException
    {
        return true;
    }

    // No-op; the access key is added by the outer renderer.
    @Override
    protected void addClientPropertyAccessKey(
      ClientComponent client,
      char accessKey
      ) throws IOException
    {
    }
    
    /**
     * Left empty so that no for-id client property is produced from the label.
     */
    @Override
    protected void addClientPropertyForKey(ClientComponent client,
                                           String           forId) throws IOException
    {
        // Do nothing so that forId does not incorrectly render when
        // there is no label.
    }

    // No-op; showRequired is added by the outer renderer.
    @Override
    protected void addClientPropertyShowRequired(
      ClientComponent client, boolean showRequired) throws IOException
    {
    }
    
    // Returns the label text. If we're under a table, always
    // return null, so that no value is associated with us.
    @Override
    protected String getConvertedString( 
      FacesContext   context,
      UIComponent    component,
      FacesBean      bean
      )
    {
      // In a table the label text is null, so no visible text is tied to the field.
      if (_inTable)
      {
        return null;
      }

      return LabelLayoutRenderer.this.getLabel(bean);
    }

    
    // Return whether or not the label should show as required.
    // If we're in a table we will never show as required.
    @Override
    protected boolean getShowRequired(FacesBean bean)
    {
      if (_inTable)
        return false;
      else
        return LabelLayoutRenderer.this.labelShowRequired(bean);
    }
    
    @Override
    protected boolean isAccessibleReadOnlyLabelTextNeeded(
      RenderingContext rc,
      FacesBean bean
      )
    {
        return LabelLayoutRenderer.this.isAccessibleReadOnlyLabelTextNeeded(rc, bean);
    }
    
    /**
     * Return the accessKey value.
     */
    @Override
    protected char getAccessKey(
      FacesBean bean
      )
    {
      // When the outer renderer hides the access key on the label, the "no access key" value is
      // returned in place of the bean value.
      if (!LabelLayoutRenderer.this.showAccessKeyOnLabel(bean))
        return '\uFFFF';
      else
        return super.getAccessKey(bean);
    }
    
    @Override
    protected String getAccessKeyStyleClass()
    {
      return LabelLayoutRenderer.this.getAccessKeyStyleClass();
    }

    @Override
    protected String getShortDesc(
      FacesBean bean
      )
    {
      // When rendering the label in a table,
      // if no shortDesc is specified use the label value
      String shortDesc = super.getShortDesc(bean);
      if (null == shortDesc && _inTable)
        shortDesc = LabelLayoutRenderer.this.getLabel(bean);
      return shortDesc;
    }

    @Override
    protected String getForId(
      FacesContext   context,
      UIComponent    component,
      FacesBean bean
      )
    {
      // This signature has no RenderingContext, so the current instance is fetched.
      return LabelLayoutRenderer.this.getLabelFor(context, 
                                                  RenderingContext.getCurrentInstance(), 
                                                  component, 
                                                  bean);
    }

    @Override
    protected String getLabelId(
      FacesContext   context,
      UIComponent    component,
      FacesBean      bean
      )
    {
      return LabelLayoutRenderer.this.getIdForLabel(context, component, bean);
    }

    // This is to indicate whether or not we should render
    // a label tag at all.  If we have our own label, no label tag
    // is needed.
    @Override
    protected boolean isLabelTagNeeded(
      RenderingContext rc,
      FacesBean      bean,
      String         forId,
      int            accessKeyIndex
      )
    {
      
      // If we have our own label, just say that we don't
      // need one.
      if (LabelLayoutRenderer.this.hasOwnLabel(bean))
        return false;
      return super.isLabelTagNeeded(rc, bean, forId, accessKeyIndex);
    }

    // Whether the label renders the access key token is decided
    // by the outer renderer.
    @Override
    protected boolean renderAccessKeyOnLabel()
    {
      return LabelLayoutRenderer.this.renderAccessKeyOnLabel();
    }

    // Render label text attributes.
    @Override
    protected void renderLabelTextAttributes(
      ResponseWriter  writer,
      FacesContext context,
      RenderingContext rc,
      UIComponent  component,
      FacesBean    bean
      ) throws IOException
    {
      RichRenderUtils.renderLabelTextAttributes(writer, context, rc, component, 
                                                LabelLayoutRenderer.this.getRootStyleClass(),
                                        LabelLayoutRenderer.this.getHelpTopicId(bean));
    }


    private final boolean _inTable;
  }


  protected boolean isAccessibleReadOnlyLabelTextNeeded(
    RenderingContext rc,
    FacesBean bean
    )
  {
    return false;
  }
  //
  // Label style class
  //

  // Returns the name of the label style class
  protected String getLabelStyleClass(
    String rootStyleClass
    )
  {
    return rootStyleClass + "::label";
  }

  // Render the styles associated with the label.
  private void _renderLabelStyles(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    FacesBean      bean,
    String         label
    ) throws IOException
  {

    ResponseWriter writer = context.getResponseWriter();

    // In a fixed-type panelFormLayout the truncation class is added and the full label is also
    // written as a title, so clipped text stays readable.
    boolean inPanelFormLayoutTypeFixed = 
      PanelFormLayoutRenderer.__isInPanelFormLayoutTypeFixed(context, component);

    // In FormLayouts for Fixed types we truncate the cells
    // so that the content does not blow out the layout
    if (inPanelFormLayoutTypeFixed)
      renderStyleClasses(context, rc, new String []{
           getLabelStyleClass(getRootStyleClass()), 
           _getDefaultLabelStyleClass(rc, "AFLabelText"),
           "AFPanelFormLayoutTruncatedCell"});
    else
      renderStyleClasses(context, rc, new String []{
           getLabelStyleClass(getRootStyleClass()), 
           _getDefaultLabelStyleClass(rc, "AFLabelText")});
    String labelStyle = getLabelStyle(bean);
    writer.writeAttribute("style", labelStyle, null);

    // All label cell content are rendered with the following attrs.
    String labelValign = getDefaultLabelValign(component, bean);
    
    writer.writeAttribute("valign", labelValign, null);

    if ((label != null) && (inPanelFormLayoutTypeFixed))
      writer.writeAttribute("title", label, null);
  }


  // Render the styles for this contentCell
  private void _renderFieldCellStyles(
    FacesContext   context,
    RenderingContext rc,
    UIComponent    component,
    FacesBean      bean,
    String         label, 
    boolean isResponsive
    ) throws IOException
  {

    ResponseWriter writer = context.getResponseWriter();
    // valign and nowrap are table-cell attributes, so responsive divs skip them. nowrap is written
    // only when getWrapFieldCell returns FALSE; the default TRUE lets the cell wrap.
    if (!isResponsive)
    {
      // All content cells are rendered with the following attrs.
      writer.writeAttribute("valign", "top", null);
      Boolean wrapFieldCell = getWrapFieldCell(component, bean);

      writer.writeAttribute("nowrap",
                            Boolean.FALSE.equals(wrapFieldCell) ? Boolean.TRUE : null,
                            null);
    }
    
    // Render the style to push everything down to an alignment 
    // padding level.
    String alignmentPadding = getAlignmentPadding(context, rc, component, bean);
    writer.writeAttribute("style", alignmentPadding, null);

    ArrayList<String> fieldCellContents = new ArrayList<String>();
    String fieldCellContentsStyleClass = getFieldCellContentsStyleClass(bean);
    // AFContentCell is always first. For example, a subclass class X in a fixed layout gives
    // AFContentCell, X, AFPanelFormLayoutTruncatedCell.
    if (fieldCellContentsStyleClass == null)
    {
      fieldCellContents.add("AFContentCell");
    }
    else
    {
      fieldCellContents.add("AFContentCell");
      fieldCellContents.add(fieldCellContentsStyleClass);
    }

        
    if (PanelFormLayoutRenderer.__isInPanelFormLayoutTypeFixed(context, component))
    {
        
        fieldCellContents.add("AFPanelFormLayoutTruncatedCell");
    }
    
    String[] fieldCellContentsArray = new String[fieldCellContents.size()];
    fieldCellContentsArray = fieldCellContents.toArray(fieldCellContentsArray);
    renderStyleClasses(context, rc, fieldCellContentsArray);

    // Render the width of this cell if we have a label
    if (label != null)
    {
      Object width = rc.getProperties().get(_FIELD_CELL_WIDTH_KEY);
      writer.writeAttribute("width", width, null);
    }
  }

  private void _renderFooterContainer(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean, 
    boolean useCell
    )
    throws IOException
  {
    if (isFooterPresent(component))
    {
      ResponseWriter writer = context.getResponseWriter();
      
      // If we're not in a cell, we'll render a break
      // before writing out the footer.
      String containerElement;
      // Outside a cell the footer follows a line break inside a span. In a cell it becomes a td
      // carrying AFContentCell plus any footer class.
      if (!useCell)
      {
        containerElement = "span";
        writer.startElement("br",
                            null);
        writer.endElement("br");
      }
      else
      {
        containerElement = "td";
      }

      // Render the contents for the footer
      writer.startElement(containerElement, null);

      // The footer class is optional; with none, a span gets no class and a td gets only
      // AFContentCell.
      String footerContentsStyleClass = getFooterContentsStyleClass(bean);
      
      if (!useCell)
      {
        if (footerContentsStyleClass != null)
        {
          this.renderStyleClass(context, rc,
                                footerContentsStyleClass);
        }
      }
      else
      {
        if (footerContentsStyleClass == null)
        {
          this.renderStyleClass(context, rc, 
                         "AFContentCell");
        }
        else
        {
          String[] fieldCellContentsStyleClasses = 
            new String[] {"AFContentCell", 
                       footerContentsStyleClass};
          this.renderStyleClasses(context, rc, fieldCellContentsStyleClasses);
        }
      }
      this.renderFieldFooterContents(context, rc, component, client, bean);

      writer.endElement(containerElement);
    }
  }

  //
  // "label" attribute
  //

  // Returns whether the text for the label should show as required.
  protected boolean labelShowRequired(
    FacesBean bean
    )
  {
    // Required or showRequired, and only if we can edit the content.
    boolean isRequired = (getRequired(bean) || 
                          getShowRequired(bean));

    // Required or showRequired only show when the content is editable; for example, required with
    // isContentEditable false gives false.
    return (isRequired &&
            isContentEditable(bean));
  }

  // Returns the showRequired property value
  protected boolean getShowRequired(
    FacesBean bean
    )
  {
    // A null property falls back to the key default. Any value other than Boolean.TRUE, including
    // a String, reads as false.
    Object o = bean.getProperty(_propertyKeys.showRequiredKey);
    if (o == null)
      o = _propertyKeys.showRequiredKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  // Returns the accessKey property value
  protected char getAccessKey(
    FacesBean bean
    )
  {
    return toChar(
      bean.getProperty(_propertyKeys.accessKeyKey));
  }

  protected String getAccessKeyStyleClass()
  {
    return null;
  }

  // Returns the required property value
  protected boolean getRequired(
    FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.requiredKey);
    if (o == null)
      o = _propertyKeys.requiredKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  // Returns the label property value
  protected String getLabel(
    FacesBean bean
    )
  {
    return toString(bean.getProperty(_propertyKeys.labelKey));
  }

  // Returns the labelStyle property value
  protected String getLabelStyle(
    FacesBean bean
    )
  {
    return toString(
      bean.getProperty(_propertyKeys.labelStyleKey));
  }

  //
  // "helpTopicId" attribute
  //

  // Returns the helpTopicId property value
  protected String getHelpTopicId(
    FacesBean bean
    )
  {
    return toString(
      bean.getProperty(_propertyKeys.helpTopicIdKey));
  }

  //
  // "changed" / "changedDesc" attributes
  //

  // Returns the changed property value
  protected boolean getChanged(
    FacesBean bean
    )
  {
    Object o = bean.getProperty(_propertyKeys.changedKey);
    if (o == null)
      o = _propertyKeys.changedKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  // Returns the changedDesc property value
  protected String getChangedDesc(
    FacesBean bean
    )
  {
    return toString(bean.getProperty(_propertyKeys.changedDescKey));
  }

  // Returns the name of the "changed icon"
  protected String getChangedIconName(
    String prefix
    )
  {
    return prefix + "::changed-icon";
  }


  // Override getStyleClass() to append the layout member
  // style class from the skin, if the skin defines one.
  @Override
  protected String getStyleClass(
    FacesBean      bean
    )
  {
    String originalStyleClass = super.getStyleClass(bean);

      RenderingContext rc = RenderingContext.getCurrentInstance();
      // Outside a rendering pass no skin is reachable, so the style class is returned unchanged.
      if (rc == null)
      {
        return originalStyleClass;
      }

      String layoutMemberStyleClass = 
        _getDefaultLabelStyleClass(rc, "AFLayoutMember");;
      
      if (layoutMemberStyleClass == null)
      {
          return originalStyleClass;
      }

      // For example, style class "a" with a skin-mapped layout member class "b" gives "a b".
      // Either one alone is returned as is.
      if (originalStyleClass == null)
      {
          return layoutMemberStyleClass;
      }
      else
      {
          return originalStyleClass + " " + layoutMemberStyleClass;
      }
  }

  private String _getDefaultLabelStyleClass(RenderingContext arc,
                                         String styleClass)
  {
      Map<String, String> skinResourceKeyMap = arc.getSkinResourceKeyMap();
      // A skin without a resource key map, or one that doesn't map the key, yields null.
      return (skinResourceKeyMap != null) ? skinResourceKeyMap.get(styleClass) : null;
  }
  
  private class PropertyKeys
  {
    PropertyKeys(
      FacesBean.Type type
    )
    {
      accessKeyKey =
                  type.findKey("accessKey");
      labelKey   =
                  type.findKey("label");
      labelStyleKey   =
                  type.findKey("labelStyle");
      requiredKey  =
                  type.findKey("required");
      showRequiredKey   =
                  type.findKey("showRequired");
      helpTopicIdKey   =
                  type.findKey("helpTopicId");
      shortDescKey =
                  type.findKey("shortDesc");
      changedKey =
                  type.findKey("changed");
      changedDescKey =
                  type.findKey("changedDesc");

      // One Label per placement: false for the normal label cell, true for the hidden in-table
      // label.
      labelRenderer = new Label(type, false);

      labelInTableRenderer = new Label(type, true);

    }

    public final PropertyKey accessKeyKey;
    public final PropertyKey labelKey;
    public final PropertyKey labelStyleKey;
    public final PropertyKey requiredKey;
    public final PropertyKey showRequiredKey;

    public final PropertyKey helpTopicIdKey;
    public final PropertyKey shortDescKey;
    public final PropertyKey changedKey;
    public final PropertyKey changedDescKey;

    public final RichRenderer labelRenderer;
    public final RichRenderer labelInTableRenderer;
  }

  private final String _labelStyleClass;
  private final String _changedIconName;
  private final String _helpIconStyleClass;
  private final String _helpIconName;

  // Property keys and renderers
  private volatile PropertyKeys _propertyKeys;

  // Keys for tables to be able to stash
  // information.
  private static final Object _LABEL_CELL_WIDTH_KEY = "_imLCWidth";
  /**
   * Tables stash cell widths in the rendering context properties under these keys.
   */
  private static final Object _FIELD_CELL_WIDTH_KEY = "_imFCWidth";
}
