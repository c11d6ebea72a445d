/*
 * Declares an abstract class whose private constructor blocks instantiation and any subclass
 * outside it.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

public abstract class AdapterStub {
    private AdapterStub() {
    }
}
