/*
 * Wraps the launch of CIReplyListActivity as a three-argument Kotlin function object, so it can be
 * passed where a Function3 is expected, as Companion.startActivity does. invoke forwards its
 * arguments to launch and returns Unit.
 */
package com.dratetia.libraries.clinfo.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;

final class StartReplyListAction extends Lambda<Unit> implements Function3<Context, String, String, Unit> {
        public static final StartReplyListAction INSTANCE
        = new StartReplyListAction();

        StartReplyListAction() {
                // The 3 passed to Lambda declares the function's arity.
                super(3);
        }

        @Override
        public Unit invoke(Context c, String p, String t) {

                launch(c, p, t);
                return Unit.INSTANCE;
        }

        public final void launch(Context context, String pid, String commentId) {

                Intent intent = new Intent(context, CIReplyListActivity.class);
                intent.putExtra("pid", pid);
                // commentId is stored under the key that initViews reads back as tid.
                intent.putExtra("", commentId);
                context.startActivity(intent);
        }
}
