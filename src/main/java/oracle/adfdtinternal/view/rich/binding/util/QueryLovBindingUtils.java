package oracle.adfdtinternal.view.rich.binding.util;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers for query and list-of-values components: their namespace and the kind of the bound
 * attribute's type (which decides the converter).
 */
public class QueryLovBindingUtils
{
  /**
   * Namespace of the rich component tag library, used for JSF documents and JSP pages alike.
   */
  public static final String RICH_NAMESPACE = "http://xmlns.oracle.com/adf/faces/rich";

  /**
   * Exact, case-sensitive matches on the type's text. Java class names, primitive names and SQL
   * type names such as "NUMBER" are all listed.
   */
  private static final List<String> _NUMBER_TYPES = Arrays.asList("java.lang.Integer", "java.lang.Long",
    "java.lang.Short", "java.lang.Byte", "java.lang.Double", "java.lang.Float", "java.math.BigDecimal",
    "java.math.BigInteger", "oracle.jbo.domain.Number", "int", "long", "short", "double", "float", "NUMBER");
  private static final List<String> _DATE_TYPES = Arrays.asList("java.util.Date", "java.sql.Date",
    "java.sql.Timestamp", "java.sql.Time", "oracle.jbo.domain.Date", "oracle.jbo.domain.Timestamp", "DATE",
    "TIMESTAMP");

  /** The namespace of the rich components, in a JSF document as on a JSP page. */
  public static String findProperNamespace(boolean jsf)
  {
    // The flag does not change the result. Both kinds of page get the same namespace.
    return RICH_NAMESPACE;
  }

  /**
   * Null or an unlisted name, such as "Integer" without its package, is not a number.
   */
  public static boolean isNumberDataType(String type)
  {
    return type != null && _NUMBER_TYPES.contains(type);
  }

  /**
   * Null or an unlisted name is not a date.
   */
  public static boolean isDateDataType(String type)
  {
    return type != null && _DATE_TYPES.contains(type);
  }
}
