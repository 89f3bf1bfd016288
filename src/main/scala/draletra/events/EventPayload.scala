package draletra.events

/**
 * Marker extended by every event payload case class.
 */
trait EventPayload
