package oracle.jbo.script.groovy;

import groovy.lang.GroovyClassLoader;

import org.codehaus.groovy.control.CompilerConfiguration;

/**
 * The class loader that expressions are compiled in, for one definition scope.
 */
public class ExprGroovyClassLoader extends GroovyClassLoader
{
  /**
   * Fixed at construction, so every expression this loader compiles shares one scope and one trust
   * setting.
   */
  private final int mDefScope;
  private final boolean mTrusted;

  /**
   * parent loads the classes that expressions use; defScope is the scope of the definitions whose
   * expressions this loader compiles; trusted tells whether they may go beyond the allowed calls.
   */
  public ExprGroovyClassLoader(ClassLoader parent, int defScope, boolean trusted,
                               CompilerConfiguration config)
  {
    // The configuration applies to every compile done in this loader.
    super(parent, config);
    mDefScope = defScope;
    mTrusted = trusted;
  }

  public int getDefScope()
  {
    return mDefScope;
  }

  public boolean isTrusted()
  {
    return mTrusted;
  }
}
