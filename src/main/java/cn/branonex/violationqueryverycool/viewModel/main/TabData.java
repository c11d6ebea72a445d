/*
 * Immutable value that pairs a tab's tag with the Fragment class to create for it and the Bundle
 * of arguments to pass. Equality, hashing and the text form are all built from those three fields.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 描述 Tab 与 Fragment 的关联
 */
public final class TabData {
    /**
     * Companion declares no members besides its constructors. This single instance is built with a
     * null marker.
     */
    public static final Companion Companion = new Companion(null);
    private final String tag;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;

    /**
     * All three arguments are required. Intrinsics throws on a null and names the parameter, and
     * it reports the class argument as "cls".
     */
    public TabData(String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(fragmentClass, "cls");
        Intrinsics.checkNotNullParameter(args, "args");
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public final String getTag() {
        return tag;
    }

    public final Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public final Bundle getArgs() {
        return args;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check comes first. Otherwise the other object must be a TabData whose tag,
        // class and args all match under Intrinsics.areEqual, which also counts two nulls as
        // equal.
        if (this != other) {
            if (other instanceof TabData) {
                TabData that = (TabData) other;
                if (Intrinsics.areEqual((Object) this.tag, (Object) that.tag)
                        && Intrinsics.areEqual(this.fragmentClass, that.fragmentClass)
                        && Intrinsics.areEqual(this.args, that.args)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String tag = this.tag;
        // Hash is (tag*31 + class)*31 + args. For example, field hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026. The null branches yield 0, although the constructor never stores
        // null.
        int result = (tag != null ? tag.hashCode() : 0) * 31;
        Class<? extends Fragment> cls = this.fragmentClass;
        int result2 = (result + (cls != null ? cls.hashCode() : 0)) * 31;
        Bundle bundle = this.args;
        return result2 + (bundle != null ? bundle.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The class field is printed under the label "cls", matching the constructor's parameter
        // check.
        return "TabData(tag=" + this.tag + ", cls=" + this.fragmentClass + ", args=" + this.args + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
