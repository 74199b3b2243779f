package zalvidex.base;

import android.os.Bundle;

import me.elrania.app.im.activity.DTActivity;

/**
 * Base of the app's own screens. onCreate runs the set-up hooks a screen overrides, in this
 * order: views (the hook that calls setContentView and binds the views), presenter, listeners,
 * data, then the view update / content load. The screens name their hooks differently
 * (initView or initViews, initListener, initListeners, bindListeners, ...); every name is called
 * here, and a hook a screen does not override does nothing.
 */
public class SkyActivity extends DTActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so DTActivity's own set-up is done before any hook.
        super.onCreate(savedInstanceState);
        // Views first: the later hooks use the views these bind.
        initView();
        // All three view hooks run in turn. A screen that overrides more than one gets each of
        // them called, in this order.
        initViews();
        onInitView();
        // Presenters set the first state of the views (buttons disabled and the like).
        initPresenter();
        // Listeners before data, so a text set while loading the data reaches its watcher.
        initListener();
        initListeners();
        bindListeners();
        // initEvent, registerListeners and onInitListener also run before the data hooks, so they
        // can receive what initData sets.
        initEvent();
        registerListeners();
        onInitListener();
        initData();
        onInitData();
        // updateView and loadContent come last, once views, presenter, listeners and data are in
        // place.
        updateView();
        loadContent();
    }

    /** Sets the content view and binds the views. */
    public void initView() {
    }

    /** Sets the content view and binds the views. */
    public void initViews() {
    }

    /** Sets the content view and binds the views. */
    public void onInitView() {
    }

    /** Creates the screen's presenter and sets the views' first state. */
    public void initPresenter() {
    }

    /** Sets the click and text listeners on the views. */
    public void initListener() {
    }

    /** Sets the click and text listeners on the views. */
    public void initListeners() {
    }

    /** Sets the click and text listeners on the views. */
    public void bindListeners() {
    }

    /** Sets the click and text listeners on the views. */
    public void initEvent() {
    }

    /** Registers the screen's receivers and event listeners. */
    public void registerListeners() {
    }

    /** Sets the click and text listeners on the views. */
    public void onInitListener() {
    }

    /** Loads the screen's data. */
    public void initData() {
    }

    /** Loads the screen's data. */
    public void onInitData() {
    }

    /** Shows the current state in the views. */
    public void updateView() {
    }

    /** Loads the page content once views and listeners are set. */
    public void loadContent() {
    }
}
