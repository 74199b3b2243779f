/*
 * A response listing the SupportInfo entries of an offerwall preparation notice.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;
import java.util.Arrays;

public class DTNotifyAdServerPrepareOfferwallResponse extends DTRestCallBase {

	private ArrayList<SupportInfo> supportInfoList;
	
	public DTNotifyAdServerPrepareOfferwallResponse() {
	}

	@Override
	public String toString() {
		// With a null list the result is an empty string. Otherwise the entries print through
		// Arrays.toString, for example " supportInfoList [a, b]".
		StringBuffer temp = new StringBuffer();
		if (supportInfoList != null) {
			temp.append(" supportInfoList ");
			temp.append(Arrays.toString(supportInfoList.toArray()));
		}
		return temp.toString();
	}

}
