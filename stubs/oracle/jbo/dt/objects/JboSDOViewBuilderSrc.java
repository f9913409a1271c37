// Stand-in for the service data object type source of a view object for the schema builder: the
// view's name, package and attributes.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class JboSDOViewBuilderSrc implements oracle.jbo.service.helper.SDOTypeBuilder.Source
{
  protected final JboObject mView;

  public JboSDOViewBuilderSrc(JboObject view)
  {
    mView = view;
  }

  public JboObject getView()
  {
    return mView;
  }

  public String getName()
  {
    return mView.getName();
  }

  public String getPackageName()
  {
    return mView.getPackageName();
  }

  /** The attributes that become properties: those not hidden from services. */
  public ArrayList getAttributes()
  {
    ArrayList list = new ArrayList();
    for (Object o : mView.getAttributesList())
    {
      if (o instanceof JboViewAttr && !((JboViewAttr) o).isSDOHidden())
        list.add(o);
    }
    return list;
  }

  public String getSDOName()
  {
    return mView.getName();
  }

  /** The namespace: "/" and the package path ("/model/common"). */
  public String getSDONameSpace()
  {
    String pkg = mView.getPackageName();
    return "/" + (pkg == null ? "" : pkg.replace('.', '/'));
  }

  public Map<String, String> getSDOProperties()
  {
    Map<String, String> props = new LinkedHashMap<String, String>();
    for (Object o : getAttributes())
      props.put(JboSDOViewAttrBuilderSrc.getXMLName((JboViewAttr) o), JboSDOViewAttrBuilderSrc.getJavaTypeName((JboViewAttr) o));
    return props;
  }
}
