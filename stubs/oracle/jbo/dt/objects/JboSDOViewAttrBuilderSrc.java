// Stand-in for the design-time JboSDOViewAttrBuilderSrc of the business-components model.
package oracle.jbo.dt.objects;

public class JboSDOViewAttrBuilderSrc
{

  public static String getJavaTypeName(JboViewAttr arg0)
  {
    return null;
  }  // JboView.java:4317

  public static String getXMLName(JboViewAttr arg0)
  {
    return null;
  }  // JboView.java:4318

}
