// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX recyclerview): the
// framework's own copy com.android.internal.widget.LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
