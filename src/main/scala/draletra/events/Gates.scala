/*
 * Groups the quality gate under one field, so the derived codecs produce JSON shaped as
 * {"qualityGate": ...}.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

case class Gates(qualityGate: QualityGate)
object Gates {
  implicit lazy val encoder: Encoder[Gates] = io.circe.generic.semiauto.deriveEncoder[Gates]
  implicit lazy val decoder: Decoder[Gates] = io.circe.generic.semiauto.deriveDecoder[Gates]
}
