/*
 * Wraps a Long target identifier so circe reads and writes it as a bare JSON number, not an
 * object.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

final case class DastTargetId(value: Long) extends AnyVal

object DastTargetId {
  implicit lazy val encoder: Encoder[DastTargetId] = a => io.circe.Json.fromLong(a.value)
  implicit lazy val decoder: Decoder[DastTargetId] = Decoder.decodeLong.map(DastTargetId.apply)
}
