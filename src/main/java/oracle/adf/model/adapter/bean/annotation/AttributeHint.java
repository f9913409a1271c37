/*
 * Annotation read at run time from a bean getter or field to give its attribute UI hints; strings
 * default to empty and sizes to zero, display and autoSubmit to true, controlType to DEFAULT.
 */
package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * UI hints of a bean attribute; the defaults add none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface AttributeHint {
    String label() default "";

    String tooltip() default "";

    int height() default 0;

    int width() default 0;

    boolean display() default true;

    boolean autoSubmit() default true;

    ControlHintType controlType() default ControlHintType.DEFAULT;
}
