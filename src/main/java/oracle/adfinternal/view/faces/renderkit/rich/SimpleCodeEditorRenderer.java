/*
 * Renders a code-editor input as HTML and reads its posted text back. The markup is a content div
 * that holds a generated toolbox of transient toolbar components, a read-only textarea carrying
 * the converted value, a lazy-fetch container and a hidden scroll-position input. Editor settings,
 * skin style classes and icons are pushed to the client component. All getters read keys from the
 * holder built in findTypeConstants, so that call must come before any rendering. Toolbar content
 * follows the toolboxLayout array: an absent layout gives the default history, search and jump
 * groups, and other names move matching facets into the toolbox only while it is encoded. With
 * lazy content delivery the textarea stays empty and encodeLazyFetch writes the value in a
 * separate document.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.NumberConverter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.input.RichCodeEditor;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidadinternal.validator.DoubleRangeValidator;

/**
 * Server side of the code editor input. It writes markup and builds transient toolbar components,
 * while the editing behavior belongs to the client constructor named in getClientConstructor.
 */
public class SimpleCodeEditorRenderer
  extends FormInputRenderer
{
  /**
   * Binds the renderer to the code editor's bean type, so findTypeConstants looks up every
   * property key by name in that type.
   */
  public SimpleCodeEditorRenderer()
  {
    this(RichCodeEditor.TYPE);
  }

  /**
   * Lets a subclass supply another bean type. That type must define the property names that
   * PropertyKeys and findTypeConstants look up.
   */
  protected SimpleCodeEditorRenderer(
    FacesBean.Type type)
  {
    super(type);
  }

  public boolean supportsPostbackPayloadType(
    FacesContext        context,
    UIComponent         component,
    AdfFacesContext.PayloadType payloadType)
  {
    // Only a full postback payload is supported; every other payload type returns false.
    return payloadType == AdfFacesContext.PayloadType.FULL;
  }
  
  @Override
  protected void findTypeConstants(
    FacesBean.Type      type,
    ClientMetadata      metadata,
    ClientMetadata      uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // The key holder goes into a volatile field shared by every getter, so it is built here once
    // per type before any bean is read.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // Required properties are always sent to the client component, whether or not the page author
    // set them.
    metadata.addRequiredProperty(pk.codeFoldKey);
    metadata.addRequiredProperty(pk.languageKey);
    metadata.addRequiredProperty(pk.lineNumbersKey);
    metadata.addRequiredProperty(pk.dimensionsFromKey);
    metadata.addRequiredProperty(pk.contentDeliveryKey);
    // The "simple" key is looked up directly from the type rather than kept in PropertyKeys, so no
    // getter here reads it.
    metadata.addRequiredProperty(type.findKey("simple"));
    // contentDelivery is marked secure as well as required. Its value is added in
    // renderElementContent or renderNonElementContent rather than in addClientProperties.
    metadata.addSecureProperty(pk.contentDeliveryKey);
    
    // In the uneditable metadata only the language is required.
    uneditableMetadata.addRequiredProperty(pk.languageKey);
  }

  @Override
  protected void addClientProperties(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean) throws IOException
  {
    // Each value passes through a getter, so an unset property falls back to its key's default
    // before it reaches the client.
    super.addClientProperties(context, arc, component, client, bean);
    
    PropertyKeys pk = _propertyKeys;
    
    client.addProperty(pk.dimensionsFromKey, getDimensionsFrom(bean));
    client.addProperty(pk.languageKey, getLanguage(bean));
    client.addProperty(pk.lineNumbersKey, getLineNumbers(bean));
    client.addProperty(pk.codeFoldKey, getCodeFold(bean));
    // The label is read with the inherited getLabel, not with a null-to-default fallback like the
    // other four.
    client.addProperty(pk.labelKey, this.getLabel(bean));
  }

  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext context,
    RenderingContext rc,
    FacesBean bean,
    UIComponent component)
  {
    // Stretching applies when dimensionsFrom is "parent", or when it is "auto" and the next
    // element is to be stretched. The same test appears in renderContentStyleAttributes, so the
    // root class and the content's 100% size stay in step.
    List<String> rootStateStyleClasses = null;
    rootStateStyleClasses = super.getRootStateStyleClasses(context, rc, bean, component);

    String dimensionsFrom = getDimensionsFrom(bean);
    
    if (("parent".equals(dimensionsFrom)) ||
        ("auto".equals(dimensionsFrom) && isNextElementToBeStretched(context)))
    {
      // With no classes from super, the shared stretched list is returned as is. Otherwise a copy
      // gets the extra class, so the list returned by super is never modified. Example: super
      // gives ["p_AFDisabled"] with dimensionsFrom "parent", and the result is ["p_AFDisabled",
      // "p_AFStretched"].
      if(rootStateStyleClasses == null)
        rootStateStyleClasses = RichSkinSelectors.STRETCHED_STYLECLASS_LIST;
      else
      {
        rootStateStyleClasses = new ArrayList<String>(rootStateStyleClasses);
        rootStateStyleClasses.add("p_AFStretched");
      }
    }
        
    return rootStateStyleClasses;
  }

  /**
   * Reads the raw bean value, substitutes the key's default when it is null, and converts the
   * result with the inherited toString.
   */
  protected String getDimensionsFrom(
    FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.dimensionsFromKey);

    if(null == o)
      o =  _propertyKeys.dimensionsFromKey.getDefault();

    return toString(o);
  }

  /**
   * Same null-to-default lookup as getDimensionsFrom. The result becomes the language client
   * property, the only property required when uneditable.
   */
  protected String getLanguage(
    FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.languageKey);

    if(null == o)
      o =  _propertyKeys.languageKey.getDefault();

    return toString(o);
  }

  /**
   * Same null-to-default lookup. The value is sent to the client as a string, not as a boolean.
   */
  protected String getLineNumbers(
    FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.lineNumbersKey);

    if(null == o)
      o =  _propertyKeys.lineNumbersKey.getDefault();

    return toString(o);
  }

  /**
   * Same null-to-default lookup, feeding the codeFold client property.
   */
  protected String getCodeFold(
    FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.codeFoldKey);

    if(null == o)
      o =  _propertyKeys.codeFoldKey.getDefault();

    return toString(o);
  }

  @Override
  public Object getSubmittedValue(
    FacesContext      context,
    UIComponent       component)
  {
    // The value is posted under the "ci" sub-id of the client id, which is the name
    // _renderTextArea gives the textarea. Renaming either side breaks submission.
    String clientId   = getClientId(context, component);
    String valueId    = createSubId(clientId, _CODE_EDITOR_CONTENT_INPUT_ID);
    Map<String, String> tmp = context.getExternalContext().getRequestParameterMap();
    String submitted = tmp.get(valueId);
    // A missing parameter (null) or an empty string is returned unchanged. Any other text has its
    // carriage returns normalized, so "a\r\nb" becomes "a\nb".
    if (submitted != null && !"".equals(submitted))
    {
      submitted = _normalizeWhitespace(submitted);
    }
    return submitted;
  }

  protected String getClientConstructor()
  {
    // Name of the client-side constructor that the client component is created with.
    return "AdfRichCodeEditor";
  }
  
  protected boolean isConverterRequiredProperty()
  {
    // Returning true makes the converter a required client property for this input.
    return true;
  }
  
  /**
   * Writes a standalone html document whose only content is a textarea holding the converted
   * value. The textarea id is the "llv" sub-id of the client id. This document is the counterpart
   * of the empty textarea _renderTextArea writes when delivery is "lazy".
   */
  void encodeLazyFetch(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    FacesBean bean
  ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    
    rw.startElement("html", component);
    
    // The text direction follows the rendering context, so a right-to-left page gets dir="rtl" and
    // every other page gets "ltr".
    if (arc.isRightToLeft())
      rw.writeAttribute("dir", "rtl", null);
    else
      rw.writeAttribute("dir", "ltr", null);
    
    rw.startElement("body", component);
    
    rw.startElement("textarea", component);
    rw.writeAttribute("id", createSubId(component.getClientId(), _CODE_EDITOR_LAZY_LOADING_VALUE_ID), null);
    
    // write the converted value for the lazy fetch
    _renderValue(context, component, bean);
    
    rw.endElement("textarea");
    
    rw.endElement("body");
    rw.endElement("html");
  }  
  
  protected void renderElementContent(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean) throws IOException
  {
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)rc;
    
    // Content delivery is computed for each render, not read once, because getContentDelivery
    // forces "immediate" whenever lazy data fetch is not allowed for this component.
    client.addProperty(_propertyKeys.contentDeliveryKey, getContentDelivery(bean, component));
    
    ResponseWriter rw = context.getResponseWriter();
    // Outer content div. It carries the content id, the content style and style class, and
    // encloses the toolbar div and the input container.
    rw.startElement("div", null);
    
    // Render unique content id for this component          
    renderContentId(context, component);
    
    // render the style classes for the content container...
    renderContentStyleAttributes(context, rc, client, bean);
    
    // A null or empty layout makes _encodeToolbar build the default toolbar.
    String[] toolboxLayout = getToolboxLayout(bean);
    
    // render toolbar...
    _encodeToolbar(context, rc, component, client, bean, toolboxLayout);
    
    // render content
    rw.startElement("div", null);
    
    // write out the style class for the 'content-input-container' element...
    renderStyleClass(context, rc, "af|codeEditor::content-input-container");
    
    // write out the id for the container div of the 'content-input' component...
    rw.writeAttribute("id", createSubId(component.getClientId(), _CODE_EDITOR_CONTENT_INPUT_CONTAINER_ID), null);
    
    // initially hidden outside of design time
    if (!rc.isDesignTime())
       rw.writeAttribute("style", "visibility:hidden;", null);
    
    // Only this element-content path writes ARIA attributes on the input container;
    // renderNonElementContent leaves them out.
    renderContentAriaAttributes(context, rc, component, client, bean);
    
    rw.startElement("div", null);
    
    // write out the style class for the 'content-input' component...
    renderStyleClass(context, rc, "af|codeEditor::content-input");
    
    // write out any properties necessary to maintain the styling of the
    // 'content-input' component...
    _renderInputContentStyleAttributes(context, rc, client, bean);
    
    _renderTextArea(context, rc, component, client, bean);
    
    // close the 'content-input' 'div'...
    rw.endElement("div");
    
    // close the div for the 'content-input-container' element...
    rw.endElement("div");
    
    // close the outer content div
    rw.endElement("div");
    
    // isHiddenLabelRequired returns false in this class, so the short description becomes a hidden
    // label only in a subclass that overrides it.
    if(isHiddenLabelRequired(context,rc,bean))
    {
      //add hidden label elements
      renderShortDescAsHiddenLabel(context, rc, component, bean);
    }
  }
  
  @Override
  protected String getRootStyleClass()
  {
    return "af|codeEditor";
  }
    
  /**
   * Writes the same structure as renderElementContent, except that the inner div gets no
   * "content-input" style class and the container gets no ARIA attributes.
   */
  protected void renderNonElementContent(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean) throws IOException
  {
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)rc;
    
    client.addProperty(_propertyKeys.contentDeliveryKey, getContentDelivery(bean, component));
    
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    
    // Render unique content id for this component          
    renderContentId(context, component);
    
    // render the style classes for the content container...
    renderContentStyleAttributes(context, rc, client, bean);
    
    String[] toolboxLayout = getToolboxLayout(bean);
    
    // render toolbar...
    _encodeToolbar(context, rc, component, client, bean, toolboxLayout);
    
    // render content
    rw.startElement("div", null);
    
    // write out the style class for the 'content-input-container' element...
    renderStyleClass(context, rc, "af|codeEditor::content-input-container");
    
    // write out the id for the container div of the 'content-input' component...
    rw.writeAttribute("id", createSubId(component.getClientId(), _CODE_EDITOR_CONTENT_INPUT_CONTAINER_ID), null);
    
    // initially hidden outside of design time
    if (!rc.isDesignTime())
       rw.writeAttribute("style", "visibility:hidden;", null);
    
    rw.startElement("div", null);
    
    // write out any properties necessary to maintain the styling of the
    // 'content-input' component...
    _renderInputContentStyleAttributes(context, rc, client, bean);
    
    _renderTextArea(context, rc, component, client, bean);
    
    // close the 'content-input' 'div'...
    rw.endElement("div");
    
    // close the div for the 'content-input-container' element...
    rw.endElement("div");
    
    // close the outer content div
    rw.endElement("div");
    
    if(isHiddenLabelRequired(context,rc,bean))
    {
      //add hidden label elements
      renderShortDescAsHiddenLabel(context, rc, component, bean);
    }
  }

  protected void writeAccessibleValueAttribute(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean)throws IOException
  {
    // write value
    ResponseWriter rw = context.getResponseWriter();
    // The converted string goes out as the value attribute; the third argument ties the attribute
    // to the component's "value" property.
    String value = getConvertedString(context, component, bean);
    
    rw.writeAttribute(
      "value",
      value,
      "value");
  }
  
  
  @Override
  protected void renderContentStyleAttributes(
    FacesContext       context,
    RenderingContext   arc,
    ClientComponent    client,
    FacesBean          bean)throws IOException
  {
    // Four cases: no style and no stretch writes no style attribute; stretch alone gives
    // "width:100%;height:100%;"; a user style alone is written as is; both give the stretched size
    // followed by the user style. Example: "border:1px" with dimensionsFrom "parent" becomes
    // "width:100%;height:100%;border:1px". Any width or height the user gives comes later in the
    // attribute and so wins.
    String contentStyle = getContentStyle(bean);

    String dimensionsFrom = getDimensionsFrom(bean);
    
    String styleValue = null;

    if (contentStyle == null)
    {
      if (("parent".equals(dimensionsFrom)) ||
          ("auto".equals(dimensionsFrom) && isNextElementToBeStretched(context)))
      {
        // Stretching is enabled: make code editor match height/width of the parent element...
        styleValue = "width:100%;height:100%;";
      }
    }
    else
    {
      // the user specified their own style properties...
      addClientPropertyContentStyle(client, contentStyle);
      
      // When stretching, prefix the user style with the stretched dimensions
      if (("parent".equals(dimensionsFrom)) ||
          ("auto".equals(dimensionsFrom) && isNextElementToBeStretched(context)))
      {
        styleValue = "width:100%;height:100%;" + contentStyle;
      }
      else
      {
        styleValue = contentStyle;
      }
    }
    
    if (styleValue != null)
      context.getResponseWriter().writeAttribute("style", styleValue, null);
    
    // When disabled, "p_AFDisabled" is written together with the content style class. With no
    // content style class, neither class is written.
    String contentStyleClass = getContentStyleClass(bean);
    if (contentStyleClass != null)
    {         
      if (!getDisabled(bean))
      {
        renderStyleClass(context,arc,contentStyleClass);           
      }
      else
      {  
        // For disabled state, render the content style class together
        // with the disabled state style class
        renderStyleClasses(
          context,
          arc,
          new String[]{contentStyleClass, "p_AFDisabled"});  
      }
    }
  }
  
  protected boolean isBlock()
  {
    // Returning true marks the editor as a block-level element.
    return true;
  }
  
  
  protected Number getColumns(
    FacesBean bean)
  {
    // The raw bean value is cast to Number. Callers treat null or 0 as "not specified".
    return (Number)bean.getProperty(_propertyKeys.columnsKey);
  }
  
  protected String getContentDelivery(
    FacesBean bean,
    UIComponent component)
  {
    // When the rendering context forbids lazy fetch for this component, the result is "immediate"
    // whatever the property says. Otherwise the property or its key default is used, so
    // _renderTextArea only skips the value for an explicit or default "lazy".
    RichRenderingContext rc = getRichRenderingContext(RenderingContext.getCurrentInstance());
    if(!rc.getLazyDataFetchAllowed(component))
    {
      return "immediate";
    }
    Object o = bean.getProperty(_propertyKeys.contentDeliveryKey);
    if(o == null)
      o = (_propertyKeys.contentDeliveryKey).getDefault();
    return o.toString();
  }  

  
  protected Number getRows(
    FacesBean bean)
  {
    // Raw rows value cast to Number. _getHeightStyle treats null or 0 as no rows.
    return (Number)bean.getProperty(_propertyKeys.rowsKey);
  }
    
  protected String[] getToolboxLayout(
    FacesBean bean)
  {
    // The array is returned as stored and may be null. Both _encodeToolbar and
    // getRenderedFacetsAndChildren read toolbox layouts.
    String toolboxLayout[] = (String[])(String[])bean.getProperty(_propertyKeys.toolboxLayoutKey);
    return toolboxLayout;
  }
  
  protected boolean isHiddenLabelRequired(
    FacesContext context,
    RenderingContext rc,
    FacesBean bean)
  {
    // Never requests a hidden label here; subclasses may override it.
    return false;
  }

  /**
   * Normalizes carriage returns in the given String: a '\r' next to a '\n'
   * is dropped, a lone '\r' is replaced by a '\n'.
   */
  private static final String _normalizeWhitespace(String str)
  {
    // from marks the start of the text not yet copied. The buffer is created only when a '\r' is
    // found, so text without one is returned as the same instance.
    int from = 0;
    int length = str.length();
    
    StringBuilder buffer = null;

    do
    {
      // Worked trace of "a\r\nb\rc" (length 6). The first '\r' at 1 is followed by '\n', so only
      // "a" is copied. The next '\r' at 4 sits between 'b' and 'c', so "\nb" plus '\n' is
      // appended. The tail "c" then gives "a\nb\nc".
      int rIndex = str.indexOf('\r', from);

      // There were no '\r' characters remaining.
      if (rIndex < 0)
      {
        // There were no '\r' characters to begin with--just
        // return the original string
        if (from == 0)
          return str;

        // We've found a \r; we now need to append the 
        // rest of the characters in the String
        assert(buffer != null);
        buffer.append(str.substring(from));
        return buffer.toString();
      }
      
      // There's a '\r' character
      
      // First: create a buffer to hold our modified String if one does not
      // already exist.
      if (buffer == null)
        buffer = new StringBuilder(length);

      // Copy everything from from to the '\r'
      buffer.append(str.substring(from, rIndex));
      // A '\r' that is not next to a '\n' is replaced by a '\n'
      if (!(((rIndex > 0) && (str.charAt(rIndex - 1) == '\n'))
            || ((rIndex + 1 < length) && (str.charAt(rIndex + 1) == '\n'))))
      {
        buffer.append('\n');
      }

      // Skips past the '\r' whether it was dropped or replaced. A '\r' preceded by '\n', as in
      // "a\n\rb", is also dropped, giving "a\nb".
      from = rIndex + 1;
    }
    while (from < length);
    
    // The loop ends here only when the last character was '\r', so a buffer exists. For example,
    // "ab\r" returns "ab\n".
    assert(buffer != null);

    return buffer.toString();
  }
  
  private void _renderTextArea(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean)throws IOException
  {
    // The client id is resolved through the client component, while the textarea ids below use
    // component.getClientId().
    String clientId = this.getClientId(context, component, client);

    ResponseWriter rw = context.getResponseWriter();
    
    // Add client styles, skin properties, and icon mappings to client component
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)this.getRichRenderingContext(rc);
    // Each registered style class and skin property becomes available to the client component. The
    // client can then style lines, gutters, markers, folds and completion hints that the server
    // never renders.
    rrc.addClientStyleClass("af|codeEditor");
    // Skin key for markers popup container:
    rrc.addClientStyleClass("af|codeEditor::markers-content-container");
    // Skin key for markers popup content area:
    rrc.addClientStyleClass("af|codeEditor::markers-content");
    // Skin key for markers popup label:
    rrc.addClientStyleClass("af|codeEditor::markers-label");
    // Skin key for markers popup text:
    rrc.addClientStyleClass("af|codeEditor::markers-text");
    // Skin property for markers popup maximum height:
    rrc.addClientSkinProperty("af|codeEditor-tr-markers-max-height", rc.getSkin().getProperty("af|codeEditor-tr-markers-max-height"));
    // Code Editor lines as a whole:
    rrc.addClientStyleClass("af|codeEditor::editor-lines");
    // Code Editor scroll container:
    rrc.addClientStyleClass("af|codeEditor::editor-scroll");
    // Code Editor gutter area:
    rrc.addClientStyleClass("af|codeEditor::editor-gutter");
    // Code Editor line numbers:
    rrc.addClientStyleClass("af|codeEditor::editor-gutter-linenumbers");
    // Code Editor highlighting of search matches:
    rrc.addClientStyleClass("af|codeEditor::editor-search-highlight");
    // Code Editor highlighting of jump targets:
    rrc.addClientStyleClass("af|codeEditor::editor-jump-highlight");
    // Code Editor highlighting markers with severity type ERROR:
    rrc.addClientStyleClass("af|codeEditor::editor-marker-error");
    // Code Editor highlighting markers with severity type FATAL:
    rrc.addClientStyleClass("af|codeEditor::editor-marker-fatal");
    // Code Editor highlighting markers with severity type WARNING:
    rrc.addClientStyleClass("af|codeEditor::editor-marker-warning");
    // Code Editor highlighting markers with severity type INFO:
    rrc.addClientStyleClass("af|codeEditor::editor-marker-info");
    // Code Editor text areas:
    rrc.addClientStyleClass("af|codeEditor::editor-text");
    // Code Editor disabled text areas:
    rrc.addClientStyleClass("af|codeEditor::editor-disabled-text");
    // Code Editor arrows that point to folded or unfolded code areas:
    rrc.addClientStyleClass("af|codeEditor::editor-fold-marker");
    // Code Editor fold gutter area:
    rrc.addClientStyleClass("af|codeEditor::editor-fold-gutter");
    // Code Editor unfolded gutter:
    rrc.addClientStyleClass("af|codeEditor::editor-fold-gutter-open");
    // Code Editor folded gutter:
    rrc.addClientStyleClass("af|codeEditor::editor-fold-gutter-folded");
    // Code Editor unfolded gutter ":after" state:
    rrc.addClientStyleClass("af|codeEditor::editor-fold-gutter-open-after");
    // Code Editor folded gutter ":after" state:
    rrc.addClientStyleClass("af|codeEditor::editor-fold-gutter-folded-after");
    // Code Editor breakpoints:
    rrc.addClientStyleClass("af|codeEditor::editor-breakpoints");
    // Code Editor codemirror div itself:
    rrc.addClientStyleClass("af|codeEditor::editor-codemirror");
    
    // message styles and icons
    rrc.addClientStyleClass("af|codeEditor::message-summary-text");
    rrc.addClientStyleClass("af|codeEditor::message-icon-style");
    // The four message icons are registered with a null second argument.
    rrc.addClientIcon("af|codeEditor::small-error-icon", null);
    rrc.addClientIcon("af|codeEditor::small-fatal-icon", null);
    rrc.addClientIcon("af|codeEditor::small-warning-icon", null);
    rrc.addClientIcon("af|codeEditor::small-info-icon", null);
    
    // code completion styles
    rrc.addClientStyleClass("af|codeEditor::editor-code-completions");
    rrc.addClientStyleClass("af|codeEditor::editor-code-hint");
    rrc.addClientStyleClass("af|codeEditor::editor-code-hint-active");
    
    rw.startElement("textarea", component);
    
    rw.writeAttribute("id",
      createSubId(component.getClientId(), _CODE_EDITOR_CONTENT_INPUT_ID),
      null);
    
    // The name matches the id, which is the parameter key getSubmittedValue reads on postback.
    rw.writeAttribute("name",
      createSubId(component.getClientId(), _CODE_EDITOR_CONTENT_INPUT_ID),
      null);      
    
    // The textarea is always written readonly. Its value is still submitted under its name, since
    // HTML posts readonly fields.
    rw.writeAttribute("readonly", "readonly", null);
    
    // In design time the textarea gets a fixed size from rows and columns, with 100% fallbacks.
    // Example: rows 20 and columns 80 give "height:20em;width:40em;".
    if (rc.isDesignTime())
    {
      String heightStyle = _getHeightStyle(context, bean);
      
      if (heightStyle == null)
        heightStyle = "height:100%;";
      
      String widthStyle = _getWidthStyle(context, bean);
      
      if (widthStyle == null)
        widthStyle = "width:100%;";
      
      rw.writeAttribute("style", heightStyle+widthStyle, null);
    }
    else
    {
      // initially hidden
      rw.writeAttribute("style", "visibility:hidden;height:100%;width:100%", null);
    }
    // put non-lazy delivery value into textarea
    if(!"lazy".equals(getContentDelivery(bean, component)))
    {
      _renderValue(context, component, bean);
    }
    
    rw.endElement("textarea");
    
    // container used for lazy fetching
    rw.startElement("div", component);
    // Empty div under the "ll" sub-id, used as the container for lazy fetching.
    rw.writeAttribute("id", createSubId(clientId, _CODE_EDITOR_LAZY_LOADING_IFRAME_ID), null);
    rw.endElement("div");
    // Add hidden input to store the scroll position
    rw.startElement("input", null);
    rw.writeAttribute("type", "hidden", null);
    rw.writeAttribute("id", createSubId(clientId, _CODE_EDITOR_HIDDEN_SCROLLPOS_ID), null);
    rw.writeAttribute("name", createSubId(clientId, _CODE_EDITOR_HIDDEN_SCROLLPOS_ID), null);
    // Echoes the scroll position posted under the "hsp" sub-id, so it carries over a postback. On
    // a request without that parameter, the map lookup yields null.
    rw.writeAttribute("value", context.getExternalContext().getRequestParameterMap().get(createSubId(clientId, _CODE_EDITOR_HIDDEN_SCROLLPOS_ID)), null);
    rw.endElement("input");
  }
  
  protected void renderContentAriaAttributes(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean)throws IOException
  {
    // aria-live="off" is written only when the editor is neither read-only nor disabled.
    if(!getReadOnly(context, bean) && !getDisabled(bean))
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("aria-live", "off", null); 
    }
  }
  
  /**
   * Write out the converted value, if there is one.
   */
  private void _renderValue(FacesContext        context,
                            UIComponent         component,
                            FacesBean           bean)
  throws IOException
  {
    // Null or empty values write nothing. Otherwise writeText sends the value as escaped character
    // data, so markup in the code shows as text inside the textarea.
    String textValue = getConvertedString(context, component, bean);
    
    if (textValue != null && !"".equals(textValue))
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeText(textValue, "value");
    }
  }
  private String _getWidthStyle(
    FacesContext       context,
    FacesBean          bean)throws IOException
  {
    // A content style containing "width:" returns "width:100%" without a trailing semicolon. The
    // test is a plain substring match, so "max-width:" also takes this branch.
    Number columns        = getColumns(bean);
 
    String contentStyle = getContentStyle(bean);
    
    if( (contentStyle != null) &&
         contentStyle.contains("width:") )
      return "width:100%";
    
    // Null or 0 columns give null, and the caller uses "width:100%;" instead.
    if (  (columns  == null) || (columns.intValue() == 0)) // no columns specified
      return null;
    
    // Columns are capped at 500 and halved into em units. Example: 80 gives "width:40em;", and
    // 1000 is capped to 500, giving "width:250em;".
    if (columns.intValue() > _MAX_COLUMNS)
    {
      columns = _MAX_COLUMNS;
    }
    
    StringBuilder buffer =  new StringBuilder(12);
    buffer.append("width:");
    int columnInt = columns.intValue();
    buffer.append(columnInt/2);
    buffer.append("em;");
    return buffer.toString();
  }
  
  private String _getHeightStyle(
    FacesContext       context,
    FacesBean          bean)throws IOException
  {
    // Same pattern as _getWidthStyle, keyed on "height:". Rows are not halved: 30 gives
    // "height:30em;", and anything above 500 gives "height:500em;".
    Number rows = getRows(bean);
 
    String contentStyle = getContentStyle(bean);
    
    if( (contentStyle != null) &&
         contentStyle.contains("height:") )
      return "height:100%";
    
    if (  (rows  == null) || (rows.intValue() == 0)) // no rows specified
      return null;
    
    if (rows.intValue() > _MAX_ROWS)
    {
      rows = _MAX_ROWS;
    }
    
    StringBuilder buffer =  new StringBuilder(12);
    buffer.append("height:");
    int rowInt = rows.intValue();
    buffer.append(rowInt);
    buffer.append("em;");
    return buffer.toString();
  }
  
  private void _encodeToolbar(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean,
    String[]           toolboxLayout)
  throws IOException
  {
    // Builds a transient component tree on the fly, encodes it inside a div with the "tb" sub-id,
    // then leaves it as a child of the component.
    ResponseWriter     rw = context.getResponseWriter();
    
    // parent div for toolbar
    rw.startElement("div", null);
    final String clientId = getClientId(context, component, client);
    
    // write id for the div for the toolbar so that we can toggle visibility
    rw.writeAttribute("id", createSubId(clientId, _CODE_EDITOR_TOOLBAR_ID), null);
    
    // initially hidden outside of design time
    if (!rc.isDesignTime())
      rw.writeAttribute("style", "visibility:hidden;", null);
    
    // Records each facet that is moved into the toolbox, keyed by facet name, so the finally block
    // can return it.
    Map<String, ReparentingInfo> reparentMap = new HashMap<String, ReparentingInfo>();
    
    // The component is made transient while the tree is built and is restored to its earlier flag
    // in finally, even if encoding throws.
    boolean isTransient = component.isTransient();
    component.setTransient(true);
    try
    {    
      RichToolbox toolbox = new RichToolbox();    
      if(!getDisabled(bean))
        toolbox.setStyleClass("AFCodeEditorToolbox");
      else
        toolbox.setStyleClass("AFCodeEditorToolboxDisabled");

      toolbox.setTransient(true);
      int index = 0;
      
      String componentId = component.getId();
      // A layout with at least one entry goes through _encodeToolboxLayoutToolbar; null or empty
      // gives the default toolbar.
      if ((toolboxLayout != null) && (toolboxLayout.length >= 1))
        this._encodeToolboxLayoutToolbar(context, rc, component, client, bean, toolbox, reparentMap, toolboxLayout, index);
      else
        this._encodeDefaultToolbar(context, rc, component, toolbox, bean, index);

      // The toolbox is encoded before it is added as a child. It is transient, as are the groups,
      // toolbars and generated controls inside it.
      toolbox.encodeAll(context);
      component.getChildren().add(toolbox);
    }
    finally
    {
      // move the reparented facets back to the component
      Set<String> mapKeys = reparentMap.keySet();
      // Each moved facet is put back under its name and removed from the temporary parent, so
      // after rendering it is a facet again rather than a toolbar child.
      for (String layoutName: mapKeys)
      {
        ReparentingInfo rpi = reparentMap.get(layoutName);
        component.getFacets().put(layoutName, rpi.facetComponent);
        rpi.parentComponent.getChildren().remove(rpi.facetComponent);
      }
      component.setTransient(isTransient);
    }
    
    //close div for toolbox
    rw.endElement("div");
  }
  
  private RichToolbar _encodeDefaultToolbar(FacesContext context, RenderingContext rc, UIComponent component, UIComponent parent, FacesBean bean, int index) 
  {
    // Post-increment passes the current index. With component id "ce1" and index 0, the ids are
    // "ce1_afrGroup0" and "ce1_tbr0", and the toolbar gets the history, search and jump groups in
    // that order.
    RichToolbar toolbar = this._initializeToolbar(component.getId(), parent, index++);
    this._addToolbarHistory(context, rc, component, toolbar, bean);
    this._addToolbarTextOperations(context, rc, component, toolbar, bean);
    this._addToolbarTextNavigation(context, rc, component, toolbar, bean);
    return toolbar;
  }
  
  private void _encodeToolboxLayoutToolbar(FacesContext context,
                                           RenderingContext rc,
                                           UIComponent component,
                                           ClientComponent client,
                                           FacesBean bean,
                                           UIComponent toolbox,
                                           Map<String, ReparentingInfo> reparentMap,
                                           String[] toolboxLayout, int index) 
  {
    // The first pass only looks for "all", so its position in the array does not matter. When it
    // is present, every "history", "search" or "jump" entry is logged and skipped, while custom
    // facet names are still processed.
    boolean hasAll = false;
    for (String layoutName: toolboxLayout)
    {
      if ("all".equals(layoutName))
        hasAll = true;
    }
    UIXGroup group = new UIXGroup();
    String componentId = component.getId();
    // A single toolbar is created on the first built-in or facet entry that needs one and is then
    // shared by all later entries.
    RichToolbar toolbar = null;
    for (String layoutName: toolboxLayout)
    {
      if ("all".equals(layoutName))
      {
        // Each "all" entry adds a complete default toolbar and makes it the shared toolbar.
        toolbar = this._encodeDefaultToolbar(context, rc, component, toolbox, bean, index++);
      }
      else if ("history".equals(layoutName))
      {
        if (hasAll)
          _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES", layoutName);
        else
        {
          if (toolbar == null)
            toolbar = this._initializeToolbar(componentId, toolbox, index++);
          this._addToolbarHistory(context, rc, component, toolbar, bean);
        }
      }
      else if ("search".equals(layoutName))
      {
        if (hasAll)
          _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES", layoutName);
        else
        {
          if (toolbar == null)
            toolbar = this._initializeToolbar(componentId, toolbox, index++);
          this._addToolbarTextOperations(context, rc, component, toolbar, bean);
        }
      }
      else if ("jump".equals(layoutName))
      {
        if (hasAll)
          _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES", layoutName);
        else
        {
          if (toolbar == null)
            toolbar = this._initializeToolbar(componentId, toolbox, index++);
          this._addToolbarTextNavigation(context, rc, component, toolbar, bean); 
        }
      }
      else // custom facet
      {
        // Any other name is treated as a facet name. A missing facet is logged. A name listed
        // twice is also logged on its second occurrence, because the facet was removed on the
        // first.
        UIComponent toolbarChild = component.getFacet(layoutName);
        if (toolbarChild != null) // facet found
        {
          if (toolbar == null)
            toolbar = this._initializeToolbar(componentId, toolbox, index++);
          UIComponent parent = toolbar;
          // A plain UIPanel facet with exactly one child is unwrapped, so that child is the
          // component moved and classified below.
          if (toolbarChild.getClass().equals(UIPanel.class))
          {
            List<UIComponent> facetKids = toolbarChild.getChildren();
            if (facetKids.size() == 1)
              toolbarChild = facetKids.get(0);
          }
          // Trace for layout {"history", "tb1"}, where facet tb1 is a RichToolbar: history builds
          // "ce1_afrGroup0" and "ce1_tbr0" (index 0 to 1), then tb1 gets its own group
          // "ce1_afrGroup1" directly under the toolbox instead of joining the shared toolbar.
          if (toolbarChild instanceof RichToolbar) // only add toolbars to the group, any other element will be added to the toolbar
          {
            group = new UIXGroup();
            group.setTransient(true);
            group.setId(componentId+"_afrGroup"+index++);
            toolbox.getChildren().add(group);
            parent = group;
          }
          ReparentingInfo rpi = new ReparentingInfo();
          rpi.facetComponent = toolbarChild;
          rpi.parentComponent = parent;
          reparentMap.put(layoutName, rpi);
          // The facet is removed before it is added to its new parent, so the component never
          // holds it in two places at once. The entry in reparentMap lets _encodeToolbar restore
          // it.
          component.getFacets().remove(layoutName); // prevent adding the facet twice - to the component and the toolbox
          parent.getChildren().add(toolbarChild);
        }
        else
          _LOG.severe("CALENDAR_TOOLBOX_CUSTOM_LAYOUT_FACET_MISSING", layoutName);
      }
    }
  }
  
  /**
   * Adds a transient group to the toolbox and a transient toolbar with flex 1 inside it. Both ids
   * share the index suffix, so different indexes keep ids distinct within one toolbox.
   */
  private RichToolbar _initializeToolbar(String componentId, UIComponent toolbox, int toolbarIndex) 
  {
    UIXGroup group = new UIXGroup();
    group.setTransient(true);
    group.setId(componentId+"_afrGroup"+toolbarIndex);
    toolbox.getChildren().add(group);
    
    List<UIComponent> groupChildren = group.getChildren();
    RichToolbar toolbar = new RichToolbar();
    toolbar.setTransient(true);
    toolbar.setId(componentId+"_tbr"+toolbarIndex);
    toolbar.setFlex(1);
    groupChildren.add(toolbar);
    return toolbar;
  }
  
  /**
   * The group is added to the parent here, so a caller gets it already attached. Its id is the
   * component id followed by groupId.
   */
  private UIComponent _initializeGroup(String componentId, UIComponent parent, String groupId) 
  {
    UIXGroup group = new UIXGroup();
    group.setTransient(true);
    group.setId(componentId + groupId);
    parent.getChildren().add(group);
    return group;
  }
  
  /**
   * Pairs a moved facet with the component it was temporarily placed under, for restoration after
   * encoding.
   */
  private static class ReparentingInfo
  {
    public UIComponent parentComponent;
    public UIComponent facetComponent;
  }
  
  private void _addToolbarHistory(FacesContext context, RenderingContext rc, UIComponent component, UIComponent parent, FacesBean bean) 
  {
    // A read-only editor gets no history group at all, so no undo or redo buttons are built.
    if(getReadOnly(context, bean))
        return;
    
    UIComponent group = this._initializeGroup(component.getId(), parent, "_afrHistoryGroup");
    List<UIComponent> groupChildren = group.getChildren();
    // create the Undo button
    UIComponent undoButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrUndo", "af_commandToolbarButton.TIP_UNDO", "af|codeEditor::undo-icon", "af|codeEditor::undo-icon:disabled", "af|codeEditor::undo-icon:hover", "af|codeEditor::undo-icon:active", "cmd_undo", null, false, getDisabled(bean));
    groupChildren.add(undoButton);
    // create the Redo button
    UIComponent redoButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrRedo", "af_commandToolbarButton.TIP_REDO", "af|codeEditor::redo-icon", "af|codeEditor::redo-icon:disabled", "af|codeEditor::redo-icon:hover", "af|codeEditor::redo-icon:active", "cmd_redo", null, false, getDisabled(bean));
    groupChildren.add(redoButton);
  }
  
  private void _addToolbarTextOperations(FacesContext context, RenderingContext rc, UIComponent component, UIComponent parent, FacesBean bean) 
  {
    // Builds the toolbar search field and previous/next buttons. It also builds a modal search
    // dialog in a popup, and finally the button that opens it, added after the popup. All these
    // controls are disabled only when the component is.
    UIComponent group = this._initializeGroup(component.getId(), parent, "_afrTextOperationsGroup");
    List<UIComponent> groupChildren = group.getChildren();

    // add the search input text field
    UIComponent searchToolbarField = this._getInputField(context, rc, component.getId(), "_afrSearchToolbarField", "af_codeEditor.LABEL_SEARCH_TOOLBAR", "af_codeEditor.TIP_SEARCH_TOOLBAR", "AFCodeEditorSearchToolbar", getDisabled(bean));
    group.getChildren().add(searchToolbarField);
    // add the previous button
    UIComponent searchPreviousButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrSearchPrevious", "af_codeEditor.TIP_SEARCH_PREVIOUS_BUTTON", "af|codeEditor::search-previous-icon", "af|codeEditor::search-previous-icon:disabled", "af|codeEditor::search-previous-icon:hover", "af|codeEditor::search-previous-icon:active", null, null, false, getDisabled(bean));
    groupChildren.add(searchPreviousButton);
    // add the next button
    UIComponent searchNextButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrSearchNext", "af_codeEditor.TIP_SEARCH_NEXT_BUTTON", "af|codeEditor::search-next-icon", "af|codeEditor::search-next-icon:disabled", "af|codeEditor::search-next-icon:hover", "af|codeEditor::search-next-icon:active", null, null, false, getDisabled(bean));
    groupChildren.add(searchNextButton);
    boolean isReadOnly = getReadOnly(context, bean);
    
    // search (and replace) popup
    RichPopup searchPopup = new RichPopup();
    searchPopup.setTransient(true);
    searchPopup.setId(component.getId() + _CODE_EDITOR_SEARCH_POPUP_ID);
    searchPopup.setContentDelivery("immediate");
    searchPopup.setClientComponent(true);
    groupChildren.add(searchPopup);
    RichDialog searchDialog = new RichDialog();
    searchDialog.setStyleClass(rc.getStyleClass("af|codeEditor::find-replace-dialog"));
    searchDialog.setTransient(true);
    searchDialog.setId(component.getId()+"_afrSearchDialog");
    searchDialog.setType("none");
    // In read-only mode the title, form rows and show-button tooltip all switch to search-only,
    // and the replace field and replace buttons are not built.
    searchDialog.setTitle(isReadOnly ? rc.getTranslatedString("af_codeEditor.TIP_SEARCH") : rc.getTranslatedString("af_codeEditor.TIP_SEARCH_AND_REPLACE"));
    searchDialog.setModal(true);    
    searchPopup.getChildren().add(searchDialog);
    RichPanelFormLayout formLayout = new RichPanelFormLayout();
    if (getReadOnly(context, bean)) {
      formLayout.setRows(1);
    }
    else {
      formLayout.setRows(2);
    }    
    formLayout.setMaxColumns(1);
    searchDialog.getChildren().add(formLayout);
    
    // The popup search field is always enabled (false), unlike the toolbar field, which follows
    // the component's disabled state.
    UIComponent searchPopupField = this._getInputField(context, rc, component.getId(), "_afrSearchPopupField", "af_codeEditor.LABEL_SEARCH", "af_codeEditor.TIP_SEARCH", "AFCodeEditorSearch", false);
    ((RichInputText)searchPopupField).setRows(2);
    ((RichInputText)searchPopupField).setColumns(25);
    formLayout.getChildren().add(searchPopupField);
    
    if(!isReadOnly) {
      UIComponent replacePopupField = this._getInputField(context, rc, component.getId(), "_afrReplacePopupField", "af_codeEditor.LABEL_REPLACE", "af_codeEditor.TIP_REPLACE", "AFCodeEditorReplace", isReadOnly);
      ((RichInputText)replacePopupField).setRows(2);
      ((RichInputText)replacePopupField).setColumns(25);
      formLayout.getChildren().add(replacePopupField);
    }
    // search options
    RichPanelFormLayout optionsFormLayout = new RichPanelFormLayout();
    optionsFormLayout.setRows(1);    
    optionsFormLayout.setMaxColumns(3);
    searchDialog.getChildren().add(optionsFormLayout);
    // The three option checkboxes (case sensitive, whole words, wrap) are always enabled and share
    // one row of up to three columns.
    RichSelectBooleanCheckbox caseSensitivePopupField = new RichSelectBooleanCheckbox();
    caseSensitivePopupField.setTransient(true);
    caseSensitivePopupField.setId(component.getId()+"_afrCaseSensitivePopupField");
    String caseSensitivePopupCheckBoxLabel = rc.getTranslatedString("af_codeEditor.LABEL_SEARCH_CASESENSITIVE");
    String caseSensitivePopupCheckBoxShortDesc = rc.getTranslatedString("af_codeEditor.TIP_SEARCH_CASESENSITIVE");
    caseSensitivePopupField.setLabel(caseSensitivePopupCheckBoxLabel);
    caseSensitivePopupField.setShortDesc(caseSensitivePopupCheckBoxShortDesc);
    caseSensitivePopupField.setDisabled(false);
    caseSensitivePopupField.setClientComponent(true);
    caseSensitivePopupField.setUnsecure(_getUnsecureProperties());
    optionsFormLayout.getChildren().add(caseSensitivePopupField);
    
    RichSelectBooleanCheckbox wholeWordsPopupField = new RichSelectBooleanCheckbox();
    wholeWordsPopupField.setTransient(true);
    wholeWordsPopupField.setId(component.getId()+"_afrWholeWordsPopupField");
    String wholeWordsPopupCheckBoxLabel = rc.getTranslatedString("af_codeEditor.LABEL_SEARCH_WHOLEWORDS");
    String wholeWordsPopupCheckBoxShortDesc = rc.getTranslatedString("af_codeEditor.TIP_SEARCH_WHOLEWORDS");
    wholeWordsPopupField.setLabel(wholeWordsPopupCheckBoxLabel);
    wholeWordsPopupField.setShortDesc(wholeWordsPopupCheckBoxShortDesc);
    wholeWordsPopupField.setDisabled(false);
    wholeWordsPopupField.setClientComponent(true);
    wholeWordsPopupField.setUnsecure(_getUnsecureProperties());
    optionsFormLayout.getChildren().add(wholeWordsPopupField);
    
    RichSelectBooleanCheckbox wrapPopupField = new RichSelectBooleanCheckbox();
    wrapPopupField.setTransient(true);
    wrapPopupField.setId(component.getId()+"_afrWrapPopupField");
    String wrapPopupCheckBoxLabel = rc.getTranslatedString("af_codeEditor.LABEL_SEARCH_WRAP");
    String wrapPopupCheckBoxShortDesc = rc.getTranslatedString("af_codeEditor.TIP_SEARCH_WRAP");
    wrapPopupField.setLabel(wrapPopupCheckBoxLabel);
    wrapPopupField.setShortDesc(wrapPopupCheckBoxShortDesc);
    wrapPopupField.setDisabled(false);
    wrapPopupField.setClientComponent(true);
    wrapPopupField.setUnsecure(_getUnsecureProperties());
    optionsFormLayout.getChildren().add(wrapPopupField);
    
    // dialog buttons
    RichPanelGroupLayout buttonLayout = new RichPanelGroupLayout();
    buttonLayout.setLayout("horizontal");
    // Dialog buttons sit in a horizontal group layout set as the dialog's "buttonBar" facet;
    // replace buttons come before search buttons when present.
    searchDialog.getFacets().put("buttonBar", buttonLayout);

    if(!isReadOnly) {
      UIComponent replaceGroup = this._initializeGroup(component.getId(), buttonLayout, "_afrReplaceButtonsGroup");
      buttonLayout.getChildren().add(replaceGroup);

      UIComponent replaceAllPopupButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrReplaceAllPopup", "af_codeEditor.TIP_REPLACE_ALL_POPUP_BUTTON", null, null, null, null, "cmd_replace_all", null, false, isReadOnly);
      replaceGroup.getChildren().add(replaceAllPopupButton);

      UIComponent replaceNextPopupButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrReplaceNextPopup", "af_codeEditor.TIP_REPLACE_NEXT_POPUP_BUTTON", null, null, null, null, "cmd_replace_next", null, false, isReadOnly);
      replaceGroup.getChildren().add(replaceNextPopupButton);            
    }
    UIComponent searchGroup = this._initializeGroup(component.getId(), buttonLayout, "_afrSearchButtonsGroup");
    buttonLayout.getChildren().add(searchGroup);

    UIComponent searchPreviousPopupButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrSearchPreviousPopup", "af_codeEditor.TIP_SEARCH_PREVIOUS_POPUP_BUTTON", null, null, null, null, "cmd_search_previous", null, false, false);
    searchGroup.getChildren().add(searchPreviousPopupButton);

    UIComponent searchNextPopupButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrSearchNextPopup", "af_codeEditor.TIP_SEARCH_NEXT_POPUP_BUTTON", null, null, null, null, "cmd_search_next", null, false, false);
    searchGroup.getChildren().add(searchNextPopupButton);
    
    // toolbar button that shows the search dialog
    UIComponent showSearchDialogButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrSearchPopupShow", isReadOnly ? "af_codeEditor.TIP_SEARCH" : "af_codeEditor.TIP_SEARCH_AND_REPLACE", "af|codeEditor::search-icon", "af|codeEditor::search-icon:disabled", "af|codeEditor::search-icon:hover", "af|codeEditor::search-icon:active", null, null, false, getDisabled(bean));
    groupChildren.add(showSearchDialogButton);
  }
  
  private void _addToolbarTextNavigation(FacesContext context, RenderingContext rc, UIComponent component, UIComponent parent, FacesBean bean) 
  {
    // Builds a jump field and a go button. The field converts input to a whole number without
    // grouping separators and rejects anything below 1, since line numbers start at 1.
    UIComponent group = this._initializeGroup(component.getId(), parent, "_afrTextNavigationGroup");
    List<UIComponent> groupChildren = group.getChildren();

    UIComponent jumpField = this._getInputField(context, rc, component.getId(), "_afrJumpField", "af_codeEditor.LABEL_JUMP", "af_codeEditor.TIP_JUMP", "AFCodeEditorJump", getDisabled(bean));
    group.getChildren().add(jumpField);
    // the jump field accepts whole line numbers only
    NumberConverter converter =  (NumberConverter)context.getApplication().createConverter(Number.class);
    converter.setGroupingUsed(false);
    converter.setIntegerOnly(true);
    ((RichInputText)jumpField).setConverter(converter);
    
    // line numbers start at 1
    DoubleRangeValidator validator = new DoubleRangeValidator();
    validator.setMinimum(1);
    ((RichInputText)jumpField).addValidator(validator);
    
    // add the go button
    UIComponent jumpButton = this._getToolbarIconButton(context, rc, component.getId(), "_afrJump", "af_codeEditor.TIP_JUMP_BUTTON", "af|codeEditor::jump-icon", "af|codeEditor::jump-icon:disabled", "af|codeEditor::jump-icon:hover", "af|codeEditor::jump-icon:active", null, null, false, getDisabled(bean));
    groupChildren.add(jumpButton);
  }
  
  private static Set<String> _getUnsecureProperties()
  {
    // The set is built on first use and then shared. It holds only "disabled" and is passed to
    // every generated control as its unsecure properties.
    if (_UNSECURE_PROPERTIES == null)
    {
      Set<String> unsecureProperties = new HashSet<String>(1);
      unsecureProperties.add("disabled");
      _UNSECURE_PROPERTIES = Collections.unmodifiableSet(unsecureProperties);
    }
    return _UNSECURE_PROPERTIES;
  }
  
  private UIComponent _getToolbarIconButton(FacesContext context, RenderingContext rc, String componentId, String buttonId, String buttonShortDescKey, String enabledIconKey, String disabledIconKey, String hoverIconKey, String activeIconKey, String behaviorType, String buttonType, boolean selected, boolean disabled) 
  {
    // Each button is transient with id componentId plus buttonId and a translated tooltip.
    // selected is applied only when a button type is given.
    RichCommandToolbarButton iconButton = new RichCommandToolbarButton();
    iconButton.setTransient(true);
    iconButton.setId(componentId+buttonId);
    String buttonShortDesc = rc.getTranslatedString(buttonShortDescKey);
    iconButton.setShortDesc(buttonShortDesc);
    iconButton.setDisabled(disabled);
    iconButton.setClientComponent(true);
    iconButton.setUnsecure(_getUnsecureProperties());
    if(null != buttonType) {
      iconButton.setType(buttonType);
      iconButton.setSelected(selected);
    }
    // create the enabled icon; fall back to text if there is none
    Icon enabledIcon = rc.getIcon(enabledIconKey);
    // When the skin yields no URI for the enabled icon, the tooltip text becomes the button text,
    // so the button is still labeled.
    String enabledIconUri = RichRenderUtils.getSkinIconRawUri(context, rc, enabledIcon);
    if(enabledIconUri == null) {
      iconButton.setText(buttonShortDesc);
    }
    else {
      iconButton.setIcon(enabledIconUri);
    }
    // create the disabled Icon
    if(null != disabledIconKey) {
      Icon disabledIcon = rc.getIcon(disabledIconKey);
      String disabledIconUri = RichRenderUtils.getSkinIconRawUri(context, rc, disabledIcon);
      if(disabledIconUri != null) {
        iconButton.setDisabledIcon(disabledIconUri);
      }

    }
    // create the active/pressed icon
    if(null != activeIconKey) {
      Icon activeIcon = rc.getIcon(activeIconKey);
      String activeIconUri = RichRenderUtils.getSkinIconRawUri(context, rc, activeIcon);
      if(activeIconUri != null) {
        iconButton.setDepressedIcon(activeIconUri);
      }

    }
    // create the hover/rollover icon
    if(null != hoverIconKey) {
      Icon hoverIcon = rc.getIcon(hoverIconKey);
      String hoverIconUri = RichRenderUtils.getSkinIconRawUri(context, rc, hoverIcon);
      if(hoverIconUri != null) {
        iconButton.setHoverIcon(hoverIconUri);
      }
    }
    return iconButton;
  }
  
  private UIComponent _getInputField(FacesContext context, RenderingContext rc, String componentId, String inputFieldId, String inputFieldLabelKey, String inputFieldShortDescKey, String styleClass, boolean disabled) 
  {
    // Builds a transient client input with translated label and tooltip and the given style class.
    // Callers add converters, validators or sizes afterward by casting to RichInputText.
    RichInputText inputField = new RichInputText();
    inputField.setId(componentId + inputFieldId);
    inputField.setTransient(true);
    String inputFieldLabel = rc.getTranslatedString(inputFieldLabelKey);
    inputField.setLabel(inputFieldLabel);
    String inputFieldShortDesc = rc.getTranslatedString(inputFieldShortDescKey);
    inputField.setShortDesc(inputFieldShortDesc);
    inputField.setDisabled(disabled);
    inputField.setStyleClass(styleClass);
    inputField.setClientComponent(true);
    inputField.setUnsecure(_getUnsecureProperties());
    return inputField;
  }
  
  public Iterator<UIComponent> getRenderedFacetsAndChildren(
          FacesContext facesContext,
          UIComponent component)
  {
    // Lists, in layout order, each layout name that has an existing facet. Built-in names such as
    // "history" only appear if a facet of that name exists.
    List<String>  renderedFacets = new ArrayList<String>(1);
    
    // The component must be a RichCodeEditor for this cast.
    RichCodeEditor richCodeEditor = (RichCodeEditor)component;
    
    String[]  toolboxLayoutOptions = richCodeEditor.getToolboxLayout();
    
    if (toolboxLayoutOptions != null && toolboxLayoutOptions.length > 0)
    {
      for (String layoutName: toolboxLayoutOptions) 
      {
        // Each named facet that exists is reported, whatever its type.
        UIComponent toolboxLayoutFacet = 
          component.getFacet(layoutName);
                    
        if (toolboxLayoutFacet != null)
          renderedFacets.add(layoutName);
      }
    }
    
    // Generate an iterator over the facets named in the toolbox layout.
    Iterator<UIComponent> facetIterator = CollectionUtils.subsetValueIterator(
        component.getFacets(),
        renderedFacets);
    
    // Combine the facet iterator with an iterator over all the
    // non-facet children.
    return new CompositeIterator<UIComponent>(facetIterator,
                                              component.getChildren().iterator());
  }
  
  
  /**
   * Renders the style for the 'content-input' element, which always
   * fills its container.
   * 
   * @param context the FacesContext used when rendering this component.
   * @param arc current rendering content
   * @param client handle which allows rendering of properties related to the
   *               current rendering content
   * @param bean   the backing bean for this component which contains all of value
   *               bindings for the component's EL expressions.       
   */
  private void _renderInputContentStyleAttributes(
    FacesContext       context,
    RenderingContext   arc,
    ClientComponent    client,
    FacesBean          bean)throws IOException
  {
    getDimensionsFrom(bean);

    // The content-input element always fills its container, whatever the dimensionsFrom setting.
    context.getResponseWriter().writeAttribute("style", "width:100%;height:100%;", null);     
  }
  
  private int _toolbarIndex = 0;
  
  /**
   * Written in findTypeConstants and read by every getter. volatile makes the written holder
   * visible to threads that render afterward.
   */
  private volatile PropertyKeys _propertyKeys;
  /**
   * Cache for _getUnsecureProperties; null until first use.
   */
  private static Set<String> _UNSECURE_PROPERTIES = null;
  
  /**
   * Looks each key up by name once per bean type, so getters avoid repeated lookups.
   */
  private static class PropertyKeys
  {
    
    PropertyKeys(FacesBean.Type type)
    {
      columnsKey = type.findKey("columns");
      rowsKey = type.findKey("rows");
      languageKey = type.findKey("language");
      codeFoldKey = type.findKey("codeFold");
      lineNumbersKey = type.findKey("lineNumbers");
      toolboxLayoutKey = type.findKey("toolboxLayout");
      dimensionsFromKey = type.findKey("dimensionsFrom");
      contentDeliveryKey = type.findKey("contentDelivery");
      labelKey = type.findKey("label");
    }
    public final PropertyKey labelKey;
    public final PropertyKey columnsKey;
    public final PropertyKey rowsKey;
    public final PropertyKey languageKey;
    public final PropertyKey codeFoldKey;
    public final PropertyKey lineNumbersKey;
    public final PropertyKey toolboxLayoutKey; 
    public final PropertyKey dimensionsFromKey;
    public final PropertyKey contentDeliveryKey;
  }
  
  /**
   * Sub-id suffixes combined with the client id through createSubId. getSubmittedValue depends on
   * the "ci" suffix matching the textarea name.
   */
  private static final String _CODE_EDITOR_CONTENT_INPUT_CONTAINER_ID = "cc";
  private static final String _CODE_EDITOR_CONTENT_INPUT_ID = "ci";
  private static final String _CODE_EDITOR_HIDDEN_SCROLLPOS_ID = "hsp";
  private static final String _CODE_EDITOR_LAZY_LOADING_IFRAME_ID = "ll";
  private static final String _CODE_EDITOR_LAZY_LOADING_VALUE_ID = "llv";
  /**
   * Appended directly to the component id rather than passed to createSubId.
   */
  private static final String _CODE_EDITOR_SEARCH_POPUP_ID = "_afrSearchPopup";
  private static final String _CODE_EDITOR_TOOLBAR_ID = "tb";
  
  /**
   * Caps applied before sizing. Since columns are halved, the design-time width is at most 250em,
   * while the height can reach 500em.
   */
  private static final int _MAX_COLUMNS = 500;
  private static final int _MAX_ROWS = 500;
  
  /**
   * Logger for toolbox layout problems: conflicting built-in names and missing facets.
   */
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(CodeEditorRenderer.class);
}
