package com.branonex.libries.topic.event;

/** An answer to a question was sent: the forum's lists showing it refresh. */
public final class AnswerSuccessEvent {
}
