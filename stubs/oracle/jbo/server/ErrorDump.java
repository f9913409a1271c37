// Stand-in for the diagnostic dump of runtime failures.
package oracle.jbo.server;

public class ErrorDump
{

  public static void dumpExceptionForCreateNewRowInQC(ComponentObjectImpl/*ViewObjectImpl*/ viewObjectImpl, int index, Object[] objects, EntityImpl entityImpl, java.util.AbstractList/*QueryCollection*/ queryCollection, RuntimeException runtimeException)
  {
  }
}
