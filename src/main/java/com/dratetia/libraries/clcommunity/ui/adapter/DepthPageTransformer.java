/*
 * ViewPager transformer run in three steps on each page. applyDefaults resets every transform and
 * handles fading, then transformLeftPage rotates pages that have left toward the left, then
 * transformRight, an empty hook, runs. Later steps override earlier ones.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager翻页效果：左侧页面绕底部中点旋转
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    protected boolean isFadeEnabled(){
        return true;
    }
    protected boolean isStatic(){
        return false;
    }
    protected void applyDefaults(View view, float position) {
        float width = view.getWidth();
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // ViewPager positions run from 0 for the centred page to -1 or 1 for a fully off-screen
        // one. Translating by -width*position cancels the pager's scroll so the page stays put;
        // transformLeftPage later sets this value again for every position.
        view.setTranslationX(isStatic() ? 0 : -width * position);
        if(isFadeEnabled()){
            // Hides pages at or beyond a full page away and shows all others fully opaque.
            view.setAlpha(position <= -1f || position >= 1f ? 0 : 1);
            view.setEnabled(false);
        }else{
            view.setEnabled(true);
            view.setAlpha(1);
        }
    }

    protected void transformLeftPage(View view, float position) {
        float width = view.getWidth();
        float height = view.getHeight();
        if (position < 0) {
            view.setTranslationX(0);
            view.setPivotX(width * 0.5f);
            view.setPivotY(height);
            // The angle is position times 18.75 degrees about the bottom centre. At -0.5 the page
            // turns -9.375 degrees; at -1 it turns -18.75.
            view.setRotation(position * -15.0f * -1.25f);

        }else {
            // Pages at or right of centre get the same in-place translation the non-static default
            // gives.
            view.setTranslationX(-view.getWidth()*position);
        }
    }
    protected void transformRight(View view, float position) {
    }

    @Override
    public void transformPage(View view, float position) {
        applyDefaults(view, position);
        transformLeftPage(view,position);
        transformRight(view,position);
    }
}
