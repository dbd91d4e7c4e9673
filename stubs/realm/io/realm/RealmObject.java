/*
 * Stand-in for Realm's RealmObject (see Realm.java in this folder): the base of the app's stored
 * objects.
 */
package io.realm;

public abstract class RealmObject {
    public void deleteFromRealm() {
        // No transaction is needed here, unlike Realm, which throws outside one.
        Realm.remove(this);
    }
}
