/*
 * Holds a submission's result: an optional jump URL, an sid and the step-two button text.
 */
package cn.branonex.violationqueryverycool.model

data class SubmitResult(
    val jumpUrl: String? = null,
    val sid: String?,
    val buttonTextStepTwo: String?
)
