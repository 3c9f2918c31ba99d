/*
 * Maps JavaScript bridge event names to the handler classes that serve them, and builds reflective
 * method descriptors one class at a time. getSubscriberClassMap(Map) fills the static
 * event-to-class table and copies it out. getSubscriberInfoMap first fills that table if it is
 * empty. It then resolves the requested event to its class and registers every bridge method of
 * that class through putSubscriberInfoMap and putSubscriberInfo. Finally it copies all classes
 * registered so far into the caller's map. Both maps are static, so every instance shares and
 * grows the same state.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.ttgame.module.bridge.base.type.NetDiagnoseBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.ShareBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.SpeechRecognitionBridgeModule;

import core.base.BridgeContext;
import core.base.BridgeParam;
import core.base.SubscriberIndex;
import core.base.SubscriberMethod;
import core.base.SubscriberMethodMap;

import app.main.BrowserBridgeBase;
import app.main.ClipboardBridge;
import app.main.GalleryBridge;
import app.main.GameInfoBridge;
import app.main.ImageBridge;
import app.main.PageLifecycleCallbacks;
import app.main.ViewBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_impl implements SubscriberIndex {
  /**
   * Handler class to its SubscriberMethodMap, filled lazily as classes are first requested.
   * Entries persist across calls, so each getSubscriberInfoMap call copies out every class
   * registered so far, not just the one requested.
   */
  private static Map<Class<?>, SubscriberMethodMap> sSubscriberInfoMap = new HashMap<>();
  /**
   * Event name to handler class. Several events share one class, for example all nine "view.*",
   * "open" and "close" events map to ViewBridge.
   */
  private static Map<String, Class<?>> sClassNameMap = new HashMap<>();
  /**
   * Each class's group sits in its own try so that an exception in one group does not skip the
   * groups after it. Calling this again only rewrites the same keys with the same values, so
   * repeated calls leave the table unchanged.
   */
  private void getSubscriberClassMap() {
    try {
      sClassNameMap.put("onPageVisible", PageLifecycleCallbacks.class);
      sClassNameMap.put("onPageInvisible", PageLifecycleCallbacks.class);
      sClassNameMap.put("onPageStateChange", PageLifecycleCallbacks.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("saveImage", ImageBridge.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("close", ViewBridge.class);
      sClassNameMap.put("open", ViewBridge.class);
      sClassNameMap.put("view.setNavBarVisible", ViewBridge.class);
      sClassNameMap.put("view.setNavBarInvisible", ViewBridge.class);
      sClassNameMap.put("view.showEditor", ViewBridge.class);
      sClassNameMap.put("view.enableTitleBar", ViewBridge.class);
      sClassNameMap.put("view.enableNavBar", ViewBridge.class);
      sClassNameMap.put("view.setOrientation", ViewBridge.class);
      sClassNameMap.put("view.openByOutBrowser", ViewBridge.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("gallery", GalleryBridge.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("share", ShareBridgeModule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("ASRInit", SpeechRecognitionBridgeModule.class);
      sClassNameMap.put("ASRStart", SpeechRecognitionBridgeModule.class);
      sClassNameMap.put("ASRStop", SpeechRecognitionBridgeModule.class);
      sClassNameMap.put("ASRUnInit", SpeechRecognitionBridgeModule.class);
      sClassNameMap.put("StartPlayAudio", SpeechRecognitionBridgeModule.class);
      sClassNameMap.put("StopPlayAudio", SpeechRecognitionBridgeModule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("getInfo", NetDiagnoseBridgeModule.class);
      sClassNameMap.put("resolveHostName", NetDiagnoseBridgeModule.class);
      sClassNameMap.put("pingMethod", NetDiagnoseBridgeModule.class);
      sClassNameMap.put("downloadSpeed", NetDiagnoseBridgeModule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("getAppInfo", GameInfoBridge.class);
      sClassNameMap.put("sendLogV3", GameInfoBridge.class);
      sClassNameMap.put("registerExperiments", GameInfoBridge.class);
      sClassNameMap.put("getExperimentValue", GameInfoBridge.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("setTitle", BrowserBridgeBase.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      sClassNameMap.put("setClipboardData", ClipboardBridge.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * setAccessible(true) lets the framework invoke the handler reflectively even though most of
   * these methods are registered with a "protected" access string. The class's SubscriberMethodMap
   * is created when the first method of that class is added. Later methods of the same class go
   * into the same map, keyed by eventType.
   */
  private static void putSubscriberInfo(Class<?> subscriberClass, Method method, String eventType, String accessLevel, String accessThread, BridgeParam[] params) {
    method.setAccessible(true);
    SubscriberMethodMap subscriberMethodMap;
    if (sSubscriberInfoMap.containsKey(subscriberClass)) {
      subscriberMethodMap = sSubscriberInfoMap.get(subscriberClass);
    } else {
      subscriberMethodMap = new SubscriberMethodMap();
      sSubscriberInfoMap.put(subscriberClass, subscriberMethodMap);
    }
    subscriberMethodMap.addSubscriberMethod(eventType, new SubscriberMethod(
        method,
        eventType,
        accessLevel,
        accessThread,
        params
    ));
  }


  /**
   * Unlike getSubscriberInfoMap, this refills the table on every call before copying. putAll
   * overwrites any caller entries that share an event name.
   */
  @Override
  public void getSubscriberClassMap(Map<String, Class<?>> map) {
    getSubscriberClassMap();
    map.putAll(sClassNameMap);
  }

  /**
   * The fill is lazy and happens only when the table is empty. An unknown eventType registers
   * nothing, yet the caller still receives every class registered earlier. Example: a first call
   * with "share" yields one class, ShareBridgeModule; a later call with "getInfo" adds
   * NetDiagnoseBridgeModule, and the caller gets both. Requesting an event of an already
   * registered class runs that class's registration again.
   */
  @Override
  public void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodMap> map, String eventType) {
    if (sClassNameMap.isEmpty()) {
      getSubscriberClassMap();
    }
    if (sClassNameMap.containsKey(eventType)) {
      putSubscriberInfoMap(sClassNameMap.get(eventType));
    }
    map.putAll(sSubscriberInfoMap);
  }

  /**
   * For the given class, looks up each bridge method by Java name and exact parameter types with
   * getDeclaredMethod. It registers each one under its event name with an access string ("public"
   * or "protected"), a thread string ("SYNC" or "ASYNC") and a BridgeParam array. Each array has
   * one entry per Java parameter, in the same order; BridgeParam(1) fills every BridgeContext
   * slot. Registration is all or nothing per class: a single NoSuchMethodException drops the whole
   * class entry, including the methods already added. Classes not listed here fall through
   * unchanged.
   */
  public void putSubscriberInfoMap(Class<?> subscriberClass) {
    if (subscriberClass.equals(PageLifecycleCallbacks.class)) {
      try {
      // All three page-visibility events take only BridgeContext and run ASYNC.
      putSubscriberInfo(PageLifecycleCallbacks.class,PageLifecycleCallbacks.class.getDeclaredMethod("onPageVisible" , BridgeContext.class),"onPageVisible","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1)
      });
      putSubscriberInfo(PageLifecycleCallbacks.class,PageLifecycleCallbacks.class.getDeclaredMethod("onPageInvisible" , BridgeContext.class),"onPageInvisible","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1)
      });
      putSubscriberInfo(PageLifecycleCallbacks.class,PageLifecycleCallbacks.class.getDeclaredMethod("onPageStateChange" , BridgeContext.class),"onPageStateChange","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1)
      });
        // Returning on success is what skips the removal below, which runs only after a lookup has
        // failed.
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      // Discards the partly built entry so that no class is left with only some of its events
      // registered.
      sSubscriberInfoMap.remove(PageLifecycleCallbacks.class);
    } else if (subscriberClass.equals(ImageBridge.class)) {
      try {
      // The JSONObject parameter is registered under the name "__all_params__" with a null
      // default. The same pattern recurs for every JSONObject parameter in this method.
      putSubscriberInfo(ImageBridge.class,ImageBridge.class.getDeclaredMethod("saveImage" , BridgeContext.class,JSONObject.class),"saveImage","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(ImageBridge.class);
    } else if (subscriberClass.equals(ViewBridge.class)) {
      try {
      // "close" is the only ViewBridge event registered as "public"; the other eight are
      // "protected". All nine run SYNC.
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("close" , BridgeContext.class),"close","public","SYNC",new BridgeParam[]{
      new BridgeParam(1)
      });
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("open" , BridgeContext.class,JSONObject.class),"open","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      // Event names need not match Java method names: "view.setNavBarVisible" invokes showNavBar
      // and "view.setNavBarInvisible" invokes hideNavBar.
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("showNavBar" , BridgeContext.class,JSONObject.class),"view.setNavBarVisible","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("hideNavBar" , BridgeContext.class,JSONObject.class),"view.setNavBarInvisible","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("showEditor" , BridgeContext.class,JSONObject.class),"view.showEditor","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("enableTitleBar" , BridgeContext.class,JSONObject.class),"view.enableTitleBar","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("enableNavBar" , BridgeContext.class,JSONObject.class),"view.enableNavBar","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("setOrientation" , BridgeContext.class,JSONObject.class),"view.setOrientation","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      // "view.openByOutBrowser" resolves to openUrlByOutBrowser, whose Java name differs from the
      // event name.
      putSubscriberInfo(ViewBridge.class,ViewBridge.class.getDeclaredMethod("openUrlByOutBrowser" , BridgeContext.class,JSONObject.class),"view.openByOutBrowser","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(ViewBridge.class);
    } else if (subscriberClass.equals(GalleryBridge.class)) {
      try {
      putSubscriberInfo(GalleryBridge.class,GalleryBridge.class.getDeclaredMethod("gallery" , BridgeContext.class,JSONObject.class),"gallery","public","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(GalleryBridge.class);
    } else if (subscriberClass.equals(ShareBridgeModule.class)) {
      try {
      putSubscriberInfo(ShareBridgeModule.class,ShareBridgeModule.class.getDeclaredMethod("share" , BridgeContext.class,JSONObject.class),"share","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(ShareBridgeModule.class);
    } else if (subscriberClass.equals(SpeechRecognitionBridgeModule.class)) {
      try {
      // Only "ASRInit" maps to a method whose Java name ("init") differs from the event, and only
      // it takes BridgeContext.
      putSubscriberInfo(SpeechRecognitionBridgeModule.class,SpeechRecognitionBridgeModule.class.getDeclaredMethod("init" , BridgeContext.class,JSONObject.class),"ASRInit","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      // start, stop, unInit and stopVoice take no parameters, so their BridgeParam arrays are
      // empty and match the zero-argument getDeclaredMethod lookups.
      putSubscriberInfo(SpeechRecognitionBridgeModule.class,SpeechRecognitionBridgeModule.class.getDeclaredMethod("start"),"ASRStart","protected","ASYNC",new BridgeParam[]{
      });
      putSubscriberInfo(SpeechRecognitionBridgeModule.class,SpeechRecognitionBridgeModule.class.getDeclaredMethod("stop"),"ASRStop","protected","ASYNC",new BridgeParam[]{
      });
      putSubscriberInfo(SpeechRecognitionBridgeModule.class,SpeechRecognitionBridgeModule.class.getDeclaredMethod("unInit"),"ASRUnInit","protected","ASYNC",new BridgeParam[]{
      });
      // playVoice takes a JSONObject but no BridgeContext, so its array holds only the
      // "__all_params__" entry.
      putSubscriberInfo(SpeechRecognitionBridgeModule.class,SpeechRecognitionBridgeModule.class.getDeclaredMethod("playVoice" , JSONObject.class),"StartPlayAudio","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      putSubscriberInfo(SpeechRecognitionBridgeModule.class,SpeechRecognitionBridgeModule.class.getDeclaredMethod("stopVoice"),"StopPlayAudio","protected","ASYNC",new BridgeParam[]{
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(SpeechRecognitionBridgeModule.class);
    } else if (subscriberClass.equals(NetDiagnoseBridgeModule.class)) {
      try {
      // getInfo is the only NetDiagnoseBridgeModule event registered as public and SYNC; the other
      // three are protected and ASYNC.
      putSubscriberInfo(NetDiagnoseBridgeModule.class,NetDiagnoseBridgeModule.class.getDeclaredMethod("getInfo" , BridgeContext.class),"getInfo","public","SYNC",new BridgeParam[]{
      new BridgeParam(1)
      });
      putSubscriberInfo(NetDiagnoseBridgeModule.class,NetDiagnoseBridgeModule.class.getDeclaredMethod("resolveHostName" , BridgeContext.class,String.class),"resolveHostName","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, String.class,"hostName", "",false)
      });
      // Each named parameter carries a default matching its Java type: "" for the String hostName
      // and 0 for the int count.
      putSubscriberInfo(NetDiagnoseBridgeModule.class,NetDiagnoseBridgeModule.class.getDeclaredMethod("pingMethod" , BridgeContext.class,String.class,int.class),"pingMethod","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, String.class,"hostName", "",false),
      new BridgeParam(0, int.class,"count", 0,false)
      });
      // The event name "downloadSpeed" resolves to the Java method downloadSpeedTest.
      putSubscriberInfo(NetDiagnoseBridgeModule.class,NetDiagnoseBridgeModule.class.getDeclaredMethod("downloadSpeedTest" , BridgeContext.class,String.class),"downloadSpeed","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, String.class,"fileUrl", "",false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(NetDiagnoseBridgeModule.class);
    } else if (subscriberClass.equals(GameInfoBridge.class)) {
      try {
      putSubscriberInfo(GameInfoBridge.class,GameInfoBridge.class.getDeclaredMethod("getAppInfo" , BridgeContext.class),"getAppInfo","public","SYNC",new BridgeParam[]{
      new BridgeParam(1)
      });
      putSubscriberInfo(GameInfoBridge.class,GameInfoBridge.class.getDeclaredMethod("sendLogV3" , BridgeContext.class,JSONObject.class),"sendLogV3","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
      // registerExperiments takes no BridgeContext. Its four named parameters are String, String,
      // String and Object, and the Object one defaults to null rather than "".
      putSubscriberInfo(GameInfoBridge.class,GameInfoBridge.class.getDeclaredMethod("registerExperiments" , String.class,String.class,String.class,Object.class),"registerExperiments","protected","SYNC",new BridgeParam[]{
      new BridgeParam(0, String.class,"key", "",false),
      new BridgeParam(0, String.class,"owner", "",false),
      new BridgeParam(0, String.class,"desc", "",false),
      new BridgeParam(0, Object.class,"defaultValue", null,false)
      });
      // getExperimentValue likewise takes only named String parameters, key and exposure, both
      // defaulting to "".
      putSubscriberInfo(GameInfoBridge.class,GameInfoBridge.class.getDeclaredMethod("getExperimentValue" , String.class,String.class),"getExperimentValue","protected","SYNC",new BridgeParam[]{
      new BridgeParam(0, String.class,"key", "",false),
      new BridgeParam(0, String.class,"exposure", "",false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(GameInfoBridge.class);
    } else if (subscriberClass.equals(BrowserBridgeBase.class)) {
      try {
      // BrowserBridgeBase contributes a single ASYNC event, "setTitle", whose String parameter is
      // named "title".
      putSubscriberInfo(BrowserBridgeBase.class,BrowserBridgeBase.class.getDeclaredMethod("setTitle" , BridgeContext.class,String.class),"setTitle","protected","ASYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, String.class,"title", "",false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      sSubscriberInfoMap.remove(BrowserBridgeBase.class);
    } else if (subscriberClass.equals(ClipboardBridge.class)) {
      try {
      // This method receives both a named String "content" and the JSONObject under
      // "__all_params__".
      putSubscriberInfo(ClipboardBridge.class,ClipboardBridge.class.getDeclaredMethod("setClipboardDataBridge" , BridgeContext.class,String.class,JSONObject.class),"setClipboardData","protected","SYNC",new BridgeParam[]{
      new BridgeParam(1),
      new BridgeParam(0, String.class,"content", "",false),
      new BridgeParam(0, JSONObject.class,"__all_params__", null,false)
      });
        return;
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      // Last recognized class; a class outside these ten branches leaves sSubscriberInfoMap
      // untouched.
      sSubscriberInfoMap.remove(ClipboardBridge.class);
    }
  }
}
