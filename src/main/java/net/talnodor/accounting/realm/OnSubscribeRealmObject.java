/*
 * Turns a subclass's get(Realm) into an RxJava source. Each subscription opens the default Realm,
 * runs get inside a write transaction, commits or cancels it, closes the Realm, and then emits the
 * result once and completes.
 */
package net.talnodor.accounting.realm;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.realm.Realm;
import io.realm.exceptions.RealmException;

public abstract class OnSubscribeRealmObject<T> implements ObservableOnSubscribe<T> {

    @Override
    public void subscribe(ObservableEmitter<T> subscriber)
            throws Exception {
        T realmObject = null;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            realmObject = get(realm);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // Cancelling undoes any writes made by get before the error reaches the subscriber.
            realm.cancelTransaction();
            subscriber.onError(e);
        } catch (Error e) {
            realm.cancelTransaction();
            subscriber.onError(e);
        } finally {
            // Close runs on both success and failure, so each subscription closes the instance it
            // opened.
            try {
                realm.close();
            } catch (RealmException e) {
                subscriber.onError(e);
            }
        }
        // After an error above the emitter is disposed and nothing more is emitted.
        if (subscriber.isDisposed()) {
            return;
        }
        subscriber.onNext(realmObject);
        subscriber.onComplete();
    }

    public abstract T get(Realm realm);
}
