package app.reactive;

public interface ObservableSource<T> {
    void subscribe(Observer2<? super T> observer);

}
