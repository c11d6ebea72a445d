package com.dratetia.module.feedback.model;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/** The answer of feedBack/submit: code 1 when the feedback was taken. */
public class SubmitResult extends BaseResponse {
}
