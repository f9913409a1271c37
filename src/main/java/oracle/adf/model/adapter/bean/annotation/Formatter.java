package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How an attribute is formatted: the formatter kind or class and the pattern.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface Formatter {
    // Empty strings set nothing; the same members as DateFormatter, without the time zone.
    String type() default "";

    String formatter() default "";

    String format() default "";
}
