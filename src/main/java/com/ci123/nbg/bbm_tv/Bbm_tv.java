/*
 * Bridges a cocos2d-x Lua game to the Android activity: it loads the native library, turns key
 * presses into event strings sent to one registered Lua callback, and lets Lua read or update a
 * few static strings. Lua first calls registKeyListener to store its callback id, after which
 * onKeyDown and onKeyUp post strings such as UP_BEGAN or UP_END onto the GL thread for that id.
 * luaTransferScene writes the plugin type and id that the getter methods later return to Lua. All
 * state is static and is reset in onCreate, which also stores the instance the static methods rely
 * on.
 */
package com.ci123.nbg.bbm_tv;

import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Bbm_tv extends Cocos2dxActivity {

    static {
        // Runs once when the class is loaded, so the native game library is linked before the
        // activity or any static bridge method touches it.
        System.loadLibrary("game");
    }
    /**
     * Set to -1 in onCreate and replaced by registKeyListener; every key event string is delivered
     * to this Lua handle.
     */
    private static int mListenerID;


    /**
     * Set in onCreate; the key handlers and registKeyListener post work through it, so they need
     * onCreate to have run first.
     */
    private static Bbm_tv s_instance;
    /**
     * NIL marks a value Lua has not set yet; luaTransferScene overwrites the type and id.
     */
    private static String mPluginType = "NIL";
    private static String mPluginId = "NIL";
    private static String mGameSoVersion = "2.1";
    private static String mFullPath = "NIL";

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        System.err.println(">>>>>>>>>>>>>>>>>>>onKeyUp:"+keyCode);
        // Key releases map to strings ending in END, except back, which sends BACK_UP; any other
        // key, including the volume keys, sends DEFAULT_END.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
                // The Lua call is queued with runOnGLThread instead of being made here on the UI
                // thread that delivers key events, and mListenerID is read when the runnable runs,
                // not when it is queued.
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "UP_END");
                    }
                });
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "DOWN_END");
                    }
                });
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "RIGHT_END");
                    }
                });
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "LEFT_END");
                    }
                });
                break;
            case  KeyEvent.KEYCODE_DPAD_CENTER:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "OK_END");

                    }
                });
                break;
            case KeyEvent.KEYCODE_BACK:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "BACK_UP");
                    }
                });
                break;
            default:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "DEFAULT_END");
                    }
                });
                break;
        }
        // The superclass still receives the event, so notifying Lua does not consume the key.
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        System.err.println(">>>>>>>>>>>>>>>>>>>onKeyDown:"+keyCode);
        // Presses map to strings ending in BEGAN; the volume keys get their own strings here,
        // while on release they fall into the default case.
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "UP_BEGAN");
                    }
                });
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "DOWN_BEGAN");
                    }
                });
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "RIGHT_BEGAN");
                    }
                });
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "LEFT_BEGAN");
                    }
                });
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "OK_BEGAN");

                    }
                });
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "VOLUME_UP_BEGAN");
                    }
                });
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "VOLUME_DOWN_BEGAN");
                    }
                });
                break;

            default:
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerID, "DEFAULT_BEGAN");
                    }
                });
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static fields outlive an activity instance, so a recreated activity clears the old
        // callback id and strings before Lua registers again.
        mListenerID=-1;

        mPluginId="NIL";
        mPluginType="NIL";
        mGameSoVersion="2.1";
        mFullPath="NIL";
        s_instance = this;

        // MobclickAgent logging follows the build's DEBUG flag; onResume and onPause below report
        // each session to it.
        MobclickAgent.setDebugMode(BuildConfig.DEBUG);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    public static void registKeyListener(final String title, final String message, final int luaCallbackFunction){
        // The handle is stored asynchronously, so a key pressed before this runnable runs still
        // goes to the old id, which is -1 right after onCreate.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListenerID=luaCallbackFunction;

            }
        });


    }
    public static void getPluginType(final String title, final String message, final int luaCallbackFunction){
        // Replies at once on the calling thread, not through runOnGLThread like the key handlers;
        // it sends NIL until luaTransferScene has stored a type.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,mPluginType);

    }
    public static void getPluginId(final String title, final String message, final int luaCallbackFunction){
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,mPluginId);
    }
    public static void getGameSoVersion(final String title, final String message, final int luaCallbackFunction){
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,mGameSoVersion);
    }
    public static void getFullPath(final String title, final String message, final int luaCallbackFunction){
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,mFullPath);
    }


    public static void getPluginInfo(final String title, final String message, final int luaCallbackFunction){
    }
    /**
     * Exposes the same mFullPath that getFullPath sends to Lua, as a plain return value, logging
     * it first.
     */
    public static String getFullPathForCpp(){
        System.err.println(">>>>>>>>>>>>>mFullPath2:"+mFullPath);
        return mFullPath;
    }

    public static void luaTransferScene(final String title, final String message, final int luaCallbackFunction){
        System.err.println(">>>>>>>>>>>>>>>>>>>>>>界面更换事件通知<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        //从message中获取scenename,ptype,pid
        if(message!=null) {
            // Only surrounding whitespace is removed; fields keep their inner spaces, so a | b | c
            // yields the type " b " with its spaces.
            String trimmed=message.trim();
            if(!trimmed.equals("")){
                // The pipe is escaped because split takes a regex, and trailing empty fields are
                // dropped: home||7 sets an empty type and id 7, while home|video| splits into two
                // fields and changes nothing.
                String [] args=trimmed.split("\\|");
                // Fewer than three fields leaves the stored type and id as they were; fields past
                // the third are ignored, so home|video|42|x still stores video and 42, and the
                // scene name is only logged.
                if(args.length>=3){
                    String scenename = args[0];
                    String ptype = args[1];
                    String pid = args[2];
                    mPluginType = ptype;
                    mPluginId = pid;
                    System.err.println(">>>>>>>场景名称："+scenename);
                    System.err.println(">>>>>>>插件类型："+ptype);
                    System.err.println(">>>>>>>插件id："+pid);
                }

            }

        }

    }

    /**
     * Only writes a log line; title, message and the callback id are not used.
     */
    public static void appExit(final String title, final String message, final int luaCallbackFunction){
        System.err.println(">>>>>>>>>>>>>>>>>>>>>>>>Baobeimao exit");
    }
}
