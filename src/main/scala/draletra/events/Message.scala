/*
 * A message with a title and body, with circe JSON encoding and decoding derived from those two
 * fields.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}

case class Message(title: String, message: String)

object Message {
  /**
   * Semiauto derivation gives a JSON object whose keys match the field names.
   */
  implicit lazy val encoder: Encoder[Message] = deriveEncoder[Message]
  implicit lazy val decoder: Decoder[Message] = deriveDecoder[Message]
}
