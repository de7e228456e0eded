/*
 * Reads and writes app settings and cached strings through StorageManager under two module names.
 * The visitor module holds the access token, location, location type, three switches and the
 * first-start flag. The user module holds cached banner and global-config text. Each getter passes
 * its own default to StorageManager.get, and cleanDeviceInfo clears only the visitor module.
 * Nothing here initializes StorageManager; in this code AccountManager's constructor calls
 * StorageManager.init.
 */
package com.solviza.oiltransaction.common.manager;

import android.text.TextUtils;

/**
 * Description: 用户设置信息管理类
 */
public class SettingManager {
    /**
     * Token
     */
    private static final String SP_KEY_ACCESS_TOKEN = "sp_key_access_token";
    /**
     * 用户模块名称
     */
    private static final String VISITOR_USER_MODULE_NAME = "visitor_user_module_name";
    /**
     * 缓存的数据
     */
    private static final String USER_MODULE_NAME = "user_module_name";
    /**
     * 缓存的Banner
     */
    private static final String CACHE_BANNER = "cache_banner";
    /**
     * 缓存的配置信息
     */
    private static final String GLOBAL_CONFIG = "global_config";
    /**
     * 经纬度
     */
    private static final String SP_KEY_LOCATION_LAT = "sp_key_location_lat";
    private static final String SP_KEY_LOCATION_LON = "sp_key_location_lon ";
    private static final String SP_KEY_LOCATION_ADDRESS = "sp_key_location_address";
    /**
     * 系统配置
     */
    private static final String SP_KEY_LOCATION_TYPE = "sp_key_location_type";
    private static final String SP_KEY_PUSH_SWITCH = "sp_key_push_switch";
    private static final String SP_KEY_RECEIVING_SWITCH = "sp_key_receiving_switch";
    private static final String SP_KEY_PUSH_VOICE_SWITCH = "sp_key_push_voice_switch";
    private static final String SP_KEY_FIRST_START = "sp_key_first_start";


    private static volatile SettingManager mInstance;

    private SettingManager() {
    }

    /**
     * Same double-checked locking as AccountManager, with the volatile field giving other threads
     * the fully built instance.
     */
    public static SettingManager getInstance() {
        if (mInstance == null) {
            synchronized (SettingManager.class) {
                if (mInstance == null) {
                    mInstance = new SettingManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 清理设备信息
     */
    public void cleanDeviceInfo() {
        // Clears the in-memory cache and then the stored data for the visitor module. The token,
        // location, switches and first-start flag go, while banner and config under the user
        // module remain.
        StorageManager.clearCache(VISITOR_USER_MODULE_NAME);
        StorageManager.removeFromDisk(VISITOR_USER_MODULE_NAME);
    }

    /**
     * 获取Token
     *
     * @return String
     */
    public String getAccessToken() {
        return StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_ACCESS_TOKEN, "");
    }

    /**
     * 保存 Token
     *
     * @param token
     */
    public void setAccessToken(String token) {
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_ACCESS_TOKEN, token);
    }

    /**
     * 获取经纬度
     *
     * @return 0 纬度 1 经度
     */
    public double[] getLocationLatLon() {
        // Index 0 is latitude and 1 is longitude. The stored strings are read with "39.900000" and
        // "116.380000" passed as defaults.
        double[] latLons = new double[2];
        String lat = StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_LOCATION_LAT, "39.900000");
        String lon = StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_LOCATION_LON, "116.380000");

        // Parsing runs in order. A malformed latitude leaves both entries at 0.0. A malformed
        // longitude alone gives the parsed latitude with 0.0 for longitude. The exception is
        // printed, not thrown.
        try {
            latLons[0] = Double.valueOf(lat);
            latLons[1] = Double.valueOf(lon);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return latLons;
    }

    /**
     * 获取地址
     *
     * @return
     */
    public String getLocationAddress() {
        return StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_LOCATION_ADDRESS, "");
    }


