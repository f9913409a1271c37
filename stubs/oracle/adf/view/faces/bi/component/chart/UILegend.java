// Stand-in: the data visualization toolkit's Legend component, with the properties that the
// chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class UILegend extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey MAXIMUM_SIZE_KEY = TYPE.registerKey("maximumSize", Object.class);
  public static final PropertyKey POSITION_KEY = TYPE.registerKey("position", Object.class);
  public static final PropertyKey REFERENCE_OBJECT_TITLE_KEY = TYPE.registerKey("referenceObjectTitle", Object.class);
  public static final PropertyKey SCROLLING_KEY = TYPE.registerKey("scrolling", Object.class);
  public static final PropertyKey SIZE_KEY = TYPE.registerKey("size", Object.class);
  public static final PropertyKey SYMBOL_HEIGHT_KEY = TYPE.registerKey("symbolHeight", Object.class);
  public static final PropertyKey SYMBOL_WIDTH_KEY = TYPE.registerKey("symbolWidth", Object.class);
  public static final PropertyKey TITLE_KEY = TYPE.registerKey("title", String.class);
  public static final PropertyKey TITLE_H_ALIGN_KEY = TYPE.registerKey("titleHAlign", Object.class);

  static
  {
    TYPE.lock();
  }


  public Object getMaximumSize()
  {
    return getProperty(MAXIMUM_SIZE_KEY);
  }
  public Object getPosition()
  {
    return getProperty(POSITION_KEY);
  }
  public Object getReferenceObjectTitle()
  {
    return getProperty(REFERENCE_OBJECT_TITLE_KEY);
  }
  public Object getScrolling()
  {
    return getProperty(SCROLLING_KEY);
  }
  public Object getSize()
  {
    return getProperty(SIZE_KEY);
  }
  public Object getSymbolHeight()
  {
    return getProperty(SYMBOL_HEIGHT_KEY);
  }
  public Object getSymbolWidth()
  {
    return getProperty(SYMBOL_WIDTH_KEY);
  }
  public String getTitle()
  {
    return ComponentUtils.resolveString(getProperty(TITLE_KEY));
  }
  public Object getTitleHAlign()
  {
    return getProperty(TITLE_H_ALIGN_KEY);
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.Legend";
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
