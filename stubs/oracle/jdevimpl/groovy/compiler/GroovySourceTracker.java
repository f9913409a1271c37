// Stands in for the IDE's phase operation that remembers the last Groovy source the compiler took up.
package oracle.jdevimpl.groovy.compiler;

import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.SourceUnit;

public class GroovySourceTracker implements CompilationUnit.ISourceUnitOperation
{
  private volatile String _lastSource;

  @Override
  public void call(SourceUnit source)
  {
    _lastSource = source.getName();
  }

  /** The name of the last source seen, or null before the first. */
  public String getLastSource()
  {
    return _lastSource;
  }
}
