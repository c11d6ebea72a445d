package cn.branonex.violationqueryverycool.ui.tab_main.adapter.models;

/** The row key of a style "2" service block in HomeServiceEntrancesAdapter; the rows themselves are HomeServiceEntranceModel. */
public final class HomeServiceEntranceType2Model {
}
