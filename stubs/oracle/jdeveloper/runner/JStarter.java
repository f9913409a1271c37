// Stands in for the IDE's starter of a Java process: runs the subclass's command in its start folder,
// copies the output to the log page and calls finished() at the exit.
package oracle.jdeveloper.runner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public abstract class JStarter
{
  protected final JRunProcess runProcess;
  private final Map<String, String> _environment;
  private volatile Process _process;
  private volatile Integer _exitCode;
  private Thread _pump;

  /** environment: variables added to the process's environment, or null. */
  protected JStarter(JRunProcess runProcess, Map<String, String> environment)
  {
    this.runProcess = runProcess;
    _environment = environment;
  }

  public abstract String[] getStartCommand();

  public abstract File getStartDirectory();

  /** Starts the command; false when it cannot be started. */
  public boolean start()
  {
    String[] command = getStartCommand();
    if (command.length == 0)
      return false;
    ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
    if (getStartDirectory() != null)
      pb.directory(getStartDirectory());
    if (_environment != null)
      pb.environment().putAll(_environment);
    try
    {
      _process = pb.start();
    }
    catch (IOException e)
    {
      runProcess.getLogPage().log(e.getMessage() + "\n");
      return false;
    }
    _pump = new Thread(this::pump, "JStarter output");
    _pump.start();
    return true;
  }

  private void pump()
  {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(_process.getInputStream())))
    {
      for (String line; (line = in.readLine()) != null; )
        runProcess.getLogPage().log(line + "\n");
      _exitCode = _process.waitFor();
    }
    catch (IOException e)
    {
      runProcess.getLogPage().log(e.getMessage() + "\n");
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    finished();
  }

  /** Waits until the process has ended and finished() has run; returns the exit code. */
  public Integer waitFor() throws InterruptedException
  {
    if (_pump != null)
      _pump.join();
    return _exitCode;
  }

  /** The exit code, or null while the process runs (or when it was stopped). */
  public Integer getExitCode()
  {
    return _exitCode;
  }

  public void finished()
  {
  }

  public void terminate()
  {
    Process p = _process;
    if (p != null)
      p.destroy();
  }

  /** Adds the java launcher of the running JDK; false when it is missing. */
  protected boolean addJavaExecutableName(List<String> list)
  {
    File java = new File(System.getProperty("java.home"), "bin" + File.separator + "java");
    if (!java.exists())
      return false;
    list.add(java.getPath());
    return true;
  }

  /** Adds the JVM options of the run (none by default). */
  protected void addJavaOptions(List<String> list)
  {
  }

  /** Adds the class path of the run: the running JVM's. */
  protected void addClassPathOption(List list)
  {
    list.add("-classpath");
    list.add(System.getProperty("java.class.path"));
  }
}
