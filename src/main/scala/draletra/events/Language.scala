/*
 * Wraps a language name that circe writes and reads as a plain JSON string.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class Language(value: String) extends AnyVal
object Language {
  implicit lazy val encoder: Encoder[Language] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[Language] = Decoder.decodeString.map(Language(_))
}
