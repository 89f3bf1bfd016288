/*
 * Wraps a Long as a value class that circe reads and writes as a plain JSON number, not an object.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class SubscriptionId(value: Long) extends AnyVal

object SubscriptionId {
  implicit lazy val encoder: Encoder[SubscriptionId] = a => Json.fromLong(a.value)
  implicit lazy val decoder: Decoder[SubscriptionId] = Decoder.decodeLong.map(SubscriptionId.apply)
}
