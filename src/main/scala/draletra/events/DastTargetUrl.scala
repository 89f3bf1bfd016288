/*
 * Wraps a DAST target URL that is encoded to and decoded from a bare JSON string, and any string
 * is accepted.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class DastTargetUrl(value: String) extends AnyVal
object DastTargetUrl {
  implicit lazy val encoder: Encoder[DastTargetUrl] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[DastTargetUrl] = Decoder.decodeString.map(DastTargetUrl(_))
}
