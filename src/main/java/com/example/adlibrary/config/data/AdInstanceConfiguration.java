/*
 * Holds the settings for one ad instance: provider type, ad type, placement id, reload and preload
 * switches, play-count limits, timeouts, listeners, interceptors, and the Android activity and
 * context. The nested Builder holds a default for each field. Callers chain its setters and call
 * build, which passes the builder to the constructor; the constructor assigns each field to a
 * final field by reference. After build, the only field that can be reassigned is
 * extraCallBackMapData. The shared status object, maps, listeners and the video play-times object
 * can still change their own contents.
 */
package com.example.adlibrary.config.data;

import android.app.Activity;
import android.content.Context;

import com.example.adlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import com.example.adlibrary.ad.data.EnumAdType;
import com.example.adlibrary.ad.interceptor.Interceptor;

import java.util.HashMap;
import java.util.Map;

public class AdInstanceConfiguration {
    /**
     * The reference is final, but the object is shared. A builder creates one AdInstanceStatus and
     * passes that same instance to every configuration it builds, unless setAdInstanceStatus
     * replaces it.
     */
    public final AdInstanceStatus adInstanceStatus;
    /**
     * The builder does not set this field. It starts as a new empty map for each configuration and
     * can be swapped out whole through setExtraCallBackMapData.
     */
    private Map<String, Object> extraCallBackMapData = new HashMap<>();
    public final int adProviderType;
    //adType
    public final EnumAdType adType;
    //广告id
    public final String adPlacementId;
    /**
     * position, key and userId are 0, null and null when their builder setters are not called.
     */
    public final int position;
    public final String key;
    public final String userId;
    //加载超时时间
    public final long loadTimeoutMilliseconds;
    //debug开关
    public final boolean isDebug;
    public final int preLoadNextAdDelayMilliseconds;
    //成功播放是否重载
    public final boolean isPlaySuccessReloadSelf;
    //成功播放是否预加载下一个
    public final boolean isPlaySuccessPreloadNext;
    //load失败重载
    public final boolean isLoadErrorReloadSelf;
    public final boolean isDelayInitUntilLoad;
    /**
     * Unless set, each of these three limits is the builder's MAX_EXACTLY, 0x40000000 = 2^30 =
     * 1073741824.
     */
    public final int playTimesByAdProviderType;
    public final int playTimesByAdPlacementId;
    public final int playTimesByAdPosition;

    /**
     * All three flags default to true in the builder.
     */
    public final boolean isAddPlayTimesByAdProviderType;
    public final boolean isAddPlayTimesByAdPlacementId;
    public final boolean isAddPlayTimesByAdPosition;

    public final VideoAdInstancePlayTimesData videoAdPlayTimesData;

    //播放监听
    public final AdPlayCallbackListener adPlayCallbackListener;
    /**
     * Both listeners and both interceptors are null unless their builder setters are called.
     */
    public final AdLoadCallbackListener adLoadCallbackListener;
    public final Interceptor loadInterceptor;
    public final Interceptor playInterceptor;
    //Activity
    public final Activity activity;
    public final Context context;

    /**
     * Null unless setClazz is called.
     */
    public final Class clazz;

    // 限制播放次数过滤
    public final int allowPlayExceptionLimitTimes;
    /**
     * Declared as long, but its default is the int MAX_EXACTLY widened to 1073741824.
     */
    public final long allowPlayMinDuration;


    //扩展参数
    public final Map<String, Object> extraInputConfigurationMapData;

