package oracle.jdevimpl.adrs.weblogic.wlst;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import oracle.ide.util.Assert;
import oracle.jdeveloper.adrs.weblogic.wlst.ScriptListener;
import oracle.jdeveloper.adrs.weblogic.wlst.ScriptLog;
import oracle.jdeveloper.adrs.weblogic.wlst.ScriptRunner;

public class ScriptRunnerImpl implements ScriptRunner {
    private ScriptLog _log;
    private ArrayList<ScriptListener> _listeners = new ArrayList<ScriptListener>(2);
    private String _scriptCommand;
    private ProcessBuilder _pb;
    private Map<String, String> _childEnv;

    public ScriptRunnerImpl(ScriptLog log) {
        // Chains to the no-arg constructor so this runner is registered as its own listener before
        // the log is set.
        this();
        setLog(log);
    }

    public ScriptRunnerImpl() {
        super();

        // register myself as a listener so output lines reach the log
        addScriptListener(this);
    }

    public void addScriptListener(ScriptListener listener) {
        _listeners.add(listener);
    }

    public void setLog(ScriptLog log) {
        _log = log;
    }

    public void setScriptCommand(String scriptCommand) {
        _scriptCommand = scriptCommand;
        if (_pb != null) {
            _pb.command(commandFor(scriptCommand));
        }
    }

    private static String[] commandFor(String scriptCommand) {
        return File.pathSeparatorChar == ':' ? new String[] { "bash", "-c", scriptCommand } :
               new String[] { "cmd.exe", "/c", "\"" + scriptCommand + "\"" };
    }

    public String getScriptCommand() {
        return _scriptCommand;
    }

    public void setDirectory(File directory) {
        getProcessBuilder().directory(directory);
    }

    public void clearEnvironmentVariables() {
        getChildEnv().clear();
    }

    public void setEnvironmentVariable(String variable, String value) {
        Assert.precondition(value != null);
        getChildEnv().put(variable, value);
    }

    /**
     * Execute the script command. I/O problems starting the process or reading its output
     * are reported to the ScriptLog used.
     */
    public void runScript() throws IOException {
        try {
            // "bash -c command" or "cmd.exe /c command"
            ProcessBuilder pb = getProcessBuilder();
            // log the full command line
            StringBuilder sb = new StringBuilder();
            for (String s : pb.command()) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(s);
            }
            // _log must be set before runScript; with the no-arg constructor and no setLog this
            // dereferences null.
            _log.getLogger().fine(sb.toString());

            long startTime = System.currentTimeMillis();
            final Process p = pb.start();
            _log.getLogger().fine("Process started");

            InputStream is = p.getInputStream();
            // Blocks until the process closes its output; the exit code is never waited for or
            // checked.
            drainStream(is);
            long elapsedTime = System.currentTimeMillis() - startTime;
            _log.getLogger().fine("Elapsed time:  " + elapsedTime + " ms");
        } catch (IOException ex) {
            // Start and read failures are logged instead of propagated, so callers see no
            // IOException from here despite the signature.
            _log.logException(ex.getMessage(), ex);
        }
    }

    private ProcessBuilder getProcessBuilder() {
        if (_pb == null) {
            // allow the quoted Windows command line to be passed through as-is
            System.setProperty("jdk.lang.Process.allowAmbiguousCommands", "true");
            final String scriptCommand = getScriptCommand();
            // The command is taken when the builder is first created; later setScriptCommand
            // calls update the builder's command.
            _pb = new ProcessBuilder(commandFor(scriptCommand));
            // combine stdout and stderr so we only need to monitor one stream
            _pb.redirectErrorStream(true);
        }
        return _pb;
    }

    private Map<String, String> getChildEnv() {
        if (_childEnv == null) {
            // Returns the builder's live environment map, so edits change what the child process
            // inherits.
            _childEnv = getProcessBuilder().environment();
        }
        return _childEnv;
    }

    private void drainStream(InputStream is) throws IOException {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        // drain the output
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                for (ScriptListener listener : _listeners) {
                    // Every listener, this runner included, is notified exactly once when output
                    // ends.
                    listener.handleEndOfOutput();
                }
                return;
            }
            for (ScriptListener listener : _listeners) {
                listener.handleLine(line);
            }
        }
    }

    // ScriptListener implementation
    /**
     * Pass each output line to the log.
     */
    @Override
    public void handleLine(String line) throws IOException {
        _log.logOutput(line);
    }

    @Override
    public void handleEndOfOutput() {
    }
}
