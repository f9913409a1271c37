// Stands in for the IDE's translator that checks a Groovy snippet (compiled, not written out).
package oracle.jdevimpl.groovy.compiler.translator;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.ojc.interfaces.Storage;

public class GroovySnippetTranslator extends GroovyTranslator
{
  @Override
  public String getName()
  {
    return "GroovySnippet";
  }

  @Override
  public ArrayList<String> getInputTypes()
  {
    return new ArrayList<String>();
  }

  @Override
  public boolean canBuild(Storage store)
  {
    return false;
  }

  @Override
  public int translateFile(Workspace ws, Project project, boolean rebuild, URL groovyURL, ArrayList results)
  {
    return 0;
  }

  /** Compiles the snippet on the project's class path; errors go to results. Returns their number. */
  public int translateSnippet(Project project, boolean rebuild, String snippet, ArrayList results)
  {
    DefaultGroovyCompilerConfiguration config = new DefaultGroovyCompilerConfiguration();
    if (project != null)
    {
      URL out = JavaProject.getInstance(project).getOutputDirectory();
      if (out != null)
        config.setTargetDirectory(new File(URLFileSystem.getPlatformPathName(out)));
      config.setClasspath(PathsConfiguration.getInstance(project).getClassPath().toString());
    }
    int[] errors = new int[1];
    new GroovyCompiler().compile(getWorkspace(), project, config, snippet, new ErrorReporter()
    {
      @Override
      public void report(Collection<GroovyMessage> messages)
      {
        for (GroovyMessage m : messages)
        {
          if (m.getType() == GroovyMessage.Type.ERROR)
          {
            errors[0]++;
            results.add(m);
          }
        }
      }
    });
    return errors[0];
  }
}
