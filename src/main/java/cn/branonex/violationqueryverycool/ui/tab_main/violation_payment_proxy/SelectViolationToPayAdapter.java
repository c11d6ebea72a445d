/*
 * Feeds a multi-type list through SimpleMultiAdapter by binding five model classes, one per
 * delegate adapter. The constructor builds the delegates, then registers each with its item class.
 * The package-private setters all forward to the CheckedViolation delegate, which holds the
 * violations, their selection mode and the selection listener. The other delegates are never
 * touched after registration.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.HtmlTextAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.ViolationPaymentAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.ViolationQaAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.ViolationTicketAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.ViolationUnavailableAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.CheckedViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.StringPairItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TextItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.ViolationItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.ViolationWrapper;

import java.util.List;

public class SelectViolationToPayAdapter extends SimpleMultiAdapter {

    private ViolationPaymentAdapter headerDelegate;
    private HtmlTextAdapter itemDelegate;
    private ViolationUnavailableAdapter carDelegate;
    private ViolationQaAdapter emptyDelegate;
    private ViolationTicketAdapter footerDelegate;
    private SelectViolationToPayActivity activity;

    /**
     * The activity is passed to four of the five delegates. createDelegates must run before
     * registerDelegates, because register receives those fields.
     */
    SelectViolationToPayAdapter(SelectViolationToPayActivity activity) {
        this.activity = activity;
        createDelegates();
        registerDelegates();
    }

    private void createDelegates() {
        headerDelegate = new ViolationPaymentAdapter(activity);
        itemDelegate = new HtmlTextAdapter(activity);
        carDelegate = new ViolationUnavailableAdapter(activity);
        emptyDelegate = new ViolationQaAdapter();
        footerDelegate = new ViolationTicketAdapter(activity);
    }

    private void registerDelegates() {
        register(CheckedViolation.class, headerDelegate);
        register(TextItem.class, itemDelegate);
        register(ViolationWrapper.class, carDelegate);
        register(StringPairItem.class, emptyDelegate);
        register(ViolationItem.class, footerDelegate);
    }

    /**
     * Passes the flag unchanged to the CheckedViolation delegate's setSingleSelect.
     */
    void setAllChecked(boolean all) {
        headerDelegate.setSingleSelect(all);
    }

    void setSelectionListener(ViolationPaymentAdapter.OnSelectedListener listener) {
        headerDelegate.setOnSelectedListener(listener);
    }

    /**
     * The list goes to the CheckedViolation delegate's own setItems; nothing else in this adapter
     * changes.
     */
    void setViolations(List<CheckedViolation> violations) {
        headerDelegate.setItems(violations);
    }

}