    /**
     * Public and takes the builder directly. Each field is a plain assignment, so maps, listeners,
     * the status object and videoAdPlayTimesData are the builder's own objects, not copies.
     * Calling builder setters after build does not change fields already assigned here.
     */
    public AdInstanceConfiguration(Builder builder) {
        adProviderType = builder.adProviderType;
        adType = builder.adType;
        adPlacementId = builder.adPlacementId;
        key = builder.key;


        isPlaySuccessReloadSelf = builder.isPlaySuccessReloadSelf;
        isPlaySuccessPreloadNext = builder.isPlaySuccessPreloadNext;

        userId = builder.userId;

        playTimesByAdProviderType = builder.playTimesByAdProviderType;
        playTimesByAdPlacementId = builder.playTimesByAdPlacementId;
        playTimesByAdPosition = builder.playTimesByAdPosition;

        isAddPlayTimesByAdPlacementId = builder.isAddPlayTimesByAdPlacementId;
        isAddPlayTimesByAdProviderType = builder.isAddPlayTimesByAdProviderType;
        isAddPlayTimesByAdPosition = builder.isAddPlayTimesByAdPosition;

        videoAdPlayTimesData = builder.videoAdPlayTimesData;

        preLoadNextAdDelayMilliseconds = builder.preLoadNextAdDelayMilliseconds;
        isLoadErrorReloadSelf = builder.isLoadErrorReloadSelf;

        position = builder.position;
        clazz = builder.clazz;

        adPlayCallbackListener = builder.adPlayCallbackListener;
        adLoadCallbackListener = builder.adLoadCallbackListener;

        loadInterceptor = builder.loadInterceptor;
        playInterceptor = builder.playInterceptor;

        loadTimeoutMilliseconds = builder.loadTimeoutMilliseconds;
        // Same map object the builder holds, so entries added later through either reference
        // appear in both.
        extraInputConfigurationMapData = builder.extraInputConfigurationMapData;
        isDebug = builder.isDebug;
        activity = builder.activity;
        context = builder.context;
        adInstanceStatus = builder.adInstanceStatus;
        isDelayInitUntilLoad = builder.isDelayInitUntilLoad;

        allowPlayExceptionLimitTimes = builder.allowPlayExceptionLimitTimes;
        allowPlayMinDuration = builder.allowPlayMinDuration;
    }

    /**
     * Returns the live map, so callers can add entries without calling the setter.
     */
    public Map<String, Object> getExtraCallBackMapData() {
        return extraCallBackMapData;
    }

    public void setExtraCallBackMapData(Map<String, Object> extraCallBackMapData) {
        this.extraCallBackMapData = extraCallBackMapData;
    }


    /**
     * Includes every field and calls toString on the activity, context, listeners, interceptors
     * and maps as well.
     */
    @Override
    public String toString() {
        return "AdInstanceConfiguration{" +
                "adProviderType=" + adProviderType +
                ", adType=" + adType +
                ", adPlacementId='" + adPlacementId + '\'' +
                ", position=" + position +
                ", key='" + key + '\'' +
                ", userId='" + userId + '\'' +
                ", isDebug=" + isDebug +
                ", preLoadNextAdDelayMilliseconds=" + preLoadNextAdDelayMilliseconds +
                ", isPlaySuccessReloadSelf=" + isPlaySuccessReloadSelf +
                ", isPlaySuccessPreloadNext=" + isPlaySuccessPreloadNext +
                ", isLoadErrorReloadSelf=" + isLoadErrorReloadSelf +
                ", isDelayInitUntilLoad=" + isDelayInitUntilLoad +
                ", loadTimeoutMilliseconds=" + loadTimeoutMilliseconds +
                ", playTimesByAdProviderType=" + playTimesByAdProviderType +
                ", playTimesByAdPlacementId=" + playTimesByAdPlacementId +
                ", playTimesByAdPosition=" + playTimesByAdPosition +
                ", isAddPlayTimesByAdProviderType=" + isAddPlayTimesByAdProviderType +
                ", isAddPlayTimesByAdPlacementId=" + isAddPlayTimesByAdPlacementId +
                ", isAddPlayTimesByAdPosition=" + isAddPlayTimesByAdPosition +
                ", videoAdPlayTimesData=" + videoAdPlayTimesData +
                ", adPlayCallbackListener=" + adPlayCallbackListener +
                ", adLoadCallbackListener=" + adLoadCallbackListener +
                ", clazz=" + clazz +
                ", loadInterceptor=" + loadInterceptor +
                ", playInterceptor=" + playInterceptor +
                ", extraInputConfigurationMapData=" + extraInputConfigurationMapData +
                ", activity=" + activity +
                ", context=" + context +
                ", adInstanceStatus=" + adInstanceStatus +
                ", allowPlayExceptionLimitTimes=" + allowPlayExceptionLimitTimes +
                ", allowPlayMinDuration=" + allowPlayMinDuration +
                ", extraCallBackMapData=" + extraCallBackMapData +
                '}';
    }

