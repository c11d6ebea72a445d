package com.dratetia.module.usedcartrader.model

//{ 接口返回的快速筛选   link   代表跳转的地址  text 代表文本信息
//			"text": "新车车主可享6.9期。(每月月初更新)"
// },
data class QuickSelectBean(
    var link: String,
    var text: String
)
