// Stands in for the IDE's settable Groovy compile settings.
package oracle.jdevimpl.groovy.compiler.translator;

import java.io.File;

import oracle.jdeveloper.groovy.compiler.GroovyCompilerConfiguration;

public class DefaultGroovyCompilerConfiguration implements GroovyCompilerConfiguration
{
  private ClassLoader _loader;
  private String _classpath = "";
  private File _target;

  @Override
  public ClassLoader getClassLoader()
  {
    return _loader;
  }

  public void setClassLoader(ClassLoader loader)
  {
    _loader = loader;
  }

  @Override
  public String getClasspath()
  {
    return _classpath;
  }

  public void setClasspath(String classpath)
  {
    _classpath = classpath;
  }

  @Override
  public File getTargetDirectory()
  {
    return _target;
  }

  public void setTargetDirectory(File target)
  {
    _target = target;
  }
}
