package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The access mode of the collection a bean getter returns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface AccessMode {
    // Without a type the collection is scrollable.
    AccessModeType type() default AccessModeType.SCROLLABLE;
}
