package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

/** The spot page's text rows (row_spit_slot_info): a title and a line under it. */
class SpitInfoHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView text;

    SpitInfoHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.row_spit_slot_info, parent, false));
        title = itemView.findViewById(R.id.spit_info_title);
        text = itemView.findViewById(R.id.spit_info_text);
    }

    void bind(CharSequence titleText, CharSequence lineText) {
        title.setText(titleText);
        text.setText(lineText);
        text.setVisibility(lineText == null || lineText.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
