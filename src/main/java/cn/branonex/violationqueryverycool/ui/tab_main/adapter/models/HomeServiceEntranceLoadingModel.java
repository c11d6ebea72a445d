/*
 * Carries three flags for the service entrance block: loading, failed and empty. The Factory,
 * reached through the shared FACTORY instance, builds models with exactly one flag set, and the
 * loading provider tests the flags in the order loading, failed, empty, so a model with several
 * flags set displays as the first true one. Equality and hashing cover all three flags.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeServiceEntranceLoadingModel {

    private final boolean isLoading;

    private final boolean isFailed;

    private final boolean isEmpty;

    public static final Factory FACTORY = new Factory(null);

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final boolean isFailed() {
        return this.isFailed;
    }

    public final boolean isEmpty() {
        return this.isEmpty;
    }

    /**
     * Accepts any combination, including none or several set; only the Factory methods guarantee
     * exactly one flag is true.
     */
    public HomeServiceEntranceLoadingModel(boolean isLoading, boolean isFailed, boolean isEmpty) {
        this.isLoading = isLoading;
        this.isFailed = isFailed;
        this.isEmpty = isEmpty;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HomeServiceEntranceLoadingModel) {
                HomeServiceEntranceLoadingModel homeServiceEntranceLoadingModel = (HomeServiceEntranceLoadingModel) obj;
                return this.isLoading == homeServiceEntranceLoadingModel.isLoading && this.isFailed == homeServiceEntranceLoadingModel.isFailed && this.isEmpty == homeServiceEntranceLoadingModel.isEmpty;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int loadingHash = this.isLoading ? 1 : 0;
        int partial = (loadingHash != 0 ? 1 : loadingHash) * 31;
        int failedHash = this.isFailed ? 1 : 0;
        // Each flag adds 1 at its own place in a base-31 sum: createLoading gives 31 * 31 = 961,
        // createFailed gives 31, createEmpty gives 1 and all false gives 0.
        int result = (partial + (failedHash != 0 ? 1 : failedHash)) * 31;
        int emptyHash = this.isEmpty ? 1 : 0;
        return result + (emptyHash == 0 ? emptyHash : 1);
    }

    @Override
    public String toString() {
        return "HomeServiceEntranceLoadingModel(isLoading=" + this.isLoading + ", isFailed=" + this.isFailed + ", isEmpty=" + this.isEmpty + ")";
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final HomeServiceEntranceLoadingModel createLoading() {
            return new HomeServiceEntranceLoadingModel(true, false, false);
        }

        public final HomeServiceEntranceLoadingModel createFailed() {
            return new HomeServiceEntranceLoadingModel(false, true, false);
        }

        public final HomeServiceEntranceLoadingModel createEmpty() {
            return new HomeServiceEntranceLoadingModel(false, false, true);
        }
    }
}
