// Stands in for the IDE's receiver of Groovy compile messages.
package oracle.jdevimpl.groovy.compiler.translator;

import java.util.Collection;

public interface ErrorReporter
{
  void report(Collection<GroovyMessage> messages);
}
