// Stands in for the IDE command-line deployer's iterator over the contexts a command runs in.
package oracle.jdeveloper.deploy.cmdline;

import oracle.ide.Context;

public interface OJContextIterator
{
  void init(Context context);

  /** The next context, or null when there are no more. */
  Context fetch() throws OJContextCreationException;

  void releaseContext(Context context);

  /** The value with each ${macro} replaced by its value here or in the parent iterators. */
  String expandValue(String value, Context context);
}
