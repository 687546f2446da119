package com.event.message

/**
 * Posted when an optimisation has finished, so the home cards refresh.
 */
class OptimizeEventMessage