    /**
     * 缓存banner信息
     *
     * @param bannerInfo banner信息
     */
    public void saveHomeBannerInfo(String bannerInfo) {
        // Empty or null text is skipped, so it never overwrites an earlier cached banner.
        if (!TextUtils.isEmpty(bannerInfo)) {
            StorageManager.putToDisk(USER_MODULE_NAME, CACHE_BANNER, bannerInfo);
        }
    }

    public String getHomeBannerInfo() {
        return StorageManager.get(USER_MODULE_NAME, CACHE_BANNER, "");
    }

    public void saveGlobalConfigInfo(String configInfo) {
        // Same rule as the banner: only non-empty config text replaces the cache.
        if (!TextUtils.isEmpty(configInfo)) {
            StorageManager.putToDisk(USER_MODULE_NAME, GLOBAL_CONFIG, configInfo);
        }
    }

    public String getGlobalConfigInfo() {
        return StorageManager.get(USER_MODULE_NAME, GLOBAL_CONFIG, "");
    }

    /**
     * 保存经纬度信息
     *
     * @param latitude  latitude
     * @param longitude longitude
     */
    public void saveLocationLatLon(String latitude, String longitude, String address) {
        // The save is skipped only when all three are empty. If any one is set, all three are
        // written as given, so empty values overwrite the other stored fields.
        if (TextUtils.isEmpty(latitude)
                && TextUtils.isEmpty(longitude)
                && TextUtils.isEmpty(address)) {
            return;
        }
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_LOCATION_LAT, latitude);
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_LOCATION_LON, longitude);
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_LOCATION_ADDRESS, address);
    }

    /**
     * 获取定位类型
     *
     * @return
     */
    public String getLocationType() {
        // "1" is passed as the default location type.
        return StorageManager.get(VISITOR_USER_MODULE_NAME,
                SP_KEY_LOCATION_TYPE, "1");
    }

    /**
     * 保存定位类型
     */
    public void saveLocationType(String locationType) {
        // An empty type is ignored, leaving the stored one in place.
        if (TextUtils.isEmpty(locationType)) {
            return;
        }
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME,
                SP_KEY_LOCATION_TYPE, locationType);
    }

    /**
     * 获取推送消息开关
     *
     * @return boolean
     */
    public boolean getPushSwitchState() {
        // The push, receiving and voice switches all pass false as the default, while the
        // first-start flag passes true.
        return StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_PUSH_SWITCH, false);
    }

    public void savePushSwitchState(boolean isOpen) {
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_PUSH_SWITCH, isOpen);
    }

    /**
     * 获取接收信息开关
     *
     * @return boolean
     */
    public boolean getReceivingSwitchState() {
        return StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_RECEIVING_SWITCH, false);
    }

    /**
     * 设置接单开关
     *
     * @param isOpen
     */
    public void saveReceivingSwitchState(boolean isOpen) {
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_RECEIVING_SWITCH, isOpen);
    }

    /**
     * 获取推送声音开关
     *
     * @return boolean
     */
    public boolean getPushVoiceSwitchState() {
        return StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_PUSH_VOICE_SWITCH, false);
    }

    /**
     * 设置推送声音开关
     *
     * @param isOpen bool
     */
    public void savePushVoiceSwitchState(boolean isOpen) {
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_PUSH_VOICE_SWITCH, isOpen);
    }

    /**
     * 是否第一次启动
     *
     * @return bool
     */
    public boolean isFirstStart() {
        // Passes true as the default, so this reads true until saveFirstStart(false) is stored.
        return StorageManager.get(VISITOR_USER_MODULE_NAME, SP_KEY_FIRST_START, true);
    }

    /**
     * 保存第一次启动状态
     *
     * @param isFirstStart 是否第一次启动
     */
    public void saveFirstStart(boolean isFirstStart) {
        StorageManager.putToDisk(VISITOR_USER_MODULE_NAME, SP_KEY_FIRST_START, isFirstStart);
    }


}
