// Stand-in for the design time's environment helpers: whether it runs without a display, menu
// labels without their mnemonic, and the sample methods new classes get for exporting.
package oracle.jbo.dt.util;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Modifier;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysJavaUtil;

public class JbuUtil
{
  public static boolean isHeadless()
  {
    return GraphicsEnvironment.isHeadless();
  }

  /** The label without its mnemonic marker ("&File" gives "File"; "&&" stays one "&"). */
  public static String stripMnemonic(String label)
  {
    if (label == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < label.length(); i++)
    {
      char c = label.charAt(i);
      if (c == '&' && i + 1 < label.length() && label.charAt(i + 1) != '&')
        continue;
      if (c == '&' && i + 1 < label.length())
        i++;
      sb.append(c);
    }
    return sb.toString();
  }

  /** Adds the sample method a new class offers for exporting: public void sampleMethod(). */
  public static void addSampleExportMethods(JboApplication app, Object jClass, String className)
  {
    doAddSampleExportMethods(app, jClass, className, "void", null, null);
  }

  public static Object doAddSampleExportMethods(JboApplication app, Object jClass, String className, String returnType,
                                                String comment, Object[] fieldMarkers)
  {
    SysJavaUtil ju = SysIde.getJavaUtil();
    Object m = ju.findClassMethod(jClass, "sampleMethod", null, 0);
    if (m == null)
    {
      m = ju.addClassMethod(jClass, "sampleMethod", returnType, Modifier.PUBLIC,
                            fieldMarkers != null && fieldMarkers.length > 1 ? fieldMarkers[1] : null);
      ju.addClassComment(jClass, m, comment != null ? comment : "Sample exportable method.", true);
    }
    return m;
  }

  /** Runs the work on a thread of its own without waiting for it. */
  public static Thread invokeThreadNoWait(Runnable r)
  {
    Thread t = new Thread(r, "JboWork");
    t.setDaemon(true);
    t.start();
    return t;
  }
}
