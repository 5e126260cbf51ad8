// Stand-in for Realm Java 4.x io.realm.exceptions.RealmPrimaryKeyConstraintException (the Realm SDK is not served).
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
