/*
 * Wraps a loan plan reply whose data holds a plan URL and a nested iframe with source, state and
 * title.
 */
package cn.branonex.baojia.model;

public class LoanPlanResponse extends BaseResponse {
    public LoanPlanData data;
    public class LoanPlanData{
        public String loan_plan_url;
        public LoanPlanIframe iframe;
        public class LoanPlanIframe{
            public String src;
            public String state;
            public String title;
        }
    }
}
