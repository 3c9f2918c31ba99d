package app.base;

import java.util.List;
import java.util.Map;

/** The params that each crash report carries. */
public interface CommonParamsSource {
    Map<String, Object> getCommonParams();

    Map<String, Integer> getIntParams();

    List<String> getStringListParams();

    String getDeviceId();

    long getUserId();

    String getSessionValue();
}
