/*
 * Single-method contract in which implementers do their setup in init.
 */
package app.ui.base;

public interface BasePresenter {

    /**
     * 初始化
     */
    void init();
}
