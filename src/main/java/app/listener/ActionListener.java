package app.listener;

/** on action callback */
public interface ActionListener {
    /**
     * There is a single no-argument method, so a lambda can implement it.
     */
    void onAction();
}
