// Stands in for the app server's scripting tool: runs a script file (in Groovy, the served scripting
// language here) and prints what it prints. Usage: java ... ScriptShell script [args...]
package oracle.jdeveloper.adrs.weblogic.wlst;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class ScriptShell
{
  private ScriptShell()
  {
  }

  public static void main(String[] args) throws IOException
  {
    if (args.length == 0)
    {
      System.err.println("usage: ScriptShell script [args...]");
      System.exit(2);
    }
    Binding binding = new Binding();
    binding.setVariable("args", Arrays.copyOfRange(args, 1, args.length));
    // Runs the file as a Groovy script, whereas the app server's scripting tool it imitates runs
    // Jython scripts.
    new GroovyShell(binding).evaluate(new File(args[0]));
    System.out.flush();
  }

  /** The command line that runs a script through this tool with the running JVM and class path. */
  public static String commandFor(File script)
  {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    return "\"" + java + "\" -cp \"" + System.getProperty("java.class.path") + "\" " + ScriptShell.class.getName()
      + " \"" + script.getAbsolutePath() + "\"";
  }
}
