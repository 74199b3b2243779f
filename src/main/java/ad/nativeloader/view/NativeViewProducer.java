/*
 * Builds the view for one prepared native ad in the given Context.
 */
package ad.nativeloader.view;

import android.content.Context;
import android.view.View;

public interface NativeViewProducer {
    View createView(Context context);
}
