package oracle.adf.share.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose members untrusted scripts may call: the methods named in methodNames, and
 * its constructors when allowConstructor is true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowUntrustedScriptAccess
{
  /**
   * Read by reflection at run time; the default empty list names no method.
   */
  String[] methodNames() default {};

  boolean allowConstructor() default false;
}
