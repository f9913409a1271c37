package oracle.adfinternal.view.faces.renderkit.rich;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.config.ConfigPropertyService;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Skin;

public class RichTextEditorCKEncoder extends AbstractRichTextEditorEncoder
{
  @Override
  protected String getClientConstructor()
  {
    return "AdfRichTextCKEditor";
  }

  @Override
  protected void renderElementContent(FacesContext context,
                                      RenderingContext rc,
                                      UIComponent component,
                                      ClientComponent client,
                                      FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    PropertyKeys pk = propertyKeys;

    // The CKEditor mode is set here and again in renderNonElementContent, so the client gets it
    // whichever content path runs.
    client.addProperty(pk.rteModeKey, _CKEDITOR_MODE);
    Boolean extraPluginCtxFlag = _extraPluginsEnabled(context);

    List<String> extraPlugins =
                 (List<String>)bean.getProperty(pk.extraPluginsKey);
    if(extraPlugins != null)
    {
      //auto is default which filters out extra plugins,it needs to be removed
      extraPlugins.remove("auto");
    }

    // With the config flag off, extra plugins are never sent to the client. Automation runs fail
    // with an exception, and other runs only log at info level.
    if(extraPlugins != null && extraPlugins.size() > 0)
    {
      if(extraPluginCtxFlag)
      {
        client.addProperty(pk.extraPluginsKey, extraPlugins);

      }
      else
      {
        //report extraPlugins used without the flag being enabled
        String message = String.format(
            "Usage of extraPlugins is not enabled " +
            "but used in component " + "having clientid[%s]. " +
            "To use this feature enable flag " +
            "[%s] in web.xml",
            component.getClientId(), _EXTRA_CKEDITOR_PLUGIN);
        if(RichRenderKit.isAutomationEnabled(context))
        {
          _LOG.severe(message);
          throw new IllegalArgumentException(message);
        }
        else
          _LOG.info(message);
      }
    }

    String editMode = getEditMode(rc, bean);
    client.addProperty(pk.editModeKey, editMode);

    String contentDelivery = getContentDelivery(rc, component);
    client.addProperty(pk.contentDeliveryKey, contentDelivery);

    rw.startElement("div", component);

    // Write an id to be used for root content
    renderContentId(context, component);

    // Content "root" has any of the various pass through attributes
    // that may have been specified in the tag.
    renderAllContentAttributes(context, rc, client, bean);
 // render aria attributes if any exist
    renderContentAriaAttributes(context, rc, component, client, bean);

    // If shortDesc is specified, it is rendered as a hidden label.
    renderShortDescAsHiddenLabel(context, rc, component, bean);

    String[] toolboxLayout = getToolboxLayout(bean);
    // The toolbar key cannot carry null, so a null or empty layout is sent as "all".
    if((toolboxLayout != null) && (toolboxLayout.length > 0))
      client.addProperty(propertyKeys.toolBarKey, toolboxLayout);
    else
      //can not pass null in toolbar key,pass
      //all for null or empty array
      client.addProperty(propertyKeys.toolBarKey,"all");

    boolean wysiwygEditingMode = "wysiwyg".equals(editMode);

    // Only render the toolbar if the layout refers to an existing custom facet.
    if ((toolboxLayout != null) && !adfToolBar.containsAll(Arrays.asList(toolboxLayout)))
    {
      boolean usesCustomFacet = false;
      for (String layoutName : toolboxLayout)
      {
        // present in the layout but not one of the built-in toolbar names
        if (!adfToolBar.contains(layoutName))
        {
          UIComponent comp = component.getFacet(layoutName);
          if(comp != null)
          {
            usesCustomFacet = true;
            break;
          }
        }
      }
      if(usesCustomFacet)
      {
        encodeToolbar(context, rc, component, client, bean, toolboxLayout,
                      wysiwygEditingMode, false);
      }
    }


    //code source
    rw.startElement("div", null);
    rw.writeAttribute("id",
                      createSubId(getClientId(context, component), "_cic"),
                      null);
    final Skin skin = rc.getSkin();
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)
      getRichRenderingContext(rc);

    Object fieldInlineStyle = skin.getProperty("af|richTextEditor-tr-field-inline-style");
    rrc.addClientSkinProperty("af|richTextEditor-tr-field-inline-style", fieldInlineStyle);
    rw.startElement("textarea", component);

