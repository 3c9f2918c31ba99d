/*
 * Resolves the device's city-level location from its IPv4 address through a GSDK server endpoint,
 * caches the result in shared preferences, and reports country, province and city through
 * CountryReporter. reportLocation is the entry point: it first reports whatever is cached. Then,
 * on the network IO executor, it initialises the location sub-module, registers a LocationContext
 * backed by the cache, and calls reportCountry, which does a blocking lookup and retries on a
 * timer. A successful lookup goes through updateLocationStatus, which reports the location and
 * then writes the cache that getLocationInfoFromSp reads.
 */
package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.module.loccom.api.model.ResponseCode;
import com.bytedance.ttgame.module.loccom.model.BaseResponse;
import com.bytedance.ttgame.module.loccom.model.LocationBean;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.location.LocationContext;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import core.main.LocationIpApi;
import core.base.ApiResponse;
import core.base.CountryReporter;
import core.base.LocationConstants;
import core.base.LocationContextRegistry;
import core.base.ModuleLogger;
import core.base.ModuleName;
import core.base.ResponseCallback;
import core.base.SpHelper;
import core.base.SubModule;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 获取城市信息
 *
 */
public class LocationCommon {
    private static final String TAG = "LocationCommon";

    /**
     * Only when the configured SDK appId equals this value does locationBeanToLocation copy
     * GeoName IDs into the result.
     */
    private static final String TGAME_APP_ID = "1807";

    private static final ModuleLogger logger = new ModuleLogger(TAG);

    /**
     * Builds the location request but does not execute it. It needs both the net-diagnose and
     * Retrofit services and returns null when either is missing or the API proxy is null; both
     * callers treat null as a failure.
     */
    private static Call<BaseResponse> getCallOfLocationIp(Context context) {
        INetDiagnoseService netDiagnoseService = ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
        if (netDiagnoseService == null) {
            Timber.tag(TAG).e("ModuleManager.INSTANCE.getService(INetDiagnoseService.class) = null");
            return null;
        } else {
            IRetrofitService service = ModuleManager.INSTANCE.getService(IRetrofitService.class);
            if (service == null) {
                Timber.tag(TAG).e("ModuleManager.INSTANCE.getService(IRetrofitService.class) = null");
                return null;
            }
            LocationIpApi locationIpApi = service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(LocationIpApi.class);
            if (locationIpApi != null) {
                // The request carries the shared request parameters and the IPv4 address reported
                // by the net-diagnose service, with 0 as the last argument.
                return locationIpApi.getLocation(LocationConstants.getRequestParam(), netDiagnoseService.getIPAddress(context).getIpv4Address(), 0);
            } else {
                Timber.tag(TAG).e("LocationIpApi = null");
            }
        }
        return null;
    }

    /**
     * 同步通过ip获取定位信息
     */
    public static Location getLocationByIp(Context context) {
        // 填充retrofit
        Location location = null;
        Call<BaseResponse> locationCall = getCallOfLocationIp(context);
        if (locationCall != null) {
            // execute blocks the calling thread until the response arrives; any exception thrown
            // while sending or mapping is logged and the method returns null.
            try {
                // 发送请求
                BaseResponse baseResponse = locationCall.execute().body();
                // A null body leaves location null without an error log.
                if (baseResponse != null) {
                    location = locationBeanToLocation(baseResponse.getLocationBean());
                }

            } catch (Exception e) {
                logger.error("getLocationByIp", "retrofit call error: " + e.toString() + " cause:" + e.getCause());
            }
        }
        logger.debug("getLocationByIp", String.valueOf(location));
        return location;
    }

