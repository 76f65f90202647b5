package androidx.databinding;

/**
 * The data-binding component interface that Android's data-binding compiler generates for an app
 * (empty: the app's one data-binding layout uses no binding adapters). This build has no
 * data-binding compiler, so it is written here.
 */
public interface DataBindingComponent {
}
