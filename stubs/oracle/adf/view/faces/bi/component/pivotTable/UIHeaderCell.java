// Stand-in: the data visualization toolkit's header cell stamp of a pivot table: the components
// that render each header cell, with the cell's style and white space handling.
package oracle.adf.view.faces.bi.component.pivotTable;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class UIHeaderCell extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey("inlineStyle", String.class);
  public static final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey("styleClass", String.class);
  public static final PropertyKey WHITE_SPACE_KEY = TYPE.registerKey("whiteSpace", String.class, "noWrap");

  public static final String COMPONENT_FAMILY = "oracle.dss.adf.pivotTable.HeaderCell";

  static
  {
    TYPE.lock();
  }

  public UIHeaderCell()
  {
    super(null);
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

  public String getInlineStyle()
  {
    return ComponentUtils.resolveString(getProperty(INLINE_STYLE_KEY));
  }

  public void setInlineStyle(String inlineStyle)
  {
    setProperty(INLINE_STYLE_KEY, inlineStyle);
  }

  public String getStyleClass()
  {
    return ComponentUtils.resolveString(getProperty(STYLE_CLASS_KEY));
  }

  public void setStyleClass(String styleClass)
  {
    setProperty(STYLE_CLASS_KEY, styleClass);
  }

  public String getWhiteSpace()
  {
    return ComponentUtils.resolveString(getProperty(WHITE_SPACE_KEY), "noWrap");
  }

  public void setWhiteSpace(String whiteSpace)
  {
    setProperty(WHITE_SPACE_KEY, whiteSpace);
  }
}
