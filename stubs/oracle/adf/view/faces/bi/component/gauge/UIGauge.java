// Stand-in: the data visualization toolkit's gauge component: its gauge view, the image format it
// is drawn in and its inline style.
package oracle.adf.view.faces.bi.component.gauge;

import oracle.dss.gauge.CommonGauge;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UIGauge extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey IMAGE_FORMAT_KEY = TYPE.registerKey("imageFormat", Integer.class);
  public static final PropertyKey IMMEDIATE_KEY = TYPE.registerKey("immediate", Boolean.class);
  public static final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey("inlineStyle", String.class);

  public static final String COMPONENT_FAMILY = "oracle.dss.adf.Gauge";
  public static final String RENDERER_TYPE = "oracle.dss.adf.gauge.Gauge";

  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, RENDERER_TYPE);
  }

  public UIGauge()
  {
    super(RENDERER_TYPE);
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  /** The gauge view the component draws. */
  public Object getImageView()
  {
    return _view;
  }

  public void setImageFormat(int format)
  {
    setProperty(IMAGE_FORMAT_KEY, format);
  }

  public void setImmediate(boolean immediate)
  {
    setProperty(IMMEDIATE_KEY, immediate);
  }

  public void setInlineStyle(String style)
  {
    setProperty(INLINE_STYLE_KEY, style);
  }

  private final transient CommonGauge _view = new CommonGauge();
}
