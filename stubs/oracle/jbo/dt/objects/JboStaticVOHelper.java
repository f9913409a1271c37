// Stand-in for the design-time JboStaticVOHelper of the business-components model.
package oracle.jbo.dt.objects;

public class JboStaticVOHelper
{

  public static Object buildStaticListContents(JboView arg0)
  {
    return null;
  }  // JboView.java:10010

  public static void replaceStaticListMsgBundle(JboView arg0, JboStaticList arg1, JboStaticList arg2)
  {
    
  }  // JboView.java:11224

}
