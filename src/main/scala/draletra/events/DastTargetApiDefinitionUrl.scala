/*
 * Wraps the API definition URL of a DAST target, which circe reads and writes as a bare JSON
 * string. Any string decodes, because no URL format is checked.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class DastTargetApiDefinitionUrl(value: String) extends AnyVal
object DastTargetApiDefinitionUrl {
  implicit lazy val encoder: Encoder[DastTargetApiDefinitionUrl] =
    a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[DastTargetApiDefinitionUrl] =
    Decoder.decodeString.map(DastTargetApiDefinitionUrl(_))
}
