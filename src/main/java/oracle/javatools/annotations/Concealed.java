package oracle.javatools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a public member that is not part of the supported API; the value may say why.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Concealed
{
  /**
   * Empty by default, so the annotation may be used without a reason.
   */
  String value() default "";
}
