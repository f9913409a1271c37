/*
 * Renders an input component as either a single-line field or a multi-line textarea, and decodes
 * the value it submits. isTextArea (rows above 1) picks the branch, and getSecret decides masking
 * in four places: the rendered value, the decoded value, autocomplete and logging.
 * findTypeConstants builds the PropertyKeys held in the shared _propertyKeys field, and every
 * property getter reads that field, so findTypeConstants must run before any rendering or
 * decoding. Root style classes are built by chaining helpers that copy the list before adding to
 * it, so lists received from elsewhere are left unchanged.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.output.RichContextInfo;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class SimpleInputTextRenderer extends SimpleInputBaseRenderer
{
  public SimpleInputTextRenderer()
  {
    // The public constructor uses the RichInputText type, and the protected one lets a subclass
    // supply another type; keys are later looked up in that type by name.
    this(RichInputText.TYPE);
  }

  protected SimpleInputTextRenderer
    (
      
      FacesBean.Type type
    )
  {
    super(type);
  }

  //getSubmittedValue returns the value of this component that was submitted with the request.
  //A masked secret value maps back to the stored submitted value, and line breaks
  //of text areas are normalized.
  @Override
  public Object getSubmittedValue
    (
      FacesContext context,
      UIComponent component
    )
  {
    Object submitted = super.getSubmittedValue(context, component);
    // Null and empty submissions come back unchanged, so neither the mask comparison nor
    // _normalizeWhitespace runs on them.
    if (submitted == null || "".equals(submitted))
      return submitted;

    FacesBean bean   = getFacesBean(component);

    if (getSecret(bean))  
    {                   
      // The mask is the same literal that getConvertedString renders for a non-empty secret, so an
      // unchanged masked field maps back to the submitted value stored in the bean, through the
      // bean overload rather than this method.
      if ("******".equals(submitted))
        return getSubmittedValue(bean);
                 
    } 
    else if (isTextArea(bean)) 
    {
      // The cast assumes the superclass yields a String for text areas; for example "a\rb" becomes
      // "a\nb".
      submitted = _normalizeWhitespace((String) submitted);  
    }

    return submitted;
  } 

  //The readOnly property is secured by default.
  @Override
  protected ClientMetadata.Secured getSecured(PropertyKey elem)
  {
    // Other property names fall through to the superclass rule.
    if ("readOnly".equals(elem.getName()))
      return ClientMetadata.Secured.BY_DEFAULT;

    return super.getSecured(elem);
  }

  //Adds the client-specific properties of this renderer
  @Override
  protected void addClientProperties(FacesContext                context, 
                                     RenderingContext            arc, 
                                     UIComponent                 component, 
                                     ClientComponent             client, 
                                     FacesBean                   bean)
                              throws IOException
  {
    super.addClientProperties(context, arc, component, client, bean);

    // Reading the volatile field once into a local gives every addProperty call the same key set.
    PropertyKeys pk = _propertyKeys;

    // Client properties
    client.addProperty(pk.autoTabKey, isAutoTab(bean));
    // getDimensionsFrom falls back to the key default when the property is unset, so a value is
    // always sent.
    client.addProperty(pk.dimensionsFromKey, getDimensionsFrom(bean));
    client.addProperty(pk.spellCheckKey, getSpellCheck(bean));
  }

  //Identify attributes that map to client properties
  //and find the corresponding PropertyKey for each attribute or property
  @Override
  protected void findTypeConstants(FacesBean.Type           type, 
                                   ClientMetadata           clientMetadata, 
                                   ClientMetadata           uneditableClientMetadata)
  {
    super.findTypeConstants(type, clientMetadata, uneditableClientMetadata);

    // This is the only assignment of the shared key cache; getters dereference _propertyKeys
    // without a null check, so they depend on this call having happened for the type.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // Required properties are sent to the client every time, while secret is registered as secure,
    // which gives it separate client handling.
    clientMetadata.addRequiredProperty(pk.autoTabKey);
    clientMetadata.addRequiredProperty(pk.maximumLengthKey);
    clientMetadata.addRequiredProperty(pk.dimensionsFromKey);
    clientMetadata.addSecureProperty(pk.secretKey);
  }

  protected String getClientConstructor()
  {
    return _INPUT_TEXT_CONSTRUCTOR;
  }

  @Override
  protected UIComponent getContextFacet
    (
      UIComponent component
    )
  {
    // Looks up the single facet named "context", expected to be a RichContextInfo.
    return RichRenderUtils.getSingleFacet(component, "context", 
                                          RichContextInfo.class, 
                                          true); 
  }

  @Override
  protected String getContextFacetStyleClass()
  {
    return "af|inputText::context-content";
  }

  @Override
  protected List<String> getRootStateStyleClasses
    (
      FacesContext            context,
      RenderingContext        rc,
      FacesBean               bean,
      UIComponent             component
    )
  {
    List<String> rootStateStyleClasses = null;
    // Helpers run in a fixed order: multi-row, then stretched, then changed icon. With a null
    // superclass list, a stretched, changed text area yields [p_AFMultiRow, p_AFStretched,
    // p_AFChangedIcon].
    rootStateStyleClasses = super.getRootStateStyleClasses(context, rc, 
                                                           bean, component);

    // Add the run-time style class for multi-line text
    rootStateStyleClasses = _addMultiRowStyleClass(bean, 
                                                   rootStateStyleClasses);

    // Add the run-time style class for stretched text fields
    rootStateStyleClasses = _addDimensionsFromStyleClass(context, bean, 
                                                         rootStateStyleClasses);

    // Add the changed icon style class
    rootStateStyleClasses = _addChangeIconStyleClass(bean, 
                                                     rootStateStyleClasses);

    return rootStateStyleClasses;
  }

  //Secret values are masked
  @Override
  protected String getConvertedString
    (
      FacesContext      context,
      UIComponent       component,
      FacesBean         bean
    )
  {
    String value = super.getConvertedString(context, component, bean); 

    // Only a non-empty secret value is masked, so an empty secret field renders empty; for example
    // "abc" renders as six asterisks, and the real text is never written.
    if (getSecret(bean) && value != null && !"".equals(value))
    {
      return "******";
    }

    return value;
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|inputText";
  }

  protected Object getSubmittedValueForLogging
             (UIComponent component, Object submittedValue)
  {
    FacesBean bean   = getFacesBean(component);
    // The submitted value is replaced wholesale in log output for secret fields; non-secret values
    // pass through unchanged.
    boolean   isSecret = getSecret(bean); 

    if (isSecret)
    {
      return "[*** The value for this component is not available for " +
             "logging because the secret attribute is set to true ***]";
    }

    return submittedValue;
  }

  protected String getDimensionsFrom
    (
      FacesBean         bean
    )
  {
    Object val = bean.getProperty(_propertyKeys.dimensionsFromKey);

    // An unset property falls back to the key default before conversion to a string.
    if (null == val)
      val = _propertyKeys.dimensionsFromKey.getDefault();

    return toString(val);
  }

  protected boolean isAutoTab
    (
      FacesBean         bean
    )
  {
    return getDefaultableBooleanProperty(bean, _propertyKeys.autoTabKey);
  }

  @Override
  protected String getAutoComplete
    (
      FacesBean         bean
    )
  {
    // Unlike dimensionsFrom, this getter and the maximumLength, rows and wrap getters return null
    // when unset, with no default applied.
    return (String) bean.getProperty(_propertyKeys.autoCompleteKey);
  }

  @Override
  protected Number getMaximumLength
    (
      FacesBean         bean
    )
  {
    return (Number) bean.getProperty(_propertyKeys.maximumLengthKey);
  }

  protected Number getRows
    (
      FacesBean         bean
    )
  {
    return (Number) bean.getProperty(_propertyKeys.rowsKey);
  }

  protected boolean getSecret
    (
      FacesBean         bean
    )
  {
    Object obj = bean.getProperty(_propertyKeys.secretKey);
    // Only Boolean.FALSE turns masking off; a null property is first replaced by the key default
    // and then tested the same way.
    if (obj == null)
      obj = _propertyKeys.secretKey.getDefault();

    return !Boolean.FALSE.equals(obj);
  }

  protected String getSpellCheck
    (
      FacesBean         bean
    )
  {
    return getDefaultableStringProperty(bean, _propertyKeys.spellCheckKey);
  }

  protected String getUsage(FacesBean bean)
  {
    Object val = bean.getProperty(_propertyKeys.usageKey);

    if (null == val)
      val = _propertyKeys.usageKey.getDefault();

    return toString(val);
  }

  protected String getWrap
    (
      FacesBean         bean
    )
  {
    return (String) bean.getProperty(_propertyKeys.wrapKey);
  }

  @Override
  protected boolean isTextArea
    (
      FacesBean         bean
    )
  {
    Number rows = getRows(bean);

    // If there is more than one row, it's a textarea
    if ((rows != null) && (rows.intValue() > 1))
      return true;

    return false;
  }

  @Override
  protected boolean getNoAutoComplete(FacesBean bean)
  {
    String strAutoComplete = getAutoComplete(bean);
    // The comparison is case-insensitive, so "OFF" and "Off" also disable autocomplete.
    boolean autoCompleteOff =
                         (strAutoComplete != null) &&
                          ("off".equals(strAutoComplete.toLowerCase())) ;


    boolean isSecret = getSecret(bean);
    //Need to render autoComplete attribute 'off' when secure flag is on.

    return (autoCompleteOff || isSecret);
  }

  @Override
  protected void renderAllContentAttributes
    (
      FacesContext                context, 
      RenderingContext            arc,       
      ClientComponent             client,    
      FacesBean                   bean
    )
    throws IOException
  {
    super.renderAllContentAttributes(context, arc, client, bean);

    PropertyKeys pk = _propertyKeys;
    ResponseWriter rw = context.getResponseWriter();

    boolean secret = getSecret(bean);

    // The secret flag is added only when true, so non-secret fields send no secret property from
    // here.
    if (secret)
    {
      client.addProperty(pk.secretKey, Boolean.TRUE);
    }
    
    client.addProperty(pk.maximumLengthKey, getMaximumLength(bean));

    client.addProperty(pk.autoCompleteKey, getAutoComplete(bean));
    Object rows = getRows(bean);
    client.addProperty(pk.rowsKey, rows);
    Object wrap = getWrap(bean);
    client.addProperty(pk.wrapKey, wrap);

    //Need to render custom attribute spellCheck 
    //that will be converted to "spellcheck" on the client.
    String spellCheck = getSpellCheck(bean);
    //if attribute is "off" or "on" then make sure its rendered.
    if ("off".equals(spellCheck))
    {
      rw.writeAttribute("spellcheck", "false", "spellCheck");
    }
    else if ("on".equals(spellCheck))
    {
      rw.writeAttribute("spellcheck", "true", "spellCheck");
    }

    boolean isTextArea = isTextArea(bean);

    if (isTextArea)
    {
      // A missing row count becomes 5, and a count above _MAX_ROWS becomes 500; for example rows
      // 800 renders as 500 while rows 12 stays 12.
      if (rows == null)
        rows = _getDefaultRows();
      else if (rows instanceof Number)
      {
        int intRow = ((Number)rows).intValue(); 
        if (intRow > _MAX_ROWS)
          rows = 500;
      }
      // The rows, wrap and cols HTML attributes are written only for text areas, since single-line
      // inputs have no such attributes.
      rw.writeAttribute("rows", rows, "rows");
      rw.writeAttribute("wrap", wrap, "wrap");
      rw.writeAttribute("cols", getColumns(bean), "columns");
    }
  }

  @Override
  protected void renderElementContent
    (
      FacesContext                context, 
      RenderingContext            arc,       
      UIComponent                 component,
      ClientComponent             client,    
      FacesBean                   bean
    )
    throws IOException
  {
    // A textarea is rendered differently from a text field.
    // Otherwise, do everything else the same
    if (isTextArea(bean))
    {
      // Render the context
      UIComponent contextComp = getContextFacet(component);

      ResponseWriter rw = context.getResponseWriter();

      if (contextComp != null)
      {
        String contextFacetStyleClass = getContextFacetStyleClass();

        rw.startElement("span", null);
        RichRenderer.renderStyleClass(context, arc, 
                                      contextFacetStyleClass);
        encodeChild(context, contextComp);
      }

      // Render the text area
      _renderTextArea(context, arc, component, client, bean);

      if (contextComp != null)
      {
        rw.endElement("span");
      }

      // Writing the label as hidden label in case short desc is present
      renderShortDescAsHiddenLabel(context, arc, component, bean);
    }
    else
    {
      super.renderElementContent(context, arc, component, client, bean);
    }

    
  }

  @Override
  protected void renderInputType(FacesBean bean, ResponseWriter rw) throws IOException
  {
    // A secret field is rendered with type password, which replaces the usage-based type entirely.
    if (getSecret(bean))
    {
      rw.writeAttribute("type", "password", "secret");
    }
    else
    {
      String usage = getUsage(bean);
      renderUsageAttribute(rw, usage);
    }
  }

  @Override
  protected void renderNonElementContent
    (
      FacesContext                context, 
      RenderingContext            arc,       
      UIComponent                 component,
      ClientComponent             client,    
      FacesBean                   bean
    )
                              throws IOException
  {
    // # if wrap set to off, don't render text area
    String wrap = getWrap(bean);
    // Wrap "off" is matched case-insensitively and forces the text-field branch even when rows
    // exceeds 1.
    boolean wrapOff =
                  (wrap != null) &&
                  ("off".equals(wrap.toLowerCase()));

    // Render a text area only for multi-line text in non-printable modes
    // when wrapping is not off
    if (isTextArea(bean) &&
        !RichRenderUtils.isPrintablePage(arc) &&
        !wrapOff)
    {
      // Render any context
      UIComponent contextComp = getContextFacet(component);
      // The context facet is encoded directly before the textarea, with no span wrapper in this
      // path.
      if (contextComp != null)
      {
        encodeChild(context, contextComp);
      }

      _renderTextArea(context, arc, component, client, bean);
    }
    // Otherwise render a text field
    else
    {
      PropertyKeys pk = _propertyKeys;

      // In the text-field path all these properties are pushed to the client, including secret set
      // to false, before the superclass renders the field.
      client.addProperty(pk.autoCompleteKey, getAutoComplete(bean));
      client.addProperty(pk.maximumLengthKey, getMaximumLength(bean));
      client.addProperty(pk.rowsKey, getRows(bean));
      client.addProperty(pk.secretKey, getSecret(bean));
      client.addProperty(pk.wrapKey, wrap);

      super.renderNonElementContent(context, arc, component, client, bean);
    }
  }

  // Writes the value attribute, marking secret fields as password inputs
  protected void writeAccessibleValueAttribute
    (
      FacesContext                context, 
      RenderingContext            arc,   
      UIComponent                 component, 
      ClientComponent             client,  
      FacesBean                   bean
    )
                              throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // For secret fields this value is already the asterisk mask from getConvertedString.
    String value = getConvertedString(context, component, bean);

    if (getSecret(bean))
    {
      rw.writeAttribute("type", "password", "secret");
    }

    // Write the component's value
    rw.writeAttribute("value", value, "value");
  }

  // Normalizes line breaks in text area values.
  private static final String _normalizeWhitespace
    (
      String text
    )
  {   
    
    // Converts a lone CR to LF and drops a CR next to an LF.

    int from = 0;
    // A lone CR becomes LF, and a CR directly after or before an LF is dropped; for example
    // "a\r\nb" gives "a\nb" and "a\rb" gives "a\nb".
    int length = text.length();

    StringBuilder buffer = null;
    do
    {
      int rIndex = text.indexOf('\r', from);         
      if (rIndex < 0)
      {
        
        // No CR anywhere means the input string is returned as is, with no buffer allocated.
        if (from == 0)
        {
          return text;
        }

        assert (buffer != null);
        buffer.append(text.substring(from));
        return buffer.toString();
      }                        

      if (buffer == null)
      {
        //allocate this only once
        buffer = new StringBuilder(length);
      }
           
      buffer.append(text.substring(from, rIndex));   
      // For "a\r\nb", rIndex is 1, the next char is LF, so nothing is appended; the later append
      // of "\nb" yields "a\nb". A CR at index 0 or at the end checks only its one existing
      // neighbour.
      if (((rIndex <= 0) ||
          (text.charAt(rIndex - 1) != '\n')) && 
          (((rIndex + 1) >= length) ||
          (text.charAt(rIndex + 1) != '\n')))
      {                    
        buffer.append('\n');
           
      }
   
      // A trailing CR makes from equal length, ending the loop; the buffer then already holds
      // everything before it plus any LF appended for it.
      from = rIndex + 1;
    } while (from < length); 

    assert (buffer != null);
    return buffer.toString();
  }

  /**
   * Adds the change icon style class if needed 
   */
  private List<String> _addChangeIconStyleClass
    (
      FacesBean               bean,
      List<String>            rootStateStyleClasses
    )
  {
    boolean hasChangedIcon = getChanged(bean);

    if (hasChangedIcon)
    {
      // With no prior classes the shared constant list is returned as is; otherwise the list is
      // copied first, so neither the constant nor the caller's list is modified.
      if (rootStateStyleClasses == null)
        rootStateStyleClasses = RichSkinSelectors.CHANGED_ICON_STYLECLASS_LIST;
      else
      {
        rootStateStyleClasses = new ArrayList<String>(rootStateStyleClasses);
        rootStateStyleClasses.add("p_AFChangedIcon");
      }
    }

    return rootStateStyleClasses;
  }
  
  /**
   * Adds the stretched style class if needed
   */
  private List<String> _addDimensionsFromStyleClass
    (
      FacesContext            context,
      FacesBean               bean,
      List<String>            rootStateStyleClasses
    )
  {
    String dimensionsValue = getDimensionsFrom(bean);

    if ("parent".equals(dimensionsValue) ||
        ("auto".equals(dimensionsValue) &&
         isNextElementToBeStretched(context)))
    {
      // "parent" always stretches, while "auto" stretches only when isNextElementToBeStretched
      // reports the next element is to be stretched.
      if (rootStateStyleClasses == null)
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
   * Adds the multi-row style class if needed
   */
  private List<String> _addMultiRowStyleClass
    (
      FacesBean               bean,
      List<String>            rootStateStyleClasses
    )
  {
    boolean needsMultiRowStyleClass = isTextArea(bean);

    if (needsMultiRowStyleClass)
    {
      int countStates = (rootStateStyleClasses == null) ? 
                                        0 : 
                                        rootStateStyleClasses.size();
      // A fresh list is always built, sized for the existing classes plus one, so the incoming
      // list is never mutated.
      ArrayList<String> statesEx = new ArrayList<String>(countStates + 1);

      if (rootStateStyleClasses != null)
        statesEx.addAll(rootStateStyleClasses);

      statesEx.add("p_AFMultiRow");
      rootStateStyleClasses = statesEx;
    }

    return rootStateStyleClasses;
  }

  private int _getDefaultRows()
  {
    return _DEFAULT_ROWS;
  }

  // Renders a multi-line input element
  private void _renderTextArea
    (
      FacesContext            context, 
      RenderingContext        arc,       
      UIComponent             component,
      ClientComponent         client,    
      FacesBean               bean
    )
                              throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // Passing the component to startElement associates the element with it; the value is read
    // before attributes are written but output only afterwards, because ResponseWriter attributes
    // must all precede element content.
    rw.startElement("textarea", component);
    renderContentId(context, component);
    // Set the value to the output textarea
    String value = getConvertedStringWithRequestAccessTracking(context,
                        arc, 
                        component,   client,  bean);   

    // For a textarea this also writes rows, wrap and cols, since isTextArea is true on this path.
    renderAllContentAttributes(context, 
                                     arc, 
                                     client, 
                                     bean);  

    renderContentAriaAttributes(context, arc, 
                                component, client, 
                                bean);
    // writeText escapes the value, and a null value leaves the textarea empty.
    if (value != null)
      rw.writeText(value, "value");

    rw.endElement("textarea");
  }


  private static class PropertyKeys
  {
    /**
     * Each key is resolved once by name from the given type, so lookups during rendering avoid
     * repeated name searches.
     */
    PropertyKeys(FacesBean.Type type)
    {
      autoCompleteKey = type.findKey("autoComplete");
      autoTabKey = type.findKey("autoTab");
      dimensionsFromKey = type.findKey("dimensionsFrom");
      maximumLengthKey = type.findKey("maximumLength");
      rowsKey = type.findKey("rows");
      secretKey = type.findKey("secret");
      spellCheckKey = type.findKey("spellCheck");
      usageKey = type.findKey("usage");
      wrapKey = type.findKey("wrap");
      
    }

    public final PropertyKey autoCompleteKey;
    public final PropertyKey autoTabKey;
    public final PropertyKey dimensionsFromKey;
    public final PropertyKey maximumLengthKey;
    public final PropertyKey rowsKey;
    public final PropertyKey secretKey;
    public final PropertyKey spellCheckKey;
    public final PropertyKey usageKey;
    public final PropertyKey wrapKey;
  }


  // The name of the client-side constructor
  private static final String _INPUT_TEXT_CONSTRUCTOR = "AdfRichInputText";

  // The maximum number of rows in an InputText - even if more are specified
  private static final int _MAX_ROWS = 500;

  // The number of rows to use when no value is specified
  // for "rows" for a multi-line text field.
  private static final int _DEFAULT_ROWS = 5;

  /**
   * Volatile, so the keys assigned in findTypeConstants are visible to any thread that later
   * renders or decodes.
   */
  private volatile PropertyKeys _propertyKeys;
}
