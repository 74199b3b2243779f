/*
 * User growth screen contract: enables invites, shows growth info, and displays invite progress
 * and level configurations with level-up state and the last executed level.
 */
package app.login.view;

import java.util.List;

import zalvidex.bean.InviteLevelConfigBean;
import zalvidex.bean.UserGrowthInfoBean;

public interface UserGrowthView {

	public void setInviteEnabled(boolean isEnabled);
	
	public void showUserGrowthInfo(UserGrowthInfoBean bean);

	void showInviteProgress(boolean isLevelUp, int lastExecutedLevel, int executedInviteCount);

	void showInviteLevels(List<InviteLevelConfigBean> levelConfigBeans, String content, boolean isLevelUp, int lastExecutedLevel) ;
}
