package oracle.javatools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a public member that only the framework's own code should call; the value may say why.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Restricted
{
  /**
   * Empty by default, so giving a reason is optional.
   */
  String value() default "";
}
