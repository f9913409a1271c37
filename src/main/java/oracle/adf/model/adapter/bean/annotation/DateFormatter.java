package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a date attribute is formatted: the formatter kind or class, the pattern and time zone.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface DateFormatter {
    // Empty strings set nothing; type and formatter name a formatter kind or class.
    String type() default "";

    String formatter() default "";

    String format() default "";

    // DEFAULT shows dates in the user's time zone.
    TimeZoneID timezoneId() default TimeZoneID.DEFAULT;
}
