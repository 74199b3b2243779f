// Stand-in for android.databinding.DataBindingComponent (data-binding runtime, AAR only).
package android.databinding;

public interface DataBindingComponent {
}
