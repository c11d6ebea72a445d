/*
 * Gives the UI two request-response streams: loadReportTypes or submitReport pushes a value into a
 * trigger LiveData, and a switchMap turns each new value into a repository call whose LiveData
 * becomes the source behind getReportTypes or getReportResult. Observers must be attached to those
 * getters to receive results, because switchMap only listens to its trigger while the resulting
 * LiveData is active. Both triggers use setValue, so the calls belong on the main thread.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.module.usedcartrader.model.ReportCarTypes;
import com.dratetia.module.usedcartrader.repository.ReportRepository;

public final class ReportViewModel extends AndroidViewModel {
    private final ReportRepository repository;

    private final MutableLiveData<Unit> reportTypeTrigger;

    private final MutableLiveData<ReportCarInput> reportSubmission;

    private final LiveData<ReportCarTypes> reportTypes;


    private final LiveData<Pair<Boolean, String>> reportResult;


    public ReportViewModel(final Application application) {
        super(application);

        Intrinsics.checkNotNullParameter(application, "application");
        // One repository is built per ViewModel from the Application passed in, and both switchMap
        // functions reach it through getRepository.
        this.repository = new ReportRepository(application);

        this.reportTypeTrigger = new MutableLiveData<Unit>();
        this.reportSubmission = new MutableLiveData<ReportCarInput>();

        // Each value set on reportTypeTrigger replaces the previously returned LiveData with a new
        // one from fetchCarInfo; the Unit argument carries no data and is ignored.
        LiveData liveData = Transformations.switchMap((LiveData) this.reportTypeTrigger, (Function) (new Function() {
            @Override
            public Object apply(Object input) {
                return this.fetchReportTypes((Unit) input);
            }

            public final LiveData fetchReportTypes(Unit it) {
                return ReportViewModel.getRepository(ReportViewModel.this).fetchCarInfo();
            }
        }));
        Intrinsics.checkNotNullExpressionValue(liveData, "Transformations.switchMa…y.reportTypes()\n        }");
        this.reportTypes = liveData;
        // Each ReportCarInput set on reportSubmission starts a new repository submitReport call
        // with its five fields; switchMap does not compare inputs, so submitting the same values
        // twice calls the repository twice.
        liveData = Transformations.switchMap((LiveData) this.reportSubmission, (Function) (new Function() {
            @Override
            public Object apply(Object input) {
                return this.fetchReportResult((ReportCarInput) input);
            }

            public final LiveData fetchReportResult(ReportCarInput it) {
                return ReportViewModel.getRepository(ReportViewModel.this).submitReport(it.getPId(), it.getCId(), it.getReportId(), it.getPhone(), it.getReason());
            }
        }));
        Intrinsics.checkNotNullExpressionValue(liveData, "Transformations.switchMa…one, it.reason)\n        }");
        this.reportResult = liveData;
    }

    /**
     * Gives the switchMap functions access to the repository.
     */
    public static final ReportRepository getRepository(ReportViewModel model) {
        return model.repository;
    }

    /**
     * 加载举报类型
     */
    public final void loadReportTypes() {
        // Setting Unit.INSTANCE again, although it equals the previous value, still notifies the
        // switchMap and loads the types again.
        this.reportTypeTrigger.setValue(Unit.INSTANCE);
    }

    /**
     * 提交举报
     */
    public final void submitReport(String partnerId, String pCarId, String reportId, String phone, String reason) {

        Intrinsics.checkNotNullParameter(partnerId, "partnerId");
        Intrinsics.checkNotNullParameter(pCarId, "pCarId");
        Intrinsics.checkNotNullParameter(reportId, "reportId");
        Intrinsics.checkNotNullParameter(phone, "phone");
        // reason is the only argument not passed through Intrinsics.checkNotNullParameter before the input is
        // built.
        this.reportSubmission.setValue(new ReportCarInput(partnerId, pCarId, reportId, phone, reason));

    }

    public final LiveData<ReportCarTypes> getReportTypes() {
        return this.reportTypes;
    }

    public final LiveData<Pair<Boolean, String>> getReportResult() {
        return this.reportResult;
    }

}
