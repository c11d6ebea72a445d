/*
 * Builds view models for a ViewModelProvider. It passes a fixed Application and keyword into
 * SearchAllViewModel, or any subclass, through a public (Application, String) constructor, and
 * leaves every other class to the inherited AndroidViewModelFactory.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;

public final class SearchAllViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    private final Application application;
    private final String keyWord;

    public SearchAllViewModelFactory(Application application, String keyWord) {
        super(application);
        this.application = application;
        this.keyWord = keyWord;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        try {
            Intrinsics.checkNotNullParameter(cls, "modelClass");

            // isAssignableFrom accepts SearchAllViewModel itself or a subclass. getConstructor
            // finds only a public constructor, so a class without one ends in
            // NoSuchMethodException.
            if (SearchAllViewModel.class.isAssignableFrom(cls)) {
                Constructor<T> constructor = cls.getConstructor(new Class[]{Application.class, String.class});
                T t = (T) constructor.newInstance(new Object[]{this.application, this.keyWord});
                return t;
            } else {
                return super.create(cls);
            }
        } catch (Throwable thrown) {
            // The try also covers super.create, so its exceptions pass through here unwrapped too.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows reflection exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
