package oracle.javatools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type that is part of the exported API; extension says how far code outside may extend
 * it.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Exported
{
  /**
   * Required, with no default; Access holds only CONCEALED.
   */
  Access extension();
}