    /**
     * Each setter returns this so that calls can be chained. Only setAdPlacementId changes its
     * input; every other setter stores the value as given, including null.
     */
    public static class Builder {
        /**
         * 2^30. It is the default for all three play-count limits, the exception limit, the
         * minimum duration, and the first argument of the default VideoAdInstancePlayTimesData.
         */
        private final static int MAX_EXACTLY = 0x40000000;
        /**
         * 3 * 1000 = 3000 ms, the default for loadTimeoutMilliseconds.
         */
        private final static int DEFAULT_LOAD_TIMEOUT_MILLISECONDS = 3 * 1000;
        private boolean isDelayInitUntilLoad;
        private int adProviderType;
        private EnumAdType adType;
        /**
         * Starts as the empty string, and setAdPlacementId maps null to the empty string. A
         * configuration built through this builder therefore never has a null placement id.
         */
        private String adPlacementId = "";
        private int position;
        private String key;
        private String userId;
        private boolean isDebug;

        private boolean isPlaySuccessReloadSelf = false;
        private boolean isPlaySuccessPreloadNext = false;
        private boolean isLoadErrorReloadSelf = false;

        private int playTimesByAdProviderType = MAX_EXACTLY;
        private int playTimesByAdPlacementId = MAX_EXACTLY;
        private int playTimesByAdPosition = MAX_EXACTLY;

        private boolean isAddPlayTimesByAdProviderType = true;
        private boolean isAddPlayTimesByAdPlacementId = true;
        private boolean isAddPlayTimesByAdPosition = true;
        /**
         * Created once per builder, so every configuration built from this builder shares it.
         */
        private VideoAdInstancePlayTimesData videoAdPlayTimesData = new VideoAdInstancePlayTimesData(MAX_EXACTLY, 1);
        /**
         * Integer.MIN_VALUE until setPreLoadNextAdDelayMilliseconds is called.
         */
        private int preLoadNextAdDelayMilliseconds = Integer.MIN_VALUE;
        private long loadTimeoutMilliseconds = DEFAULT_LOAD_TIMEOUT_MILLISECONDS;
        private AdPlayCallbackListener adPlayCallbackListener;
        private AdLoadCallbackListener adLoadCallbackListener;

        private Class clazz;
        private Interceptor loadInterceptor, playInterceptor;

        private Map<String, Object> extraInputConfigurationMapData = new HashMap<>();

        private Activity activity;
        private Context context;
        private AdInstanceStatus adInstanceStatus = new AdInstanceStatus();

        private int allowPlayExceptionLimitTimes = MAX_EXACTLY;
        private long allowPlayMinDuration = MAX_EXACTLY;


        /**
         * Can be called more than once. Each call makes a new configuration from the builder's
         * current values, and all of them share the same status, input map and video play-times
         * objects.
         */
        public AdInstanceConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new AdInstanceConfiguration(this);
        }