    /**
     * 异步获取城市信息以及回调。
     *
     * @param context  上下文
     * @param locationCallback 回调类
     */
    public static void getLocationByIp(Context context, final LocationCallback<Location> locationCallback) {
        // Failures reach locationCallback with a ResponseCode: GET_IP_ERROR when the request
        // cannot be built, NET_ERROR for a failed or empty response.
        Call<BaseResponse> locationCall = getCallOfLocationIp(context);
        if (locationCall == null) {
            locationCallback.onFailed (ResponseCode.GET_IP_ERROR, "getIPAddress or getLocationApi is null.");
            return;
        }
        locationCall.enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, ApiResponse<BaseResponse> response) {
                // Null, non-successful and empty-body responses are all treated alike as
                // NET_ERROR, so the callback cannot tell them apart.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    logger.warn("getLocationByIpAsync", "response is null or unsuccessful at call of onResponse()");
                    locationCallback.onFailed(ResponseCode.NET_ERROR, "response is null or unsuccessful at call of onResponse()");
                    return;
                }
                Location info = locationBeanToLocation(response.body().getLocationBean());
                logger.debug("getLocationByIpAsync", String.valueOf(info));
                locationCallback.onSuccess(info);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                logger.warn("getLocationByIpAsync", "failed:" + t.getLocalizedMessage());
                locationCallback.onFailed(ResponseCode.NET_ERROR, "call is onFailure: t: " + t.getMessage());
            }
        });
    }

    /**
     * 获取缓存中定位信息
     */
    public static Location getLocationInfoFromSp(Context context) {
        String country = SpHelper.getString("location_country", context);
        String province = SpHelper.getString("location_province", context);
        String city = SpHelper.getString("location_city", context);
        String countryCode = SpHelper.getString("location_country_code", context);
        String countryAsci = SpHelper.getString("location_country_asic", context);
        String cityAsci = SpHelper.getString("location_city_asic", context);
        String provinceAsci = SpHelper.getString("location_province_asic", context);
        String district = SpHelper.getString("location_district", context);
        String districtAsci = SpHelper.getString("location_district_asic", context);
        // Coordinates default to 0 when no value is stored.
        double longitude = SpHelper.getDouble("location_longitude", context, 0);
        double latitude = SpHelper.getDouble("location_latitude", context, 0);
        boolean isDisputed = SpHelper.getBoolean("location_is_disputed", context, false);

        // The cache counts as empty only when country, province and city are all empty and the
        // disputed flag is false. A disputed entry with no names is still returned, and an entry
        // with only the city set returns a Location whose other strings are as stored.
        if (TextUtils.isEmpty(country) && TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && !isDisputed) {
            Timber.tag(TAG).d("getLocationInfoFromSp is empty");
            return null;
        }
        Location info = new Location();
        info.setProvinceAsci(provinceAsci);
        info.setLongitude(longitude);
        info.setLatitude(latitude);
        info.setProvince(province);
        info.setCountryAsci(countryAsci);
        info.setCountry(country);
        info.setCountryCode(countryCode);
        info.setCity(city);
        info.setCityAsci(cityAsci);
        info.setDistrict(district);
        info.setDistrictAsci(districtAsci);
        info.setDisputed(isDisputed);
        logger.debug("getLocationInfoFromSp", String.valueOf(info));
        return info;
    }

    private static boolean isTgameAppId() {
        // A missing SDK config compares as an empty string, so it never matches this app id.
        return TGAME_APP_ID.equals(SdkCoreData.getInstance().getConfig() != null ? SdkCoreData.getInstance().getConfig().appId : "");
    }

    /**
     * BaseResponse的location 转成外部用的location
     */
    private static Location locationBeanToLocation(LocationBean outer) {
        // Each part is copied only when the response contains it, so absent parts leave the
        // matching Location fields unset.
        Location inner = new Location();
        LocationBean.Country country = outer.getCountry();
        if (country != null) {
            inner.setCountry(country.getName());
            inner.setCountryAsci(country.getASCIName());
            inner.setCountryCode(country.getCode());
            if (isTgameAppId()) {
                inner.setCountryGeoNameId(country.getGeoNameID());
            }
        }
        List<LocationBean.Subdivisions> subdivisions = outer.getSubdivisions();
        if (subdivisions != null && !subdivisions.isEmpty()) {
            // Only the first subdivision is kept, as the province; any further entries in the list
            // are ignored.
            LocationBean.Subdivisions tmpSub = subdivisions.get(0);
            inner.setProvinceAsci(tmpSub.getASCIName());
            inner.setProvince(tmpSub.getName());
            if (isTgameAppId()) {
                inner.setAdministrativeAreaGeoNameId(tmpSub.getGeoNameID());
            }
        }
        LocationBean.City city = outer.getCity();
        if (city != null) {
            inner.setCity(city.getName());
            inner.setCityAsci(city.getASCIName());
            if (isTgameAppId()) {
                inner.setCityGeoNameId(city.getGeoNameID());
            }
        }
        LocationBean.District district = outer.getDistrict();
        if (district != null) {
            inner.setDistrictAsci(district.getASCIName());
            inner.setDistrict(district.getName());
            if (isTgameAppId()) {
                inner.setDistrictGeoNameId(district.getGeoNameID());
            }
        }
        return inner;
    }

    /**
     * Each getter reads the cache again on every call, so its values change once saveLocationSp
     * writes a new lookup; with no cache both return an empty string.
     */
    public static void registLocationContext(Context context) {
        LocationContextRegistry.register(new LocationContext() {

            @Override
            public String getCity() {
                Location info = getLocationInfoFromSp(context);
                if (info != null) {
                    logger.debug("getCountry", "city:" + info.getCity() + " asci:" + info.getCityAsci());
                }
                // CN builds return the localized city name, other builds its ASCII form.
                return (info == null ? "" : (FlavorUtilKt.isCnFlavor() ? info.getCity() : info.getCityAsci()));
            }

            @Override
            public String getCountry() {
                Location info = getLocationInfoFromSp(context);
                if (info != null) {
                    logger.debug("getCountry", "country:" + info.getCountry() + " code:" + info.getCountryCode());
                }
                // Outside CN builds the country is the lower-cased country code, so a cached code
                // of "US" yields "us"; a null code yields an empty string.
                return (info == null ? "" : (FlavorUtilKt.isCnFlavor() ? info.getCountry() : (info.getCountryCode() == null ? "" : info.getCountryCode().toLowerCase())));
            }
        });
    }

    /**
     * 同步定位并上报国家
     */
    static void reportCountry(final Context context, final int retryCount) {
        // Retry schedule: the call with retryCount 0 looks up immediately. On failure, retryCount
        // 0 and 1 each schedule another reportCountry 10 s later. At retryCount 2 one last lookup
        // is scheduled that updates on success but never reschedules, so at most four lookups run
        // over about 30 s.
        try {
            // A new single-thread scheduler is made for each attempt; shutdown right after
            // scheduling still lets the delayed task run, since ScheduledThreadPoolExecutor keeps
            // delayed tasks after shutdown by default.
            ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
            // The lookup blocks the current thread; under reportLocation that is a network IO
            // thread, and later attempts run on the scheduler's thread.
            Location location = getLocationByIp(context);
            if (location != null) {
                updateLocationStatus(context, location);
            } else {
                //失败
                if (retryCount < 2) {
                    service.schedule(new Runnable() {
                        @Override
                        public void run() {
                            reportCountry(context, retryCount + 1);
                        }
                    }, 10000, TimeUnit.MILLISECONDS);
                    service.shutdown();
                    return;
                } else if (retryCount == 2) {
                    service.schedule(new Runnable() {
                        @Override
                        public void run() {
                            Location locationByIp = getLocationByIp(context);
                            if (locationByIp != null) {
                                updateLocationStatus(context, locationByIp);
                            }
                        }
                    }, 10000, TimeUnit.MILLISECONDS);
                    service.shutdown();
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup or from scheduling is printed and ends the retry chain
            // at this attempt.
            e.printStackTrace();
        }
    }

    /***
     * 从缓存中获取国家对应的asic，prosion，city，countrycode并上报
     */
    public static void reportCountryCache(Context context) {
        // Reports ASCII names and the country code in every build, unlike updateLocationStatus,
        // which reports localized names in CN builds; nothing is reported when the cache is empty.
        Location info = getLocationInfoFromSp(context);
        if (info != null) {
            CountryReporter.report(info.getCountryAsci(), info.getProvinceAsci(), info.getCityAsci(),info.getCountryCode());
        }
    }

    /**
     * 先从缓存获取定位信息并上报，然后在后台线程同步定位并上报
     */
    public static void reportLocation(final Application application) {
        // The cached report runs on the caller's thread before the fresh lookup starts, so the
        // last stored location is reported even if the new lookup fails.
        reportCountryCache(application);
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // The location sub-module is initialised only when it is loaded; registration and
                // reporting go ahead either way.
                SubModule locationModule = ModuleManager.INSTANCE.getSubModuleByName(ModuleName.LOCATION);
                if (null != locationModule) {
                    locationModule.init();
                } else {
                    logger.info("locationModule init","location 没有加载");
                }
                LocationCommon.registLocationContext(application);
                LocationCommon.reportCountry(application, 0);
            }
        });
    }

    /**
     * 保存location信息到SP
     */
    static void saveLocationSp(Location info, Context context) {
        // Writes the same keys that getLocationInfoFromSp reads, so a key renamed here must also
        // be renamed there.
        logger.debug("saveLocationSp", String.valueOf(info));
        SpHelper.putString("location_country", info.getCountry(), context);
        SpHelper.putString("location_province", info.getProvince(), context);
        SpHelper.putString("location_city", info.getCity(), context);
        SpHelper.putString("location_country_code", info.getCountryCode(), context);
        SpHelper.putString("location_country_asic", info.getCountryAsci(), context);
        SpHelper.putString("location_city_asic", info.getCityAsci(), context);
        SpHelper.putString("location_province_asic", info.getProvinceAsci(), context);
        SpHelper.putString("location_district", info.getDistrict(), context);
        SpHelper.putString("location_district_asic", info.getDistrictAsci(), context);
        SpHelper.putString("location_longitude", String.valueOf(info.getLongitude()), context);
        SpHelper.putString("location_latitude", String.valueOf(info.getLatitude()), context);
        SpHelper.putBoolean("location_is_disputed", info.isDisputed(), context);
    }

    /**
     * 上报国家并缓存定位信息
     *
     * @param context  上下文
     * @param location 定位信息
     */
    static void updateLocationStatus(final Context context, final Location location) {
        // The location is reported before it is cached. CN builds send localized names and other
        // builds send ASCII names, with the country code sent in both cases.
        logger.debug("updateLocationStatus", String.valueOf(location));
        //上报国家
        CountryReporter.report(
                (FlavorUtilKt.isCnFlavor() ? location.getCountry() : location.getCountryAsci()),
                (FlavorUtilKt.isCnFlavor() ? location.getProvince() : location.getProvinceAsci()),
                (FlavorUtilKt.isCnFlavor() ? location.getCity() : location.getCityAsci()),
                location.getCountryCode());
        //存sp
        saveLocationSp(location, context);
    }

}
