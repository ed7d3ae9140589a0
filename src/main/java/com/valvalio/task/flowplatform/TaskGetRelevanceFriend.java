/*
 * Fetches the account's related friends under request code FA10024. Only on response code "0000"
 * does it build a sorted list from netData's friend list and store it as the handler's
 * relevanceFriendList. Each friend gets a one-character sort key before sorting with
 * PinyinComparator, and any other code leaves the handler's list as it was. The result is the
 * response code, or "0010" if the request throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.data.flowplatform.PinYin2Abbreviation;
import com.valvalio.data.flowplatform.PinyinComparator;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 获取关联朋友号码
 */
public class TaskGetRelevanceFriend extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetRelevanceFriend(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		publishProgress(total, current);
	}

	@Override
	public void start() {

	}

	@Override
	public void stop(int reason, Exception e) {

	}

	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		String rspCode = "0010";
		String FA10024 = "FA10024";

		try {
			String ClientIP = param.getString("ClientIP");
			String AccountId = param.getString("AccountId");
			String Intimacy = param.getString("Intimacy");

			rspCode = netData.connection19_getrelevance_phone(this, FA10024, ClientIP, AccountId, Intimacy);
			if ("0000".equals(rspCode)) {
				List<RelevanceFriendBean> sortrelevanceFriendList = new ArrayList<RelevanceFriendBean>();
				for (RelevanceFriendBean item : netData.getRelevanceFriendList()) {
					// The sort key is the first character of cn2py's result for the name,
					// upper-cased, and is kept only if it is an ASCII letter. A null or empty
					// name, or any other first character, gets "#". For example, a result starting
					// "li" gives "L", and one starting "2" gives "#".
					if (item.getName() != null) {
						if (item.getName().length() > 0) {
							String sortLetters = PinYin2Abbreviation.cn2py(item.getName())
									.substring(0, 1).toString().toUpperCase();
							if (sortLetters.matches("^[A-Za-z]+$")) {
								item.setSortLetters(sortLetters);
							} else {
								item.setSortLetters("#");
							}
						} else {
							item.setSortLetters("#");
						}
					} else {
						item.setSortLetters("#");
					}
					sortrelevanceFriendList.add(item);
				}
				PinyinComparator pinyinComparator = new PinyinComparator();
				Collections.sort(sortrelevanceFriendList, pinyinComparator);
				aBase.businessHandler.relevanceFriendList = sortrelevanceFriendList;
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
