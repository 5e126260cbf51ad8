// Stand-in for the data binding compiler's androidx.databinding.DataBindingComponent, not served by
// any registry: the app declares no binding adapters with instance methods, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
