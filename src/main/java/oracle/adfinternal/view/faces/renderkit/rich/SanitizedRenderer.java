/*
 * Writes a component's value string straight into the response as markup, passing it through a
 * sanitization strategy except at design time, and never creates a client-side component.
 * findTypeConstants must run before getValue, because it builds the key for the value property.
 * The strategy is cached in the application map. The first lookup registers a configuration
 * listener, reads the configured class name and stores either an instance of that class or the
 * default strategy. Later lookups reuse the stored strategy, and a change to the configured name
 * replaces it.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.output.RichSanitized;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.sanitized.SanitizationContext;
import oracle.adf.view.rich.sanitized.SanitizationStrategy;
import oracle.adfinternal.view.faces.application.DefaultSanitizationStrategy;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.config.ConfigPropertyService;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.ClassLoaderUtils;

public final class SanitizedRenderer extends RichRenderer
{

  public SanitizedRenderer()
  {
    this(RichSanitized.TYPE);
  }
  protected SanitizedRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type  type,
    ClientMetadata cmd
    )
  {
    super.findTypeConstants(type, cmd);
    // Built from the bean type so that getValue can read "value"; until this runs, _propertyKeys
    // is null.
    _propertyKeys = new PropertyKeys(type);
  }

  //
  // METHODS THAT ALTER BEHAVIOR OF THE BASE RENDER PATH
  //

  protected boolean isLeafRenderer(UIComponent component)
  {
    return true;
  }

  protected void encodeAll(
      FacesContext        context,
      RenderingContext      arc,
      UIComponent         component,
      ClientComponent         cc,
      FacesBean              bean
      ) throws IOException
  {
    String value = getValue(bean);
    if (value != null)
    {
      // At design time the raw value is written; otherwise it is sanitized.
      boolean isDesignTime = arc.isDesignTime();

      value = isDesignTime? value : _sanitize(context, value);

      // If the strategy returns null, nothing is written, not even the markers.
      if (value != null)
      {
        ResponseWriter rw = context.getResponseWriter();
        String clientId = getClientId(context, component, cc);
        // The value has no element of its own, so start and end markers keyed to the client id
        // mark where it begins and ends.
        RichRenderUtils.renderNonElementContentMarker(rw, component, clientId, true);
        // write, not writeText, so any markup left in the value is sent unescaped.
        rw.write(value);
        RichRenderUtils.renderNonElementContentMarker(rw, component, clientId, false);
      }
    }
  }

  protected String getClientConstructor()
  {
    return "AdfRichSanitized";
  }

  @Override
  protected ClientComponent.Type getClientComponentType(FacesContext context,UIComponent component, FacesBean bean)
  {
    // We always skip the client instantiation for the
    // sanitized component.
    return ClientComponent.Type.SKIP_ALWAYS;
  }

  // Get the value property from the bean
  protected String getValue(FacesBean  bean)
  {
    return toString(bean.getProperty(_propertyKeys.valueKey));
  }
  
  private static class PropertyKeys
  {
    public final PropertyKey valueKey;

    PropertyKeys(FacesBean.Type type)
    {
      valueKey = type.findKey("value");
    }
  }
  
  private static SanitizationStrategy _createSanitizationStrategy(String className) {
    try {
        Class<SanitizationStrategy> cls = (Class<SanitizationStrategy>) ClassLoaderUtils.loadClass(className);
        // newInstance needs an accessible no-argument constructor on the configured class.
        return cls.newInstance();
    } catch (Exception e) {
        // A class that cannot be found, instantiated or accessed makes rendering fail here instead
        // of falling back to the default strategy.
        throw new UnsupportedOperationException(
            "Creating an instance of application registered santization strategy failed",
            e);
    }
  }
  
  private static SanitizationStrategy _getSanitizationStrategy(FacesContext context) {
      ExternalContext ec = context.getExternalContext();
      final Map<String, Object> appMap = context.getExternalContext().getApplicationMap();
      // The check is on the key, not on a null value, so once a strategy is stored the
      // configuration is not read again and no further listener is added.
      if (!appMap.containsKey(_SANITIZATION_STRATEGY)) {
        ConfigPropertyService service = ConfigPropertyService.getInstance(ec);
        // The listener is added before the property is read, and on any later change to this
        // property it builds and stores a new strategy in the same map.
        service.addPropertyChangeListener(
            new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    String changedProp = evt.getPropertyName();
                    if (_SANITIZATION_STRATEGY.equals(changedProp)) {
                        Object newValue = evt.getNewValue();
                        String newClassName = (newValue != null)? newValue.toString() : null;
                        _updateAppMapWithSanitizationStrategy(newClassName, appMap);
                    }
                }
            });
        String className = service.getProperty(ec, _SANITIZATION_STRATEGY);
        return _updateAppMapWithSanitizationStrategy(className, appMap);
    }
      return (SanitizationStrategy) appMap.get(_SANITIZATION_STRATEGY);
  }
  
  private static String _sanitize(FacesContext context, String value) {
      SanitizationStrategy sanitizationStr = _getSanitizationStrategy(context);
      return sanitizationStr.sanitize(_SANITIZATION_CONTEXT, value);
  } 
  
  private static SanitizationStrategy _updateAppMapWithSanitizationStrategy(
      String className, Map<String, Object> appMap) {
      // A null class name, for example when the property is not configured, stores and returns a
      // DefaultSanitizationStrategy.
      Object o = (className != null)? _createSanitizationStrategy(className) : new DefaultSanitizationStrategy();
      appMap.put(_SANITIZATION_STRATEGY, o);
      return (SanitizationStrategy) o;
  }
  
  //
  // DATA MEMBERS
  //

  private volatile PropertyKeys _propertyKeys;
  
  /**
   * A single shared context is passed to every sanitize call.
   */
  private static final SanitizationContext _SANITIZATION_CONTEXT = new SanitizationContext();
  
  private static final String _SANITIZATION_STRATEGY = "oracle.adf.view.rich.sanitized.SANITIZATION_STRATEGY";

}
