package oracle.adf.view.rich.component.fragment;

import javax.faces.component.NamingContainer;

import oracle.adf.view.rich.model.RegionModel;
import oracle.adf.view.rich.model.RemoteRegionModel;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

/**
 * Base class of the region component: it shows the content its region model gives, under its
 * own naming container.
 */
public abstract class UIXRegion extends UIXComponentBase implements NamingContainer
{
  static public final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  /**
   * The key is registered as Object, so any value can be stored. getValue casts to RegionModel, so
   * a stored value of another type throws ClassCastException on read.
   */
  static public final PropertyKey VALUE_KEY = TYPE.registerKey("value", Object.class);

  public static final String COMPONENT_FAMILY = "oracle.adf.Region";

  protected UIXRegion(String rendererType)
  {
    super(rendererType);
  }

  public final RegionModel getValue()
  {
    return (RegionModel) getProperty(VALUE_KEY);
  }

  public final void setValue(Object value)
  {
    setProperty(VALUE_KEY, value);
  }

  /**
   * Whether the region's content comes from a remote application.
   */
  public boolean isRemoteRegionModel()
  {
    // instanceof is false for null, so a region with no value counts as not remote.
    return getValue() instanceof RemoteRegionModel;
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
}
