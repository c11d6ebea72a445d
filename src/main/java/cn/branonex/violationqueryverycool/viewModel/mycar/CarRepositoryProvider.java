/*
 * Function0 singleton given to LazyKt.lazy in CarGarageViewModel; each invocation builds a new
 * CarRepository, and the lazy wrapper calls it at most once per view model.
 */
package cn.branonex.violationqueryverycool.viewModel.mycar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.repository.CarRepository;

final class CarRepositoryProvider extends Lambda implements Function0 {
  public static final CarRepositoryProvider     INSTANCE = new CarRepositoryProvider();


  CarRepositoryProvider() {
    super(0);
  }

  @Override
  public Object invoke() {
    return this.createCarRepository();
  }

  public final CarRepository createCarRepository() {
    return new CarRepository();
  }
}
