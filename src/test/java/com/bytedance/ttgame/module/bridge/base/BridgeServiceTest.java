/*
 * Checks the domain whitelist that gates protected bridge calls from web pages. A page on a listed
 * host can make a protected call, and an unlisted page gets noPrivilege. With the in-memory list
 * cleared, the service still answers from its saved copy. The server then sends a new list,
 * fetched through getWhiteList, and matching is checked for plain hosts, subdomains and regex
 * entries.
 */
package com.bytedance.ttgame.module.bridge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import app.main.DomainWhitelist;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import testsupport.WebViewTest;

/** The domain whitelist that lets pages use the protected bridge calls. */
public class BridgeServiceTest extends WebViewTest {
    @Test
    public void theServersListIsKeptAndMatchedAndAPageOffItGetsNoPrivilege() throws Exception {
        WebView listed = page(openScreen(PAGE));
        // The first list the test server returns names only the loopback hosts, which is why PAGE
        // counts as listed.
        assertEquals(Arrays.asList("127.0.0.1", "localhost"), DomainWhitelist.whiteList);
        assertEquals(1, call(listed, "view.setNavBarInvisible", new JSONObject()).getInt("code"));

        WebView unlisted = page(openScreen("https://other.example/page.html"));
        JSONObject denied = call(unlisted, "setClipboardData", new JSONObject().put("content", "x"));
        assertEquals("noPrivilege", denied.getString("msg"));

        // A later start reads the saved copy until the server answers.
        DomainWhitelist.whiteList = null;
        assertTrue(BridgeService.INSTANCE.hasWhiteList());
        assertTrue(BridgeService.INSTANCE.isSafeDomain(PAGE));
        assertFalse(BridgeService.INSTANCE.isSafeDomain("https://other.example/"));

        // An entry matches the host, its subdomains, or the host as a regex; a bad regex skips no other.
        JSONArray list = new JSONArray().put("*.bad[").put("example.com").put("game\\d+\\.example\\.org");
        GameServer.handle("GET", "/gsdk/web/whitelist", request -> new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("white_list", list)));
        // The fetch fills the static list again once the server answers, so the test idles until
        // it is no longer null.
        BridgeService.INSTANCE.getWhiteList(false);
        idleUntil(() -> DomainWhitelist.whiteList != null);
        assertTrue(BridgeService.INSTANCE.isSafeDomain("https://example.com/a"));
        assertTrue(BridgeService.INSTANCE.isSafeDomain("https://news.example.com/a"));
        assertTrue(BridgeService.INSTANCE.isSafeDomain("https://game42.example.org/a"));
        // badexample.com only ends with the text example.com and is not a subdomain of it, so it
        // does not match.
        assertFalse(BridgeService.INSTANCE.isSafeDomain("https://badexample.com/a"));
        // PAGE's host is absent from the new list, so it loses its privilege once that list
        // replaces the old one.
        assertFalse(BridgeService.INSTANCE.isSafeDomain(PAGE));
    }
}
