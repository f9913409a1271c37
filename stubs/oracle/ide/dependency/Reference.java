// Stands in for the IDE's reference found by find-usages.
package oracle.ide.dependency;

import oracle.ide.Context;

public interface Reference
{
  boolean isReferenceTo(Context context, Declaration declaration) throws InterruptedException;
}
