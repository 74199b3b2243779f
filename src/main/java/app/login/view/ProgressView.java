/*
 * Progress screen contract extending BasePresenter that reports a total value per task type.
 */
package app.login.view;

import app.ui.base.BasePresenter;

public interface ProgressView extends BasePresenter {

	void updateProgress(int taskType, int totalValue);

}
