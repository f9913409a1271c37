/*
 * Builds and launches the Java command line for a Maven build, and relays the build's log output
 * back into the IDE. start() saves open files, starts a loopback socket server, copies the IDE
 * proxy into the Maven settings node and notifies listeners before handing off to
 * JStarter.start(). getStartCommand() assembles the list in a fixed order: java, JVM options,
 * classworlds setup, launcher class, Maven arguments, POM, goals, proxy and workspace-artifact
 * properties. It then removes duplicate entries. The server thread reads typed records from the
 * build and writes them to a MavenLogDecorator. finished() and terminate() stop that thread by
 * clearing serverThread.
 */
package oracle.jdeveloper.maven.runner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.SaveAllCommand;
import oracle.ide.log.LogPage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.webbrowser.ProxyOptions;
import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.maven.MavenListener;
import oracle.jdeveloper.maven.MavenManager;
import oracle.jdeveloper.maven.MavenManagerImpl;
import oracle.jdeveloper.maven.compiler.MavenConfiguration;
import oracle.jdeveloper.maven.node.MavenSettingsNode;
import oracle.jdeveloper.maven.node.POMNode;
import oracle.jdeveloper.maven.preference.model.MavenPreference;
import oracle.jdeveloper.maven.resource.MavenArb;
import oracle.jdeveloper.maven.sync.POMDependencyModel;
import oracle.jdeveloper.maven.sync.ProjectDependencyModel;
import oracle.jdeveloper.maven.util.MavenFileFilterUtil;
import oracle.jdeveloper.maven.util.MavenUtil;
import oracle.jdeveloper.maven.util.ProxyTester;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarter;

import org.apache.maven.model.Dependency;
import org.apache.maven.settings.Proxy;
import org.apache.maven.settings.Settings;

/**
 * Starts a Maven build process and provides the java options for launching it.
 */
public class MavenStarter extends JStarter {
  private static final String ORACLE_HOME_VAR = "env.ORACLE_HOME";

  /**
   * Kept alongside the inherited runProcess so Maven-specific accessors such as getMavenListener()
   * can be reached without casting.
   */
  protected MavenProcess mvnProcess;
  /**
   * Taken from the process at construction; supplies the POM file, the goals and the goal
   * parameters for every command-building step below.
   */
  protected MavenConfiguration mvnConfiguration;
  /**
   * Volatile because shutdownServer() clears it on the caller's thread while ServerThread polls it
   * between accept timeouts; a cleared value ends the accept loop.
   */
  private volatile Thread serverThread;
  private ServerSocket serverSocket;
  /**
   * Monitor for the startup handshake: startServer() waits on it, and ServerThread notifies it
   * once the listening port is known.
   */
  private Object portLock = new Object();
  private int port;

  private FormatBundle fb = new FormatBundle(MavenArb.getBundle());

  protected static final Logger LOGGER = Logger.getLogger(MavenStarter.class.getName());

  /**
   * Record types the build sends as the leading int of each message on the socket; the payload
   * that follows depends on the type.
   */
  private static final int SERVER_COMMAND_MESSAGE = 0;
  private static final int SERVER_COMMAND_TASK_MESSAGE = 1;
  private static final int SERVER_COMMAND_INPUT_REQUEST = 2;
  private static final int SERVER_COMMAND_DISCONNECT = 3;
  /**
   * Accept timeout in milliseconds, so the server thread wakes at least every five seconds to see
   * whether it has been shut down.
   */
  private static final int SOCKET_TIMEOUT = 5000;

  public MavenStarter(MavenProcess process, POMNode pomNode) {
    super((JRunProcess) process, null);

    this.mvnProcess = process;
    this.mvnConfiguration = process.getMavenConfiguration();
  }

  /**
   * Always accepts; no precondition is checked and nothing is added to errors.
   */
  public boolean canStart(List errors) {
    return true;
  }

