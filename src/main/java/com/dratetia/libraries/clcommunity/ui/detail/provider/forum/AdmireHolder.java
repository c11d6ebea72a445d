/*
 * Row holder that looks up the admire TextView, id tvAdmire, once at construction; AdmireBinder
 * and AdmireClickListener read it through getAdmireView to set text, selection and the click
 * listener.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.forum;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;

public class AdmireHolder extends RecyclerView.ViewHolder {
    private final TextView admireView;

    public AdmireHolder(@NonNull View itemView) {
        super(itemView);
        admireView = itemView.findViewById(R.id.tvAdmire);
    }

    public final TextView getAdmireView() {
        return admireView;
    }
}