        /**
         * The only getter on the builder.
         */
        public String getKey() {
            return key;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdInstanceStatus(AdInstanceStatus adInstanceStatus) {
            // Replaces the instance shared by every later build. A null argument is stored as is.
            this.adInstanceStatus = adInstanceStatus;
            return this;
        }

        public Builder setAdLoadCallbackListener(AdLoadCallbackListener adLoadCallbackListener) {
            this.adLoadCallbackListener = adLoadCallbackListener;
            return this;
        }

        public Builder setAdPlacementId(String adPlacementId) {
            this.adPlacementId = adPlacementId == null ? "" : adPlacementId;
            return this;
        }

        public Builder setAdPlayCallbackListener(AdPlayCallbackListener adPlayCallbackListener) {
            this.adPlayCallbackListener = adPlayCallbackListener;
            return this;
        }

        public Builder setAdProviderType(int adProviderType) {
            this.adProviderType = adProviderType;
            return this;
        }

        public Builder setAdType(EnumAdType adType) {
            this.adType = adType;
            return this;
        }
        
        public Builder setAddPlayTimesByAdPlacementId(boolean addPlayTimesByAdPlacementId) {
            isAddPlayTimesByAdPlacementId = addPlayTimesByAdPlacementId;
            return this;
        }

        public Builder setAddPlayTimesByAdPosition(boolean addPlayTimesByAdPosition) {
            isAddPlayTimesByAdPosition = addPlayTimesByAdPosition;
            return this;
        }

        public Builder setAddPlayTimesByAdProviderType(boolean addPlayTimesByAdProviderType) {
            isAddPlayTimesByAdProviderType = addPlayTimesByAdProviderType;
            return this;
        }

        public Builder setAllowPlayExceptionLimitTimes(int allowPlayExceptionLimitTimes) {
            this.allowPlayExceptionLimitTimes = allowPlayExceptionLimitTimes;
            return this;
        }

        public Builder setAllowPlayMinDuration(long allowPlayMinDuration) {
            this.allowPlayMinDuration = allowPlayMinDuration;
            return this;
        }

        public Builder setClazz(Class clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setDelayInitUntilLoad(boolean delayInitUntilLoad) {
            isDelayInitUntilLoad = delayInitUntilLoad;
            return this;
        }

        /**
         * Stores the caller's map itself, not a copy. Passing null leaves the configuration with a
         * null map instead of the empty default.
         */
        public Builder setExtraInputConfigurationMapData(Map<String, Object> extraInputConfigurationMapData) {
            this.extraInputConfigurationMapData = extraInputConfigurationMapData;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setLoadErrorReloadSelf(boolean loadErrorReloadSelf) {
            isLoadErrorReloadSelf = loadErrorReloadSelf;
            return this;
        }

        public Builder setLoadInterceptor(Interceptor loadInterceptor) {
            this.loadInterceptor = loadInterceptor;
            return this;
        }

        /**
         * Overrides the 3000 ms default. The value is stored without a range check.
         */
        public Builder setLoadTimeoutMilliseconds(long loadTimeoutMilliseconds) {
            this.loadTimeoutMilliseconds = loadTimeoutMilliseconds;
            return this;
        }

        public Builder setPlayInterceptor(Interceptor playInterceptor) {
            this.playInterceptor = playInterceptor;
            return this;
        }

        public Builder setPlaySuccessPreloadNext(boolean playSuccessPreloadNext) {
            isPlaySuccessPreloadNext = playSuccessPreloadNext;
            return this;
        }

        public Builder setPlaySuccessReloadSelf(boolean playSuccessReloadSelf) {
            isPlaySuccessReloadSelf = playSuccessReloadSelf;
            return this;
        }

        public Builder setPlayTimesByAdPlacementId(int playTimesByAdPlacementId) {
            this.playTimesByAdPlacementId = playTimesByAdPlacementId;
            return this;
        }

        public Builder setPlayTimesByAdPosition(int playTimesByAdPosition) {
            this.playTimesByAdPosition = playTimesByAdPosition;
            return this;
        }

        public Builder setPlayTimesByAdProviderType(int playTimesByAdProviderType) {
            this.playTimesByAdProviderType = playTimesByAdProviderType;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setPreLoadNextAdDelayMilliseconds(int preLoadNextAdDelayMilliseconds) {
            this.preLoadNextAdDelayMilliseconds = preLoadNextAdDelayMilliseconds;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVideoAdPlayTimesData(VideoAdInstancePlayTimesData videoAdPlayTimesData) {
            this.videoAdPlayTimesData = videoAdPlayTimesData;
            return this;
        }

        private void initEmptyFieldsWithDefaultValues() {

        }
    }
}