  @Override
  public boolean start() {
    // Runs first so that edited files are on disk before Maven reads them.
    saveAll();

    // Blocks until the server thread has bound its socket, so the port is known before the process
    // is launched.
    startServer(this.runProcess.getContext());

    MavenListener listener = mvnProcess.getMavenListener();

    // Refreshes the Maven settings node with the IDE's current proxy; this runs before
    // super.start(), which launches the process.
    checkProxy();

    // The process-specific listener is notified before the globally registered ones.
    if (listener != null) {
      listener.buildStarted(mvnConfiguration);
    }
    // notify all registered maven listeners
    MavenManagerImpl manager = (MavenManagerImpl) MavenManager.getMavenManager();
    Iterator iterator = manager.getMavenListeners().iterator();
    while (iterator.hasNext()) {
      listener = (MavenListener) iterator.next();
      listener.buildStarted(mvnConfiguration);
    }

    return super.start();
  }

  /**
   * Add proxy parameters to java option
   * @param list
   */
  protected void addProxyJavaOptions(List list) {
    // An explicit proxy host already on the command line wins; nothing is added from the settings
    // file in that case.
    for (String command : (List<String>) list) {
      if (command.startsWith("-Dhttp.proxyHost=")) {
        return;
      }
    }

    final URL settingsFile = MavenPreference.getUserSettingsFile();
    if(!URLFileSystem.exists(settingsFile)) {
      return;
    }
    // A settings file that exists but yields no Settings object, or has no active proxy, adds no
    // options.
    Settings s = MavenSettingsNode.getMavenSettings(settingsFile);

    if (s != null) {
      Proxy proxyInfo = s.getActiveProxy();
      if (proxyInfo != null) {
        list.add("-Dhttp.proxyHost=" + proxyInfo.getHost());
        list.add("-Dhttp.proxyPort=" + proxyInfo.getPort());
        list.add("-Dhttp.nonProxyHosts=" + proxyInfo.getNonProxyHosts());

        // https uses the same proxy host and port
        list.add("-Dhttps.proxyHost=" + proxyInfo.getHost());
        list.add("-Dhttps.proxyPort=" + proxyInfo.getPort());
      }
    }
  }

  /**
   * Add the maven.multiModuleProjectDirectory variable: the project's folder, where Maven reads .mvn/.
   * @param list
   */
  protected void addMultiModuleProjectDirectory(List<String> list) {
    list.add("-Dmaven.multiModuleProjectDirectory="+ getStartDirectory());
  }

  /**
   * Asks ProxyTester to re-detect the proxy and writes the result into the user settings node; it
   * does nothing when the settings file does not exist.
   */
  private void checkProxy() {
    ProxyTester.getProxyInfo(true);
    ProxyOptions proxyOption = ProxyTester.getActiveProxy();

    final URL settingsFileURL = MavenPreference.getUserSettingsFile();
    if(URLFileSystem.exists(settingsFileURL)) {
      MavenSettingsNode msn = MavenUtil.findOrCreateSettingsNode(settingsFileURL);
      if (null != msn) {
        msn.overwriteProxy(proxyOption);
      }
    }
  }

  @Override
  public void finished() {
    // Listeners are told the build finished only after the superclass has handled process
    // completion; the log server is stopped afterwards.
    super.finished();
    MavenListener listener = mvnProcess.getMavenListener();
    if (listener != null) {
      listener.buildFinished(mvnConfiguration);
    }
    MavenManagerImpl manager = (MavenManagerImpl) MavenManager.getMavenManager();
    Iterator iterator = manager.getMavenListeners().iterator();
    while (iterator.hasNext()) {
      listener = (MavenListener) iterator.next();
      listener.buildFinished(mvnConfiguration);
    }
    shutdownServer();

    // Log Resolve Workspace Artifact message
    Context context = Context.newIdeContext();
    if (context.getWorkspace() != null) {
      MavenConfiguration mvnConfig = MavenConfiguration.getInstance(context.getWorkspace());
      // The hint below is only offered when workspace artifact resolution is off for the active
      // workspace.
      if (!mvnConfig.isResolveWorkspaceArtifactOn()) {
        // check if the project is an application and return
        if (MavenUtil.isApplicationPom(context.getWorkspace(), mvnConfiguration.getPomfile())) {
          return;
        }
        // A null exit code skips the hint; otherwise it depends on a compile-or-later phase being
        // run with a dependency missing locally.
        if(shouldLogMessageForResolveWorkspaceArtifactFeature() && getExitCode() != null) {
          addLogPageMessage("\n");
          addLogPageMessage("Your project has dependencies that could not be resolved.");
          addLogPageMessage(
            "Please install the dependencies or turn on the Workspace Dependency Resolution and Auto Build features " +
            "on the Application Properties dialog.");
        }
        // The hint is written to the run's own log page; it is skipped silently when that page is
        // null.
        return;
      }
    }
  }

