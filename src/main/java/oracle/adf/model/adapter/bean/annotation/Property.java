/*
 * Annotation giving one custom name and value pair to a bean attribute's getter or field; both
 * members must be given, since neither has a default.
 */
package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A custom property of a bean attribute.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface Property {
    String name();

    String value();
}
