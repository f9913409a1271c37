package oracle.javatools.mt.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks static state that has been checked as safe to share between applications; the value names
 * the kind (StaticField, MutableStaticField, StaticInitializer).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface CodeSharingSafe
{
  /**
   * No default, so every use must name the kind of static state.
   */
  String value();
}