    String subId = getSourceCodeFieldId(context, component, client);

    rw.writeAttribute("id", subId, "id");
    // The access key goes on the textarea only for WebKit agents that support access keys.
    if (isWebKit(rc) && supportsAccessKeys(rc))
    {
      char accessKey = getAccessKey(bean);
      //0xFFFF means no access key was set
      if (accessKey != 0xFFFF)
      {
        rw.writeAttribute("accesskey", accessKey, null);
      }
    }
    rw.writeAttribute("name", subId, null);

    StringBuilder sb = new StringBuilder();
    Number rows = getRows(rc, bean);
    double rowsAdjusted;
    double fieldHeight = 0;

    // Rows are capped at 500, so the height is at most 900em.
    int intRows = Math.min(rows.intValue(),
                           500);
    
    // Rows are capped so the height calculation below stays bounded
    rowsAdjusted = (double)intRows;

    final double _ROW_HEIGHT_IN_EM = 1.8;
    // For example, 10 rows gives 10 * 1.8 = 18.0, so the style becomes "height:18.0em;".
    fieldHeight = rowsAdjusted * _ROW_HEIGHT_IN_EM;
    final boolean isStretched = isStretched(bean);
    // A stretched editor gets no fixed height and takes its size from its container.
    if(!isStretched)
    {
      sb.append("height:");
      sb.append(fieldHeight);
      sb.append("em");
      sb.append(";");
    }

    sb.append("visibility: hidden;");
    rw.writeAttribute("style",
                      sb,
                      null);
    // Add style classes.
    renderStyleClasses(context, rc, _CONT_CLASSES);

    // We have to get a string value during render response
    String value = getConvertedString(context, component, getFacesBean(component));

    // Write out the string value as text, but only if there IS a string
    if (!"lazy".equals(contentDelivery) && (value != null))
    {
      rw.writeText(value, "value");
    }

    rw.endElement("textarea");
    // hidden field used for CKEditor initialization
    rw.startElement("input", component);
    String ckInitFldId = _getCKInitFieldId(context, component, client);
    rw.writeAttribute("id", ckInitFldId, "id");
    rw.writeAttribute("type", "hidden", "type");
    // The protection key is written only when the bean supplies one. A null key leaves the
    // attribute off.
    String protectionKey = getProtectionKey(bean);
    if (protectionKey != null)
    {
      rw.writeAttribute("protectionKey", protectionKey, null);
    }
    rw.endElement("input");

