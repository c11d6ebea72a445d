package cn.branonex.violationqueryverycool.model.dictionary

/**
 * One topic of the car owner's dictionary page; its content and time sit in the nested topic.
 */
data class CarOwnerTopic(
    val title: String? = null,
    val topic: CarOwnerDictionaryTopicDetail? = null,
    val images: List<String>? = null,
    val type: Int? = null,
    val tid: String? = null,
    val srcUrl: String? = null,
    val infoTid: String? = null
)
