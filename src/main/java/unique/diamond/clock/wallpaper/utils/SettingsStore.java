/*
 * Every accessor goes through get or set on one private SharedPreferences file named settings, so
 * code that writes that file directly changes what the getters return. Reads are not cached: each
 * getter looks up the stored string, or the resource default if none is stored, on every call. The
 * counts, day targets and limits all default to the count_zero resource and have setters. The ad,
 * flag, URL and id settings are read-only here.
 */
package unique.diamond.clock.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unique.diamond.clock.wallpaper.R;

/**
 * The app's settings, kept as strings in SharedPreferences under the names of their getters. A
 * value that was never stored falls back to its default in res/values/settings.xml.
 */
public class SettingsStore {
    private final Context context;
    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        this.context = context;
        // The file name must match what other writers use; the tests commit their settings under
        // this same name.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private String get(String key, int defaultId) {
        // The default is resolved on every call. A stored empty string is returned as is and does
        // not fall back to the default.
        return preferences.getString(key, context.getString(defaultId));
    }

    private void set(String key, String value) {
        // apply writes to disk asynchronously, but the in-memory value is visible to the next get
        // right away.
        preferences.edit().putString(key, value).apply();
    }

    public String getBannerAdId() {
        return get("bannerAdId", R.string.banner_ad_id);
    }

    public String getInterstitialAdId() {
        return get("interstitialAdId", R.string.interstitial_ad_id);
    }

    /**
     * Flags are returned as raw strings, and comparing them is left to callers.
     */
    public String getTopBannerFlag() {
        return get("topBannerFlag", R.string.top_banner_flag);
    }

    public String getBottomBannerFlag() {
        return get("bottomBannerFlag", R.string.bottom_banner_flag);
    }

    public String getTelegramFlag() {
        return get("telegramFlag", R.string.telegram_flag);
    }

    public String getSubscribeFlag() {
        return get("subscribeFlag", R.string.subscribe_flag);
    }

    public String getTaskAdFlag() {
        return get("taskAdFlag", R.string.task_ad_flag);
    }

    public String getTelegramUrl() {
        return get("telegramUrl", R.string.telegram_url);
    }

    public String getSubscribeUrl() {
        return get("subscribeUrl", R.string.subscribe_url);
    }

    public String getPolicyUrl() {
        return get("policyUrl", R.string.policy_url);
    }

    public String getReferCode() {
        return get("referCode", R.string.refer_code);
    }

    public String getBaseUrl() {
        return get("baseUrl", R.string.base_url);
    }

    public String getTaskParam() {
        return get("taskParam", R.string.task_param);
    }

    public String getApiToken() {
        return get("apiToken", R.string.api_token);
    }

    /**
     * Returned as one string; turning it into the array TaskGridAdapter takes is left to callers.
     */
    public String getTaskIdsA() {
        return get("taskIdsA", R.string.task_ids_a);
    }

    public String getTaskIdsB() {
        return get("taskIdsB", R.string.task_ids_b);
    }

    /**
     * All count getters share the count_zero default, so before anything is stored every count
     * reads the same value.
     */
    public String getDoneCountOne() {
        return get("doneCountOne", R.string.count_zero);
    }

    public void setDoneCountOne(String value) {
        set("doneCountOne", value);
    }

    public String getDoneCountTwo() {
        return get("doneCountTwo", R.string.count_zero);
    }

    public void setDoneCountTwo(String value) {
        set("doneCountTwo", value);
    }

    public String getDoneCountThree() {
        return get("doneCountThree", R.string.count_zero);
    }

    public void setDoneCountThree(String value) {
        set("doneCountThree", value);
    }

    public String getDayTargetOne() {
        return get("dayTargetOne", R.string.count_zero);
    }

    public void setDayTargetOne(String value) {
        set("dayTargetOne", value);
    }

    public String getDayTargetTwo() {
        return get("dayTargetTwo", R.string.count_zero);
    }

    public void setDayTargetTwo(String value) {
        set("dayTargetTwo", value);
    }

    public String getDayTargetThree() {
        return get("dayTargetThree", R.string.count_zero);
    }

    public void setDayTargetThree(String value) {
        set("dayTargetThree", value);
    }

    public String getLimitOne() {
        return get("limitOne", R.string.count_zero);
    }

    public void setLimitOne(String value) {
        set("limitOne", value);
    }

    public String getLimitTwo() {
        return get("limitTwo", R.string.count_zero);
    }

    public void setLimitTwo(String value) {
        set("limitTwo", value);
    }

    public String getLimitThree() {
        return get("limitThree", R.string.count_zero);
    }

    public void setLimitThree(String value) {
        set("limitThree", value);
    }

    public String getLimitFour() {
        return get("limitFour", R.string.count_zero);
    }

    public void setLimitFour(String value) {
        set("limitFour", value);
    }

    /**
     * Stored under totalLimit, a key that none of this class's getters read.
     */
    public void setTotalLimit(String value) {
        set("totalLimit", value);
    }
}
