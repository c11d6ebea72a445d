package com.google;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's native Lua VM library (not served by any registry), handing on to LuaJ
 * (org.luaj:luaj-jse). One VM at a time: start makes it, stop drops it. The environment's
 * variables are the VM's globals (the script reads "dbpath"); "vmversion" is the VM's Lua
 * version. load compiles a script; call runs it with the argument string as its "...", and
 * answers its first result as text.
 */
public final class Luavm {

    private static Globals globals;

    private static LuaValue chunk;

    private static final Map<String, String> env = new HashMap<>();

    private Luavm() {
    }

    public static synchronized void start() {
        globals = JsePlatform.standardGlobals();
        chunk = null;
        for (Map.Entry<String, String> entry : env.entrySet()) {
            globals.set(entry.getKey(), entry.getValue());
        }
    }

    public static synchronized void stop() {
        globals = null;
        chunk = null;
    }

    public static synchronized String getenv(String key) {
        if ("vmversion".equals(key) && !env.containsKey(key)) {
            return globals != null ? globals.get("_VERSION").tojstring() : null;
        }
        return env.get(key);
    }

    public static synchronized void setenv(String key, String value) {
        env.put(key, value);
        if (globals != null) {
            globals.set(key, value);
        }
    }

    public static synchronized void load(byte[] code) {
        chunk = globals.load(new String(code, StandardCharsets.UTF_8), "script");
    }

    public static synchronized String call(String args) {
        LuaValue result = chunk.call(LuaValue.valueOf(args));
        return result.isnil() ? null : result.tojstring();
    }
}
