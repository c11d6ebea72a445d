/*
 * Unwraps a repository result into its value, or null on failure, as a LiveData mapping function
 * shared through INSTANCE.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Unit;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;

final class ValueOrNull<I, O> implements Function {
   public static final ValueOrNull INSTANCE = new ValueOrNull<>();

   @Override
   public Object apply(Object value) {
      return this.unwrap((RepoResult)value);
   }

   public final Unit unwrap(RepoResult<Unit> it) {
      return (Unit)(it.isFailure() ? null : it.getValue());
   }
}
