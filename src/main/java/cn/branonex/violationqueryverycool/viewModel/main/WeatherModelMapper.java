/*
 * Turns a RepoResult of weather data into the bare HomeServiceWeatherModel for
 * Transformations.map, yielding null when loading failed; HomeServiceToolBarViewModel uses the
 * shared INSTANCE.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import androidx.arch.core.util.Function;

import cn.branonex.violationqueryverycool.model.main.service.HomeServiceWeatherModel;

import com.dratetia.architecture.repo.RepoResult;

final class WeatherModelMapper<I, O> implements Function {
    public static final WeatherModelMapper INSTANCE = new WeatherModelMapper();

    WeatherModelMapper() {
    }

    // Unwraps the result, giving null when loading failed.
    public final HomeServiceWeatherModel extract(RepoResult<HomeServiceWeatherModel> repoResult) {
        return repoResult.isFailure() ? null : (HomeServiceWeatherModel) repoResult.getValue();
    }

    @Override
    public Object apply(Object obj) {
        // The raw Function signature means any input that is not a RepoResult throws
        // ClassCastException here.
        return extract((RepoResult) obj);
    }
}
