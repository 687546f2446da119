package com.app.model

/**
 * A user's feedback as posted to the server: the text and how to reach the user.
 */
data class FeedbackBean(val content: String, val contact: String)
