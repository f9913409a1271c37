/*
 * Renders a rich text editor input and hands most markup and client script output to one of two
 * encoders, a CKEditor-based one or a simple one, picked on each call by getLayout.
 * findTypeConstants must run first, because it fills _propertyKeys, and getLayout,
 * getDimensionsFrom, getToolbarDisplay, getEditMode and addClientProperties all read that field.
 * On postback, getSubmittedValue reads the text posted under the "src" sub id, and
 * getConvertedValue normalizes that text to XHTML before the inherited conversion runs. Facets are
 * rendered selectively: the footer appears only on normal pages, and toolbox facets are rendered
 * only when they are both named in the layout and present.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.ConverterException;

import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.component.rich.input.RichTextEditor;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adfinternal.view.faces.renderkit.rich.richtext.RichTextUtility;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.component.UIXInput;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.CollectionUtils;

public class SimpleRichTextEditorRenderer extends FormInputRenderer
{
  public SimpleRichTextEditorRenderer()
  {
    super(RichTextEditor.TYPE);
  }

  @Override
  public boolean supportsPostbackPayloadType(FacesContext facesContext, UIComponent component,
                                             AdfFacesContext.PayloadType payloadType)
  {
    // Only a full postback payload is supported, so every partial payload type returns false.
    return payloadType == AdfFacesContext.PayloadType.FULL;
  }

  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext facesContext, UIComponent component)
  {
    // The capacity of 1 is only a starting size; the list grows when custom toolbox facets are
    // added below.
    List<String> renderedFacets = new ArrayList<String>(1);

    UIComponent footerFacet = getFacet(component, "footer");

    RenderingContext rc = RenderingContext.getCurrentInstance();
    
    // A footer facet is skipped on attachment, printable and emailable pages even when it exists.
    if (footerFacet != null &&
        !RichRenderUtils.isAttachmentPage(rc) &&
        !RichRenderUtils.isPrintableOrEmailablePage(rc))
    {
      // no footer in attachment, printable or emailable pages
      renderedFacets.add("footer");
    }
    
    if (component instanceof RichTextEditor)
    {
      RichTextEditor richEditor = (RichTextEditor)component; 
      String[] toolboxLayoutOptions = richEditor.getToolboxLayout();
      
      if (toolboxLayoutOptions != null && 
          toolboxLayoutOptions.length > 0)
      {
        for (String layoutName : toolboxLayoutOptions)
        {
          // Only toolbox layout entries that start with "custom" name facets. For example, an
          // entry "customTools" is added only if a facet with exactly that name exists, and
          // entries without the prefix are ignored here.
          if (layoutName.startsWith(_CUSTOM_FACET_PREFIX))
          {
            UIComponent facets = component.getFacet(layoutName);
            
            if (facets != null)
            {
              renderedFacets.add(layoutName);
            }
          }          
        }
      }
    }
    
    Iterator<UIComponent> facetIterator = CollectionUtils.subsetValueIterator(component.getFacets(),
                                                                               renderedFacets);


    // The iterator yields only the facets collected above, then every child, so children are
    // included on every kind of page.
    return new CompositeIterator(facetIterator, component.getChildren().iterator());

  }

  @Override
  protected boolean isBlock()
  {
    return true;
  }

  // normalize the submitted rich text to XHTML before the
  // regular conversion
  @Override
  public Object getConvertedValue(
      FacesContext   context,
      UIComponent    component,
      Object         submittedValue) throws ConverterException
  {

    String xhtmlValue = toString(submittedValue);
    
    // A null or empty submission skips normalization and goes directly to the inherited
    // conversion.
    if (xhtmlValue != null && !"".equals(xhtmlValue))
    {
      try
      {
        // Any Throwable from normalization, errors included, is rethrown as a ConverterException,
        // so it surfaces as a conversion failure.
        xhtmlValue = RichTextUtility.getInstance().getRichTextInXhtml(xhtmlValue, true);
      }
      catch (Throwable t)
      {
        t.printStackTrace();
        throw new ConverterException(t);
      }
    }

    return super.getConvertedValue(context, component, xhtmlValue);
  }

  public Object getSubmittedValue(
    FacesContext    context,
    UIComponent     component
    )
  {
     String clientId = getClientId(context, component);
     // The value is read from the parameter named by the client id plus the "src" sub id, not from
     // the client id itself, and it is null when that parameter is absent.
     String valueId  = createSubId(clientId, SOURCE_CODE_FIELD);
     Map<String, String> tmp = context.getExternalContext().getRequestParameterMap();
     String submitted = tmp.get(valueId);

     return submitted;
  }
  
  public void encodeLazyFetch(FacesContext context, RenderingContext arc, UIComponent component, FacesBean bean) throws IOException
  {
    this.getEncoder().encodeLazyFetch(context, arc, component, bean);
  }
  
  @Override
  protected String getClientConstructor()
  {
    return this.getEncoder().getClientConstructor();
  }
  
  @Override
  protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata metadata,
                                   ClientMetadata uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // Storing the keys in the field here is what makes them available to the rendering methods, so
    // this must run before any of them.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    metadata.addRequiredProperty(pk.dimensionsFromKey);
    metadata.addRequiredProperty(pk.toolbarDisplayKey);
    metadata.addRequiredProperty(pk.toolboxLayoutKey);
    metadata.addRequiredProperty(pk.editModeKey);
    metadata.addRequiredProperty(pk.contentDeliveryKey);


    metadata.addRequiredProperty(pk.rteModeKey);
    metadata.addRequiredProperty(pk.extraPluginsKey);
    // contentDelivery, rteMode and extraPlugins are each registered as both required and secure.
    metadata.addSecureProperty(pk.contentDeliveryKey);
    metadata.addSecureProperty(pk.rteModeKey);
    metadata.addSecureProperty(pk.extraPluginsKey);
    
    // keep the edit mode across requests
    metadata.addPersistedProperty(pk.editModeKey);
    
    // rteMode is registered on a separate type and added as a required property
    FacesBean.Type TYPE = new FacesBean.Type(UIXInput.TYPE);
    // A fresh type derived from UIXInput.TYPE registers its own "rteMode" key with an empty
    // default, separate from the rteModeKey held in PropertyKeys.
    PropertyKey rteMode  = TYPE.registerKey("rteMode", String.class, "");
    metadata.addRequiredProperty(rteMode);
    
  }

  @Override
  protected void addClientProperties(FacesContext         context,
                                     RenderingContext     arc,
                                     UIComponent          component,
                                     ClientComponent      client,
                                     FacesBean            bean) throws IOException
  {
    super.addClientProperties(context,arc,component,client,bean);

    // Only dimensionsFrom and toolbarDisplay are sent as client properties here, each falling back
    // to its key's default when unset.
    client.addProperty(_propertyKeys.dimensionsFromKey,getDimensionsFrom(bean));

    client.addProperty(_propertyKeys.toolbarDisplayKey,getToolbarDisplay(bean));
  }

  @Override
  protected List<String> getRootStateStyleClasses(FacesContext     facesContext,
                                                  RenderingContext arc,
                                                  FacesBean        bean,
                                                  UIComponent      component)
  {
    List<String> rootStateStyleClasses = null ;


    rootStateStyleClasses = super.getRootStateStyleClasses(facesContext, arc, bean, component);

    if (_isStretched(bean, facesContext))
    {
      // When no inherited classes exist, the shared stretched-class list is returned as is.
      // Otherwise the list is copied before "p_AFStretched" is added, so the inherited list is
      // never modified.
      if (rootStateStyleClasses == null)
      {
          rootStateStyleClasses = RichSkinSelectors.STRETCHED_STYLECLASS_LIST;
      }
      else
      { // copy the existing into a new modifiable list
          rootStateStyleClasses = new ArrayList<String>(rootStateStyleClasses);
          rootStateStyleClasses.add("p_AFStretched");
      }

    }


    return rootStateStyleClasses;
  }

  protected boolean hasClientChildren(FacesContext context, UIComponent component)
  {
      // Returns true whether or not the component actually has children.
      return true;
  }

  @Override
  protected void renderElementContent(FacesContext      facesContext,
                                      RenderingContext  arc,
                                      UIComponent       component,
                                      ClientComponent   client,
                                      FacesBean         bean) throws IOException
  {
    this.getEncoder().renderElementContent(facesContext, arc, component, client, bean);
  }

  @Override
  protected void renderNonElementContent(FacesContext      facesContext,
                                         RenderingContext  arc,
                                         UIComponent       component,
                                         ClientComponent   client,
                                         FacesBean         bean) throws IOException
  {
    this.getEncoder().renderNonElementContent(facesContext, arc, component, client, bean);
  }
  
  @Override
  protected String getLabelSubId(
                 FacesContext     facesContext,
                 RenderingContext arc,
                 UIComponent      component,
                 FacesBean        facesBean)
  {
    return super.getLabelSubId(facesContext, arc, component, facesBean);
  }

  @Override
  protected void  renderAllContentAttributes(FacesContext      facesContext,
                                             RenderingContext  arc,
                                             ClientComponent   client,
                                             FacesBean         bean) throws IOException
  {
    super.renderAllContentAttributes(facesContext,arc,client,bean);
    
    // readonly is written when the bean is read-only or the agent cannot edit, but only if the
    // agent also supports read-only form elements.
    if ((getReadOnly(facesContext, bean) || !supportsEditing(arc)) && supportsReadonlyFormElements(arc))
    {
      ResponseWriter rw = facesContext.getResponseWriter();
      rw.writeAttribute("readonly", Boolean.TRUE, "readOnly");
    }
  }

  @Override
  protected void renderContentStyleAttributes(FacesContext      facesContext,
                                              RenderingContext  arc,
                                              ClientComponent   client,
                                              FacesBean         bean) throws IOException
  {
    this.getEncoder().renderContentStyleAttributes(facesContext, arc, client, bean);
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|richTextEditor";
  }

  protected String getDimensionsFrom(FacesBean bean)
  {

      Object o = bean.getProperty(_propertyKeys.dimensionsFromKey);

      if (null == o)
      {
          // When the property is unset, the key's default is used instead.
          o = _propertyKeys.dimensionsFromKey.getDefault();
      }

      return (toString(o));
  }


  protected String getToolbarDisplay(FacesBean bean)
  {

      Object o = bean.getProperty(_propertyKeys.toolbarDisplayKey);

      if (null == o)
      {
          o = _propertyKeys.toolbarDisplayKey.getDefault();
      }

      return (toString(o));
  }

  protected String getEditMode(RenderingContext  arc,
                               FacesBean         bean)
  {

      // Unlike the getters above, an unset edit mode falls back to the literal "wysiwyg" rather
      // than the key's default.
      String editMode = toString(bean.getProperty(_propertyKeys.editModeKey));

      if (editMode == null)
      {
          editMode = "wysiwyg";
      }
      return editMode;
  }

  protected String getContentDelivery(RenderingContext arc, UIComponent component)
  {
      return RichRenderUtils.getContentDeliveryForDataFetch(arc, component, _propertyKeys.contentDeliveryKey);
  }

  @Override
  protected boolean renderReadOnlyAsElement(RenderingContext  arc,
                                                    FacesBean         bean)
  {
      // Don't render as an element when rendering a printable or emailable page.
      if (RichRenderUtils.isPrintableOrEmailablePage(arc)) return false;
      // Outside printable and emailable pages, an editable editor renders as an element and a
      // read-only one does not.
      return !getReadOnly(FacesContext.getCurrentInstance(), bean);
  }

  @Override
  protected String getConvertedString(FacesContext facesContext, UIComponent uiComponent, FacesBean bean)
  {
    return this.getEncoder().getConvertedString(facesContext, uiComponent, bean);
  }

  @Override
  protected boolean getUncachedReadOnly(FacesContext facesContext, FacesBean facesBean)
  {
    // We don't want to display an editor on an attachment page
    RenderingContext rc = RenderingContext.getCurrentInstance();
    
    // Attachment pages always force read-only, so no editor appears there. Without a current
    // rendering context, the inherited rule decides.
    if (rc != null && RichRenderUtils.isAttachmentPage(rc))
    {
      return true;
    }
    else 
    {
      return super.getUncachedReadOnly(facesContext, facesBean);
    }
  }

  private boolean _isStretched(FacesBean bean, FacesContext facesContext)
  {
      String dimensionsFrom = getDimensionsFrom(bean);
      // The editor stretches when dimensionsFrom is "parent", or when it is "auto" and the next
      // element is marked to be stretched; any other value, such as "content", never stretches.
      return "parent".equals(dimensionsFrom) || ("auto".equals(dimensionsFrom) && isNextElementToBeStretched(facesContext));
  }
  
  /**
   * Holds the keys looked up once from the component type by findTypeConstants.
   */
  private static class PropertyKeys
  {
    public final PropertyKey columnsKey;
    public final PropertyKey rowsKey;
    public final PropertyKey accessKeyKey;
    public final PropertyKey toolboxLayoutKey;
    public final PropertyKey dimensionsFromKey;
    public final PropertyKey toolbarDisplayKey;
    public final PropertyKey editModeKey;
    public final PropertyKey contentDeliveryKey;
    public final PropertyKey rteModeKey;
    public final PropertyKey layoutKey;
    public final PropertyKey extraPluginsKey;


    PropertyKeys(FacesBean.Type type)
    {
      columnsKey = type.findKey("columns");
      rowsKey = type.findKey("rows");
      accessKeyKey = type.findKey("accessKey");
      toolboxLayoutKey = type.findKey("toolboxLayout");
      dimensionsFromKey = type.findKey("dimensionsFrom");
      toolbarDisplayKey = type.findKey("toolbarDisplay");
      editModeKey = type.findKey("editMode");
      contentDeliveryKey = type.findKey("contentDelivery");
      layoutKey = type.findKey("layout");
      extraPluginsKey = type.findKey("extraPlugins");


      // rteModeKey is registered on a new type each time PropertyKeys is built, rather than being
      // looked up on the given type.
      rteModeKey = new FacesBean.Type(UIXInput.TYPE).registerKey("rteMode", String.class);
    }


  }

  /**
   * Being volatile, the field makes keys set in findTypeConstants visible to threads that render
   * later.
   */
  private volatile PropertyKeys _propertyKeys;
  

  private AbstractRichTextEditorEncoder getEncoder()
  {
    AbstractRichTextEditorEncoder encoder = this._simpleRteEncoder;
    // When CKEditor is chosen, getLayout returns the _CKEDITOR_LAYOUT constant itself, which is
    // the reference this comparison matches; any other result keeps the simple encoder.
    if (this.getLayout() ==  _CKEDITOR_LAYOUT)
    {
      encoder = this._rteCKEncoder;
    }
    
    return encoder;
  }

  
  
  protected String getLayout()
  {
    // Processing starts from the layout key's default, which is returned unless CKEditor is
    // selected below.
    String returnVal = (String)_propertyKeys.layoutKey.getDefault();

    // We allow for:
    //   -- The defined layout mode on the component, OR
    //   -- The rendering mode (ie. 'alta-v1.1').
    //
    FacesContext           context = FacesContext.getCurrentInstance();
    RenderingContext       arc = RenderingContext.getCurrentInstance();
    ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();
    // The component is taken from the active component context rather than passed in, so this
    // method only works while a RichTextEditor is on that context.
    RichTextEditor        component = (RichTextEditor)activeContext.peekComponent();
                                                                                                                              
    //
    // First check to see if the layout mode was set on the component (specifically). If so, respect that
    //
    String layoutMode = (String)component.getFacesBean().getProperty(_propertyKeys.layoutKey);
    // A null, blank or "auto" layout counts as not explicitly set. In that case the component's
    // "rendering-mode" property decides, or the skin's rendering mode if that property is absent,
    // and only "alta-v1.1" selects CKEditor.
    if (layoutMode == null || layoutMode.trim().length() == 0 || "auto".equalsIgnoreCase(layoutMode))
    {
      // The property was not explicitly set. Continue on to see whether we should use CKEditor.
      //
      PropertyKey key = PropertyKey.createPropertyKey(_RTE_RENDERING_MODE_PROP);
      String renderMode = (String)component.getFacesBean().getProperty(key);
      
      // If not on the component then ask for the component rendering mode
      if (renderMode == null)
        renderMode = RichRenderUtils.getComponentRenderingMode(context, arc,
                                                        "af|richTextEditor-tr-rendering-mode");
      if ("alta-v1.1".equals(renderMode))
      {
        returnVal = _CKEDITOR_LAYOUT;
      }
    }
    else
    {
      // If layout mode was explicitly set then use what the user specified.
      //
      if ( _CKEDITOR_LAYOUT.equalsIgnoreCase(layoutMode))
        return _CKEDITOR_LAYOUT;
    }
    
    // An explicit layout other than "ckeditor" (compared case-insensitively) also ends here, with
    // the default.
    return returnVal;
  }
  
  // Internal references to the encoder classes
  private final RichTextEditorCKEncoder       _rteCKEncoder = new RichTextEditorCKEncoder();
  private final SimpleRichTextEditorEncoder _simpleRteEncoder = new SimpleRichTextEditorEncoder();
  
  // Sub id of the submitted source value
  public static final String SOURCE_CODE_FIELD = "src";

  // Layout name selecting the CKEditor-based encoder
  private static final String         _CKEDITOR_LAYOUT = "ckeditor";

  // Property key for the rendering mode set on the component
  private static final String         _RTE_RENDERING_MODE_PROP = "rendering-mode";
  
  // Facet/toolbar names prefixed with "custom"
  private static final String _CUSTOM_FACET_PREFIX = "custom";

}
