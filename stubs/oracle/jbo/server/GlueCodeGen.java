// Stand-in for the generator of glue classes for row accessors.
package oracle.jbo.server;

public class GlueCodeGen
{

  /**
   * Both methods give null in this stub, so no glue class is ever loaded or generated, unlike the
   * runtime.
   */
  public static Class loadClass(String string, ClassLoader classLoader)
  {
    return null;
  }

  public static Class generateClass(String string, String string2, String string3, String[] strings, int[] ints, Class[] classs, String string4, String string5, String[] strings2, int[] ints2, Class[] classs2, String string6, ClassLoader classLoader)
  {
    return null;
  }
}
