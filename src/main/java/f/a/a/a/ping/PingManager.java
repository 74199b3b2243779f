/*
 * Manages candidate navigation servers (NavItem), kept in ascending pw order, and picks the
 * current one from them. Lists come from a JSON file in the app files directory or from a built-in
 * default of two items, and a newly fetched list is merged into the existing one by domain.
 * Failure and success reports change per-item counters, may switch currentNav, and start an
 * asynchronous rewrite of the file. shouldRequestNavList uses the list together with PingConfig's
 * domain version to decide whether a new list is needed.
 */
package f.a.a.a.ping;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.tools.AppContextHolder;
import common.util.ExceptionFormatter;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.ping.NavItem;

public class PingManager {
	
	/**
	 * Sorted by pw after every addNavList and updateNavList, so selectBestNavItem reaches low-pw
	 * items first.
	 */
	public ArrayList<NavItem> navList = new ArrayList<>();

	/**
	 * Null until selectBestNavItem runs; the URL getters trigger that selection when it is still
	 * null.
	 */
	public NavItem currentNav;
	

    /**
     * Existing items take the version of the first fetched item, and those that isAcessDenied
     * reports are moved back with pw 1073741824. Then each fetched item either updates the
     * existing item with the same domain (expiry, version, pw, protocol, port, but not the failure
     * counters) or is appended. Example: existing [a pw 1, b denied] and fetched [b pw 2, c pw 3]
     * give a, b, c with pw 1, 2, 3, and b keeps its failure counts.
     */
    public void addNavList(ArrayList<NavItem> sourceList) {
		// A null or empty list leaves everything untouched, versions included.
		if (sourceList == null || sourceList.size() == 0) {
			DTLog.e("PingManager", "addNavList navList is null");
			return;
		}

		DTLog.i("PingManager", "addNavList size = " + sourceList.size());
		int domainVersion = sourceList.get(0).version;
		DTLog.i("PingManager", "addNavList domain version " + domainVersion);

		ArrayList<NavItem> newList = new ArrayList<>();
		for (int i = 0; i < navList.size(); i++) {
			NavItem item = navList.get(i);
			DTLog.i("PingManager", "addNavList exist nav item failedcount = " + item.failedCount + " version " + item.version);
			item.version = domainVersion;
            if(item.isAcessDenied())
            {
                item.pw = 1073741824;
            }
			newList.add(item);
		}

		// Domains match by exact string. A domain repeated within sourceList updates the item
		// added for its first occurrence, so the values of its last occurrence win.
		for (int i = 0; i < sourceList.size(); i++) {
			NavItem item = sourceList.get(i);

			NavItem existItem = null;
			for (int j = 0; j < newList.size(); j++) {
				NavItem n = newList.get(j);
				if (item.domain.equals(n.domain)) {
					existItem = n;
					break;
				}
			}

			if (existItem != null) {
				DTLog.i("PingManager", "found the exit item domain " + existItem.domain);
				existItem.expireTime = item.expireTime;		
				existItem.version = item.version;
				existItem.pw = item.pw;
				existItem.protocolName = item.protocolName;
				existItem.port = item.port;
			} else {
				DTLog.i("PingManager", "add new item domain " + item.domain);
				newList.add(item);
			}
		}

		// navList is cleared and refilled in place, so references from getNavList see the new
		// contents.
		navList.clear();
		sortNavList(newList);
		navList.addAll(newList);
	}

	/**
	 * Picks the first item in list order that is not denied. If every item is denied, it picks the
	 * one with the lowest failedCount, keeping the earliest on ties. An empty list sets currentNav
	 * to null.
	 */
	public final void selectBestNavItem() {
		NavItem OKItem = null;
		NavItem failedItem = null;
		
		for (int i = 0; i < navList.size(); i++) {
            NavItem item = navList.get(i);				

            if (!item.isAcessDenied()) {
            	DTLog.i("PingManager", "findTheBestNavItem domain " + item.domain);
            	OKItem = item;
                break;
            } 
            else
            {
                if (failedItem == null) 
                    failedItem = item;
                else if (failedItem.failedCount > item.failedCount)
                    failedItem = item;
            }
		}

		if (OKItem != null) 
			currentNav = OKItem;
		else 
			currentNav = failedItem;
	}

