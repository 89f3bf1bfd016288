/*
 * Wraps a Long job identifier, encoded and decoded as a plain JSON number.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class JobId(value: Long) extends AnyVal

object JobId {
  implicit lazy val encoder: Encoder[JobId] = a => Json.fromLong(a.value)
  implicit lazy val decoder: Decoder[JobId] = Decoder.decodeLong.map(JobId(_))
}
