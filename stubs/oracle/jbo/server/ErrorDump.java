// Stand-in for the diagnostic dump of runtime failures.
package oracle.jbo.server;

public class ErrorDump
{

  /**
   * This stub's body is empty, so nothing is dumped, unlike the runtime, which writes the
   * diagnostic dump.
   */
  public static void dumpExceptionForCreateNewRowInQC(ViewObjectImpl viewObjectImpl, int index, Object[] objects, EntityImpl entityImpl, QueryCollection queryCollection, RuntimeException runtimeException)
  {
  }
}