  @Override
  public void terminate() {
    super.terminate();
    shutdownServer();
  }

  public void addLogPageMessage(String msg) {
    LogPage logPage = this.runProcess.getLogPage();
    if (logPage != null) {
      logPage.log(msg + "\n");
    }
  }

  /**
   * The POM's folder becomes the working directory, for example /proj/pom.xml gives /proj; with no
   * POM configured the result is null.
   */
  public File getStartDirectory() {
    URL pomFile = mvnConfiguration.getPomfile();
    if (pomFile != null) {
      final URL parent = URLFileSystem.getParent(pomFile);
      return new File(URLFileSystem.getPath(parent));
    } else {
      return null;
    }
  }

  /**
   * Returns an empty array, after logging, when no Java executable can be added; otherwise each
   * helper appends to the same list in the order shown.
   */
  public String[] getStartCommand() {
    List<String> list = new LinkedList<String>();

    //java
    if (!addJavaExecutableName(list)) {
      LOGGER.severe(MavenArb.get("MVN_STARTER_MISSING_JAVA_EXECUTABLE"));
      return new String[0];
    }

    //Java options
    addJavaOptions(list);

    //Multi Module Project Directory
    addMultiModuleProjectDirectory(list);

    addClassworldsConf(list);

    addClassWorldsClassPathOption(list);

    addMavenHome(list);

    //jar or launcher
    addClassWorldsLauncher(list);

    //Maven Arguments (Command line)
    addMavenCmdLineArgs(list);

    //pom file location
    addMavenPOMLocation(list);

    //Maven Goal to run
    addMavenGoal(list);

    //Proxy options
    addProxyJavaOptions(list);

    Context context = Context.newIdeContext();
    // The workspace-artifact mapping is added only when resolution is on, the POM is not the
    // application POM and the project's packaging is not pom.
    if (context.getWorkspace() != null) {
      final MavenConfiguration mvnConfig = MavenConfiguration.getInstance(context.getWorkspace());
      // application poms get no workspace artifact mapping
      if (mvnConfig != null && mvnConfig.isResolveWorkspaceArtifactOn() &&
          !MavenUtil.isApplicationPom(context.getWorkspace(), mvnConfiguration.getPomfile())) {
          if (!MavenUtil.isProjectOfPOMPackagingType(mvnConfiguration.getPomfile())) {
              // Each mapping entry becomes a -Dkey=value argument, so Maven can resolve sibling
              // workspace projects.
              final Properties props = MavenUtil.getMavenProjectsArtifactMappingInActiveWorkspace(false,null);
              for (Map.Entry<Object, Object> entry : props.entrySet()) {
                final Object key = entry.getKey();
                final Object value = entry.getValue();

                list.add("-D" + key + "=" + value);
              }
              if (mvnConfig.isAlwaysExecutePackageRadioButtonSelected()) {
                //Add system property 
                list.add("-DdependableProjectPhase=package");
              }
          }
      }
    }

    // log command
    addLogPageMessage(fb.get("MVN_STARTER_EXEC_PRETEXT", new Object[] { list.toString() }));

    // drop duplicates, keeping the last occurrence of each option
    Set<String> uniqueOptions = new LinkedHashSet<String>(list.size());
    // Removing and re-adding moves a repeated option to the position of its last occurrence; for
    // example [a, b, a] becomes [b, a]. Options with different values are both kept.
    for (String option : list) {
        if(uniqueOptions.contains(option)) {
            uniqueOptions.remove(option);
        }
        uniqueOptions.add(option);
    }

    return uniqueOptions.toArray(new String[uniqueOptions.size()]);
  }

  protected void addMavenGoal(List list) {
    // The goal string is split on spaces, so "clean install" gives two arguments.
    List<String> goals = MavenUtil.splitString(this.mvnConfiguration.getGoalToRun(), " ");

    for (String goal : goals) {
      list.add(goal);
    }

    addMavenGoalParameters(list);
  }

