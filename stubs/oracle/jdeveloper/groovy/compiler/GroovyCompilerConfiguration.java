// Stands in for the IDE's Groovy compile settings of a project.
package oracle.jdeveloper.groovy.compiler;

import java.io.File;

public interface GroovyCompilerConfiguration
{
  /** The parent class loader of the compile, or null for none. */
  ClassLoader getClassLoader();

  /** Sets the parent class loader of the compile (null for none). */
  void setClassLoader(ClassLoader loader);

  /** The class path, separated by the platform's path separator. */
  String getClasspath();

  File getTargetDirectory();
}
