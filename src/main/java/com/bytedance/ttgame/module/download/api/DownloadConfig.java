/*
 * Holds the settings of one download as public fields, filled through a nested builder that writes
 * each value straight into a single config object and hands that same object back from build.
 * Every setter returns the builder so calls can be chained. A field left unset keeps its Java
 * default: null for the strings, the list and the context, 0 for the longs and false for the
 * flags.
 */
package com.bytedance.ttgame.module.download.api;

import android.content.Context;

import java.util.List;

/**
 * What to download and where: the url (then the urls of the list, tried in turn on failure), into
 * filePath/fileName; the md5 and length the file must have when given.
 */
public class DownloadConfig {
    public Context context;
    public String url;
    public String fileName;
    public String filePath;
    public List<String> urlList;
    public String md5;
    public long expectFileLength;
    public boolean preCheckFileLength;
    public boolean onlyWifi;
    public long throttleNetSpeed;
    public String taskKey;

    /**
     * The builder creates its one DownloadConfig when it is itself created. The constructor fills
     * the two values every download needs: the context and the first url.
     */
    public static class Builder {
        private final DownloadConfig config = new DownloadConfig();

        public Builder(Context context, String url) {
            config.context = context;
            config.url = url;
        }

        public Builder setFileName(String fileName) {
            config.fileName = fileName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder setUrlList(List<String> urlList) {
            config.urlList = urlList;
            return this;
        }

        public Builder setMD5(String md5) {
            config.md5 = md5;
            return this;
        }

        public Builder setExpectFileLength(long expectFileLength) {
            config.expectFileLength = expectFileLength;
            return this;
        }

        /** Check the length the server announces against expectFileLength before downloading. */
        public Builder setPreCheckFileLength(boolean preCheckFileLength) {
            config.preCheckFileLength = preCheckFileLength;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            config.onlyWifi = onlyWifi;
            return this;
        }

        public Builder setThrottleNetSpeed(long throttleNetSpeed) {
            config.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder setTaskKey(String taskKey) {
            config.taskKey = taskKey;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. A setter called after build still
         * changes the returned config, and a second build gives the same object.
         */
        public DownloadConfig build() {
            return config;
        }
    }
}
