/*
 * Empty interface with no methods; implementing it adds no obligations.
 */
package app.login.view;

public interface BaseView {
}