    // End for "cic" div:
    rw.endElement("div");
    // Render the footer facet
    renderFooterFacet(context,rc,component);
    // End for root "content" div:
    rw.endElement("div");
}

  /**
   * Adds nothing; this encoder builds no default toolbar items.
   */
  @Override
  protected void buildDefaultToolbar(FacesContext context,
                                     RenderingContext rc,
                                     UIComponent component,
                                     List<UIComponent> parentList,
                                     RichToolbar toolbar,
                                     boolean wysiwygEditingMode,
                                     boolean toolbarDisabled,
                                     int[] index)
  {

  }

  /**
   * Encodes nothing; there is no system toolbar here.
   */
  @Override
  protected void encodeSystemToolbar(FacesContext context,
                                     RenderingContext rc,
                                     UIComponent component,
                                     List<UIComponent> toolboxChildren,
                                     List<UIComponent> toolbarChildren,
                                     RichToolbar toolbar,
                                     boolean wysiwygEditingMode,
                                     boolean toolbarDisabled,
                                     String layoutName,
                                     boolean hasAll,
                                     boolean hasFormat,
                                     int[] index)
  {

  }

  /**
   * Writes no toolbar popup input contents.
   */
  @Override
  protected void encodeToolbarPopupInputContents(FacesContext context,
                                                 RenderingContext rc,
                                                 UIComponent component) throws IOException
  {

  }

  /**
   * Custom toolbar content always goes in its own group.
   */
  @Override
  protected boolean needSeparateGroupForCustom()
  {
    return true;
  }

  @Override
  protected boolean needsToolbarRow(UIComponent component,
                                    String[] toolboxLayout,
                                    RenderingContext rc,
                                    ClientComponent clientComponent)
  {
    // the toolbarRow is needed only if a layout name refers to an existing facet
    boolean needsToolbarRow = false;
    // Any layout name that matches an existing facet is enough; built-in names are not checked
    // here.
    for (String layoutName : toolboxLayout)
    {
      UIComponent toolbarChild = component.getFacet(layoutName);
      //in case layoutName is a facetName, we check if that facet exists
      if (toolbarChild != null)
      {
        needsToolbarRow = true;
        break;
      }
    }

    return needsToolbarRow;
  }

  @Override
  protected void renderNonElementContent(FacesContext context,
                                         RenderingContext rc,
                                         UIComponent component,
                                         ClientComponent client,
                                         FacesBean bean) throws IOException
  {
    super.renderNonElementContent(context, rc, component, client, bean);
    client.addProperty(propertyKeys.rteModeKey, _CKEDITOR_MODE);
  }

  private String _getCKInitFieldId(FacesContext context,
                                   UIComponent component,
                                   ClientComponent client) throws IOException
  {
    String clientId = getClientId(context, component, client);
      String subId = createSubId(clientId, _CK_INIT_VALUE_FIELD);
      return subId;
    }

  /**
   * Final version of PropertyChangeListener to register
   * with ConfigPropertyService for ENABLE_EXTRA_PLUGINS flag
   */
  private final class PropChangeListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      // The property name is matched ignoring case.
      if(_EXTRA_CKEDITOR_PLUGIN.equalsIgnoreCase(evt.getPropertyName()))
      {
        //update applicationContext with latest value
        Boolean value = false;
        // A null new value turns the flag off. Any other value is true only if its text is "true",
        // ignoring case.
        if(evt.getNewValue() != null)
          value = Boolean.parseBoolean(evt.getNewValue().toString());

        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getApplicationMap().
        put(_EXTRA_CKEDITOR_PLUGIN, value);
      }
    }
  }

  /**
   * This method will return the value corresponding to
   * ENABLE_EXTRA_PLUGINS
   * value after reading it from web.xml
   * This value is cached inside
   * applicationContext,if it is read the first time
   * then PropertyChangeListener is registered
   * with config property service for ENABLE_EXTRA_PLUGINS
   * @param context
   * @return Boolean value for ENABLE_EXTRA_PLUGINS
   */
  private boolean _extraPluginsEnabled(FacesContext context)
  {
    ExternalContext ec = context.getExternalContext();
    Boolean extraPluginCtxFlag = (Boolean)ec.getApplicationMap().
    get(_EXTRA_CKEDITOR_PLUGIN);
    // The flag is read from the config service only while the application map has no cached value.
    // The listener is registered at that same point, and it keeps the cached value current later
    // on.
    if(extraPluginCtxFlag == null)
    {
      ConfigPropertyService service = ConfigPropertyService.getInstance(ec);
      String value = service.getProperty(ec,_EXTRA_CKEDITOR_PLUGIN);

      // A missing property parses to false, so the feature is off by default.
      extraPluginCtxFlag = Boolean.parseBoolean(value);

      ec.getApplicationMap().put(_EXTRA_CKEDITOR_PLUGIN,extraPluginCtxFlag);
      service.addPropertyChangeListener(_extraFlagProListener);
    }
    return extraPluginCtxFlag;
  }

  //Listener to listen for config property changes
  private final PropChangeListener _extraFlagProListener = new PropChangeListener();

  private static final String _CK_INIT_VALUE_FIELD =  "ckinit";
  //editing mode for CK editor
  private static final String _CKEDITOR_MODE = "ckeditor";
  /**
   * Both classes are rendered on the textarea: the shared content-input class and the
   * CKEditor-specific one.
   */
  private static final String[] _CONT_CLASSES =
  {"af|richTextEditor::content-input","af|richTextEditor::content-input-ck"};

  //config property to enable extraPluginsProperty
  private static final String _EXTRA_CKEDITOR_PLUGIN =
  "oracle.adf.view.rich.component.input.RichTextEditor.ENABLE_EXTRA_PLUGINS";
  
  private static final ADFLogger _LOG =  LoggerUtils.createADFLogger(RichTextEditorCKEncoder.class);
  private static final int _DEFAULT_ROWS = 10;
  
}
