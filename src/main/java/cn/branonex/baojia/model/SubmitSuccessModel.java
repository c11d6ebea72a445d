package cn.branonex.baojia.model;

/**
 * What the page shows after a submission (CarApi.getSubmitSuccess).
 */
public class SubmitSuccessModel {
}
