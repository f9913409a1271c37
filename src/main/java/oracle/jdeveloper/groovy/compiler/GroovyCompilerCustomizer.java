/*
 * Declares hooks around a Groovy compile for a workspace and project. One call adjusts both
 * configuration objects and receives the storages list, a matching call undoes that setup, and a
 * third call supplies the class loader used for transforms.
 */
package oracle.jdeveloper.groovy.compiler;

import groovy.lang.GroovyClassLoader;

import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ojc.interfaces.Storage;

import org.codehaus.groovy.control.CompilerConfiguration;

public interface GroovyCompilerCustomizer {
  void customizeCompilerConfiguration(Workspace workspace, Project project,
                                      CompilerConfiguration compilerConfiguration,
                                      GroovyCompilerConfiguration groovyCompilerConfiguration,
                                      List<Storage> storages);
  
  void teardownCompilerConfiguration(Project project,
                                     CompilerConfiguration compilerConfiguration,
                                     GroovyCompilerConfiguration groovyCompilerConfiguration);
  
  GroovyClassLoader getTransformLoader(Workspace workspace, Project project);
}
