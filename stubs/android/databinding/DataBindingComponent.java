// Stand-in for the data-binding runtime's DataBindingComponent (the runtime is served by no registry here).
// The bindings only pass it along; the default component is null.
package android.databinding;

public interface DataBindingComponent {
}
