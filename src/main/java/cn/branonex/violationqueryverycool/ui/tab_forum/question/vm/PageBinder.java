/*
 * Connects a PageViewModel's four LiveData streams to the display methods of a list fragment. Each
 * bind call registers one observer per stream, with the fragment as lifecycle owner, so delivery
 * follows the fragment's lifecycle. items and moreItems carry data, while pageState and tipState
 * go to separate state handlers. bindList targets the general DataListFragment, and
 * bindQuestionList targets the question fragment with its own four observers. Binding the same
 * fragment twice registers a second set, and each emission is then handled twice.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionListFragment;

import com.dratetia.support.cllistfragment.DataListFragment;

public final class PageBinder {

    /**
     * Single shared instance; the private constructor prevents others from being made.
     */
    public static final PageBinder INSTANCE = new PageBinder();

    private PageBinder() {

    }

    // Default-argument bridge: mask bit 4 defaults the tips, bit 8 the page size.
    public static void bindListWithDefaults(PageBinder binder, PageViewModel model, DataListFragment fragment, String tips, int pageSize,
            int mask, Object marker) {
        // Example: mask 12 sets both bits and yields tips 暂无内容 with page size 20; mask 4 replaces
        // only the tips and keeps the caller's page size.
        binder.bindList(model, fragment, (mask & 4) != 0 ? "暂无内容" : tips, (mask & 8) != 0 ? 20 : pageSize);
    }

    public final void bindList(PageViewModel<?> vm, DataListFragment<?> listFragment, String tips, int pageSize) {
        Intrinsics.checkNotNullParameter(vm, "vm");
        Intrinsics.checkNotNullParameter(listFragment, "listFragment");
        Intrinsics.checkNotNullParameter(tips, "tips");
        // pageSize is fixed into the items observer here, so changing it later needs a new bind.
        vm.getItems().observe(listFragment, new OffNullObserver<>(new ListAppendObserver(listFragment, pageSize)));
        vm.getMoreItems().observe(listFragment, new OffNullObserver<>(new ListReplaceObserver(listFragment)));
        vm.getPageState().observe(listFragment, new OffNullObserver<>(new ListStateTipsObserver(listFragment, tips)));
        vm.getTipState().observe(listFragment, new OffNullObserver<>(new ListStateObserver(listFragment)));
    }
    public final void bindQuestionList(PageViewModel<?> vm, QuestionListFragment<?> listFragment, String tips, int pageSize) {
        Intrinsics.checkNotNullParameter(vm, "vm");
        Intrinsics.checkNotNullParameter(listFragment, "listFragment");
        Intrinsics.checkNotNullParameter(tips, "tips");
        // Same wiring as bindList, but each stream goes to the question fragment's own methods,
        // such as items to setData and moreItems to addMoreData.
        vm.getItems().observe(listFragment, new OffNullObserver<>(new QuestionAppendObserver(listFragment, pageSize)));
        vm.getMoreItems().observe(listFragment, new OffNullObserver<>(new QuestionReplaceObserver(listFragment)));
        vm.getPageState().observe(listFragment, new OffNullObserver<>(new QuestionStateTipsObserver(listFragment, tips)));
        vm.getTipState().observe(listFragment, new OffNullObserver<>(new QuestionStateObserver(listFragment)));
    }

}
