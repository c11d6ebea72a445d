package cn.branonex.violationqueryverycool.ui.tab_main.adapter.models;

/** The row after a car's violations: past violations, VIP and ticket payment entries. */
public final class HandledViolationItem {
}
