/*
 * Stand-in for Realm's RealmResults (see Realm.java in this folder): the objects a query found, in
 * the order they were stored.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A fixed list, unlike Realm's results, which update live after writes.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
