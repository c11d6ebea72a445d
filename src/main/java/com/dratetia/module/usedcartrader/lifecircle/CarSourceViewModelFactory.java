/*
 * Builds view models for a ViewModelProvider, passing each one the stored Application and
 * FavoriteCarsSource through a two-argument constructor found by reflection. Only classes
 * assignable to CarSourceListViewModel are accepted. Any other class, or any reflection failure,
 * ends in a RuntimeException naming the requested class.
 */
package com.dratetia.module.usedcartrader.lifecircle;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dratetia.module.usedcartrader.repository.FavoriteCarsSource;
import com.dratetia.module.usedcartrader.viewmodel.CarSourceListViewModel;

import java.lang.reflect.InvocationTargetException;

public final class CarSourceViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private final Application application;
    private final FavoriteCarsSource repository;

    public CarSourceViewModelFactory(Application application2, FavoriteCarsSource favoriteCarsSource) {
        super(application2);
        this.application = application2;
        this.repository = favoriteCarsSource;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        Class<CarSourceListViewModel> cls2 = CarSourceListViewModel.class;
        // The check runs from CarSourceListViewModel's side, so the requested class must be
        // CarSourceListViewModel itself or a subclass of it.
        if (cls2.isAssignableFrom(cls)) {
            try {
                // The requested class needs a public constructor taking exactly (Application,
                // FavoriteCarsSource) in that order, because getConstructor finds only public
                // ones.
                return cls.getConstructor(new Class[]{Application.class, FavoriteCarsSource.class}).newInstance(new Object[]{this.application, this.repository});
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + cls, e);
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("Cannot create an instance of " + cls, e2);
            } catch (InstantiationException e3) {
                throw new RuntimeException("Cannot create an instance of " + cls, e3);
            } catch (InvocationTargetException e4) {
                // InvocationTargetException wraps an exception thrown inside the constructor
                // itself, and it is kept as the cause.
                throw new RuntimeException("Cannot create an instance of " + cls, e4);
            }
        } else {
            throw new RuntimeException("Cannot create an instance of " + cls);
        }
    }
}
