// Stands in for the IDE's find-usages service: asks the reference providers the manifests name
// (reference-provider elements).
package oracle.ide.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import oracle.ide.Context;
import oracle.ide.IdeHost;

public final class DependencyManager
{
  public static final String ELEMENT = "reference-provider";
  private static final DependencyManager INSTANCE = new DependencyManager();

  private DependencyManager()
  {
  }

  public static DependencyManager getDependencyManager()
  {
    return INSTANCE;
  }

  public Logger getLogger()
  {
    return Logger.getLogger(DependencyManager.class.getName());
  }

  /** The references to the declaration in the scope, from every provider that can find them. */
  public List<Reference> findReferences(Context context, Scope scope, Declaration declaration)
    throws InterruptedException
  {
    List<Reference> refs = new ArrayList<Reference>();
    for (Object o : IdeHost.getInstances(ELEMENT))
    {
      ReferenceProvider p = (ReferenceProvider) o;
      if (p.canFindReferences(context, scope, declaration))
      {
        Collection<? extends Reference> found = p.findReferences(context, scope, declaration, null);
        refs.addAll(found);
      }
    }
    return refs;
  }
}