	/**
	 * With an empty navList the selection leaves currentNav null, and this call throws
	 * NullPointerException.
	 */
	public String getCurrentUrl() {
		if (currentNav == null) 
			selectBestNavItem();

		return currentNav.getUrl();
	}

	public NavItem getCurrentNavItem() {
		return currentNav;
	}
	
	public String getCurrentQueryUrl() {
		if (currentNav == null) 
			selectBestNavItem();

		return currentNav.getQueryAPIUrl();
	}

    public final String getNavListPath() {
        Context context = DTApplication.getInstance();
        return context.getFilesDir().getAbsolutePath() + "/navlist";
    }

	/**
	 * The failure is counted only when domain matches currentNav: startFailedTime is set at the
	 * first failure of a run, and endFailedTime is set at every failure. Once currentNav counts as
	 * denied, a new item is selected, which can be the same item if all are denied. The file is
	 * saved even when nothing changed.
	 */
	public void handleDomainFailure(String domain) {
		DTLog.i("PingManager", "handleDomainAccessFailed domain = " + domain);
		if (currentNav != null && currentNav.domain.equals(domain)) {
            currentNav.failedCount++;
            long curTime = System.currentTimeMillis();
            if (currentNav.startFailedTime == 0) 
                currentNav.startFailedTime = curTime;
            
            currentNav.endFailedTime = curTime;
		}

		if (currentNav != null && currentNav.isAcessDenied()) {
			DTLog.i("PingManager", "handleDomainAccessFailed failed count great than threadshoold");
			selectBestNavItem();
		}

		saveNavListAsync();
	}

	/**
	 * Clears the failure data on every item with this domain, not only on currentNav, and does not
	 * change currentNav.
	 */
	public void handleDomainSuccess(String domain) {

		DTLog.i("PingManager", "handleDomianAccessSuccessful domain = " + domain);
		for (int i = 0; i < navList.size(); i++) {
			NavItem item = navList.get(i);
			if (item.domain.equals(domain)) {
				DTLog.i("PingManager", "handleDomianAccessSuccessful reset failed time " + domain);
				item.failedCount = 0;
				item.endFailedTime = 0;
				item.startFailedTime = 0;
                item.successCount++;
			}
		}

		saveNavListAsync();
	}

	/**
	 * Counts items that are denied or carry pw 1073741824, and finds the highest item version. A
	 * request is needed when at least one item failed, at most one did not, and PingConfig's
	 * domain version is newer than every item version. Example: three items, two failed, all
	 * version 1: config version 2 gives true and config version 1 gives false.
	 */
	public boolean shouldRequestNavList() {
		int failedServerCount = 0;
		int lastUsedNavDomainVersion = 0;
		for (int i = 0; i < navList.size(); i++){
			NavItem item = navList.get(i);
            int navDomainVersion = item.version;
            if (navDomainVersion > lastUsedNavDomainVersion)
                lastUsedNavDomainVersion = navDomainVersion;

            if (item.isAcessDenied() || item.pw == 1073741824)
                failedServerCount++;
		}

		boolean needRequest = false;
        if (navList.size() > 0 && failedServerCount > 0 && ((failedServerCount >= (navList.size() - 1)))) {
			needRequest = true;
        }

        DTLog.i("PingManager", "needRequestNavagionList failedServerCount = " + failedServerCount + " expiredServerCount = 0 needRequestNavList " + needRequest
                + " domainVersion " + PingConfig.getInstance().getDomainVersion() + " localVersion " + lastUsedNavDomainVersion);

		return (needRequest && (PingConfig.getInstance().getDomainVersion() > lastUsedNavDomainVersion));
	}

