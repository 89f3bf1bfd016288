/*
 * Wraps a Long that circe writes and reads as a bare JSON number, not as an object with a value
 * field.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class PlanValue(value: Long) extends AnyVal

object PlanValue {
  implicit lazy val encoder: Encoder[PlanValue] = (a: PlanValue) => Json.fromLong(a.value)
  implicit lazy val decoder: Decoder[PlanValue] = Decoder.decodeLong.map(PlanValue(_))
}
