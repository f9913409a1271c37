/*
 * Compiles a list of Groovy sources or a single expression snippet with Groovy's CompilationUnit,
 * and passes compiler errors and warnings to an ErrorReporter as GroovyMessage objects. The two
 * shorter compile overloads call the full one with either the snippet or the sources set to null.
 * The full one builds a CompilerConfiguration, lets each customizer adjust it and add a transform
 * class loader, then compiles up to a phase chosen by input kind. Both the per-phase progress
 * callback and the MultipleCompilationErrorsException handler send the error collector through
 * processErrors. Messages other than syntax errors are tagged with the source a tracker saw last.
 */
package oracle.jdevimpl.groovy.compiler.translator;

import groovy.lang.GroovyClassLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.groovy.compiler.GroovyCompilerConfiguration;
import oracle.jdeveloper.groovy.compiler.GroovyCompilerCustomizer;
import oracle.jdevimpl.groovy.compiler.GroovySourceTracker;
import oracle.ojc.interfaces.Storage;

import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.ProcessingUnit;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.syntax.SyntaxException;
import org.codehaus.groovy.transform.ASTTransformation;

public class GroovyCompiler {

    /**
     * Passes a null snippet, so the full overload adds each non-empty storage as a source.
     */
    public void compile(Workspace workspace, Project project, GroovyCompilerConfiguration config,
                        List<Storage> sources, ErrorReporter errorReporter) {
        compile(workspace, project, config, sources, null, errorReporter);
    }

    /**
     * Passes null sources, which makes the full overload compile the snippet under the name
     * TransientExpression and stop at the lighter phase.
     */
    public void compile(Workspace workspace, Project project, GroovyCompilerConfiguration config,
                        String snippet, ErrorReporter errorReporter) {
        compile(workspace, project, config, null, snippet, errorReporter);
    }

    public void compile(Workspace workspace, Project project, GroovyCompilerConfiguration config,
                        List<Storage> sources, String snippet, ErrorReporter errorReporter) {

        CompilerConfiguration compilerConfiguration = resolveConfiguration(config);
        // Each customizer may change compilerConfiguration in place. The finally block below calls
        // teardown on the same customizers, but only once the try is entered; an exception thrown
        // here or in the loop skips teardown.
        List<GroovyCompilerCustomizer> customizers = GroovyCompilerHook.getCustomizers(workspace, project);
        // Always include the default transform loader (the one that loaded ASTTransformation),
        // followed by any transform loaders contributed by the customizers.
        Set<GroovyClassLoader> transformLoaders = new HashSet<>();
        transformLoaders.add(new GroovyClassLoader(ASTTransformation.class.getClassLoader()));
        for (GroovyCompilerCustomizer customizer : customizers) {
            customizer.customizeCompilerConfiguration(workspace, project, compilerConfiguration, config, sources);
            GroovyClassLoader transformLoader = customizer.getTransformLoader(workspace, project);
            if (transformLoader != null) {
                transformLoaders.add(transformLoader);
            }
        }

        try {
            // Delegating loader: it returns the first class any collected loader can load and
            // throws only after all of them fail. The set is a HashSet, so if several loaders
            // define the same name, the one that wins depends on hash order, not insertion order.
            GroovyClassLoader transformLoader = new GroovyClassLoader() {

                @Override
                public Class loadClass(final String name, final boolean lookupScriptFiles,
                                       final boolean preferClassOverScript, final boolean resolve)
                        throws ClassNotFoundException {
                    for (GroovyClassLoader cl : transformLoaders) {
                        try {
                            return cl.loadClass(name, lookupScriptFiles, preferClassOverScript, resolve);
                        } catch (ClassNotFoundException e) {
                            // Nothing to do here: Class may be defined by a subsequently invoked classloader.
                        }
                    }
                    throw new ClassNotFoundException(name);
                }
            };

            CompilationUnit compilationUnit = new CompilationUnit(compilerConfiguration,
                                                                  resolveSourceSecurity(config),
                                                                  resolveClassLoader(config, compilerConfiguration),
                                                                  transformLoader);
            GroovySourceTracker sourceTracker = new GroovySourceTracker();
            // The tracker runs as an initialization phase operation, so it records which source is
            // being processed. addMessage uses that record to attribute messages that carry no
            // location of their own.
            compilationUnit.addPhaseOperation(sourceTracker, Phases.INITIALIZATION);
            int phase = 9; // heavy work
            if (sources != null) {
                for (Storage source : sources) {
                    byte[] buffer = getByteBuffer(source);
                    // getByteBuffer also returns an empty array when reading fails, so a source
                    // that could not be read is skipped without any report.
                    if (buffer.length == 0) {
                        continue;
                    }
                    ByteArrayInputStream in = new ByteArrayInputStream(buffer);
                    compilationUnit.addSource(source.getPath(), in);
                }
            } else {
                compilationUnit.addSource("TransientExpression", snippet);
                phase = 6; // light work
            }

            // The callback runs after each phase and reports whatever the collector holds at that
            // moment.
            compilationUnit.setProgressCallback(new ReportingProgressCallback(errorReporter, sourceTracker));
            Exception ce = null;
            try {
                compilationUnit.compile(phase);
            } catch (MultipleCompilationErrorsException me) {
                processErrors(me.getErrorCollector(), errorReporter, sourceTracker);
            } catch (Exception e) {
                ce = e;
            }

            if (ce != null) {
                ce.printStackTrace();
            }

        } finally {
            for (GroovyCompilerCustomizer customizer : customizers) {
                customizer.teardownCompilerConfiguration(project, compilerConfiguration, config);
            }
        }

    }
     
