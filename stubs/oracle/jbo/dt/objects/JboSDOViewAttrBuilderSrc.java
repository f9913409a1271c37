// Stand-in for the service data object property source of a view attribute: the attribute's name
// in the XML schema and its Java type.
package oracle.jbo.dt.objects;

public class JboSDOViewAttrBuilderSrc
{
  /** The property name: the attribute name. */
  public static String getXMLName(JboViewAttr attr)
  {
    return attr.getName();
  }

  /** The Java type: the attribute's, String when it has none. */
  public static String getJavaTypeName(JboViewAttr attr)
  {
    return attr.getJavaTypeFullName() != null ? attr.getJavaTypeFullName() : "java.lang.String";
  }
}
