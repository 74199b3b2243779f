/*
 * Marks fields with an alternative name that can be read through reflection at runtime; name is
 * "name" when not given.
 */
package f.a.a.a.adtest.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAlias {
    String name() default "name";
}
