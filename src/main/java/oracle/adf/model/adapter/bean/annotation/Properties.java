/*
 * Annotation, read at run time, that groups several Property annotations on one bean getter or
 * field; value holds them in the order written.
 */
package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Several custom properties of a bean attribute.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface Properties {
    Property[] value();
}
