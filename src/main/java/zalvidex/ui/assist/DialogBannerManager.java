/*
 * Tracks dialogs through weak references so other code can ask whether any of them is still on
 * screen. addDialog appends an entry, removeDialog drops the entry for a given dialog, and
 * hasShowingDialog scans the list. Each of the three also prunes entries whose dialog has been
 * collected. A shared instance is reached through getInstance, but the public constructor still
 * allows separate instances with their own lists.
 */
package zalvidex.ui.assist;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import me.elrania.app.im.log.DTLog;

public class DialogBannerManager {
    private final String tag = "mainDialogadBanner";
    private List<WeakReference<Dialog>> dialogs = new ArrayList<>();
    private boolean enabled = false;
    private String label = "";
    
    /**
     * Returns true if at least one tracked dialog is showing. The scan also removes dialogs that
     * are collected or no longer showing, so a dialog that is hidden and then shown again must be
     * added again to be counted.
     */
    public boolean hasShowingDialog() {
        if (dialogs == null || dialogs.size() == 0) {
            return false;
        }
        boolean hasShowing = false;
        for(ListIterator<WeakReference<Dialog>>iterator = this.dialogs.listIterator(); iterator.hasNext();) {
            WeakReference<Dialog> mWeakReference = iterator.next();
            if (mWeakReference == null || mWeakReference.get() == null) {
                iterator.remove();
            } else {
                 Dialog dialog = mWeakReference.get();
                if (dialog.isShowing()) {
                    hasShowing = true;
                } else {
                    iterator.remove();
                }
            }
        }
        return hasShowing;
    }
    
    public void removeDialog(Dialog dialog) {
        if (dialogs == null || dialog == null) {
            return;
        }
        DTLog.d(tag, "remote dialog " + dialog.getClass().getSimpleName());
        // Matches by identity, not equals, and removes only the first matching entry. Cleared
        // references before that entry are pruned, and those after it are left alone.
        for(ListIterator<WeakReference<Dialog>>iterator = this.dialogs.listIterator(); iterator.hasNext();) {
            WeakReference<Dialog> reference = iterator.next();
            
            if (reference == null || reference.get() == null) {
                iterator.remove();
            } else if (reference.get() == dialog) {
                iterator.remove();
                return;
            }
        }
    }
    
    public void addDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        DTLog.d(tag, "show dialog " + dialog.getClass().getSimpleName());
        // Duplicates are not checked, so adding the same dialog twice makes two entries, and one
        // removeDialog call drops only one of them.
        WeakReference<Dialog>weakReference = new WeakReference<>(dialog);
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        dialogs.add(weakReference);
    }
    public DialogBannerManager() {
    }
    
    /**
     * The JVM creates INSTANCE once, on the first getInstance call, when this holder class is
     * initialised.
     */
    private static class InstanceHolder {
        final static  DialogBannerManager INSTANCE = new DialogBannerManager();
        private static DialogBannerManager getInstance() {
            return INSTANCE;
        }
        
    }
    public static DialogBannerManager getInstance() {
        return DialogBannerManager.InstanceHolder.getInstance();
    }
}
