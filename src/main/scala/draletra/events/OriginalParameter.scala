/*
 * Describes a named parameter with an optional description, and the derived codecs use the field
 * names as JSON keys. A missing or null description decodes to None.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto._

case class OriginalParameter(name: String, description: Option[String])
object OriginalParameter {
  implicit lazy val encoder: Encoder[OriginalParameter] = deriveEncoder[OriginalParameter]
  implicit lazy val decoder: Decoder[OriginalParameter] = deriveDecoder[OriginalParameter]
}
