/*
 * Declares five aggregate operations, each taking an accessor name and returning an untyped
 * Object; the annotation lists all five by name.
 */
package oracle.jbo;

import oracle.adf.share.security.AllowUntrustedScriptAccess;

@AllowUntrustedScriptAccess(methodNames={
  "sum",
  "count",
  "avg",
  "max",
  "min"
})
public interface 
RowSetAggregator 
{
  public abstract Object sum(String accessorName);
  public abstract Object count(String accessorName);
  public abstract Object avg(String accessorName);
  public abstract Object min(String accessorName);
  public abstract Object max(String accessorName);
}
