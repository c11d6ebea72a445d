package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.libraries.clinfo.resource.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CodeMatchCallbackTest {

    /** The expected code posts the body as success; another code posts the server's message as an error. */
    @Test
    public void successOnlyOnTheExpectedCode() {
        MutableLiveData<Resource<BaseResponse>> error = new MutableLiveData<>();
        MutableLiveData<Resource<BaseResponse>> success = new MutableLiveData<>();
        CodeMatchCallback callback = new CodeMatchCallback(1, error, success);

        BaseResponse ok = new BaseResponse();
        ok.code = 1;
        callback.onResponse(null, Response.success(ok));
        assertSame(ok, success.getValue().getData());
        assertNull(error.getValue());

        BaseResponse refused = new BaseResponse();
        refused.code = 4;
        refused.msg = "帖子已删除";
        callback.onResponse(null, Response.success(refused));
        assertTrue(error.getValue().getState() instanceof LoadState.Error);
        assertEquals("帖子已删除", ((LoadState.Error) error.getValue().getState()).getMessage());
    }
}
