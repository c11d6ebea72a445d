package com.dratetia.support.clchelunhelper.text.addimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.dratetia.support.clchelunhelper.R;

/**
 * Shows the picture added to a reply (the screen's AddImageViewModel), or the add placeholder.
 */
public class AddImageView extends AppCompatImageView {

    public AddImageView(Context context) {
        super(context);
    }

    public AddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindActivity(FragmentActivity activity) {
        ViewModelProviders.of(activity).get(AddImageViewModel.class).getImage().observe(activity, this::setImageView);
    }

    public void setImageView(String path) {
        if (TextUtils.isEmpty(path)) {
            setImageResource(R.drawable.ch_add_image);
        } else {
            Glide.with(this).load(path).placeholder(R.drawable.ch_add_image).into(this);
        }
    }
}
