/*
 * Wraps a Long identifier and reads and writes it as a bare JSON number with circe.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class QueueItemId(id: Long) extends AnyVal

object QueueItemId {
  /**
   * Json.fromLong keeps the exact Long value, with no rounding through Double.
   */
  implicit lazy val encoder: Encoder[QueueItemId] = (a: QueueItemId) => Json.fromLong(a.id)
  implicit lazy val decoder: Decoder[QueueItemId] = Decoder.decodeLong.map { id =>
    QueueItemId(id)
  }
}
