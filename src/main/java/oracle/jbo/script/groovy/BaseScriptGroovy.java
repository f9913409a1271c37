package oracle.jbo.script.groovy;

import groovy.lang.Binding;
import groovy.lang.Script;

/**
 * The base class of the business components' Groovy scripts: a script whose variables come from
 * the binding it runs with.
 */
public abstract class BaseScriptGroovy extends Script
{
  /**
   * Groovy's Script starts with an empty binding when none is given.
   */
  public BaseScriptGroovy()
  {
  }

  public BaseScriptGroovy(Binding binding)
  {
    super(binding);
  }
}
