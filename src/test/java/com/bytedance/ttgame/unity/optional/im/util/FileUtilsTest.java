/*
 * Checks that FileUtils.getFilePathByUri resolves a downloads document URI in two ways. A numeric
 * document id is looked up as a row of the public downloads content URI, and the row's string is
 * returned. An id starting with "raw:" gives back the path that follows the prefix, with no
 * lookup.
 */
package com.bytedance.ttgame.unity.optional.im.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;

import testsupport.StartedSdkTest;

public class FileUtilsTest extends StartedSdkTest {
    private static final String DOWNLOADS = "com.android.providers.downloads.documents";

    @Test
    public void aDownloadsDocumentResolvesByItsRowIdOrItsRawPath() {
        // The device's downloads documents provider, and row 12 of its downloads.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = DOWNLOADS;
        provider.packageName = "com.android.providers.downloads";
        provider.name = "DownloadStorageProvider";
        // DocumentsContract only treats a URI as a document when its authority belongs to a
        // provider handling PROVIDER_INTERFACE, so both the provider and this filter must be
        // registered.
        shadowOf(app().getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(app().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(provider.packageName, provider.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        shadowOf(app().getContentResolver()).setCursor(Uri.parse("content://downloads/public_downloads/12"), new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                // A cursor with one row, whose every column index is 0 and whose every string is
                // the same path.
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int index) {
                return "/sdcard/Download/map.png";
            }

            @Override
            public void close() {
            }
        });

        assertEquals("/sdcard/Download/map.png",
                FileUtils.getFilePathByUri(app(), DocumentsContract.buildDocumentUri(DOWNLOADS, "12")));
        // The raw form needs no cursor: the result is the id with "raw:" removed.
        assertEquals("/sdcard/Download/raw.png",
                FileUtils.getFilePathByUri(app(), DocumentsContract.buildDocumentUri(DOWNLOADS, "raw:/sdcard/Download/raw.png")));
    }
}
