package oracle.jbo.service.helper;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;

/**
 * Defines the SDO type of a service object (a view object's rows) in a helper context, from a
 * source that names the type and its properties, and writes its XML schema.
 */
public class SDOTypeBuilder
{
  /** What a type is built from: its name, namespace and properties (name, Java type). */
  public interface Source
  {
    String getSDOName();

    String getSDONameSpace();

    /** Property name to Java type name, in order. */
    Map<String, String> getSDOProperties();
  }

  private final HelperContext mContext;

  public SDOTypeBuilder(HelperContext context)
  {
    mContext = context;
  }

  /**
   * Defines the type of the source (once; an existing type of the name is kept); gives it. The
   * map collects the types defined, by name.
   */
  public Type defineSDOTypes(Source src, Map defined)
  {
    // Looking the type up first means a repeated call does not define it again; the map gets the
    // type either way.
    Type type = mContext.getTypeHelper().getType(src.getSDONameSpace(), src.getSDOName());
    if (type == null)
    {
      DataObject typeDO = mContext.getDataFactory().create("commonj.sdo", "Type");
      typeDO.set("uri", src.getSDONameSpace());
      typeDO.set("name", src.getSDOName());
      // Properties are added in the map's iteration order, which becomes their order in the type.
      for (Map.Entry<String, String> p : src.getSDOProperties().entrySet())
      {
        DataObject propDO = typeDO.createDataObject("property");
        propDO.set("name", p.getKey());
        propDO.set("type", sdoType(p.getValue()));
      }
      type = mContext.getTypeHelper().define(typeDO);
    }
    defined.put(src.getSDOName(), type);
    return type;
  }

  /** The SDO data type of a Java type (String for types SDO does not know). */
  private Type sdoType(String javaType)
  {
    String name;
    // A null type name goes to the default (String), since a switch on a null string throws
    // NullPointerException.
    switch (javaType == null ? "" : javaType)
    {
      case "java.lang.Integer": name = "IntObject"; break;
      case "java.lang.Long": name = "LongObject"; break;
      case "java.lang.Short": name = "ShortObject"; break;
      case "java.lang.Double": name = "DoubleObject"; break;
      case "java.lang.Float": name = "FloatObject"; break;
      case "java.lang.Boolean": name = "BooleanObject"; break;
      case "java.math.BigDecimal": name = "Decimal"; break;
      case "java.math.BigInteger": name = "Integer"; break;
      // Both date classes share the SDO Date type.
      case "java.sql.Date":
      case "java.util.Date": name = "Date"; break;
      case "java.sql.Timestamp": name = "DateTime"; break;
      case "byte[]": name = "Bytes"; break;
      default: name = "String";
    }
    // Wrapper types such as IntObject are in the "commonj.sdo/java" namespace, the rest in
    // "commonj.sdo". Example: java.lang.Long gives LongObject in "commonj.sdo/java".
    return mContext.getTypeHelper().getType(name.endsWith("Object") ? "commonj.sdo/java" : "commonj.sdo", name);
  }

  /**
   * Defines the source's type and writes its XML schema. With bWarnings, a property whose Java
   * type has no SDO type of its own is reported on the writer as an XML comment.
   */
  public static void createSchemaFile(Source src, boolean bWarnings, Writer writer, HelperContext context,
                                      Object userData) throws IOException
  {
    SDOTypeBuilder builder = new SDOTypeBuilder(context);
    Type type = builder.defineSDOTypes(src, new java.util.HashMap());
    List<Type> types = new ArrayList<Type>();
    types.add(type);
    // Only this one type is passed in, so the schema holds just the source's type.
    String xsd = context.getXSDHelper().generate(types);
    writer.write(xsd);
    // The warnings are written after the schema text; XML comments may follow the root element.
    if (bWarnings)
    {
      for (Map.Entry<String, String> p : src.getSDOProperties().entrySet())
      {
        // java.lang.String maps to String by itself and is not reported; any other type that falls
        // to the default is. Example: java.sql.Time is reported as written as a string.
        if ("String".equals(builder.sdoType(p.getValue()).getName()) && !"java.lang.String".equals(p.getValue()))
          writer.write("\n<!-- " + p.getKey() + ": " + p.getValue() + " is written as a string -->");
      }
    }
  }
}
