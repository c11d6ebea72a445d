/*
 * Fills a ViewHolder's view fields by reflection when the holder is built, looking up each
 * annotated field's view in itemView either by numeric id or by resource name. It walks from the
 * runtime subclass upward, so fields declared on subclasses are filled in too.
 */
package com.dratetia.libraries.clui.multitype.list.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.annotation.BindViewName;

import java.lang.reflect.Field;

public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
        Class<?> targetClass = this.getClass();
        // Stops before RecyclerView.ViewHolder, so only this class and its subclasses are scanned.
        // Injection runs inside this super constructor, so a subclass field with its own
        // initializer is overwritten once that initializer runs.
        while (targetClass != RecyclerView.ViewHolder.class) {
            Field[] fields = targetClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                //获取注解
                BindViewId bindViewId = field.getAnnotation(BindViewId.class);
                BindViewName bindViewName;
                int id;//控件id
                // BindViewId wins when a field carries both annotations.
                if (bindViewId == null) { //不存在BindView注解,查找BindViewName
                    bindViewName = field.getAnnotation(BindViewName.class);

                    if (bindViewName == null || bindViewName.skip()) {
                        continue;//不存在注解或者跳过
                    }
                    // A non-empty name() takes precedence over value(); both are resolved through
                    // getIdentifier in the app's own package.
                    String resName = TextUtils.isEmpty(bindViewName.name()) ? bindViewName.value() : bindViewName.name();
                    String resType = bindViewName.type();

                    id = itemView.getResources().getIdentifier(resName, resType,
                            itemView.getContext().getPackageName());
                } else {
                    if (bindViewId.skip()) {
                        continue; //跳过此控件
                    }
                    // A nonzero id() takes precedence over value().
                    id = bindViewId.id() != 0 ? bindViewId.id() : bindViewId.value();
                }
                // Zero means no id was given or the name lookup failed, so the field is left
                // untouched.
                if (id == 0) {
                    continue;
                }

                try {
                    // findViewById may return null, and null is then stored.
                    field.set(this, itemView.findViewById(id));
                } catch (Exception e) {
                    throw new RuntimeException("Could not set view (" + id + "" + field, e);
                }
            }

            targetClass = targetClass.getSuperclass();
        }
    }
}
