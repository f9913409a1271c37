// Stands in for the IDE's build step that translates Groovy files of a project into classes.
package oracle.jdevimpl.groovy.compiler.translator;

import java.net.URL;
import java.util.ArrayList;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ojc.interfaces.Storage;

public abstract class GroovyTranslator
{
  private Workspace _workspace;

  protected GroovyTranslator()
  {
  }

  public abstract String getName();

  /** The file extensions the translator produces. */
  public abstract ArrayList<String> getInputTypes();

  public abstract boolean canBuild(Storage store);

  /** Compiles one file; its error messages are added to results. Returns the number of errors. */
  public abstract int translateFile(Workspace ws, Project project, boolean rebuild, URL groovyURL, ArrayList results);

  /** The workspace whose projects the compile resolves dependencies against. */
  public void setWorkspace(Workspace workspace)
  {
    _workspace = workspace;
  }

  public Workspace getWorkspace()
  {
    return _workspace;
  }
}
