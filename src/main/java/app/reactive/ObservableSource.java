/*
 * Single-method contract that attaches an RxJava Observer of T to a source.
 */
package app.reactive;

import io.reactivex.Observer;

public interface ObservableSource<T> {
    void subscribe(Observer<? super T> observer);

}
