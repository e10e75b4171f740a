// Stand-in for the engine's Lua-Java bridge: there is no Lua VM here, so each call is shown instead.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.err.println("callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
        // The real method is native and returns Lua's result; this always returns 0.
        return 0;
    }
}
