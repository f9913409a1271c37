// Stands in for the IDE binding creation's pattern base: creates a component's elements for a dropped binding and
// binds them, with options the caller gives or the pattern generates from the page.
package oracle.adfdt.view.common.binding.creator.v2;

import java.util.Collection;

import org.w3c.dom.Element;

public abstract class BasePattern<T>
{
  public abstract CreatorResult create(CreatorParams<T> params);

  public abstract BinderResult bind(BinderParams<T> params);

  public abstract T createOptions(CreatorParams<T> params);

  public abstract T generateOptions(BinderParams<T> params);

  /** The one element a pattern binds. */
  protected Element getSingleBindRoot(Collection<Element> roots)
  {
    if (roots == null || roots.size() != 1)
      throw new IllegalArgumentException("One element to bind expected, got " + (roots == null ? 0 : roots.size()));
    return roots.iterator().next();
  }
}
