package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LuaVmManagerTest {

    /** The query's combine script runs on its arguments and reads the variables set before it. */
    @Test
    public void scriptRunsOnItsArgumentsAndEnvironment() {
        LuaVmManager vm = LuaVmManager.instance;
        String version = vm.getVersion();
        vm.setEnv("dbpath", "/data/luavm");
        byte[] script = "local args = ... ; return dbpath .. '|' .. args".getBytes(StandardCharsets.UTF_8);

        assertEquals("/data/luavm|{\"carno\":\"苏A12345\"}", vm.runLua(script, "{\"carno\":\"苏A12345\"}"));
        assertEquals(version, vm.getVersion());
        vm.stop();
    }
}
