/*
 * Wraps a worker identifier that circe writes and reads as a plain JSON string.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class WorkerId(value: String) extends AnyVal
object WorkerId {
  implicit lazy val encoder: Encoder[WorkerId] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[WorkerId] = Decoder.decodeString.map(WorkerId(_))
}
