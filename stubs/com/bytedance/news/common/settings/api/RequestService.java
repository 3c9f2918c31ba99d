// Stand-in for the settings library's request hook (com.bytedance.news.common.settings.api).
// The SDK's implementation fetches the settings; the library calls it off the main thread.
package com.bytedance.news.common.settings.api;

public interface RequestService {
    Response request();
}