    /**
     * Opens, reads and always closes the storage. On IllegalStateException or IOException it
     * prints the trace and falls through to return an empty array.
     */
    private byte[] getByteBuffer(Storage source) {
        
        try {
            source.open();
            byte[] content = source.read();
            return content;
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            source.close();
        }
        
        return new byte[0];

    }

    /**
     * Every message built here gets the tracker's last source rather than a location taken from
     * the message itself.
     */
    private static void addMessage(Message message, GroovyMessage.Type type, 
                            Collection<GroovyMessage> messages, GroovySourceTracker sourceTracker) {
        messages.add(new GroovyMessage(sourceTracker.getLastSource(), type, getText(message)));
    }

    private static String getText(Message msg) {
        StringWriter sw = new StringWriter();
        msg.write(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Each call converts everything in the collector at that moment, so a message that is still
     * present after several phases is reported on each call. The reporter is called only when at
     * least one error or warning exists.
     */
    private static void processErrors(ErrorCollector errorCollector, ErrorReporter errorReporter,
                               GroovySourceTracker sourceTracker) {
        
        Collection<GroovyMessage> messages = new ArrayList<GroovyMessage>();

        if (errorCollector.hasErrors()) {
            int maxErrors = errorCollector.getErrorCount();

            for (int i = 0; i < maxErrors; i++) {
                // getSyntaxError returns null when the error at index i is not a syntax error;
                // that case falls back to the generic text written by Message.write.
                SyntaxException error = errorCollector.getSyntaxError(i);
                if (error != null) {
                    messages.add(new GroovyMessage(error));
                } else {
                    addMessage(errorCollector.getError(i), GroovyMessage.Type.ERROR, messages, sourceTracker);
                }
            }
        }

        if (errorCollector.hasWarnings()) {
            @SuppressWarnings("unchecked")
            List<? extends Message> warnings = errorCollector.getWarnings();
            for (Message warning : warnings) {
                addMessage(warning, GroovyMessage.Type.WARNING, messages, sourceTracker);
            }
        }

        if (!messages.isEmpty()) {
            errorReporter.report(messages);
        }

    }

    private GroovyClassLoader resolveClassLoader(GroovyCompilerConfiguration config,
                                                 CompilerConfiguration compilerConfiguration) {
        // With no parent loader, the third argument makes the loader use the configuration
        // classpath copied in resolveConfiguration. With a parent loader it doesn't, and classes
        // resolve through the parent.
        ClassLoader parent = config.getClassLoader();
        if (parent == null) {
            return new GroovyClassLoader(null, compilerConfiguration, true);
        } else {
            return new GroovyClassLoader(parent, compilerConfiguration, false);
        }
    }

    private CodeSource resolveSourceSecurity(GroovyCompilerConfiguration config) {
        return null;
    }

    /**
     * Builds a fresh configuration for every compile, so customizer changes never carry over to
     * the next call. Compiler output is written to System.err.
     */
    private CompilerConfiguration resolveConfiguration(GroovyCompilerConfiguration config) {
        CompilerConfiguration configuration = new CompilerConfiguration();
        configuration.setClasspath(config.getClasspath());
        configuration.setTargetDirectory(config.getTargetDirectory());
        configuration.setOutput(new PrintWriter(System.err));
        configuration.setWarningLevel(3);
        return configuration;        
    }
    
    static class ReportingProgressCallback implements CompilationUnit.ProgressCallback {

        private final ErrorReporter errorReporter;
        private final GroovySourceTracker sourceTracker;
        
        public ReportingProgressCallback(ErrorReporter errorReporter, GroovySourceTracker sourceTracker) {
            this.errorReporter = errorReporter;
            this.sourceTracker = sourceTracker;
        }

        public void call(ProcessingUnit context, int phase) throws CompilationFailedException {
            // Prints each phase description to standard output before converting the collected
            // errors for the reporter.
            System.out.println("<< " + Phases.getDescription(phase) + " >>");
            ErrorCollector errorCollector = context.getErrorCollector();
            GroovyCompiler.processErrors(errorCollector, errorReporter, sourceTracker);            
        }
        
    }
}
