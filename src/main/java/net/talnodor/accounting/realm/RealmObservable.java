package net.talnodor.accounting.realm;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.realm.Realm;

/**
 * Provides static methods that enable Realm items to be converted to RxJava Observables.
 */
public final class RealmObservable {
    private RealmObservable() {
    }

    /**
     * Creates an observable that emits the results of a particular operation performed on a Realm.
     *
     * @param function The operation to be executed on the Realm.
     * @param <T>      The type returned by the operation.
     */
    public static <T> Observable<T> process(final Function<Realm, T> function) {
        // The Realm passed to function is inside a write transaction. It is closed once the
        // function returns.
        return Observable.create(new OnSubscribeRealmObject<T>() {
            @Override
            public T get(Realm realm) {
                T result = null;
                // Function.apply may throw a checked exception. Any exception is rethrown as a
                // RuntimeException, so the transaction is cancelled and subscribers get the error.
                try {
                    result = function.apply(realm);
                } catch (Exception e) {
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
                return result;
            }
        });
    }

}