  protected void addMavenGoalParameters(List list) {
    if (this.mvnConfiguration.getGoalParameters() != null) {
      list.addAll(this.mvnConfiguration.getGoalParameters());
    }
    // env.ORACLE_HOME is set to the parent of the IDE's Oracle home; for example a home of /a/b
    // gives -Denv.ORACLE_HOME=/a.
    String oracleHome = Ide.getOracleHomeDirectory();
    URL oracleHomeUrl = URLFactory.newDirURL(oracleHome);
    URL installDirURL = URLFileSystem.getParent(oracleHomeUrl);
    list.add("-D" + ORACLE_HOME_VAR + "=" + URLFileSystem.getPlatformPathName(installDirURL));
  }

  /**
   * With a boot folder present, the classpath is every jar in boot, then every jar in lib, then
   * optionally the workspace resolver jar. Each entry ends with the path separator, for example
   * "/m/boot/x.jar:/m/lib/y.jar:" on Unix.
   */
  protected void addClassWorldsClassPathOption(List list) {
    URL bootDir = URLFactory.newDirURL(this.getMavenHomeAsString() + File.separator + "boot");
    URL libDir = URLFactory.newDirURL(this.getMavenHomeAsString() + File.separator + "lib");

    //if the boot directory doesn't exist, use the Maven Classpath option
    if (!URLFileSystem.exists(bootDir)) {
      // Without a boot folder, the classpath is built by the inherited addClassPathOption instead.
      addClassPathOption(list);
      return;
    }

    URL[] bootLibs = URLFileSystem.list(bootDir, MavenFileFilterUtil.JarNameFilter);
    URL[] libLibs = URLFileSystem.list(libDir, MavenFileFilterUtil.JarNameFilter);

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < bootLibs.length; i++) {
      sb.append(URLFileSystem.getPlatformPathName(bootLibs[i]) + File.pathSeparator);
    }
    for (int i = 0; i < libLibs.length; i++) {
      sb.append(URLFileSystem.getPlatformPathName(libLibs[i]) + File.pathSeparator);
    }

    Context context = Context.newIdeContext();
    if (context.getWorkspace() != null) {
      final MavenConfiguration mvnConfig = MavenConfiguration.getInstance(context.getWorkspace());
      if (mvnConfig != null && mvnConfig.isResolveWorkspaceArtifactOn() &&
          !MavenUtil.isApplicationPom(context.getWorkspace(), mvnConfiguration.getPomfile())) {
        // The resolver jar is added under the same conditions that add the artifact mapping
        // properties in getStartCommand().
        if (!MavenUtil.isProjectOfPOMPackagingType(mvnConfiguration.getPomfile())) {
          final String lib =
            Ide.getLibDirectory() + File.separator + "maven-workspace-resolver.jar";
          URL jarFile = URLFactory.newURL(lib);
          sb.append(URLFileSystem.getPlatformPathName(jarFile) + File.pathSeparator);
        }
      }
    }

