package com.dratetia.support.courier;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ModuleInvocationHandler implements InvocationHandler {
    private Class moduleClass;
    private Object target = null;

    ModuleInvocationHandler(Class moduleClass) throws InstantiationException, IllegalAccessException {
        this.moduleClass = moduleClass;

        try {
            this.target = this.moduleClass.newInstance();
        } catch (InstantiationException e) {
            CourierLog.error("instantiate class " + moduleClass.getSimpleName() + " failed!");
            throw e;
        } catch (IllegalAccessException e) {
            CourierLog.error("no access to instantiate class " + moduleClass.getSimpleName());
            throw e;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            String methodName = method.getName();
            if(TextUtils.equals(methodName, "onApplication")) {
                CourierLog.error("init() is called only by CLCourier automatically, do not call it by yourself!");
                return this.defaultReturnValue(method);
            } else if(TextUtils.equals(methodName, "onAppStart")) {
                CourierLog.error("onAppStart() is called only by CLCourier automatically, do not call it by yourself!");
                return this.defaultReturnValue(method);
            } else if(TextUtils.equals(methodName, "onAppExit")) {
                CourierLog.error("onAppExit() is called only by CLCourier automatically, do not call it by yourself!");
                return this.defaultReturnValue(method);
            } else if(TextUtils.equals(methodName, "handleScheme")) {
                CourierLog.error("handleScheme() is called only by CLCourier with handleSchemeByOtherModule(), do not call it by yourself!");
                return this.defaultReturnValue(method);
            } else {
                Method targetMethod = this.moduleClass.getMethod(method.getName(), method.getParameterTypes());
                return targetMethod.invoke(this.target, args);
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            CourierLog.error("Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
        } catch (Exception e) {
            CourierLog.error("Cannot invoke method!");
            e.printStackTrace();
        }

        return this.defaultReturnValue(method);
    }

    private Object defaultReturnValue(Method method) {
        Class returnType = method.getReturnType();
        if(returnType.isPrimitive()) {
            if(returnType.isAssignableFrom(Boolean.TYPE)) {
                return Boolean.valueOf(false);
            }

            if(returnType.isAssignableFrom(Character.TYPE)) {
                return Character.valueOf('\u0000');
            }

            if(returnType.isAssignableFrom(Byte.TYPE)) {
                return Byte.valueOf((byte)0);
            }

            if(returnType.isAssignableFrom(Short.TYPE)) {
                return Short.valueOf((short)0);
            }

            if(returnType.isAssignableFrom(Integer.TYPE)) {
                return Integer.valueOf(0);
            }

            if(returnType.isAssignableFrom(Long.TYPE)) {
                return Long.valueOf(0L);
            }

            if(returnType.isAssignableFrom(Float.TYPE)) {
                return Float.valueOf(0.0F);
            }

            if(returnType.isAssignableFrom(Double.TYPE)) {
                return Double.valueOf(0.0D);
            }
        }

        return null;
    }
}