	/**
	 * Two https items on port 443 with pw 1 and 2 and version 1, so nav1 sorts first.
	 */
	public final ArrayList<NavItem> createDefaultNavList() {
		DTLog.i("PingManager", "prepareDefaultNavListData");
		ArrayList<NavItem> defaultList = new ArrayList<NavItem>();

		NavItem navItem1 = new NavItem();
		navItem1.protocolName = "https";
		navItem1.domain = "nav1.example";
		navItem1.port = "443";
		navItem1.actionPath = "/css";
		navItem1.pw = 1;
		navItem1.expireTime = 1458728168215L;
		navItem1.version = 1;

		NavItem navItem2 = new NavItem();
		navItem2.protocolName = "https";
		navItem2.domain = "nav2.example";
		navItem2.port = "443";
		navItem2.actionPath = "/css";
		navItem2.pw = 2;
		navItem2.expireTime = 1458728168215L;
		navItem2.version = 1;

		defaultList.add(navItem1);
		defaultList.add(navItem2);

		sortNavList(defaultList);

		return defaultList;
	}

	/**
	 * If the file is missing or empty, builds the default list, writes it synchronously and
	 * returns it. A parse error is recorded to Crashlytics and returns null, which updateNavList
	 * ignores. In both cases navList itself is not touched.
	 */
	public ArrayList<NavItem> readNavList() {
        String jsonRep = AppContextHolder.readFile(getNavListPath());
        try {
            if (jsonRep == null || "".equals(jsonRep)) {
                DTLog.e("PingManager", "readNavList jsonRep is null");

                ArrayList<NavItem> newNavItems = createDefaultNavList();

                saveNavList(newNavItems);
                return newNavItems;
            } else {
                DTLog.d("PingManager", "readNavList jsonRep = " + jsonRep);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                Type it = new TypeToken<ArrayList<NavItem>>() {
                }.getType();
                ArrayList<NavItem> navList = gson.fromJson(jsonRep, it);

                sortNavList(navList);
                return navList;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
	}

	/**
	 * Sorts the given list in place and copies its items into navList. currentNav is left as it
	 * was, even if its item is no longer in the list.
	 */
	public void updateNavList(ArrayList<NavItem> navList) {
		if (navList == null)
			return;

		sortNavList(navList);

		this.navList.clear();
		this.navList.addAll(navList);
	}

	//更新本地配置，写到磁盘
	public final void saveNavList(ArrayList<NavItem> navList) {
		// Failures are only logged; the caller gets no result.
		try {
			String saveJsonRep = null;

			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();

			Type type = new TypeToken<ArrayList<NavItem>>() {
			}.getType();
			saveJsonRep = gson.toJson(navList, type);

			DTLog.i("PingManager", "saveNavList jsonRep = " + saveJsonRep);
			AppContextHolder.writeFile(saveJsonRep, getNavListPath());
		} catch (Exception e) {
			DTLog.e("PingManager", "saveNavList exception e="+ ExceptionFormatter.format(e));
		}
	}
	
	/**
	 * doInBackground reads navList when it runs, not when this method is called, so it writes the
	 * list as it is at that moment.
	 */
	public void saveNavListAsync() {
        DTLog.i("PingManager", "saveNavListAsync");
		new AsyncTask<Void,Void,Void>(){
			@Override
            public Void doInBackground(Void... params) {				
				persistNavList(PingManager.this, getNavList(PingManager.this));
				return null;
			}
		}.execute();
	}

	/**
	 * Orders by ascending pw, comparing by subtraction; Collections.sort is stable, so items with
	 * equal pw keep their relative order.
	 */
	public final void sortNavList(ArrayList<NavItem> goingToSort) {
		Collections.sort(goingToSort, new Comparator<NavItem>() {
			@Override
			public int compare(NavItem lhs, NavItem rhs) {
				return (lhs.pw - rhs.pw);
			}
		});
	}

	public static void persistNavList(PingManager pm, ArrayList<NavItem> navList) {
		pm.saveNavList(navList);
	}
	
	public static ArrayList<NavItem> getNavList(PingManager pm) {
		return pm.navList;
	}


}
