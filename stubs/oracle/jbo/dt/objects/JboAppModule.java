// Stand-in for the design-time JboAppModule of the business-components model.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

public class JboAppModule extends JboObject
{

  public static void clearClassMethods(Object arg0, ArrayList arg1, Object arg2, boolean arg3)
  {
    
  }  // JboView.java:11941

  public static void createExportIntfFile(JboApplication arg0, Object arg1, ArrayList arg2, ArrayList arg3)
  {
    
  }  // JboView.java:7554

  public static void deleteIntfAndClientFile(JboView arg0, URL arg1, URL arg2)
  {
    
  }  // JboView.java:7394

  public static URL doGetExportIntfFileURL(JboApplication arg0, String arg1, URL arg2, boolean arg3)
  {
    return null;
  }  // JboView.java:7460

  public static Object finishExportIntfFileCreate(JboApplication arg0, Object arg1, Object arg2)
  {
    return null;
  }  // JboView.java:7564

  public static ArrayList getExtendedMethodsList(ArrayList arg0, ArrayList arg1)
  {
    return null;
  }  // JboView.java:9004

  public static Object initExportIntfFile(JboApplication arg0, JboView arg1, URL arg2, String arg3)
  {
    return null;
  }  // JboView.java:7583

  // ---- added from callers

  public static Object initFileWithClass(JboApplication arg0, JboView arg1, Object arg2, String arg3, Object arg4, String arg5, boolean arg6)
  {
    return null;
  }  // JboView.java:7515

  // ---- added from callers

  public static void doLoadExportedMethods(JboApplication arg0, JboView arg1, Object arg2, Object arg3, String arg4, String arg5, ArrayList arg6)
  {
    
  }  // JboView.java:8935

}
