// Stand-in for Realm's io.realm.annotations.Ignore (no served Realm runs on the JVM): a field
// marked with it is not stored by the in-memory store of stubs/io/realm.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
