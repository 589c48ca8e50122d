package androidx.databinding;

/** Stand-in for AndroidX data binding (databinding-runtime is not served): the app declares no binding adapters, so it is empty. */
public interface DataBindingComponent {
}
