package com.dratetia.libraries.clcommunity.model.chelunhui

/** Posted by a forum's main area when a topic or reply from it has been sent. */
class SendEndEvent
