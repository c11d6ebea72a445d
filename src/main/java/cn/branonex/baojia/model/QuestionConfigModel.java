package cn.branonex.baojia.model;

/**
 * Question settings (CarApi.getQuestionConfig).
 */
public class QuestionConfigModel {
}