    list.add("-classpath");
    list.add(sb.toString());

  }

  /**
   * Add the pom file to the list only if the pom is not found in the start directory or the pom is not called pom.xml.
   * @param list
   */
  protected void addMavenPOMLocation(List<String> list) {
    // startDir is derived from the same POM, so in practice --file is added when the POM file is
    // not named pom.xml, for example /proj/build.xml.
    File startDir = getStartDirectory();
    URL pomFile = this.mvnConfiguration.getPomfile();

    // Nothing is added when the configured POM is null or does not exist on disk.
    if (pomFile != null && URLFileSystem.exists(pomFile)) {
      URL parent = URLFileSystem.getParent(pomFile);
      if (URLFileSystem.equals(parent, URLFactory.newDirURL(startDir)) &&
          URLFileSystem.getName(pomFile).compareTo("pom.xml") == 0) {
        return;
      }
      list.add("--file");
      list.add(URLFileSystem.getPlatformPathName(this.mvnConfiguration.getPomfile()));
    }
  }

  protected void addClassworldsConf(List<String> list) {
    // Points classworlds at bin/m2.conf under the configured Maven home.
    final String classWorldsConf =
      "-Dclassworlds.conf=" + this.getMavenHomeAsString() + File.separator + "bin" + File.separator +
      "m2.conf";
    list.add(classWorldsConf);
  }

  protected URL getMavenHome() {
    return MavenPreference.getMavenHome();
  }

  protected String getMavenHomeAsString() {
    return URLFileSystem.getPlatformPathName(this.getMavenHome());
  }

  protected void addMavenHome(List<String> list) {
    list.add("-Dmaven.home=" + URLFileSystem.getPlatformPathName(this.getMavenHome()));
  }

  protected void addClassWorldsLauncher(List<String> list) {
    list.add("org.codehaus.classworlds.Launcher");
  }

  /**
   * Preference run options come first, then the free-form additional settings, then --settings for
   * the user settings file.
   */
  protected void addMavenCmdLineArgs(List<String> list) {
    List options = MavenPreference.getMavenRunOptions();
    list.addAll(options);
    if (MavenPreference.getAdditionalSettings()) {
      String settings = MavenPreference.getAdditionalSettingsValues();

      // Newlines become spaces so options on several lines split into separate arguments; empty
      // settings and the empty pieces from runs of spaces are skipped.
      settings = settings.replace('\n', ' ');

      // Example: "-o\n-X  -U" becomes "-o -X  -U", splits into -o, -X, an empty piece and -U, and
      // the empty piece is dropped.
      if (settings.contains(" ")) {
        String[] settingList = settings.split(" ");
        for (String setting : settingList) {
          if (!setting.isEmpty()) {
            list.add(setting);
          }
        }
      } else if (!settings.isEmpty()) {
        list.add(settings);
      }
    }
    addMavenUserSettingsFile(list);
  }

  /**
   * --settings is added only when a user settings file is configured and exists.
   */
  protected void addMavenUserSettingsFile(List<String> list) {
    final URL settingsFile = MavenPreference.getUserSettingsFile();
    if (settingsFile == null) {
      return;
    }
    if (!URLFileSystem.exists(settingsFile)) {
      return;
    }
    list.add("--settings");
    list.add(URLFileSystem.getPlatformPathName(settingsFile));
  }

  private void startServer(Context context) {
    // The thread is started while holding the lock, so its notify() cannot happen before this
    // wait() begins.
    synchronized (portLock) {
      serverThread = new ServerThread(context);
      serverThread.start();

      // wait until the server thread has bound its port
      try {
        portLock.wait();
      } catch (InterruptedException e) {
      }
    }
  }

  private void shutdownServer() {
    // Only clears the reference. The server loop notices at its next accept timeout, and the
    // socket is closed by the thread's finally block.
    serverThread = null;
  }

  private class ServerThread extends Thread {
    private MavenLogDecorator logPage;

    public ServerThread(Context context) {
      super(MavenArb.get("MVN_STARTER_SERVER_NAME"));
    }

    @Override
    public void run() {
      try {
        // Port 0 lets the system choose a free port, and a null host name resolves to the loopback
        // address, so only local processes can connect.
        serverSocket = new ServerSocket(0, 0, InetAddress.getByName(null));
        serverSocket.setSoTimeout(SOCKET_TIMEOUT);

        Socket socket;
        synchronized (portLock) {
          port = serverSocket.getLocalPort();
          portLock.notify();
          socket = null;
        }

        for (;;) {
          // accept() times out every SOCKET_TIMEOUT ms; the loop retries while this thread is
          // still the current server and stops once shutdownServer() has cleared the field.
          while (MavenStarter.this.serverThread == this) {
            try {
              socket = MavenStarter.this.serverSocket.accept();
              break;
            } catch (SocketTimeoutException e) {
            }
          }

          // A null socket means the loop ended without a connection, so the thread exits and
          // closes the server socket.
          if (socket == null) {
            break;
          }
          logPage =
              new MavenLogDecorator(MavenStarter.this.runProcess.getContext(), MavenStarter.this.runProcess.getLogPage());


          DataInputStream input = new DataInputStream(socket.getInputStream());
          DataOutputStream output = new DataOutputStream(socket.getOutputStream());

          for (;;) {
            // Each record begins with an int type. A disconnect record returns from run(), and the
            // finally block then closes the server socket.
            final int command = input.readInt();

            switch (command) {
            case SERVER_COMMAND_MESSAGE:
              handleMessage(input);
              break;
            case SERVER_COMMAND_TASK_MESSAGE:
              handleTaskMessage(input);
              break;
            case SERVER_COMMAND_INPUT_REQUEST:
              handleInputRequest(input, output);
              break;
            case SERVER_COMMAND_DISCONNECT:
              return;
            default:
              // ignore unknown commands
              break;
            }
          }
        }
      } catch (IOException e) {
      } finally {
        try {
          if (serverSocket != null) {
            serverSocket.close();
          }
        } catch (IOException e) {
          //ignore
        }

        serverSocket = null;
      }
    }

    /**
     * Message record: an int priority, then a UTF message with no task or file attached.
     */
    private void handleMessage(DataInputStream input) throws IOException {
      int priority = input.readInt();
      String message = input.readUTF();

      if (logPage != null) {
        logPage.log(priority, message, null, null, 0);
      }
    }

    /**
     * Task message record: task name, file, line, priority and message, read in exactly this order
     * to match the sender.
     */
    private void handleTaskMessage(DataInputStream input) throws IOException {
      String task = input.readUTF();
      String file = input.readUTF();
      int line = input.readInt();
      int priority = input.readInt();
      String message = input.readUTF();

      if (logPage != null) {
        logPage.log(priority, message, task, file, line);
      }
    }

    /**
     * Input request record: a UTF title, an int count and that many UTF choices. All of them are
     * consumed so that the next record is read from the right position.
     */
    private void handleInputRequest(DataInputStream input, DataOutputStream output) throws IOException {
      String title = input.readUTF();

      int numChoices = input.readInt();
      String[] choices = null;

      if (numChoices > 0) {
        choices = new String[numChoices];
        for (int i = 0; i < numChoices; ++i) {
          choices[i] = input.readUTF();
        }
      }
    }
  }

  private void saveAll() {
    // Only runs when the IDE's save-before-compile option is set. IdeUtil.runNow executes the
    // save, and a failure is printed rather than thrown, so the build still starts.
    if (Ide.getEnvironOptions().getSaveBeforeCompile()) {
      IdeUtil.runNow(new Runnable() {
          public void run() {
            try {
              SaveAllCommand.saveAll();
            } catch (Exception e) {
              Assert.printStackTrace(e);
            }
          }
        });
    }
  }

  /**
   * Returns true when one of the compile or later phases is run and a dependency of the project
   * is missing from the local repository.
   */
  public boolean shouldLogMessageForResolveWorkspaceArtifactFeature() {
    boolean shouldLogMessageForResolveWorkspaceArtifactFeature = false;
    // Split the same way as in addMavenGoal, so the phase names below must match individual goal
    // arguments exactly.
    final List<String> tasks = MavenUtil.splitString(this.mvnConfiguration.getGoalToRun(), " ");
    // Check to see if any phases are selected, and only then check for
    // dependencies
    if ((tasks.size() >= 1) &&
        (tasks.contains("compile") || tasks.contains("process-classes") || tasks.contains("generate-test-sources") ||
         tasks.contains("process-test-sources") || tasks.contains("generate-test-resources") ||
         tasks.contains("process-test-resources") || tasks.contains("test-compile") ||
         tasks.contains("process-test-classes") || tasks.contains("test") || tasks.contains("prepare-package") ||
         tasks.contains("package") || tasks.contains("pre-integration-test") ||
         tasks.contains("integration-test") || tasks.contains("post-integration-test") ||
         tasks.contains("verify") || tasks.contains("install") || tasks.contains("deploy"))) {
      POMNode pomNode = MavenUtil.findOrCreatePOMNode(this.mvnConfiguration.getPomfile());
      if (pomNode != null) {
        POMDependencyModel pdm = new POMDependencyModel(pomNode);
        // Dependencies are examined only if the POM node exists and parses as valid.
        if (pdm.isPOMValid()) {
          List<Dependency> projDeps = pdm.getProjectDependencies(null);
          if (projDeps != null) {
            for (Dependency dep : projDeps) {
              URL projDepLocalRepoUrl = ProjectDependencyModel.createURLUsingDependency(dep);
              // the dependency is missing from the local repository
              if ((projDepLocalRepoUrl != null) && !URLFileSystem.exists(projDepLocalRepoUrl)) {
                shouldLogMessageForResolveWorkspaceArtifactFeature = true;
              }
            }
          }
        }
      }
    }
    return shouldLogMessageForResolveWorkspaceArtifactFeature;
  }
}
