// Stand-in for the app's servers: the check-in rules (daily check-in, "feeling lucky", levels)
// shared by the TpClient channel (history, level) and the common rest call (billing/user/checkIn/v2).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Rules: one daily check-in (mode 1) and one "feeling lucky" (mode 2) per user and UTC day. A
 * check-in pays 10 credits per level; feeling lucky pays 5..29 credits (from the user id and the
 * day); a credit adds CREDIT_MB to the traffic balance. The level is 1 below 7 check-ins, 2 below
 * 21, else 3. A window is the last 7 days.
 */
public final class Checkins {
    public static final int INVITE_BONUS_MB = 500;
    /** MB of traffic one credit of a check-in or feeling lucky buys (the app shows credits x 25 MB). */
    public static final int CREDIT_MB = 25;
    public static final int SHARE_BONUS_MB = 20;
    static final long WINDOW_MS = 7L * 24 * 3600 * 1000;

    private Checkins() {
    }

    static int countDaily(ServerState.User u) {
        int n = 0;
        for (ServerState.CheckinRecord c : u.checkins) {
            if (c.mode == 1) {
                n++;
            }
        }
        return n;
    }

    static int levelFor(int checkins) {
        return checkins < 7 ? 1 : checkins < 21 ? 2 : 3;
    }

    /** UserCheckinLevelInfo, by its Java field names (TpClient channel). */
    static JSONObject levelInfo(ServerState.User u) {
        JSONObject json = new JSONObject(true);
        json.put("level", u.level);
        json.put("lastLevel", u.lastLevel);
        json.put("levelChangeTriggered", u.level != u.lastLevel);
        json.put("upgradeMinCheckinTimes", 7 * u.level);
        json.put("upgradeMinCreditsEarn", 50 * u.level);
        json.put("keepMinCheckinTimes", 3 * u.level);
        json.put("keepMinCreditsEarn", 20 * u.level);
        json.put("recoverMinCheckinTimes", 2);
        json.put("recoverMinCreditsEarn", 10);
        return json;
    }

    /** The "userLevel" object of the check-in reply, as DoDailyCheckinDecoder reads it. */
    static JSONObject userLevel(ServerState.User u, boolean changed) {
        JSONObject json = new JSONObject(true);
        json.put("level", u.level);
        json.put("lastLevel", u.lastLevel);
        json.put("levelChangeTriggered", changed);
        JSONObject cfg = new JSONObject(true);
        cfg.put("upgrade", pair(7 * u.level, 50 * u.level));
        cfg.put("keep", pair(3 * u.level, 20 * u.level));
        cfg.put("recover", pair(2, 10));
        json.put("cfg", cfg);
        return json;
    }

    static JSONObject pair(int times, int credits) {
        JSONObject json = new JSONObject(true);
        json.put("minCheckInTimes", times);
        json.put("minCreditsEarn", credits);
        return json;
    }

    /**
     * Does a check-in (mode 1) or feeling lucky (mode 2) now and answers in the shape of the
     * billing/user/checkIn/v2 reply: duplicated, auto, rewardCredits, userLevel, window, coupons.
     */
    static JSONObject checkIn(ServerState.User u, int mode, int auto, String timezone) {
        long now = System.currentTimeMillis();
        String today = ServerState.day(now);
        boolean duplicated;
        int reward = 0;
        boolean changed = false;
        if (mode == 2) {
            duplicated = !u.luckyDays.add(today);
            if (!duplicated) {
                reward = 5 + (int) ((u.userId + today.hashCode() & 0x7fffffff) % 25);
                addRecord(u, now, today, timezone, reward, 2);
            }
        } else {
            duplicated = false;
            for (ServerState.CheckinRecord c : u.checkins) {
                if (c.mode == 1 && c.day.equals(today)) {
                    duplicated = true;
                    break;
                }
            }
            if (!duplicated) {
                reward = 10 * u.level;
                addRecord(u, now, today, timezone, reward, 1);
                int level = levelFor(countDaily(u));
                if (level != u.level) {
                    u.lastLevel = u.level;
                    u.level = level;
                    changed = true;
                }
            }
        }
        if (reward > 0) {
            u.balance += reward * CREDIT_MB;
        }
        int times = 0;
        float earned = 0;
        boolean last = false;
        for (ServerState.CheckinRecord c : u.checkins) {
            if (c.mode == 1 && now - c.time < WINDOW_MS) {
                times++;
                earned += c.credits;
            }
        }
        if (times >= 7) {
            last = true;
        }
        JSONObject window = new JSONObject(true);
        window.put("checkInTimes", times);
        window.put("days", 7);
        window.put("earnCredits", String.valueOf(earned));
        window.put("isLastCheckIn", last);
        window.put("purchased", "0");
        JSONObject r = ChannelHandler.ok();
        r.put("duplicated", duplicated ? 1 : 0);
        r.put("auto", auto);
        r.put("rewardCredits", reward);
        r.put("userLevel", userLevel(u, changed));
        r.put("window", window);
        r.put("coupons", new JSONArray());
        return r;
    }

    static void addRecord(ServerState.User u, long now, String day, String timezone, int credits, int mode) {
        ServerState.CheckinRecord c = new ServerState.CheckinRecord();
        c.time = now;
        c.day = day;
        c.timezone = timezone == null ? "" : timezone;
        c.credits = credits;
        c.mode = mode;
        u.checkins.add(c);
    }
}
