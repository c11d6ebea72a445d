package com.dratetia.libraries.clcommunity.model.chelunhui

/** One tab of a forum's main area: its category id (which page it shows) and title. */
data class CategoryModel(val id: Int, val name: String)
