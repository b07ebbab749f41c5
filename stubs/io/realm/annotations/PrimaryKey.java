// Stand-in for Realm's io.realm.annotations.PrimaryKey (no served Realm runs on the JVM): marks
// the field that copyToRealmOrUpdate matches rows by in the in-memory store of stubs/io/realm.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
