// Stand-in for Realm Java's io.realm.annotations.LinkingObjects: a RealmResults field the in-memory store fills with
// the objects whose named field (a link or a RealmList) points at this object.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkingObjects {
    String value();
}
