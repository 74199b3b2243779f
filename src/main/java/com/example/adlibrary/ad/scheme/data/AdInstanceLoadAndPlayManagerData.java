/*
 * Shared bookkeeping for a run of ad load and play actions. It holds success counters for loads
 * and plays, three work queues (load only, play only, load and play), a cache queue that seeds all
 * three, a status map keyed by config, and a map from config keys to services that keeps insertion
 * order. Getters hand out the live collections, so callers change them directly. A reset zeroes
 * the counters chosen by the action, refills each work queue with every service in the cache
 * queue, and clears the flag in every callback status, so a new pass starts from the cached order.
 */
package com.example.adlibrary.ad.scheme.data;

import androidx.collection.ArrayMap;

import com.example.adlibrary.ad.abstracts.interfaces.AdInstanceService;
import com.example.adlibrary.config.data.AdInstanceConfigKeyData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AdInstanceLoadAndPlayManagerData {
    /**
     * Action codes read by resetData(int). Only 0 and 1 are tested explicitly, so 2 and any other
     * value fall to the branch that resets both counters.
     */
    public static final int ACTION_LOAD = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_LOAD_AND_PLAY = 2;

    private boolean isStopThisActionList;
    /**
     * 加载成功的次数
     */
    private int loadSucceedTimes;
    /**
     * 播放成功的次数
     */
    private int playSucceedTimes;

    /**
     * 只load的广告服务队列
     */
    private BlockingQueue<AdInstanceService> adLoadServiceQueue =
            new LinkedBlockingQueue<AdInstanceService>();

    /**
     * 只play的广告服务队列
     */
    private BlockingQueue<AdInstanceService> adPlayServiceQueue =
            new LinkedBlockingQueue<AdInstanceService>();

    /**
     * 既load又play的广告服务队列
     */
    private BlockingQueue<AdInstanceService> adLoadPlayServiceQueue =
            new LinkedBlockingQueue<AdInstanceService>();

    /**
     * 加过缓存的广告服务队列，也是以上3个队列的base队列
     */
    private BlockingQueue<AdInstanceService> adCaCheServiceQueue =
            new LinkedBlockingQueue<AdInstanceService>();

    /**
     * 广告服务的回调状态保存
     */
    private ArrayMap<AdInstanceConfigKeyData, AdInstanceLoadAndPlayCallbackStatus> adLoaderConfigKeyDataAdCallbackStatusArrayMap =
        new ArrayMap<>();

    /**
     * 广告服务的Map链表
     */
    private Map<AdInstanceConfigKeyData, AdInstanceService> adLoadInstanceLinkedMap =
            new LinkedHashMap<AdInstanceConfigKeyData, AdInstanceService>();

    /**
     * Empties only the three work queues. The cache queue, the counters and the callback flags
     * stay as they are, so a later resetData can refill the queues.
     */
    public void clearWorkQueue() {
        adLoadServiceQueue.clear();
        adPlayServiceQueue.clear();
        adLoadPlayServiceQueue.clear();
    }

    /**
     * Returns the live queue, not a copy. Services added here reach the work queues only on the
     * next reset.
     */
    public BlockingQueue<AdInstanceService> getAdCaCheServiceQueue() {
        return adCaCheServiceQueue;
    }

    /**
     * The LinkedHashMap keeps config keys in the order they were inserted, and the live map itself
     * is returned.
     */
    public Map<AdInstanceConfigKeyData, AdInstanceService> getAdLoadInstanceLinkedMap() {
        return adLoadInstanceLinkedMap;
    }

    public BlockingQueue<AdInstanceService> getAdLoadPlayServiceQueue() {
        return adLoadPlayServiceQueue;
    }

    public BlockingQueue<AdInstanceService> getAdLoadServiceQueue() {
        return adLoadServiceQueue;
    }

    public ArrayMap<AdInstanceConfigKeyData, AdInstanceLoadAndPlayCallbackStatus> getAdLoaderConfigKeyDataAdCallbackStatusArrayMap() {
        return adLoaderConfigKeyDataAdCallbackStatusArrayMap;
    }

    public BlockingQueue<AdInstanceService> getAdPlayServiceQueue() {
        return adPlayServiceQueue;
    }

    public int getLoadSucceedTimes() {
        return loadSucceedTimes;
    }

    public int getPlaySucceedTimes() {
        return playSucceedTimes;
    }

    /**
     * Zeroes only the counter that matches the action. ACTION_LOAD (0) clears load successes,
     * ACTION_PLAY (1) clears play successes, and any other value clears both. The queue refill and
     * the flag clearing below run for every action, so all three work queues are rebuilt even when
     * only one counter is reset.
     */
    public void resetData(int action) {
        if (ACTION_LOAD == action) {
            setLoadSucceedTimes(0);
        } else if (ACTION_PLAY == action) {
            setPlaySucceedTimes(0);
        } else {
            setLoadSucceedTimes(0);
            setPlaySucceedTimes(0);
        }
        ArrayMap<AdInstanceConfigKeyData, AdInstanceLoadAndPlayCallbackStatus> adLoaderConfigKeyDataAdCallbackStatusArrayMap =
                getAdLoaderConfigKeyDataAdCallbackStatusArrayMap();
        int size = adLoaderConfigKeyDataAdCallbackStatusArrayMap.size();
        // Clearing before addAll makes each queue an exact copy of the cache queue in its order.
        // Without it, leftover services would stay ahead of the refill and duplicates would pile
        // up. Example: with cache [A, B] and load queue [B], the load queue becomes [A, B] rather
        // than [B, A, B].
        adLoadServiceQueue.clear();
        adPlayServiceQueue.clear();
        adLoadPlayServiceQueue.clear();
        adLoadServiceQueue.addAll(adCaCheServiceQueue);
        adPlayServiceQueue.addAll(adCaCheServiceQueue);
        adLoadPlayServiceQueue.addAll(adCaCheServiceQueue);
        // Walks the status map by index. Its size was read before the refill, which does not touch
        // the map, so the bound stays correct.
        for (int i = 0; i < size; i++) {
            AdInstanceLoadAndPlayCallbackStatus adInstanceLoadAndPlayCallbackStatus =
                    adLoaderConfigKeyDataAdCallbackStatusArrayMap.valueAt(i);
            adInstanceLoadAndPlayCallbackStatus.setHasDealedNext(false);
        }
    }

    public void setLoadSucceedTimes(int loadSucceedTimes) {
        this.loadSucceedTimes = loadSucceedTimes;
    }

    public void setPlaySucceedTimes(int playSucceedTimes) {
        this.playSucceedTimes = playSucceedTimes;
    }

    @Override
    public String toString() {
        return "AdInstanceLoadAndPlayManagerData{" +
                "loadSucceedTimes=" + loadSucceedTimes +
                ", playSucceedTimes=" + playSucceedTimes +
                '}';
    }

    /**
     * Behaves like resetData with any action other than 0 or 1. Both counters go to zero, every
     * work queue is refilled from the cache queue, and every callback flag is cleared.
     */
    public void resetData() {
        setLoadSucceedTimes(0);
        setPlaySucceedTimes(0);
        ArrayMap<AdInstanceConfigKeyData, AdInstanceLoadAndPlayCallbackStatus> adLoaderConfigKeyDataAdCallbackStatusArrayMap =
                getAdLoaderConfigKeyDataAdCallbackStatusArrayMap();
        int size = adLoaderConfigKeyDataAdCallbackStatusArrayMap.size();
        adLoadServiceQueue.clear();
        adPlayServiceQueue.clear();
        adLoadPlayServiceQueue.clear();
        adLoadServiceQueue.addAll(adCaCheServiceQueue);
        adPlayServiceQueue.addAll(adCaCheServiceQueue);
        adLoadPlayServiceQueue.addAll(adCaCheServiceQueue);
        for (int i = 0; i < size; i++) {
            AdInstanceLoadAndPlayCallbackStatus adInstanceLoadAndPlayCallbackStatus =
                    adLoaderConfigKeyDataAdCallbackStatusArrayMap.valueAt(i);
            adInstanceLoadAndPlayCallbackStatus.setHasDealedNext(false);
        }
    }
}
