/*
 * Wraps an email address as a bare JSON string, and decoding checks no address format.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class Email(value: String) extends AnyVal
object Email {
  implicit lazy val encoder: Encoder[Email] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[Email] = Decoder.decodeString.map(Email(_))
}
