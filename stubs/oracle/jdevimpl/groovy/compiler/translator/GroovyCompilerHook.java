// Stands in for the IDE's hook that lists the Groovy compiler customizers named in the extension manifests.
package oracle.jdevimpl.groovy.compiler.translator;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.IdeHost;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.groovy.compiler.GroovyCompilerCustomizer;

public final class GroovyCompilerHook
{
  public static final String ELEMENT = "groovy-compiler-customizer";

  private GroovyCompilerHook()
  {
  }

  /** The customizers created from the manifests' groovy-compiler-customizer elements, in order. */
  public static List<GroovyCompilerCustomizer> getCustomizers(Workspace workspace, Project project)
  {
    List<GroovyCompilerCustomizer> list = new ArrayList<GroovyCompilerCustomizer>();
    for (Object o : IdeHost.getInstances(ELEMENT))
      list.add((GroovyCompilerCustomizer) o);
    return list;
  }
}
