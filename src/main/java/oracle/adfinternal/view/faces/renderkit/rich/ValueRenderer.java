package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.JsonString;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.convert.ClientConverter;
import org.apache.myfaces.trinidadinternal.convert.ConverterUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

/**
 * Base Renderer class for ValueHolders.
 * <p>
 * For example, most input components render data
 * that is of a particular type, and need to do
 * get the value converted into a String.
 * <p>
 * These input components should find their
 * coresponding ValueRenderer, and call the appropriate
 * methods to get the converted values, if any.
 * <p>
 * When possible the ValueRenderer also supports getting and/or
 * using the value's <code>valueExpression</code>, to get the
 * type of value desired.  The valueExpression can be used to
 * find the corresponding converter automatically.
 * <p>
 * <h4>Usage in Renderer</h4>
 * <code><pre>
 *   protected void encodeEnd(FacesContext context, UIComponent component)
 *   {
 *      //write out the rendered PCF for this component
 *      rw.startElement("input", component);
 *      
 *      //render the converted value, if it exists
 *      String value = getConvertedString(context, component, bean);
 *      if (value != null)
 *        rw.writeAttribute("value", value, "value");
 *   }
 * </pre></code>
 */
abstract public class ValueRenderer extends RichRenderer
{
  /**
   * This constructor is used to profile the
   * class to find the converter and required
   * properties.
   */
  protected ValueRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata)
  {
    // Override to provide "value" and "converter" constants
    super.findTypeConstants(type, metadata);

    // All value and converter accessors below read these keys. Either key can be null when the
    // bean type does not define "converter" or "value".
    _propertyKeys = new PropertyKeys(type);
    
    // This is false unless a subclass overrides isConverterRequiredProperty.
    if(isConverterRequiredProperty())
      metadata.addRequiredProperty(_propertyKeys.converterKey);
    
    // The converter key is always registered as secure, whether required or not.
    metadata.addSecureProperty(_propertyKeys.converterKey);
  }

  /**
   * Overrides method in superclass to add support for
   * the "_unconvertedValue" key, which is converted and set
   * as the value. Any other key is passed on to the superclass.
   */
  @Override
  protected void decodeUnknownKey(FacesContext context, 
    UIComponent component, FacesBean bean, 
    String name, Object value)
  {
    if(_UNCONVERTED_VALUE_KEY.getName().equals(name))
    {
      // An explicit converter on the bean takes precedence. The default is derived from the value
      // expression's type.
      Converter converter = getConverter(bean);
      if(converter == null)
        converter = getDefaultConverter(context, bean);
      
      if(converter != null)
      {
        try
        {
          // The submitted value is converted from its toString() form, so it must be non-null.
          Object converted = converter.getAsObject(context,
                                          component,
                                          value.toString());
          //found value to set on component, 
          //tell the component to set its new value
          bean.setProperty(_propertyKeys.valueKey, converted);
        }
        //catch any conversion exceptions, 
        //dont set the value
        catch(ConverterException ce)
        {
          //log it and leave the value unchanged
          _LOG.warning("VALUE_DECODE_FAILED", 
                       new Object[] {value, component.getId()});
          
        }
      }
      else
        bean.setProperty(_propertyKeys.valueKey, value);
    }
    else
      super.decodeUnknownKey(context, component, bean, name, value);
  }

   /**
   * Method to override if you want to converter to be required.
   */
  protected boolean isConverterRequiredProperty()
  {
    return false;
  }

  /**
   * A method that can be used by clients to get the client converter
   * used before rendering the value in a page.
   * 
   * @param rc 
   * @param orig             Original Converter.
   * @return                 Client converter which can convert from the 
   *                         required type to string or JSON.
   * 
   */
  protected ClientConverter getClientConverterForRenderScript(
    RenderingContext rc,
    Converter   orig
    )
  {
    // A converter that is not a ClientConverter yields null. addClientConverterRenderScript then
    // renders the missing-converter placeholder.
    return (orig instanceof ClientConverter) ? (ClientConverter)orig : 
                                               null;
  }

  /**
   * A method that can be used by clients to get the lossless
   * converter used before rendering the value in a page.
   * 
   * @param rc 
   * @param orig             Original Converter.
   * @return                 Client lossless converter which can convert from the
   *                         required type to string or JSON. Return 'null' if
   *                         there is no lossless converter.
   *
   */
  protected Converter getLosslessConverterForRenderScript(
   RenderingContext rc,
   Converter   orig
   )
  {
    return null;
  }

  /**
   * Method to convert a string value to it's required type. Override
   * this method if value is a string, but its converted equivalent is some
   * other type.
   */
  protected Object convertStringToRequiredType(
    String inputValue
    )
  {
    return inputValue;
  }

  /**
   * Gets the "value" of this component from the Components FacesBean,
   * and converts it to a String. If the Components value is not already
   * a String, this method will find the Converter corresponding to this
   * Component and call the Converter's getAsString() method.
   *
   * @param context   The current FacesContext.
   * @param component The Component.
   * @param bean      The FacesBean for the Component.
   */
  protected String getConvertedString(
    FacesContext context, 
    UIComponent component,
    FacesBean bean)
  {
    // A null value returns null without consulting any converter.
    Object value = getValue(bean);
    if (value == null)
      return null;
    else if (value instanceof String)
      value = convertStringToRequiredType(value.toString());

    Converter converter = getConverter(bean);
    //don't look for a default converter since we know Strings
    if((converter == null) && !(value instanceof String))
      converter = getDefaultConverter(context, bean);

    //found converter, get the converted string from converter
    if(converter != null)
    {
      return converter.getAsString(context, component, value);
    }
    //could not get a converter, use String value
    else
    {
      // This is reached when no explicit converter exists and either the value is a String or no
      // default converter could be created for its type.
      return value.toString();
    }
  }

  /**
   * Gets the type of the ValueExpression associated with this
   * component's "value", or null if there is none.
   */
  protected Class<?> getValueExpressionType(FacesContext context,
                                         FacesBean bean)
  {
    ValueExpression expression = getValueExpression(bean);
    if(expression == null) return null;
    // The type is resolved against the current EL context and can be null.
    return  expression.getType(context.getELContext());
  }

  /**
   * This method will try to use the valueExpression type
   * to determine which converter is the default for this
   * component.
   */
  protected Converter getDefaultConverter(FacesContext context, FacesBean bean)
  {
    Class<?> type = getValueExpressionType(context, bean);
    // A null type is passed through to ConverterUtils, which decides what, if anything, to create.
    return ConverterUtils.createConverter(context, type);
  }

  /**
   * A helper method for getting the value for
   * a component from its bean. 
   */
  protected Object getValue(FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.valueKey);
  }

  /**
   * A helper method for getting the value
   * expression for a component from its bean.
   */
  protected ValueExpression getValueExpression(FacesBean bean)
  {
    return bean.getValueExpression(_propertyKeys.valueKey);
  }

  /**
   * Gets Converter from this component's FacesBean.
   * @param bean
   * 
   * @return the converter from the bean
   */
  protected Converter getConverter(FacesBean bean)
  {
    return (Converter)bean.getProperty(_propertyKeys.converterKey);
  }

  /**
   * Renders any "client converters" that were found and set on this
   * Component.
   * @param context   The current FacesContext.
   * @param component The Component.
   * @param client   The ClientComponent for the Component.
   * @param bean   FacesBean for the Component.
   * @return true if nothing was rendered because the component is outside
   *         the partial targets, or if no client converter was available
   */
  protected boolean addClientConverterRenderScript(
    FacesContext context, 
    RenderingContext arc, 
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException
  {
    //There is no point of adding a client converter if the component is not 
    // inside a partial target.
    if (arc.getPartialPageContext() != null &&
        !arc.getPartialPageContext().isInsidePartialTarget())
    {     
        return true;
    }
    

    boolean isDefaultConverter = false;
    
    // Get the Converter directly from this Component's FacesBean.
    Converter converter = getConverter(bean);
    //if no converter was specified, look for a default one
    if (converter == null)
    {
      converter = getDefaultConverter(context, bean);
      // The flag is set even if no default converter is found. It is only used when a converter
      // exists.
      isDefaultConverter = true;
    }
    
    //write out the client converter
    if (converter != null)
    { 
      
      ClientConverter clientConverter = 
        getClientConverterForRenderScript(arc, converter);
        
      if ( clientConverter == null)
      {
        // The client receives a reference to AdfMissingConverter.MISSING_CONVERTER in place of a
        // real converter.
        client.addProperty(_propertyKeys.converterKey, 
                new JsonString("AdfMissingConverter.MISSING_CONVERTER"));

        return true; // return true since this was a failed attempt to
                     // get a converter
      }
      
      _writeClientConverter(context, arc, component, client, converter, 
                            clientConverter, isDefaultConverter, 
                            _propertyKeys.converterKey); 
      
      // A lossless converter is written under its own key, and only if it also implements
      // ClientConverter. Otherwise it is silently ignored.
      Converter losslessConverter = 
              getLosslessConverterForRenderScript(arc, converter);

      if(losslessConverter != null)
      {
        if(losslessConverter instanceof ClientConverter)
        {
          _writeClientConverter(context, arc, component, client,
           losslessConverter, (ClientConverter)losslessConverter, false,
                                  _LOSSLESS_CONVERTER_KEY);
        }
      }
    }
    // By default return false
    return false;
    
  }
  
  /**
   * Writes client scripts based on the clientImport, clientScript and 
   * defaultClientImport names.
   */
  protected void writeClientScripts(
    FacesContext             context, 
    RenderingContext         ac,
    String                   clientImport,
    String                   clientScript,
    Collection<String>       clientImportNames,
    String                   defaultClientImport
    ) throws IOException
  {
    // The library import is skipped when the rendering context properties already hold an entry
    // for this source.
    if (clientImport != null)
    {
      Map<Object, Object> props = ac.getProperties();
      if (props.get(clientImport) == null)
        XhtmlUtils.writeLibImport(context, ac, clientImport);
    }

    // List containing several different imports, write each
    if (clientImportNames != null)
    {
      // Explicit import names replace the default import entirely. The default is added only when
      // the converter supplies no names.
      Object[] clientImportNamesParam = clientImportNames.toArray();
      for (int i = 0; i < clientImportNamesParam.length; i++)
      {
        XhtmlUtils.addLib(context, ac, clientImportNamesParam[i]);
      }
    }
    else
    {
      if (defaultClientImport != null)
        XhtmlUtils.addLib(context, ac, defaultClientImport);
    }

    //write the client script
    if (clientScript != null)
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("script", null);
      // Any non-null value under this application-scoped key suppresses the CSP nonce, as in
      // SplashScreen.
      if(null == context.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION))
      {
        rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      }
      rw.writeText(clientScript, null);
      rw.endElement("script");
    }
  }
  
  /**
   * Subclasses can override this method to provide custom client script 
   * generated from a converter's getClientScript() method. For example, 
   * subclasses can add their own library names.
   
   * @param context The current FacesContext.
   * @param component The Component.
   * @param converter The Converter for the Component.
   * @param clientConverter The ClientConverter for the Component.  
   */
  protected String getClientScript(
    FacesContext context, 
    UIComponent component,
    Converter    converter,
    ClientConverter clientConverter
    )
  {
    return clientConverter.getClientScript(context, component);
  }

  /**
   * Subclasses can override this method to provide custom client JSON 
   * generated from an converter getClientConversion() method. For example, 
   * subclasses can add attributes from the component to the JSON.
   
   * @param context The current FacesContext.
   * @param component The Component.
   * @param clientConverter The ClientConverter for the Component.       
   * 
   */
  protected String getClientConverterString(
    FacesContext context, 
    UIComponent component,
    ClientConverter clientConverter,
    boolean     isDefaultConverter) 
  {
    return clientConverter.getClientConversion(context, component);
  }

  /**
   * Returns the root style class; null by default.
   */
  protected String getRootStyleClass()
  {
    return null;
  }

  //
  // Private methods
  //
  
  private void _writeClientConverter(
    FacesContext    context, 
    RenderingContext arc, 
    UIComponent     component,
    ClientComponent client,
    Converter       converter,
    ClientConverter clientConverter,
    boolean         isDefaultConverter,
    PropertyKey     propertyKey
    ) throws IOException
  {
    String clientLibSource = 
                    clientConverter.getClientLibrarySource(context);
    String clientScript    = getClientScript(context, 
                                             component,
                                             converter,
                                             clientConverter);
    Collection<String> clientImportNames = 
              clientConverter.getClientImportNames();
    // This default is used only when the client converter returns null import names.
    String     defaultClientImport = "TrConverter()";

    writeClientScripts (context,
                        arc,
                        clientLibSource,
                        clientScript,
                        clientImportNames,
                        defaultClientImport);

    String clientConverterRepresentation =
      getClientConverterString(context, 
                               component, 
                               clientConverter, 
                               isDefaultConverter);

    // A null representation adds no converter property to the client component.
    if (clientConverterRepresentation != null)
      client.addProperty(
        propertyKey, new JsonString(clientConverterRepresentation));
  }

  /**
   * A class to hold and compute the property keys
   * for the ValueHolder.
   */
  private static class PropertyKeys
  {
    public final PropertyKey converterKey;
    public final PropertyKey valueKey;

    PropertyKeys(FacesBean.Type type)
    {
      // findKey can return null here, and the keys are then used as they are.
      converterKey = type.findKey("converter");
      valueKey = type.findKey("value");
      //it is possible to not have a found key
    }
  }

  /**
   * The keys are assigned in findTypeConstants and read while rendering. The volatile field makes
   * the assigned instance visible to other threads.
   */
  private volatile PropertyKeys _propertyKeys;
  //used like the "submittedValue" that is not converted by JSF
  //but populated in decodeUnknownKey()
  private static final PropertyKey _UNCONVERTED_VALUE_KEY = 
               PropertyKey.createPropertyKey("_unconvertedValue");
  /**
   * This key is separate from the converter key, so the regular and lossless converters can be
   * sent side by side.
   */
  private static final PropertyKey _LOSSLESS_CONVERTER_KEY =
               PropertyKey.createPropertyKey("_losslessConverter");

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(
    ValueRenderer.class);
  
  private static final String _SKIP_NONCE_GENERATION =
    "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";
}
