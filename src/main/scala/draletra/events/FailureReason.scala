/*
 * Carries a failure reason as free text, which circe serialises as a plain JSON string.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class FailureReason(value: String) extends AnyVal
object FailureReason {
  implicit lazy val encoder: Encoder[FailureReason] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[FailureReason] = Decoder.decodeString.map(FailureReason(_))
}
